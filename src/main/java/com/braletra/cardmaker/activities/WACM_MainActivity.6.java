package com.braletra.cardmaker.activities;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.fragments.WACM_AddNewTextSticker_Fragment;
import com.braletra.cardmaker.fragments.WACM_SVG_Stickers_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_Sticker_List_FragmentOffline;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_NewTextFragment_Interface;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.permissions.WACM_PermissionFragment;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import java.io.File;
import java.util.ArrayList;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Card editor screen. poster is the data model kept in step with stickerView: every sticker added
 * on screen is also appended to poster and snapshotted for undo.
 */
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener, WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {
    ImageView bgimage;
    StickerView stickerView;
    /**
     * Pixel size of the background bitmap, used as the divisor when scaling stored sticker sizes
     * to the view.
     */
    private float bitmapwidth;
    private float bitmapheight;
    private File mFileTemp;
    private Poster poster;
    private boolean isforbg;
    /**
     * Undolist holds JSON snapshots of poster, newest last. Redolist is emptied whenever a new
     * edit is recorded.
     */
    private ArrayList<String> Undolist, Redolist;
    private String TAG;
    private WACM_Sticker_List_FragmentOffline svg_list_fragment;
    private WACM_SVG_Stickers_List_FragmentOffline svg_stickers_list_fragmentOffline;
    private WACM_AddNewTextSticker_Fragment addNewTextSticker_fragment;

    /**
     * Builds the text sticker fragment. Both add callbacks place a sticker centred on the
     * background and record an undo snapshot.
     */
    private void addNewTextStickerFrgamentcall() {
        addNewTextSticker_fragment = new WACM_AddNewTextSticker_Fragment();
        addNewTextSticker_fragment.onNewTextStickerFragmetListener(new WACM_NewTextFragment_Interface() {
            @Override
            public void addNewTextclick() {

                Textstickerjson textSticker = getNewTextsticker();
                double d = bgimage.getWidth() / 2;
                double d2 = textSticker.getWidth() / 2.0;
                Double.isNaN(d);
                // Centres the text box on the background view: with a 1080-wide view and a
                // 300-wide box, x = 540 - 150 = 390. The view must already be laid out, otherwise
                // its width is 0 and the box lands at negative coordinates.
                int width2 = (int) (d - d2);
                d = bgimage.getHeight() / 2;
                d2 = textSticker.getHeight() / 2.0;
                Double.isNaN(d);
                int height = (int) (d - d2);
                textSticker.setYposition(-500.0);
                textSticker.setXposition(-500.0);
                int width3 = Color.parseColor("#00000000");
                int parseColor = Color.parseColor("#00000000");
                // A fully transparent, box-sized drawable gives the text sticker its bounds
                // without painting any fill or border behind the text.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(parseColor);
                gradientDrawable.setCornerRadius(1.0f);
                gradientDrawable.setStroke(1, width3);
                gradientDrawable.setSize(textSticker.getWidth().intValue(), textSticker.getHeight().intValue());
                TextSticker sticker = getTextsticker(textSticker, true);
                sticker.setDrawable(gradientDrawable);
                WACM_Utils.log("hellousers", "ddd:   " + stickerView.getStickerCount());
                // The index is read before addSticker, so it equals the sticker's zero-based
                // position once appended. With three stickers present, the new one gets index 3.
                sticker.setStickerindex(stickerView.getStickerCount());

                WACM_Utils.log(TAG, "New text position X:" + width2 + "Y:" + height + sticker.isIsinvisible());
                stickerView.addSticker(sticker, width2, height);
                poster.getTextstickerjson().add(textSticker);
                String data = new Gson().toJson(poster);
                // Each edit pushes a full JSON snapshot of the poster. It is taken after the new
                // sticker is added to the model, so the snapshot includes it. The redo history is
                // then dropped because it no longer follows from the current state.
                Undolist.add(data);
                Redolist.clear();
            }

            @Override
            public void Closefragmentclick() {
                onBackPressed();
            }

            @Override
            public void onSearchclick() {

            }

            // Places a chosen preset text sticker centred on the background, with its size scaled
            // from bitmap to view space, then adds it to poster and the undo history.
            @Override
            public void onTextstickerSelected(Textstickerjson textstickerjson) {
                WACM_Utils.log(TAG, "inside of onTextstickerselected");
                double d = bgimage.getWidth() / 2;
                double d2 = textstickerjson.getWidth() / 2.0;
                Double.isNaN(d);
                int width2 = (int) (d - d2);
                d = bgimage.getHeight() / 2;
                d2 = textstickerjson.getHeight() / 2.0;
                Double.isNaN(d);
                int height = (int) (d - d2);
                textstickerjson.setYposition(-500.0);
                textstickerjson.setXposition(-500.0);
                textstickerjson.setXposition((double) width2);
                textstickerjson.setYposition((double) height);
                d = bgimage.getWidth();
                double d3 = textstickerjson.getWidth();
                Double.isNaN(d);
                d2 = d * d3;
                d3 = bitmapwidth;
                Double.isNaN(d3);
                // Scales the stored size from bitmap pixels to on-screen pixels. For example, a
                // 400-wide sticker on a 1440-wide bitmap shown 720 wide becomes 720 * 400 / 1440 =
                // 200. bitmapwidth and bitmapheight must be non-zero here, because a zero divisor
                // gives infinity and the int cast then yields Integer.MAX_VALUE.
                int newWidth = (int) (d2 / d3);
                d = bgimage.getHeight();
                d2 = textstickerjson.getHeight();
                Double.isNaN(d);
                d3 = bitmapheight;
                Double.isNaN(d3);
                int newHeight = (int) ((d * d2) / d3);
                textstickerjson.setWidth((double) newWidth);
                textstickerjson.setHeight((double) newHeight);
                WACM_Utils.log(TAG, "New text position X: online " + width2 + "Y:" + height);
                TextSticker sticker = getTextsticker(textstickerjson, true);

                sticker.setStickerindex(stickerView.getStickerCount());
                stickerView.addSticker(sticker, width2, height);

                poster.getTextstickerjson().add(textstickerjson);
                String data = new Gson().toJson(poster);
                Undolist.add(data);
                Redolist.clear();
            }
        });
    }

    /**
     * Builds the sticker list fragment. Image picks are decoded from file and centred on the
     * background, and SVG picks go to loadnewSVgfile.
     */
    private void StickerFrgamentCall() {
        svg_list_fragment = new WACM_Sticker_List_FragmentOffline("wedding");
        svg_list_fragment.onSVgStickerChangeListener(new WACM_StickerClickListener() {
            @Override
            public void onSVGStickerClick(SVGSticker svgSticker) {
                loadnewSVgfile(svgSticker);
            }

            @Override
            public void onClipArtClick(Imagesticker imagesticker, File file) {
                WACM_Utils.log(TAG, "inside off clipart click");
                Uri uri = Uri.fromFile(file);
                // The file must decode to an image, since the bitmap's size drives both the stored
                // entry and the on-screen placement.
                final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                String name = new File(uri.getPath()).getName();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                WACM_Utils.log("STICKSSSIZE", "inside after crop image: width: 111   " + bitmap.getWidth() + "height:   " + bitmap.getHeight());
                WACM_Utils.log(TAG, "inside after crop image: width:" + imagesticker.getWidth().intValue() + "height:" + imagesticker.getHeight().intValue());
                double width3 = (double) width;
                double height2 = (double) height;
                // The poster entry records the decoded bitmap's pixel size, not the width and
                // height carried by imagesticker.
                poster.getImagesticker().add(getNewImagesticker(bitmap.getWidth(), bitmap.getHeight(), imagesticker.getImage(), imagesticker.getOpacity().intValue(), imagesticker.getRotation()));
                DrawableSticker stickerimage = new DrawableSticker(new BitmapDrawable(getResources(), bitmap), false, name);
                stickerimage.setRotation(imagesticker.getRotation());
                stickerimage.setIssvg(false);
                stickerimage.setStickerindex(stickerView.getStickerCount());
                stickerimage.setIsinvisible(false);
                if (stickerView != null) {
                    WACM_Utils.log(TAG, "inside after crop image: X:" + bgimage.getWidth() / 2 + "Y:" + bgimage.getHeight() / 2);
                    StickerView stickerView = WACM_MainActivity.this.stickerView;
                    double width5 = (double) (bgimage.getWidth() / 2);
                    Double.isNaN(width3);
                    Double.isNaN(width5);
                    // Places the bitmap's centre at the background's centre. A 400x300 bitmap on a
                    // 1080x1080 view goes to (340, 390).
                    width = (int) (width5 - (width3 / 2.0d));
                    double height5 = (double) (bgimage.getHeight() / 2);
                    Double.isNaN(height2);
                    Double.isNaN(height5);
                    stickerView.addSticker(stickerimage, width, (int) (height5 - (height2 / 2.0d)));
                }
                String data = new Gson().toJson(poster);
                WACM_Utils.log("STICKSSSIZE", "inside after crop image: width: 111   " + data);
                Undolist.add(data);
                Redolist.clear();
            }

            @Override
            public void onCloseClik() {
                onBackPressed();
            }

            @Override
            public void onFirstClipArtClick() {
                showBottomSheetDialogForLogo("Select Sticker");
            }

            @Override
            public void onSearchclick() {

            }
        });
    }

    /**
     * Bottom sheet for adding a sticker image from the camera (request 1) or the gallery (request
     * 2); s is the title shown.
     */
    private void showBottomSheetDialogForLogo(String s) {
        View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        // Views are looked up through the dialog after setContentView, because the inflated layout
        // belongs to the dialog.
        TextView textView = bottomSheetDialog.findViewById(R.id.txt_choose_from);
        LinearLayout lin_close = bottomSheetDialog.findViewById(R.id.lin_close);
        LinearLayout lin_camera = bottomSheetDialog.findViewById(R.id.lin_camera);
        LinearLayout lin_gallery = bottomSheetDialog.findViewById(R.id.lin_gallery);
        // The font asset must exist at this path, otherwise createFromAsset throws.
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/Poppins-Medium_0.ttf");
        textView.setTypeface(font);
        textView.setText(s);
        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        lin_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task", "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        // Both branches build the same path, so the mount state does not change
                        // the target file.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            String string = getApplicationContext().getResources().getString(R.string.appfolder_name);
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + string, "tempBackgroung.jpg");
                        } else {
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri;

                        // The authority must match a FileProvider declared for this package, and
                        // mFileTemp must lie under a path that provider exposes. Otherwise this
                        // call throws IllegalArgumentException.
                        uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp);

                        // With EXTRA_OUTPUT the camera writes the full-size photo to mFileTemp
                        // rather than returning a thumbnail in the result data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // Request code 1 marks a sticker photo; the background camera path uses 4
                        // so the two results can be told apart.
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX", "inside of Fail button2");
                    }
                }).show(getFragmentManager(), "dialogframent");
                // The sheet closes as soon as the permission dialog is shown; onSuccess and onFail
                // run later from that dialog.
                bottomSheetDialog.dismiss();
            }
        });
        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, only the request is sent and the picker is not opened,
                // so the user has to tap again after granting.
                if (!hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestmyPermission(111, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // Request code 2 marks a sticker picked from the gallery; the background
                    // gallery path uses 114.
                    final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Sets the type as image/*. This ensures only components of type image are selected
                    galleryIntent.setType("image/*");
                    // Launching the Intent
                    startActivityForResult(galleryIntent, 2);

                    Log.d("alfafa", "RESULT_FROM_GALLERY");
                }
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Same sheet for the background image; it sets isforbg and uses request codes 4 and 114.
     */
    private void showBottomSheetDialogForBackGround(String s) {
        View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        TextView textView = bottomSheetDialog.findViewById(R.id.txt_choose_from);
        LinearLayout lin_close = bottomSheetDialog.findViewById(R.id.lin_close);
        LinearLayout lin_camera = bottomSheetDialog.findViewById(R.id.lin_camera);
        LinearLayout lin_gallery = bottomSheetDialog.findViewById(R.id.lin_gallery);
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/Poppins-Medium_0.ttf");
        textView.setTypeface(font);
        textView.setText(s);
        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        lin_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next image result as meant for the background; the sticker dialog
                // never sets this flag.
                isforbg = true;
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task", "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            String string = getApplicationContext().getResources().getString(R.string.appfolder_name);
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + string, "tempBackgroung.jpg");
                        } else {
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 4);
                    }

                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX", "inside of Fail button2");
                    }
                }).show(getFragmentManager(), "dialogframent");
                bottomSheetDialog.dismiss();
            }
        });
        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestmyPermission(111, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    isforbg = true;

                    // mFileTemp is set here as in the camera path before the picker opens.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        String string = getApplicationContext().getResources().getString(R.string.appfolder_name);
                        mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + string, "tempBackgroung.jpg");
                    } else {
                        mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }

                    final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Sets the type as image/*. This ensures only components of type image are selected
                    galleryIntent.setType("image/*");
                    // Launching the Intent
                    startActivityForResult(galleryIntent, 114);
                }
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Same handling as StickerFrgamentCall, for the SVG sticker list fragment.
     */
    private void SVGStickerFrgamentCalling() {
        svg_stickers_list_fragmentOffline = new WACM_SVG_Stickers_List_FragmentOffline("mysvg");
        svg_stickers_list_fragmentOffline.onSVgStickerChangeListener(new WACM_StickerClickListener() {
            @Override
            public void onSVGStickerClick(SVGSticker svgSticker) {
                loadnewSVgfile(svgSticker);
            }

            @Override
            public void onClipArtClick(Imagesticker imagesticker, File file) {
                WACM_Utils.log(TAG, "inside off clipart click");
                Uri uri = Uri.fromFile(file);
                final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                String name = new File(uri.getPath()).getName();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                WACM_Utils.log(TAG, "inside after crop image: width:" + bitmap.getWidth() + "height:" + bitmap.getHeight());
                WACM_Utils.log(TAG, "inside after crop image: width:" + imagesticker.getWidth().intValue() + "height:" + imagesticker.getHeight().intValue());
                double d = (double) width;
                double d2 = (double) height;
                poster.getImagesticker().add(getNewImagesticker(bitmap.getWidth(), bitmap.getHeight(), imagesticker.getImage(), imagesticker.getOpacity().intValue(), imagesticker.getRotation()));
                DrawableSticker stickerimage = new DrawableSticker(new BitmapDrawable(getResources(), bitmap), false, name);
                stickerimage.setRotation(imagesticker.getRotation());
                stickerimage.setIssvg(false);
                stickerimage.setStickerindex(stickerView.getStickerCount());
                stickerimage.setIsinvisible(false);
                if (stickerView != null) {
                    WACM_Utils.log(TAG, "inside after crop image: X:" + bgimage.getWidth() / 2 + "Y:" + bgimage.getHeight() / 2);
                    StickerView stickerView = WACM_MainActivity.this.stickerView;
                    double width2 = (double) (bgimage.getWidth() / 2);
                    Double.isNaN(d);
                    Double.isNaN(width2);
                    width = (int) (width2 - (d / 2.0d));
                    double height2 = (double) (bgimage.getHeight() / 2);
                    Double.isNaN(d2);
                    Double.isNaN(height2);
                    stickerView.addSticker(stickerimage, width, (int) (height2 - (d2 / 2.0d)));
                }
                String data = new Gson().toJson(poster);
                Undolist.add(data);
                Redolist.clear();
            }

            @Override
            public void onCloseClik() {
                onBackPressed();
            }

            @Override
            public void onFirstClipArtClick() {
                showBottomSheetDialogForLogo("Select Sticker");
            }

            @Override
            public void onSearchclick() {

            }
        });
    }
}
