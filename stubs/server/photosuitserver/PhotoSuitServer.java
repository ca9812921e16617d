// Stand-in for the photo-suit server (Constant.SERVER_NAME): serves the ads JSON, the template JSON and
// the images they name from a data directory, on 127.0.0.1, reached by the app through an HTTP proxy setting.
package photosuitserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PhotoSuitServer {

    private final HttpServer server;

    private PhotoSuitServer(final File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/crossapps/ws/v1/api/all_list_by_category")) {
                    path = "/ads.json";
                } else if (path.equals("/apps/api_new.php")) {
                    path = "/template.json";
                }
                File file = new File(dataDir, path);
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public static PhotoSuitServer start(File dataDir) throws IOException {
        return new PhotoSuitServer(dataDir);
    }

    private int getPort() {
        return server.getAddress().getPort();
    }

    public void proxyTheApp() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }
}
