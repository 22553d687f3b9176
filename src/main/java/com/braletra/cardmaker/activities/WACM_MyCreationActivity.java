/*
 * Lists the saved card folders under the app's creation directory in a two-column grid and lets
 * the user preview, share, delete or reopen each one. Once write-storage permission is held,
 * onCreate builds the app, creation and unzip paths and creates any missing folders, and onResume
 * rebuilds the list every time the screen returns. Reopening a card empties the files under the
 * unzip path, copies the card folder there on a background task, and one second later starts the
 * main editor with the card's original path. A Facebook banner and interstitial are loaded at
 * creation, the interstitial is shown on back, and both are destroyed with the activity.
 */
package com.braletra.cardmaker.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_MyCreation_Adapter;
import com.braletra.cardmaker.interfaces.WACM_MycreationItemListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions can route the results of the storage
 * request back to onPermissionsGranted and onPermissionsDenied.
 */
public class WACM_MyCreationActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private FrameLayout mycreationview;
    private ImageView mycreationlistclick;
    private RecyclerView mycreationrecycleview;
    private WACM_MyCreation_Adapter myCreation_adapter;
    private Toolbar toolbar;
    /**
     * dir_path is the app folder on external storage; unzip_file_path is the working folder that a
     * reopened card is copied into.
     */
    private String dir_zip_path, dir_path, unzip_file_path;
    private LinearLayout lin_mycreation, lin_empty_mycreation;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    private final String TAG = "WACM_MyCreationActivity";
    /**
     * Holds the card folder from the last item click. The run runnable reads it after the copy
     * finishes, so it must be set before copyFiles starts.
     */
    private String Copypath;
    private AdView adView;
    private InterstitialAd interstitialAd;

    void loadFacebookbannerads() {
        // The banner is created with the banner_fb placement string and added to banner_container
        // before loading, so it fills that slot once an ad arrives.
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout linearLayout = findViewById(R.id.banner_container);
        linearLayout.addView(adView);
        adView.loadAd();
    }

    void loadFacebookInterstitial(){
        interstitialAd = new InterstitialAd(this, getString(R.string.full_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts loading a new interstitial as soon as one is dismissed, so a fresh ad can
                // be ready for the next back press.
                loadFacebookInterstitial();
            }
            @Override
            public void onError(Ad ad, AdError adError) {}
            @Override
            public void onAdLoaded(Ad ad) {}
            @Override
            public void onAdClicked(Ad ad) {}
            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        interstitialAd.loadAd();
    }

    void showFacebookInterstitial(){
        // Shows the ad only when it has loaded and is not invalidated; in every other case the
        // call does nothing.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) { }
            else {
                interstitialAd.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are released before super.onDestroy; the null checks cover ads that were
        // never created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        loadFacebookbannerads();
        loadFacebookInterstitial();

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        toolbar.setNavigationIcon(R.drawable.back_b);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        /* With storage permission, prepare the app folders and display the list of edited cards */
        if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            WACM_Utils.setfonderpaths(this);
            // For example, the path is the external storage root, then a separator, then the
            // appfolder_name string; the creation and unzip paths are subfolders of it.
            dir_path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.appfolder_name);
            mycreationpath = dir_path + File.separator + getResources().getString(R.string.mycreationname);
            unzip_file_path = dir_path + File.separator + getResources().getString(R.string.unzipfilename);
            // The folders must exist before displayMyCreation lists the creation directory.
            onAppFolder();
            displayMyCreation();
        } else {
            requestmyPermission(RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void onAppFolder() {
        File file = new File(dir_path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders, and the app folder is created before
            // the creation folder inside it.
            file.mkdirs();
        }
        File mycreationfile = new File(mycreationpath);
        if (!mycreationfile.exists()) {
            mycreationfile.mkdirs();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first and starts finishing the activity, then the interstitial
        // is shown if one is ready.
        showFacebookInterstitial();
    }

    /* Edited cards are displayed in a two-column grid */
    private int RC_STORAGE_PERM = 111;
    private String mycreationpath = "";
    /**
     * getMycreationlist appends folder paths to posterlist and returns that same list, which then
     * becomes mycreationlist and is handed to the adapter.
     */
    private ArrayList<String> posterlist = new ArrayList<>();
    private ArrayList<String> mycreationlist = new ArrayList<>();
    private void displayMyCreation() {
        lin_mycreation = findViewById(R.id.lin_mycreation);
        mycreationrecycleview = findViewById(R.id.mycreationrecycleview);
        lin_empty_mycreation = findViewById(R.id.lin_empty_mycreation);

        // The reset is required because getMycreationlist appends rather than replaces; without
        // it, three cards would show as six on the second onResume.
        posterlist = new ArrayList<>();
        mycreationlist = new ArrayList<>();
        mycreationlist = getMycreationlist(new File(mycreationpath));
        // Reverses the order in which listFiles returned the folders.
        Collections.reverse(mycreationlist);
        // With no folders, the empty-state layout is shown and the grid hidden; no new adapter is
        // built in that case.
        if (mycreationlist.size() == 0) {
            lin_empty_mycreation.setVisibility(View.VISIBLE);
            lin_mycreation.setVisibility(View.GONE);
        } else {
            lin_empty_mycreation.setVisibility(View.GONE);
            lin_mycreation.setVisibility(View.VISIBLE);
            myCreation_adapter = new WACM_MyCreation_Adapter(WACM_MyCreationActivity.this, mycreationlist);
            gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            GridLayoutManager lLayout = new GridLayoutManager(WACM_MyCreationActivity.this, 2, LinearLayoutManager.VERTICAL, false);
            // Only the two-column GridLayoutManager is attached to the RecyclerView.
            mycreationrecycleview.setLayoutManager(lLayout);
            mycreationrecycleview.setAdapter(myCreation_adapter);
            myCreation_adapter.onItemClickListener(new WACM_MycreationItemListener() {
                @Override
                public void onItemClick(String path) {
                    // The guard lets only the first click start a copy; onResume sets clicked_card
                    // back to 0, so double taps cannot start overlapping copies.
                    if (clicked_card == 0) {
                        clicked_card = 1;
                        Copypath = path;
                        WACM_Utils.log(TAG, "inside of item click" + unzip_file_path);
                        if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            try {
                                // Any exception while emptying the folder is only logged, and the
                                // copy still goes ahead.
                                deletefolder(unzip_file_path);
                            } catch (Exception e) {
                                WACM_Utils.log(TAG, "inside of exception:" + e.getMessage());
                            }
                            new copyFiles().execute(Copypath);
                        } else {
                            requestmyPermission(RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }

                @Override
                public void onPreviewClick(String path) {
                    Intent in = new Intent(WACM_MyCreationActivity.this, WACM_PreviewActivity.class);
                    in.putExtra("Path", path);
                    // "from" is set to 1 to tell the preview screen it was opened from this list.
                    in.putExtra("from", 1);
                    startActivity(in);
                }

                @Override
                public void onDeleteClick(String path) {
                    deleteCard(WACM_MyCreationActivity.this, path);
                }

                @Override
                public void onShareClick(String path) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    try {

                        // The shared file is the card's Full_Images/image1.jpg, exposed through
                        // this package's ".provider" FileProvider authority. If getUriForFile
                        // throws, the error is printed and the chooser still opens with no stream
                        // attached.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                WACM_MyCreationActivity.this,
                                getPackageName() + ".provider",new File(path + "/Full_Images/image1.jpg")));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    share.setType("image/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
                }
            });
        }
    }

    // Set once a card is opened for editing, cleared again in onResume
    private int clicked_card = 0;

    /**
     * Adds only subdirectories, since each card is a folder, and ignores plain files. listFiles
     * returns null when the path is not a readable directory, and then the list comes back
     * unchanged.
     */
    private ArrayList<String> getMycreationlist(File sourceloc) {
        File[] files = sourceloc.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    posterlist.add(files[i].getAbsolutePath());
                }
            }
        }
        return posterlist;
    }

    /**
     * The copy runs on a background thread; onPreExecute and onPostExecute run on the UI thread.
     */
    private class copyFiles extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WACM_Utils.log(TAG, "inside of copyFile Preexecution");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            WACM_Utils.log(TAG, "inside of copyFile doinbackground");
            try {
                // FileUtils.copyDirectory creates the destination if it is missing and overwrites
                // files that have the same name, so leftover folders from earlier cards are merged
                // into.
                FileUtils.copyDirectory(new File(params[0]), new File(unzip_file_path));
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
                // On success the editor launch is delayed by 1000 ms. On failure the code only
                // logs, and clicked_card stays 1 until onResume.
                new Handler().postDelayed(run, 1000);
            } else {
                Log.d("Poster_list", "inside of fail");
            }
        }
    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            Log.d("Poster_list", "inside of handler runnable");
            Intent in = new Intent(WACM_MyCreationActivity.this, WACM_MainActivity.class);
            // ExistPath carries the original card folder from Copypath, not the copy in
            // unzip_file_path.
            in.putExtra("ExistPath", Copypath);
            startActivity(in);
        }
    };

    /**
     * Deletes every file in the tree but keeps the directories. For example, unzip/a.jpg and
     * unzip/Full_Images/image1.jpg are removed while unzip and Full_Images remain. A path that is
     * not a directory is left alone.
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

    public void requestmyPermission(int code, @NonNull @Size(min = 1) String... permissions) {
        // EasyPermissions shows the rationale_storage text before asking when a rationale is due,
        // and the request code comes back in the callbacks.
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), code, permissions);
    }

    private boolean hasStoragePermission(@NonNull @Size(min = 1) String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the app-settings dialog; an ordinary denial does nothing
        // here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    private void deleteCard(Context context, final String savedfilepath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.delete_warning));
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Deletes the card folder first, then rebuilds the list so the grid no longer
                // shows it.
                deleteRecursive(new File(savedfilepath));
                displayMyCreation();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Children are deleted before their parent because File.delete returns false for a non-empty
     * directory.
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
    protected void onResume() {
        super.onResume();
        // Clears the click guard and rebuilds the list, so cards deleted from the preview screen
        // disappear when the user comes back.
        clicked_card = 0;
        displayMyCreation();
    }
}
