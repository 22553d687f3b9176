/*
 * Shows a full-screen splash layout, starts the Audience Network ad SDK, and after a delay opens
 * WACM_HomeActivity and finishes itself. One Handler and one Runnable share the ispause flag.
 * onPause sets the flag so that a runnable firing in the background does nothing. onResume clears
 * any pending post and restarts the full delay.
 */
package com.braletra.cardmaker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.braletra.cardmaker.R;

public class WACM_Splash_Screen extends AppCompatActivity {

    private Context context;
    private Handler handler;
    private boolean ispause = false;
    /**
     * Delay in seconds; it is multiplied by 1000 for postDelayed, so 3 gives 3000 ms.
     */
    private int splashtime = 3;

    Runnable run = new Runnable() {

        @Override
        public void run() {
            // A firing while paused is dropped, and onResume posts the runnable again.
            if(ispause == false){
                startActivity(new Intent(WACM_Splash_Screen.this, WACM_HomeActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        handler = new Handler();
        handler.postDelayed(run, splashtime*1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ispause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(ispause){
            // Removing first keeps a still-pending post from sitting next to the new one, which
            // would open the home screen twice.
            handler.removeCallbacks(run);
            handler.postDelayed(run, splashtime*1000);
            ispause = false;
        }
    }

}
