/*
 * Makes the toolbar the action bar and routes its home item to the ordinary back action.
 */
package com.braletra.cardmaker.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.braletra.cardmaker.R;

/**
 * Shows the app's privacy policy as plain text. The toolbar's back arrow closes the screen.
 */
public class WACM_PrivacyPolicyActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        toolbar = findViewById(R.id.toolbar);
        // The title is blanked, so the toolbar shows the back icon with no text.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.back_b);
        setSupportActionBar(toolbar);
        // With this set, a tap on the navigation icon reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This takes the same path as the device back key, which finishes the screen by
            // default.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
