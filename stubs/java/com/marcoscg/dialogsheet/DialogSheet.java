// Stand-in for the DialogSheet library: shows a layout in the design library's BottomSheetDialog.
package com.marcoscg.dialogsheet;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

public class DialogSheet {

    private final BottomSheetDialog dialog;
    private int layoutRes;
    private View inflatedView;

    public DialogSheet(Context context) {
        dialog = new BottomSheetDialog(context);
    }

    public DialogSheet setView(int layoutRes) {
        // Only stores the layout id; the library inflates in setView, whereas here getInflatedView
        // stays null until the first show.
        this.layoutRes = layoutRes;
        return this;
    }

    public void show() {
        if (inflatedView == null) {
            inflatedView = LayoutInflater.from(dialog.getContext()).inflate(layoutRes, null);
            dialog.setContentView(inflatedView);
        }
        dialog.show();
    }

    public View getInflatedView() {
        return inflatedView;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
