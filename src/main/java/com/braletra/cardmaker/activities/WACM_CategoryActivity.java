package com.braletra.cardmaker.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.fragments.WACM_Category_Invitations_Fragment;

/**
 * Hosts the bundled invitation templates. Home shows a loading dialog before starting this
 * screen; it is dismissed here once the screen is showing.
 */
public class WACM_CategoryActivity extends AppCompatActivity {

    private Toolbar toolbar;
    // Folder of the bundled templates, under assets/<appfolder_name>/ and assets/cards/
    private String folder_name = "invitations";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.back_b);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.category_container, new WACM_Category_Invitations_Fragment(this, folder_name))
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home's static dialog is not cancelable, so Home stays blocked until it is dismissed here.
        if (WACM_HomeActivity.dialog != null && WACM_HomeActivity.dialog.isShowing()) {
            WACM_HomeActivity.dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
