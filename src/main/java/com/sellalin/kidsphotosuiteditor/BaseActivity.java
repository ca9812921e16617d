/*
 * Base class for the app's screens, giving them access to the shared Session application and to ad
 * helpers. A subclass must call super.onCreate before anything that uses session. It must also
 * call showBanner only after setContentView, because showBanner looks up lnvAds and adView in the
 * subclass's layout. initComponent and initAddListner are hooks that each screen fills in.
 */
package com.sellalin.kidsphotosuiteditor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.sellalin.kidsphotosuiteditor.utility.AppUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class BaseActivity extends AppCompatActivity {

    AppUtility appUtility;
    public Session session;

    public void displayInterstitial(){
        // An interstitial is requested only once pageCounter has gone past 5 and the session
        // allows ads. The counter rises on every call, whether or not an ad is shown.
        if(session.pageCounter>5 && session.ifAdsShow())
            session.showInterstitial();
        session.pageCounter++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be Session; any other class throws a
        // ClassCastException here.
        session = (Session) getApplication();
        appUtility = new AppUtility(this);

    }

    public void showBanner(){

        LinearLayout lnvBanner = findViewById(R.id.lnvAds);

        // When there is no connection, the banner container is hidden rather than left empty.
        if (session.isConnectingToInternet()){

            AdView mAdView = findViewById(R.id.adView);
            // The request marks the device id stored in resources as a test device.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device_id))
                    .build();
            mAdView.loadAd(adRequest);

        }else{
            lnvBanner.setVisibility(View.GONE);
        }
    }

    abstract void initComponent();
    abstract void initAddListner();
}
