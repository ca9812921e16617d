// Stand-in for the CameraKit library: callback for a finished camera event.
package com.wonderkiln.camerakit;

public interface CameraKitEventCallback<T> {
    void callback(T t);
}
