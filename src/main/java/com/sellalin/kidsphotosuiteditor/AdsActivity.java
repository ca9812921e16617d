/*
 * Hosts three tabs over a ViewPager and shows an exit dialog sheet when the user presses back.
 * Tabs and pages stay in step both ways: selecting a tab moves the pager, and swiping the pager
 * updates the selected tab through TabLayoutOnPageChangeListener. The result code tells the caller
 * how the screen was left. It is RESULT_OK when exit is confirmed in the dialog, and
 * RESULT_CANCELED from the back button or the dialog's home button.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sellalin.kidsphotosuiteditor.helper.PagerHalper;
import com.marcoscg.dialogsheet.DialogSheet;

public class AdsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity);
        initComponent();
        initAddListner();
    }

    @Override
    void initComponent() {
        tabLayout = findViewById(R.id.tabLayout);
        btnBack = findViewById(R.id.btnBack);
        // The sheet is built once here. onBackPressed shows it and wires up its buttons each time.
        dialogSheet = new DialogSheet(this);
        dialogSheet.setView(R.layout.dialog_exit);

        tabLayout.addTab(tabLayout.newTab().setText("Feature"));
        tabLayout.addTab(tabLayout.newTab().setText("Popular"));
        tabLayout.addTab(tabLayout.newTab().setText("New"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.pager);
        // The adapter is given the tab count, 3, so pages and tabs match one to one.
        final PagerHalper adapter = new PagerHalper
                (getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);
        tabLayout.setOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    @Override
    void initAddListner() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    DialogSheet dialogSheet;

    @Override
    public void onBackPressed() {
        // show() is called first, and the buttons are then looked up in the inflated view it
        // produces. The listeners are set again on every back press.
        dialogSheet.show();
        View view = dialogSheet.getInflatedView();
        LinearLayout lnvRateUs = view.findViewById(R.id.lnvRateUs);
        ImageButton imbNo = view.findViewById(R.id.imbNo);
        ImageButton imbYes = view.findViewById(R.id.imbYes);
        ImageButton imbHome = view.findViewById(R.id.imbHome);

        imbHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                dialogSheet.dismiss();
                finish();
            }
        });
        imbNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the sheet. The activity stays open and no result is set.
                dialogSheet.dismiss();
            }
        });
        imbYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSheet.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });

        lnvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();
                goToAppMarket(appPackageName);
            }
        });
    }

    public void goToAppMarket(String appPackageName){
        // Opens the app's store listing through the market scheme. FLAG_ACTIVITY_NO_HISTORY keeps
        // that screen off the back stack, and the other two flags open it as a separate document
        // task.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the same listing is opened as a web page
            // instead. If nothing handles that either, the exception is not caught.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
