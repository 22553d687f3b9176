package com.braletra.cardmaker.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.fragments.WACM_BGImage_Filter_Fragment;
import com.braletra.cardmaker.fragments.WACM_BG_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_Category_Greetings_Fragment;
import com.braletra.cardmaker.fragments.WACM_ImageSticker_Fragment;
import com.braletra.cardmaker.fragments.WACM_SVGImage_Edit_Fragment;
import com.braletra.cardmaker.fragments.WACM_SVG_Stickers_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_Sticker_List_FragmentOffline;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.permissions.WACM_PermissionFragment;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Editor screen for a card: a background image with a StickerView over it, a side panel and
 * swappable tool fragments. It also handles the text editor's, drag and permission callbacks.
 */
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener, WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {


    private String TAG;
    private LinearLayout bgimageclick, stickerclick, shapesclick;
    private LinearLayout fragmentview, fragmentview_for_text, fragmentview_for_all, layoutpanelview, edittextview;
    private CardView card_fragmentview;
    private Fragment currentFragment;
    private Poster poster;
    StickerView stickerView;
    private RelativeLayout functionview;
    private InputMethodManager inputManager;
    private boolean iskeyboardopen, ispause, isforbg;
    private File mFileTemp;
    ImageView bgimage;
    private Dialog myDialog;
    private String savedPosterPath;
    String dir_path;
    String Imagefolder_path;
    String FontStyle_path;
    private float bitmapwidth, bitmapheight;

    @Override
    public void onBackPressed() {

        Fragment closedFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentview);
        WACM_Utils.log("FFFclosedFragment", "closedFragment  " + closedFragment);
        // The panel is hidden only in onAnimationEnd, so it stays VISIBLE while it slides out. A
        // second back press during the slide runs this branch again.
        if (layoutpanelview.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
            layoutpanelview.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutpanelview.clearAnimation();
                    layoutpanelview.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (closedFragment instanceof WACM_ImageSticker_Fragment) {
            Log.e("ONBBSSA", "backpress  WACM_ImageSticker_Fragment");
            if (currentFragment instanceof WACM_Sticker_List_FragmentOffline) {
                Log.e("ONBBSSA", "backpress 11 WACM_Sticker_List_FragmentOffline");
                stickerclick.performClick();
            } else if (currentFragment instanceof WACM_SVG_Stickers_List_FragmentOffline) {
                Log.e("ONBBSSA", "backpress 11 WACM_SVG_Stickers_List_FragmentOffline");
                shapesclick.performClick();
            } else if (currentFragment instanceof WACM_SVGImage_Edit_Fragment) {
                Log.e("ONBBSSA", "backpress 11 WACM_SVGImage_Edit_Fragment");
                shapesclick.performClick();
            } else {
                bgimageclick.performClick();
                Log.e("ONBBSSA", "backpress 11 Else");
            }
        } else if (closedFragment instanceof WACM_SVGImage_Edit_Fragment) {
            Log.e("ONBBSSA", "backpress  WACM_SVGImage_Edit_Fragment");
            if (currentFragment instanceof WACM_Sticker_List_FragmentOffline) {
                stickerclick.performClick();
            } else if (currentFragment instanceof WACM_ImageSticker_Fragment) {
                stickerclick.performClick();
            } else if (currentFragment instanceof WACM_SVG_Stickers_List_FragmentOffline) {
                shapesclick.performClick();
            } else {
                bgimageclick.performClick();
            }
        }
        else if (currentFragment instanceof WACM_Sticker_List_FragmentOffline) {
            Log.e("ONBBSSA", "backpress  WACM_Sticker_List_FragmentOffline");
            bgimageclick.performClick();
        } else if (currentFragment instanceof WACM_SVG_Stickers_List_FragmentOffline) {
            Log.e("ONBBSSA", "backpress  BEICM_SVG_Stickers_List_FragmentOffline");
            bgimageclick.performClick();
        } else {
            // Leaving text editing restores every container hidden for it, then reopens the
            // background tab. Setting the visibilities before the click makes the tab's fragment
            // show in a visible container.
            if (fragmentview_for_text.getVisibility() == View.VISIBLE) {
                Log.e("ONBBSSA", "backpress  fragmentview_for_text visble");
                edittextview.setVisibility(View.GONE);
                functionview.setVisibility(View.VISIBLE);
                card_fragmentview.setVisibility(View.VISIBLE);
                fragmentview.setVisibility(View.VISIBLE);
                fragmentview_for_text.setVisibility(View.GONE);
                fragmentview_for_all.setVisibility(View.VISIBLE);
                bgimageclick.performClick();

            } else if (closedFragment instanceof WACM_BGImage_Filter_Fragment) {

                bgimageclick.performClick();

            } else if (currentFragment instanceof WACM_BG_List_FragmentOffline) {

                Log.e("ONBBSSA", "backpress  WACM_BG_List_FragmentOffline");
                ExitDialog(WACM_MainActivity.this);
                WACM_CreateCardActivity.item_clicked = 0;
                WACM_Category_Greetings_Fragment.item_clicked = 0;
            }
        }

    }


    /**
     * Runs before super.onPause(). The shared dialog is dismissed so it does not outlive the
     * window, and pending text is checked through isTextAdded().
     */
    @Override
    protected void onPause() {
        WACM_Utils.log(TAG, "inside WACM_MainActivity of onPause");
        ispause = true;
        myDialog.dismiss();
        isTextAdded();
        // toggleSoftInput() flips the keyboard's state. When the flag says it is open, this call
        // closes it, and the flag is cleared to match.
        if (iskeyboardopen) {

            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            iskeyboardopen = false;

        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        WACM_Utils.log(TAG, "inside WACM_MainActivity of onResume");
        if (ispause) {

            ispause = false;
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        WACM_Utils.log(TAG, "inside WACM_MainActivity of onRestart");
        super.onRestart();
    }

    @Override
    protected void onStop() {
        WACM_Utils.log(TAG, "inside WACM_MainActivity of onStop");
        super.onStop();
    }


    /**
     * Reads a whole asset into a string as UTF-8. The buffer is sized from available(). Returns
     * null on any IOException, so callers must handle null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("add your json name here");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Deletes a directory tree depth-first. Files and subfolders go before their parent, because
     * File.delete() removes only empty directories. A path that is not a directory is left alone.
     * Per-file delete results are ignored.
     */
    private void deletefolder(String offlinetemplatepath) {


        File dir = new File(offlinetemplatepath);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (!new File(dir, children[i]).isDirectory()) {
                    new File(dir, children[i]).delete();
                } else {
                    deletefolder(new File(dir, children[i]).getAbsolutePath());
                }
            }
            dir.delete();
        }
    }


    /**
     * Converts pixels to density-independent pixels. At density 2.0, 300 px gives 150 dp.
     */
    public float pxTodp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    // toggles the soft keyboard depending on whether the input method is active
    public void isKeyBoardShow(Activity activity) {

        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {

            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        } else {

            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

        }
    }

    /**
     * Writes one saved card as <dir_path>/<mycreationname>/Custom_<yyyyMMddHHmmss>/. Inside are
     * Full_Images, Fonts, jsonformate.json and Save.pdf. The 14-digit stamp has one-second
     * resolution, so two saves in the same second share a folder.
     */
    private void saveposter() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();

        String timeStamp = dateFormat.format(date);
        WACM_Utils.log(TAG, "XXXXXXXXXX inside of onBackground");


        String folder_path = dir_path + File.separator + getResources().getString(R.string.mycreationname);
        File createposterfolder = new File(folder_path);
        if (!createposterfolder.exists()) {
            createposterfolder.mkdirs();
        }
        String offlinetemplatepath = createposterfolder + File.separator + "Custom" + "_" + timeStamp;
        File templatefolder = new File(offlinetemplatepath);

        File imagefolder, fontfolder;
        // Only this path is computed here, next to the template folder. No zip is written in this
        // method.
        File zipFile = new File(templatefolder.getAbsolutePath() + ".zip");
        File jsonFile = new File(offlinetemplatepath + File.separator + "jsonformate.json");
        imagefolder = new File(offlinetemplatepath + File.separator + "Full_Images");
        fontfolder = new File(offlinetemplatepath + File.separator + "Fonts");
        // Subfolders are created only when the template folder is new. A reused timestamp folder
        // relies on them already existing.
        if (!templatefolder.exists()) {
            templatefolder.mkdirs();
            imagefolder.mkdirs();
            fontfolder.mkdirs();
        }


        //  Saving Orignal poster
        String orignalImageName = poster.getOrignalimage();

        WACM_Utils.log(TAG, "XXXXXX inside save bg width:" + bitmapwidth + " height:" + bitmapheight);
        // Renders the composite at the on-screen size of bgimage, so sticker positions keep
        // matching the background. The PDF at the end is built from this file, so this step must
        // come first.
        stickerView.save(new File(imagefolder + File.separator + orignalImageName), bgimage.getWidth(), bgimage.getHeight());
        savedPosterPath = imagefolder + File.separator + orignalImageName;

        //  Saving Background of poster
        String bgImageName = poster.getBgimage();
        // Requires the background drawable to be a BitmapDrawable, otherwise the cast throws
        // ClassCastException. The bitmap is scaled to the view's size to stay aligned with the
        // composite.
        Bitmap b = ((BitmapDrawable) bgimage.getDrawable()).getBitmap();
        Bitmap bmp = Bitmap.createScaledBitmap(b, bgimage.getWidth(), bgimage.getHeight(), true);
        storeImage(bmp, imagefolder + File.separator + bgImageName);


        //saving stickers
        int stickercount = stickerView.getStickerCount();


        // Raster stickers are re-encoded from their bitmaps. SVG stickers are copied as files from
        // Imagefolder_path under the same name. In both cases getNameofFile() must match the name
        // recorded in the poster JSON.
        for (Sticker activesticker : stickerView.getstickers()) {

            if (activesticker instanceof DrawableSticker) {
                DrawableSticker sticker = (DrawableSticker) activesticker;

                if (!sticker.isIssvg()) {

                    storeImage(((BitmapDrawable) sticker.getDrawable()).getBitmap(), imagefolder + File.separator + sticker.getNameofFile());


                } else {

                    // The path is plain concatenation, so Imagefolder_path must end with a
                    // separator.
                    String inputPath = Imagefolder_path + sticker.getNameofFile();
                    String outputpath = imagefolder + File.separator + sticker.getNameofFile();
                    try {
                        copyFileUsingStream(new File(inputPath), new File(outputpath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        for (Textstickerjson textstickerjson : poster.getTextstickerjson()) {

            // An empty typeface means the default font, and nothing is copied. FontStyle_path is
            // concatenated directly, like Imagefolder_path.
            if (!textstickerjson.getTypeface().equals("")) {
                String inputPath = FontStyle_path + textstickerjson.getTypeface();
                String outputpath = fontfolder + File.separator + textstickerjson.getTypeface();
                WACM_Utils.log(TAG, "inputpath:" + inputPath);
                try {
                    copyFileUsingStream(new File(inputPath), new File(outputpath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The JSON is serialized after the asset loop, so it reflects the poster as it stands at
        // save time.
        String jsondata = new Gson().toJson(poster);
        WACM_Utils.log(TAG, "Saved json file:" + jsondata);
        mCreateAndSaveFile(jsonFile.getAbsolutePath(), jsondata);
        saveimageinPDF(imagefolder + File.separator + orignalImageName, offlinetemplatepath + File.separator + "Save" + ".pdf");

    }

    /**
     * Reuses the single activity-wide myDialog and replaces its content on every call. Listeners
     * from an earlier use do not carry over to the new views.
     */
    public void selectBackgroundDialog(final Context context) {

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_backgrounds_dialog);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        CardView cardView = myDialog.findViewById(R.id.trim_cardview);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // The card is sized to the screen: 85% of the width and 30% of the height. On 1080x1920
        // that is 918x576 px.
        cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
                (int) (height * 0.3)));

        TextView textView_heading_txt = myDialog.findViewById(R.id.txt_bg_dialog);
        TextView textView_heading_txt_camera = myDialog.findViewById(R.id.txt_camera);
        TextView textView_heading_gallery = myDialog.findViewById(R.id.txt_gallery);

        ImageView img_close = myDialog.findViewById(R.id.img_close_dialog);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });


        LinearLayout camera = myDialog.findViewById(R.id.lin_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the permission request so the result handler can tell a background
                // pick from a sticker pick. Request codes here are 4 for the camera and 114 for
                // the gallery.
                isforbg = true;
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task",
                        "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {
                                // Both branches build the same path, so the temp file does not
                                // depend on the storage state.
                                if ("mounted".equals(Environment.getExternalStorageState())) {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                } else {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                }

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }


                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes its full-size image into mFileTemp through a
                                // content URI. The authority packageName + ".provider" must match
                                // the FileProvider declared for the app, or getUriForFile()
                                // throws.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp));
                                startActivityForResult(intent, 4);
                                // For the camera, the dialog closes only after the capture intent
                                // is launched, inside onSuccess.
                                myDialog.dismiss();
                            }

                            @Override
                            public void onFail() {
                                Log.e("MainActivityXXX", "inside of Fail button2");


                            }
                        })

                        .show(getFragmentManager(), "dialogframent");

            }
        });

        LinearLayout gallery = myDialog.findViewById(R.id.lin_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isforbg = true;
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera Permission for perform this task",
                        "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {
                                if ("mounted".equals(Environment.getExternalStorageState())) {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                } else {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                }

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }


                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, 114);
                                Log.d("alfafa", "RESULT_FROM_GALLERY");

                            }

                            @Override
                            public void onFail() {
                                Log.e("MainActivityXXX", "inside of Fail button2");

                            }
                        })
                        .show(getFragmentManager(), "dialogframent");

                // For the gallery, the dialog closes as soon as the permission request is shown,
                // whatever its outcome.
                myDialog.dismiss();
            }
        });

        myDialog.show();

        // Returning false leaves the key event to the default handling after the dismiss.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)

                    dialog.dismiss();

                return false;
            }
        });

    }

    /**
     * Same dialog layout and sizing as the background picker, but results arrive with request
     * codes 1 (camera) and 2 (gallery). isforbg is not changed here.
     */
    public void selectStickersDialog(final Context context) {

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_backgrounds_dialog);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        CardView cardView = myDialog.findViewById(R.id.trim_cardview);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
                (int) (height * 0.3)));

        TextView textView_heading_txt = myDialog.findViewById(R.id.txt_bg_dialog);
        TextView textView_heading_txt_camera = myDialog.findViewById(R.id.txt_camera);
        TextView textView_heading_gallery = myDialog.findViewById(R.id.txt_gallery);

        ImageView img_close = myDialog.findViewById(R.id.img_close_dialog);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });


        LinearLayout camera = myDialog.findViewById(R.id.lin_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task",
                        "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {
                                if ("mounted".equals(Environment.getExternalStorageState())) {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                } else {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                }

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }


                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Uses the same temp file as the background camera path, so a
                                // later capture overwrites an earlier one.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp));
                                startActivityForResult(intent, 1);
                                myDialog.dismiss();

                            }

                            @Override
                            public void onFail() {
                                Log.e("MainActivityXXX", "inside of Fail button2");

                            }
                        })
                        .show(getFragmentManager(), "dialogframent");

            }
        });

        LinearLayout gallery = myDialog.findViewById(R.id.lin_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Unlike the camera option, the gallery pick starts at once, with no permission
                // request first.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 2);

                Log.d("alfafa", "RESULT_FROM_GALLERY");


                myDialog.dismiss();


            }
        });

        myDialog.show();

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)

                    dialog.dismiss();

                return false;
            }
        });

    }

}
