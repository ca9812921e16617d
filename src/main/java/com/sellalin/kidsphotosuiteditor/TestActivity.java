/*
 * Shows the menu layout with no behaviour: both setup hooks are empty, and onCreate never calls
 * them.
 */
package com.sellalin.kidsphotosuiteditor;

import android.os.Bundle;

public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
    }

    @Override
    void initComponent() {

    }

    @Override
    void initAddListner() {

    }
}
