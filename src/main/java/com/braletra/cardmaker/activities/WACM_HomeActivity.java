/*
 * The app's home screen: it goes fullscreen, loads a Facebook banner into the layout, and opens
 * the create-card, saved-cards or template-category screens from three cards. A shared pressed
 * flag lets only the first tap through until the activity resumes again. A menu button opens a
 * bottom sheet with share, rate and privacy-policy actions, and rate shows a sized dialog that
 * sends the user to the Play Store app or its web page. Storage permission results go through
 * EasyPermissions, which calls back into this activity. Helper methods create the app folders and
 * list the subfolders of the saved-cards directory into the creation lists.
 */
package com.braletra.cardmaker.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_MyCreation_Adapter;
import com.braletra.cardmaker.utilclasses.WACM_OnSingleClickListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WACM_HomeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Simple class name, used as the log tag in onCreate.
     */
    private static final String TAG = WACM_HomeActivity.class.getSimpleName();
    private Context context;
    private String dir_path, dir_zip_path, unzip_file_path;
    private LinearLayout btn_menu;
    private CardView btn_create_card, btn_my_cards, btn_template, card_view_outer, card_view_outer_template, card_view_outer_create_new;
    private FrameLayout mycreationview;
    private RecyclerView mycreationrecycleview;
    private WACM_MyCreation_Adapter myCreation_adapter;
    /**
     * Request code for the storage permission; whatever code is passed to requestmyPermission
     * comes back unchanged in the EasyPermissions callbacks.
     */
    private static final int RC_STORAGE_PERM = 111;
    private String mycreationpath = "";

    /**
     * getMycreationlist appends into whatever list this field holds, so it must be reset before
     * each scan or old entries pile up.
     */
    private ArrayList<String> posterlist = new ArrayList<>();
    private ArrayList<String> mycreationlist = new ArrayList<>();
    private ImageView mycreationlistclick;
    /**
     * Public and static, so the template-loading dialog stays reachable through the class after
     * this activity is covered by the category screen.
     */
    public static Dialog dialog;

    /**
     * Opens this app's store listing, preferring the installed Play Store app and falling back to
     * the web listing in a browser.
     */
    public static void openAppRating(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(intent, 0);
        boolean appFound = false;
        for (ResolveInfo app:resolvedActivityList) {
            if (app.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activity= app.activityInfo;
                ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // NEW_TASK is needed because the caller may pass a Context that is not an
                // activity; the other flags reuse or clear an existing Play Store task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                appFound = true;
                break;
            }
        }
        // Reached when no handler belongs to the Play Store package, for example on devices
        // without it.
        if (!appFound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Public and static, so a progress dialog set here can be reached without a reference to this
     * activity.
     */
    public static ProgressDialog pd;
    // Guards against opening several screens from repeated taps; reset in onResume
    private int pressed = 0;

    private AdView adView;

    /**
     * Must run after setContentView, because it adds the banner to the banner_container view in
     * the inflated layout.
     */
    void loadFacebookbannerads() {
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Destroying the ad view frees the ad's resources; the null check covers the case where
        // onCreate never got as far as creating it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        loadFacebookbannerads();

        // Must be set before initOnCreate, which passes context to ContextCompat.getColor.
        context = this;

        WACM_Utils.log(TAG, "inside onCreate");
        initOnCreate();

        btn_create_card.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The first tap sets the flag, so further taps do nothing until onResume clears it
                // after the user returns to this screen.
                if (pressed == 0) {
                    pressed = 1;
                    Intent intent = new Intent(WACM_HomeActivity.this, WACM_CreateCardActivity.class);
                    startActivity(intent);
                }
            }
        });

        btn_my_cards.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (pressed == 0) {
                    pressed = 1;
                    Intent intent = new Intent(WACM_HomeActivity.this, WACM_MyCreationActivity.class);
                    startActivity(intent);
                }
            }
        });

        btn_template.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (pressed == 0) {
                    pressed = 1;
                    // The click already runs on the UI thread, so the dialog is shown at once,
                    // before the category activity starts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new Dialog(WACM_HomeActivity.this, R.style.DialogTheme);
                            dialog.setContentView(R.layout.saveposter_dialogbox_temp);
                            // Neither the back key nor an outside touch can close this dialog.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    });
                    Intent intent = new Intent(WACM_HomeActivity.this, WACM_CategoryActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initOnCreate() {
        btn_create_card = findViewById(R.id.btn_create_card);
        btn_my_cards = findViewById(R.id.btn_my_cards);
        btn_template = findViewById(R.id.btn_template);

        card_view_outer = findViewById(R.id.card_view_outer);
        card_view_outer_template = findViewById(R.id.card_view_outer_template);
        card_view_outer_create_new = findViewById(R.id.card_view_outer_create_new);
        // Before Lollipop the outer card backgrounds are hidden by setting their drawable alpha to
        // 0; from Lollipop on they are given a transparent color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            card_view_outer.getBackground().setAlpha(0);
            card_view_outer_template.getBackground().setAlpha(0);
            card_view_outer_create_new.getBackground().setAlpha(0);
        } else {
            card_view_outer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            card_view_outer_template.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            card_view_outer_create_new.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string becomes the heading of the bottom sheet.
                showBottomSheetDialog("Choose");
            }
        });

    }

    /**
     * Creates the app directory and the saved-cards directory, parent folders included; a folder
     * that already exists is left untouched.
     */
    private void onAppFolder() {
        File dir = new File(dir_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dir_mycreation = new File(mycreationpath);
        if (!dir_mycreation.exists()) {
            dir_mycreation.mkdirs();
        }
    }

    /**
     * Resets both lists, fills mycreationlist with the saved-card folders, then reverses them;
     * since the scan fills posterlist, both fields end up pointing at the same list.
     */
    private void displayMyCreation() {
        posterlist = new ArrayList<>();
        mycreationlist = new ArrayList<>();
        mycreationlist = getMycreationlist(new File(mycreationpath));
        // Reverses whatever order listFiles returned; File.listFiles promises no order.
        Collections.reverse(mycreationlist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the tap guard so the home cards respond again after returning from another
        // screen.
        pressed = 0;
    }

    /**
     * Keeps only subdirectories, as absolute paths, so each saved card is taken to be one folder;
     * a missing or unreadable directory gives null from listFiles and leaves the list unchanged.
     */
    private ArrayList<String> getMycreationlist(File parentDir) {
        // Not a copy: entries are added straight into the posterlist field, which is also what
        // gets returned.
        ArrayList<String> inFiles = posterlist;
        File[] files = parentDir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    inFiles.add(files[i].getAbsolutePath());
                }
            }
        }
        return inFiles;
    }

    /**
     * The receiving screen must read the path from the same "Path" extra key.
     */
    private void cardPreview(String cardPath) {
        Intent intent = new Intent(WACM_HomeActivity.this, WACM_PreviewActivity.class);
        intent.putExtra("Path", cardPath);
        startActivity(intent);
    }

    /**
     * EasyPermissions asks for the permissions and shows the rationale text when the system asks
     * for it; the outcome arrives in onPermissionsGranted or onPermissionsDenied.
     */
    public void requestmyPermission(int requestCode, @NonNull @Size(min = 1L) String... perms) {
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), requestCode, perms);
    }

    private boolean hasStoragePermission(@NonNull @Size(min = 1L) String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which sorts it and calls the granted or denied
        // callbacks on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // True when the user picked "don't ask again"; since the app can no longer prompt, the
        // only way forward is the app settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Shows the rate-us dialog with a transparent window background, so only the rounded card is
     * visible.
     */
    public void RateusDialog(Context context) {
        final Dialog myDialog = new Dialog(context);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.rate_us_layout_home);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        CardView dialog_card_rate_us = myDialog.findViewById(R.id.rate_us_home_card);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WACM_HomeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        FrameLayout.LayoutParams layoutParams_dialog =
                new FrameLayout.LayoutParams((int) (displayWidth * 0.85), (int) (displayHeight * 0.35));
        dialog_card_rate_us.setLayoutParams(layoutParams_dialog);

        final LinearLayout btn_later = myDialog.findViewById(R.id.btn_later);
        btn_later.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                myDialog.dismiss();
            }
        });

        final LinearLayout btn_rate = myDialog.findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only starts the store; the dialog stays open behind it.
                openAppRating(WACM_HomeActivity.this);
            }
        });

        myDialog.show();
        // The back key dismisses the dialog, and returning false lets the event also go through
        // normal handling.
        myDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving: YES finishes the activity, and NO, having no listener, only closes
        // the alert.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WACM_HomeActivity.this.finish();
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }

    /**
     * Builds the menu bottom sheet each time it is called, with methodName shown as its heading.
     */
    private void showBottomSheetDialog(String methodName)
    {
        View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_home, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        // The views are looked up after setContentView, since findViewById on the dialog searches
        // the content that was set.
        dialog.show();
        //find the choose_from text view and set the method name in that...
       final TextView choose_from = dialog.findViewById(R.id.txt_choose_from);
        final LinearLayout shareLayout = dialog.findViewById(R.id.share);
        final LinearLayout rateLayout = dialog.findViewById(R.id.rate);
        final LinearLayout ppLayout = dialog.findViewById(R.id.pp);
        final LinearLayout lin_close = dialog.findViewById(R.id.lin_close);
        final LinearLayout moreapp = dialog.findViewById(R.id.moreapp);
        // The font is loaded from assets on every call; a missing asset file makes createFromAsset
        // throw.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + "Poppins-Medium_0.ttf");
        choose_from.setTypeface(typeface);
        choose_from.setText(methodName);

        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        shareLayout.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String applicationName = getResources().getString(R.string.app_name);
               try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, applicationName);
                    String shareText = "\nLet me recommend you this application\n\n";
                    // The shared link is built from the fixed package id, not from getPackageName.
                    shareText = shareText + "https://play.google.com/store/apps/details?id=" + "com.braletra.cardmaker" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    // The chooser lets the user pick the target app; any exception from building
                    // or starting the share is caught and ignored, so the tap does nothing
                    // visible.
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
               }
            }
        });

        rateLayout.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the rate-us dialog on top of the sheet without closing the sheet.
                RateusDialog(WACM_HomeActivity.this);
            }
        });

        ppLayout.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent in = new Intent(WACM_HomeActivity.this, WACM_PrivacyPolicyActivity.class);
                startActivity(in);
            }
        });

        moreapp.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });

    }
}
