/*
 * Shows one saved card's full image in a zoomable PhotoView and offers re-edit, share and delete
 * from the toolbar menu. The card folder arrives in the "Path" extra, and the image is read from
 * that folder's full-images subfolder. Re-edit asks for storage permissions through the shared
 * permission fragment, empties the files under WACM_Utils.unzip_file_path, and copies the card
 * there behind a progress dialog. One second after a successful copy it opens the main editor and
 * finishes. Back and the home button both go through RateMe, which either shows the rating prompt
 * or finishes the activity.
 */
package com.braletra.cardmaker.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.chrisbanes.photoview.PhotoView;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.permissions.WACM_PermissionFragment;
import com.braletra.cardmaker.utilclasses.WACM_AppRater;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class WACM_PreviewActivity extends AppCompatActivity {

    private PhotoView saveedimage;
    private Toolbar toolbar;
    private String savedfilepath;
    /**
     * Read from the "from" extra, which defaults to 0 when the extra is absent.
     */
    private int from = 0;
    private String TAG = "WACM_PreviewActivity";
    private ProgressDialog progressDialog;
    private String Copypath;
    private AdView adView;


    void loadFacebookbannerads() {
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout linearLayout = findViewById(R.id.banner_container);
        linearLayout.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        loadFacebookbannerads();

        init();
        // re-edit copies into WACM_Utils.unzip_file_path, which is set only here and in My cards
        WACM_Utils.setfonderpaths(this);

        savedfilepath = getIntent().getStringExtra("Path");
        from = getIntent().getIntExtra("from", 0);
        WACM_Utils.log(TAG, "SAved file path" + savedfilepath);
        // The image is set only when the card folder exists; otherwise the PhotoView stays empty.
        if (new File(savedfilepath).exists()) {

            // The path is built as the card folder, then the full_images string, then the
            // orignalimagename string, joined by separators.
            saveedimage.setImageURI(Uri.fromFile(new File(savedfilepath + File.separator + getResources().getString(R.string.full_images) + File.separator + getResources().getString(R.string.orignalimagename))));
        }


    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.back_b);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        saveedimage = findViewById(R.id.savedimage);
    }

    /**
     * Deletes every file under the path but leaves its directories in place; a path that is not a
     * directory is left alone.
     */
    private void deletefolder(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                if (!new File(file, children[i]).isDirectory()) {
                    new File(file, children[i]).delete();
                } else {
                    deletefolder(new File(file, children[i]).getAbsolutePath());
                }
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete cannot remove a directory that still has children.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.preview_menu, menu);
        return true;
    }

    /**
     * Time of the last accepted re-edit tap, on the elapsedRealtime clock.
     */
    private long mLastClickTime = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.re_edit:
                // Taps within one second are ignored. For example, with a last tap at 5000 and a
                // new one at 5600, the gap of 600 is under 1000, so nothing happens.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return true;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Copypath is set before the permission dialog, so the runnable can pass it on
                // once the copy completes.
                Copypath = savedfilepath;
                // The permission fragment asks for both read and write storage and calls onSuccess
                // or onFail with the outcome.
                WACM_Utils.permissionFragment.CheckForPermission(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        "We need Storage permission for perform this task", "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {
                                try {
                                    // An exception while emptying the folder is only logged, and
                                    // the copy still runs.
                                    deletefolder(WACM_Utils.unzip_file_path);
                                } catch (Exception e) {
                                    WACM_Utils.log(TAG, "inside of exception:" + e.getMessage());
                                }
                                new copyFiles().execute(Copypath);
                            }

                            @Override
                            public void onFail() {
                                Log.e("MainActivityXXX", "inside of Fail button2");
                            }
                        }).show(getFragmentManager(), "dialogframent");
                return true;
            case R.id.share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                try {
                    // Shares the card's Full_Images/image1.jpg through the ".provider"
                    // FileProvider authority. If getUriForFile throws, the chooser opens without a
                    // stream.
                    share.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                    WACM_PreviewActivity.this,
                                    getPackageName() + ".provider",
                                    new File(savedfilepath + "/Full_Images/image1.jpg")));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));

                return true;
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.delete_warning));
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        WACM_Utils.log("DELETEDSS", "path   " + savedfilepath);
                        // After the folder is removed, onBackPressed sends the user through
                        // RateMe, which may finish this screen.
                        deleteRecursive(new File(savedfilepath));
                        onBackPressed();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; RateMe decides whether to show the
        // prompt or call finish.
        RateMe();
    }

    public void RateMe() {
        SharedPreferences pref = getSharedPreferences("app_rater", MODE_PRIVATE);
        // Every counter defaults to 1 and every timestamp defaults to 0 when the key has never
        // been written.
        int total_launch_count = pref.getInt("total_launch_count", 1);
        int never_count = pref.getInt("never_count", 1);
        int rate_count = pref.getInt("rate_count", 1);
        Long first_launch_date_time = pref.getLong("first_launch_date_time", 0);
        Long launch_date_time = pref.getLong("launch_date_time", 0);

        // A zero first-launch time means the rater has never stored one, so the prompt is always
        // shown.
        if (first_launch_date_time == 0) {
            WACM_AppRater.app_launched(WACM_PreviewActivity.this, R.layout.rate_us_layout, R.id.btn_never, R.id.btn_later, R.id.btn_rate);
        } else if (System.currentTimeMillis() >= launch_date_time + 86400000L && total_launch_count <= 3 && never_count <= 1 && rate_count <= 2) {
            WACM_AppRater.app_launched(WACM_PreviewActivity.this, R.layout.rate_us_layout, R.id.btn_never, R.id.btn_later, R.id.btn_rate);
        } else {
            finish();
        }
    }
    private class copyFiles extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by back or an outside touch, so the user cannot act
            // while the copy runs.
            progressDialog = new ProgressDialog(WACM_PreviewActivity.this);
            progressDialog.setMessage("Loading data...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            WACM_Utils.log(TAG, "inside of copyFile Preexecution");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            WACM_Utils.log(TAG, "inside of copyFile doinbackground" + params[0]);
            WACM_Utils.log(TAG, "inside of copyFile doinbackground" + WACM_Utils.unzip_file_path);
            try {
                // Copies the card folder into the shared unzip path, creating it if needed and
                // overwriting files with the same name.
                FileUtils.copyDirectory(new File(params[0]), new File(WACM_Utils.unzip_file_path));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean copied) {
            super.onPostExecute(copied);
            WACM_Utils.log(TAG, "inside of copyFile onPostexecution");
            if (copied) {
                Log.d("Poster_list", "inside of filish");
                // On success the dialog stays up through the 1000 ms delay and is dismissed inside
                // run.
                new Handler().postDelayed(run, 1000);
            } else {
                Log.d("Poster_list", "inside of fail");
                // On failure the dialog is dismissed here, and the user remains on the preview.
                progressDialog.dismiss();
            }
        }
    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            Log.d("Poster_list", "inside of handler runnable");
            progressDialog.dismiss();
            Intent in = new Intent(WACM_PreviewActivity.this, WACM_MainActivity.class);
            in.putExtra("ExistPath", Copypath);
            startActivity(in);
            // The preview is finished after the editor starts, so back from the editor does not
            // return to it.
            finish();
        }
    };
}
