package com.braletra.cardmaker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.fragments.WACM_Category_Greetings_Fragment;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.permissions.WACM_PermissionFragment;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Card editor screen. It keeps undo and redo lists, toggles the layer panel, edits text stickers
 * and saves the card either under its existing path or under a name the user enters.
 */
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener, WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {

    StickerView stickerView;
    private Menu menu;
    private LinearLayout layoutpanelview, bgimageclick;
    private Poster poster;
    private ArrayList<String> Undolist, Redolist;
    private File mFileTemp;
    private boolean afterundo;
    private int clicks;
    private TextSticker Currenttextsticker;
    private int CurrentTextstickerindex;
    private String TAG;
    private String ExistPath;
    String dir_path;
    private long mLastClickTime;
    Snackbar snackbar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        this.menu = menu;
        // The HTML font tag is only used to colour the DONE title.
        menu.findItem(R.id.done).setTitle(Html.fromHtml("<font color='#FF4A82'>DONE</font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.undo:
                Log.e("HELLOLISTS", "size   " + Undolist.size());
                // Undo starts only while clicks is 0 and sets it to 1 first, so further undo or
                // redo taps are ignored until clicks returns to 0.
                if (clicks == 0) {
                    clicks = 1;
                    // Undo needs at least two entries, the same threshold setUndoicon uses, so the
                    // undo icon is disabled exactly when a tap here would do nothing.
                    if (Undolist.size() > 1) {
                        afterundo = true;

                        new Undooperation().execute();
                    }
                }
                return true;
            case R.id.delete:
                if (stickerView.getCurrentSticker() == null) {
                    Toast.makeText(this, "Select sticker to remove", Toast.LENGTH_SHORT).show();
                } else {
                    stickerView.removeCurrentSticker();
                    // Runs bgimageclick's click handler, the same path as a user tap on the
                    // background, after the sticker is gone.
                    bgimageclick.performClick();
                    hideDelete();
                }

                return true;
            case R.id.done:
                WACM_Utils.log("MYCOUNTSS", ">>>>>   " + stickerView.getStickerCount());
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return true;
                }
                // The time is recorded only for accepted taps. For example, a tap at 5000 ms is
                // accepted, one at 5800 ms is dropped, and one at 6000 ms is accepted again.
                mLastClickTime = SystemClock.elapsedRealtime();
                // A card with no stickers needs confirmation first; after that, both paths save
                // the same way.
                if (stickerView.getStickerCount() == 0) {
                    new AlertDialog.Builder(WACM_MainActivity.this).setMessage("Are you sure want to save this card without sticker or text? ").setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            if (ExistPath != null) {
                                new SaveInFolder().execute(ExistPath);
                            } else {

                                saveWithNameDialog(WACM_MainActivity.this);
                            }


                        }
                    }).setNegativeButton("NO", null).show();


                } else {

                    // A card that already has a path is saved under it without asking for a name;
                    // otherwise the user names it first.
                    if (ExistPath != null) {
                        new SaveInFolder().execute(ExistPath);
                    } else {

                        saveWithNameDialog(WACM_MainActivity.this);
                    }

                }

                return true;
            case R.id.redo:
                if (clicks == 0) {
                    clicks = 1;
                    // Redo needs at least one entry, matching setRedoicon, so the redo icon is
                    // enabled exactly when this branch can run.
                    if (Redolist.size() > 0) {
                        afterundo = true;

                        new Redooperation().execute();
                    }
                }

                return true;
            case R.id.layer:
                if (layoutpanelview.getVisibility() == View.GONE) {
                    layoutpanelview.setVisibility(View.VISIBLE);
                    // Accent tint marks the layer panel as open; selecteditem tint below marks it
                    // closed.
                    Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.layer).getIcon());
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorAccent));
                    menu.findItem(R.id.layer).setIcon(wrappedDrawable);


                    // The layer list is rebuilt before the panel slides in, so it shows the
                    // current stickers.
                    populateRecyclerView();

                    Animation slide_out = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.lefttoright);

                    layoutpanelview.startAnimation(slide_out);
                    slide_out.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationEnd(Animation animation) {
                            layoutpanelview.clearAnimation();


                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });


                } else {

                    layoutpanelview.setVisibility(View.GONE);


                    Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.layer).getIcon());
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.selecteditem));
                    menu.findItem(R.id.layer).setIcon(wrappedDrawable);

                    Animation slide_out = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.righttoleft);

                    layoutpanelview.startAnimation(slide_out);
                    slide_out.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationEnd(Animation animation) {
                            layoutpanelview.clearAnimation();


                            // Set GONE again after the animation so the panel stays hidden once
                            // the animation is cleared.
                            layoutpanelview.setVisibility(View.GONE);
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });


                }
                return true;
            case android.R.id.home:
                ExitDialog(WACM_MainActivity.this);
                // Both static item_clicked values are reset as soon as the exit dialog opens, even
                // if the user then dismisses it and stays.
                WACM_CreateCardActivity.item_clicked = 0;
                WACM_Category_Greetings_Fragment.item_clicked = 0;
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Lets the user choose a camera capture or a gallery image. The camera path needs storage and
     * camera permission; the dialog can only be closed by a choice or by cancel.
     */
    private void openDialogForAddSticker() {
        final Dialog dialog = new Dialog(WACM_MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing both flags lets the dialog window take focus and show the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.gallerydialogbox_layout);
        dialog.setCancelable(false);
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium_0.ttf");
        TextView cameratextview = (TextView) dialog.findViewById(R.id.cameratext);
        cameratextview.setTypeface(customFont);
        TextView gallerytextview = (TextView) dialog.findViewById(R.id.gallerytext);
        gallerytextview.setTypeface(customFont);
        LinearLayout cameralinear = (LinearLayout) dialog.findViewById(R.id.camera);
        cameralinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task", "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        String state = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            // Fixed file name, so each capture replaces the previous temporary
                            // background image.
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                        } else {
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                        }

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The authority must equal the FileProvider authority declared for this
                        // package, and the file must lie under one of its configured paths, or
                        // getUriForFile throws IllegalArgumentException.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp));
                        // Request code 1 marks a camera capture; the result handling must use the
                        // same code.
                        startActivityForResult(cameraIntent, 1);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX", "inside of Fail button2");
                    }
                }).show(getFragmentManager(), "dialogframent");
            }
        });
        LinearLayout gallery = (LinearLayout) dialog.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                // Request code 2 marks a gallery pick.
                startActivityForResult(galleryIntent, 2);
                Log.d("alfafa", "RESULT_FROM_GALLERY");
                dialog.dismiss();
            }
        });
        LinearLayout cancle = (LinearLayout) dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Asks whether to save before leaving; saving follows the same path rules as DONE.
     */
    public void ExitDialog(Context context) {

        final Dialog myDialog = new Dialog(context);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.exit_save_dialog);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        CardView cardview = (CardView) myDialog.findViewById(R.id.trim_cardview);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        double newHeight = ((screenHeight) * 0.45);
        double newWidth = ((screenWidth) * 0.85);

        // FrameLayout params assume the card's parent is a FrameLayout. With 1080x1920 pixels the
        // card is 918 wide and 864 high.
        cardview.setLayoutParams(new FrameLayout.LayoutParams((int) newWidth, (int) newHeight));
        TextView title = (TextView) myDialog.findViewById(R.id.txt_exit_dialog);


        // btn_no leaves without saving despite the variable name; btn_yes, bound to nobutton
        // below, saves.
        final CardView yesbutton = (CardView) myDialog.findViewById(R.id.btn_no);
        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leave without saving
                myDialog.dismiss();
                WACM_MainActivity.this.finish();

            }
        });

        final CardView nobutton = (CardView) myDialog.findViewById(R.id.btn_yes);
        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save before leaving
                if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (ExistPath != null) {

                        new SaveInFolder().execute(ExistPath);
                    } else {


                        saveWithNameDialog(WACM_MainActivity.this);
                    }
                    myDialog.dismiss();

                } else {
                    requestmyPermission(111, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            }
        });
        myDialog.show();

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                }
                // Returning false lets the default back handling also run after the dismiss.
                return false;
            }
        });
    }

    /**
     * Asks for a card name, prefilled with a timestamp default, and starts the save only for a
     * non-empty name that is not already taken.
     */
    public void saveWithNameDialog(Context context) {

        final Dialog myDialog = new Dialog(context);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.save_with_name);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        CardView cardview = (CardView) myDialog.findViewById(R.id.builderView);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        double newHeight = ((screenHeight) * 0.6);
        double newWidth = ((screenWidth) * 0.85);
        // Fourteen digits from year to second, so dialogs opened within the same second suggest
        // the same default name. The exists check below catches the clash.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // For example, a 1080x1920 screen gives a card 918 pixels wide and 1152 high.
        cardview.setLayoutParams(new FrameLayout.LayoutParams((int) newWidth, (int) newHeight));
        final EditText cardName = (EditText) myDialog.findViewById(R.id.cardName);
        cardName.setText("Custom_" + timeStamp);
        cardName.setSelection(cardName.getText().length());

        TextView title = (TextView) myDialog.findViewById(R.id.txt_save_song_dialog);

        final CardView yesbutton = (CardView) myDialog.findViewById(R.id.btn_Save);
        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getCardName = (cardName.getText().toString());
                if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Only a fully empty name is rejected; the text is not trimmed, so
                    // whitespace-only names pass.
                    if (getCardName.equals("")) {
                        Toast.makeText(WACM_MainActivity.this, "Please enter card name to save", Toast.LENGTH_LONG).show();
                    } else {

                        // A name is taken if a file or folder with that name already exists under
                        // dir_path in the creations folder; the dialog then stays open.
                        File f = new File(dir_path + File.separator + getResources().getString(R.string.mycreationname) + File.separator + getCardName);


                        if (f.exists()) {
                            Toast.makeText(WACM_MainActivity.this, "This card name is already exist!", Toast.LENGTH_LONG).show();

                        } else {
                            new SaveInFolder().execute(getCardName);

                            // The dialog closes only once a save has started, so an empty or
                            // duplicate name keeps it open for correction.
                            myDialog.dismiss();
                        }
                    }

                } else {
                    // The name dialog stays open while permission is requested; the save has to be
                    // tapped again after granting.
                    requestmyPermission(111, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }


            }
        });

        final CardView cancelButton = (CardView) myDialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        myDialog.show();

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only for a permanently denied permission; otherwise a denial
        // is silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public void requestmyPermission(int requestCode, @NonNull @Size(min = 1) String... perms) {
        // Every request shows the same rationale string, whatever permissions are asked for.
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), requestCode, perms);
    }

    private boolean hasStoragePermission(@NonNull @Size(min = 1) String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * set undo icon color
     */
    private void setUndoicon() {
        if (Undolist.size() > 1) {
            menu.findItem(R.id.undo).setEnabled(true);
            Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.undo).getIcon());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorAccent));
            menu.findItem(R.id.undo).setIcon(wrappedDrawable);
        } else {
            menu.findItem(R.id.undo).setEnabled(false);
            Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.undo).getIcon());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.selecteditem));
            menu.findItem(R.id.undo).setIcon(wrappedDrawable);
        }
    }

    /**
     * set Redo icon color
     */
    private void setRedoicon() {
        if (Redolist.size() > 0) {
            menu.findItem(R.id.redo).setEnabled(true);
            Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.redo).getIcon());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorAccent));
            menu.findItem(R.id.redo).setIcon(wrappedDrawable);
        } else {
            menu.findItem(R.id.redo).setEnabled(false);
            Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.redo).getIcon());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.selecteditem));
            menu.findItem(R.id.redo).setIcon(wrappedDrawable);
        }
    }

    private void showDelete() {
        menu.findItem(R.id.delete).setVisible(true);
    }

    private void hideDelete() {
        menu.findItem(R.id.delete).setVisible(false);
    }

    private void showSnackBar(View view, String text) {
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(Color.GREEN);

        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    /**
     * Applies new text to the current text sticker, resizes its drawable to fit, and writes the
     * text and size back into the poster model.
     */
    private void editTextStickerNew(String text) {

        // Without a current text sticker the edit is dropped and neither the view nor the poster
        // changes.
        if (Currenttextsticker != null) {
            int strokecolor = Color.parseColor("#00000000");


            int backgroudcolor = Color.parseColor("#00000000");
            // The fully transparent fill and 1 px stroke only give the sticker a drawable with the
            // text's size; nothing visible is drawn behind the text.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(backgroudcolor);
            shape.setCornerRadius(1);
            shape.setStroke(1, strokecolor);
            TextSticker sticker = Currenttextsticker;


            TextPaint mTextPaint = Currenttextsticker.getpaint();


            // find the longest line to size the sticker
            String[] lines = text.split("\n");
            // Longest means most characters, not widest in pixels; its measured width becomes the
            // wrap width for every line.
            String longest = "";
            for (int i = 0; i < lines.length; i++) {

                if (longest.length() < lines[i].length()) {
                    longest = lines[i];
                }

            }

            int i = (int) (mTextPaint.measureText(longest));

            Rect result = new Rect();
            mTextPaint.getTextBounds(longest, 0, longest.length(), result);
            int textHeight = result.height();

            // For example, textHeight 30, three lines and 5 extra spacing give 30*4 + 15 + 20 =
            // 155.
            int height = textHeight * (lines.length + 1) + ((int) (lines.length * Currenttextsticker.getLineSpacingExtra())) + 20;


            // The wrap width is the longest line's pixel width, with spacing multiplier 1.0 and
            // the sticker's extra spacing. This layout's height, not the estimate above, sizes the
            // drawable and is stored in the poster.
            StaticLayout mTextLayout = new StaticLayout(text, mTextPaint, i, Currenttextsticker.getTextAlign(), 1.0f, Currenttextsticker.getLineSpacingExtra(), true);
            WACM_Utils.log(TAG, "height of view static :" + mTextLayout.getHeight());
            WACM_Utils.log(TAG, "height of view :" + height);
            shape.setSize(i, mTextLayout.getHeight());

            sticker.setDrawable(shape);
            WACM_Utils.log(TAG, "double click after text" + text);
            WACM_Utils.log(TAG, "double click before text W:" + i + " H:" + mTextLayout.getHeight());
            sticker.setText(text);
            sticker.resizeText();
            stickerView.replace(sticker);
            Currenttextsticker = sticker;

            // CurrentTextstickerindex must point at the poster entry for Currenttextsticker, or
            // another entry's text and size are overwritten (or the get throws if the index is out
            // of range).
            poster.getTextstickerjson().get(CurrentTextstickerindex).setText(text);
            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(i);
            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(mTextLayout.getHeight());


        }
    }


}
