package com.braletra.cardmaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.fragments.WACM_BG_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_SVG_Stickers_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_Sticker_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_TextEditorDialogFragment;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Card editor screen. It owns the sticker canvas, the tool panels and the pick-then-crop flow for
 * background and image stickers. Each change to the poster is saved as a JSON snapshot for undo.
 */
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener,
        WACM_EditTextListener, WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {

    /**
     * Static, so every instance of this activity in the process shares the lock state. It is
     * toggled only by the lockall button.
     */
    public static boolean allstickerlock = false;

    private String TAG;

    String Imagefolder_path;

    ImageView bgimage;

    Bitmap bg;
    private Fragment currentFragment;
    private WACM_SVG_Stickers_List_FragmentOffline svg_stickers_list_fragmentOffline;
    private WACM_Sticker_List_FragmentOffline svg_list_fragment;

    private WACM_BG_List_FragmentOffline bgImage_fragment;

    private CardView card_fragmentview;

    private LinearLayout fragmentview_for_all;
    private LinearLayout fragmentview_for_text;

    private LinearLayout fragmentview;
    private RelativeLayout functionview;

    private LinearLayout edittextview;

    private float bitmapwidth, bitmapheight;

    private LinearLayout layoutpanelview;

    private LinearLayout textclick;
    private LinearLayout shapesclick;
    private LinearLayout bgimageclick;
    private LinearLayout stickerclick;

    private ImageView img_bg;
    private TextView txt_bg;
    private ImageView img_graphics;
    private TextView txt_graphics;
    private ImageView img_shape;
    private TextView txt_shape;
    /**
     * Chooses the branch in handleCropResult. It must be set before the crop activity starts,
     * because the crop result carries no flag of its own.
     */
    private boolean isforbg;
    private ImageView lockall;

    private File mFileTemp;
    private Poster poster;

    StickerView stickerView;

    /**
     * Gson snapshots of the poster, taken after each change. Every new snapshot clears Redolist,
     * so a redo only follows an undo.
     */
    private ArrayList<String> Undolist;
    private ArrayList<String> Redolist;
    private ImageView closelayoutpanel;

    /**
     * Builds the default text sticker model at size 32. Its size is measured with the same paint
     * the TextSticker draws with.
     */
    private Textstickerjson getNewTextsticker() {

        TextSticker sticker = new TextSticker(getApplicationContext());
        TextPaint textpaint = sticker.getpaint();
        textpaint.setTextSize(32);
        // The width comes from the full label. The layout below then lays out only its first word
        // at that width, so the height is one line.
        int width = (int) textpaint.measureText("Double tap");
        StaticLayout s = new StaticLayout("Double", textpaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
        int height = s.getHeight();


        Textstickerjson exStickerJson = new Textstickerjson();
        exStickerJson.setText("Double tap");
        exStickerJson.setWidth(width);
        exStickerJson.setHeight(height);
        exStickerJson.setSize(32);
        exStickerJson.setXposition(-500);
        exStickerJson.setYposition(-500);
        exStickerJson.setTypeface("");
        exStickerJson.setColor("#000000");
        exStickerJson.setCapital(0);
        exStickerJson.setAlinment(-1);
        exStickerJson.setBold(false);
        exStickerJson.setItalic(false);
        exStickerJson.setOpacity(100);
        exStickerJson.setLineSpacing(0);
        exStickerJson.setLetterSpacing(0);
        exStickerJson.setColor2("");
        exStickerJson.setShadowX(22);
        exStickerJson.setShadowY(22);
        exStickerJson.setShadowcolor("");
        // The z-index is the current sticker count plus one. The other builders use the bare
        // count.
        exStickerJson.setZindex(stickerView.getstickers().size() + 1);
        exStickerJson.setRotation(0);
        exStickerJson.setInVisibility(false);

        return exStickerJson;
    }

    /**
     * Same defaults as getNewTextsticker, but at size 72 and with the caller's text.
     */
    private Textstickerjson getNewTextstickerNew(String text) {

        int x = (bgimage.getWidth()) / 2;
        int y = (bgimage.getHeight()) / 2;

        TextSticker sticker = new TextSticker(getApplicationContext());
        TextPaint textpaint = sticker.getpaint();
        textpaint.setTextSize(72);
        // The layout width equals the measured text width, so the text wraps only at its own line
        // breaks. The height then counts those lines.
        int width = (int) textpaint.measureText(text);
        StaticLayout s = new StaticLayout(text, textpaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
        int height = s.getHeight();

        Textstickerjson exStickerJson = new Textstickerjson();
        exStickerJson.setText(text);
        exStickerJson.setWidth(width);
        exStickerJson.setHeight(height);
        exStickerJson.setSize(72);
        exStickerJson.setXposition(-500);
        exStickerJson.setYposition(-500);
        exStickerJson.setTypeface("");
        exStickerJson.setColor("#000000");
        exStickerJson.setCapital(0);
        exStickerJson.setAlinment(-1);
        exStickerJson.setBold(false);
        exStickerJson.setItalic(false);
        exStickerJson.setOpacity(100);
        exStickerJson.setLineSpacing(0);
        exStickerJson.setLetterSpacing(0);
        exStickerJson.setColor2("");
        exStickerJson.setShadowX(22);
        exStickerJson.setShadowY(22);
        exStickerJson.setShadowcolor("");
        // Read before the sticker is added, so this equals the index the new sticker will take.
        exStickerJson.setZindex(stickerView.getStickerCount());
        exStickerJson.setRotation(0);
        exStickerJson.setInVisibility(false);


        return exStickerJson;
    }

    /**
     * The image model stores only the file name, not a path. The z-index is read before
     * addSticker, so it matches the sticker's own index.
     */
    private Imagesticker getNewImagesticker(int width, int height, String imagename, int opac, int angle) {
        Imagesticker exStickerJson = new Imagesticker();
        exStickerJson.setImage(imagename);
        exStickerJson.setWidth(width);
        exStickerJson.setHeight(height);
        exStickerJson.setPositionY(-500);
        exStickerJson.setPositionX(-500);
        exStickerJson.setOpacity(opac);
        WACM_Utils.log(TAG, "Newimage index" + stickerView.getStickerCount());
        exStickerJson.setZindex(stickerView.getStickerCount());
        exStickerJson.setRotation(angle);
        exStickerJson.setInVisibility(false);
        return exStickerJson;
    }

    /**
     * Writes one image per PDF page, scaled to the width between the margins. Errors are printed
     * and not rethrown, so the caller cannot tell whether the file was written.
     */
    private void saveimageinPDF(String imagePath, String nameofpdf) {

        Document doc = new Document();

        try {
//create instance of PdfWriter class
            PdfWriter.getInstance(doc, new FileOutputStream(nameofpdf));

            //open the document for writing
            doc.open();

            // With iText's default A4 page (595pt wide) and 36pt margins, 523pt is usable. A
            // 1046px-wide image is scaled to 50%.
            Image image = Image.getInstance(imagePath);

            //scale the image to the page width between the margins
            image.scalePercent((doc.getPageSize().getWidth() - doc.leftMargin() - doc.rightMargin()
                    - 0) / image.getWidth() * 100);
            image.setAlignment(5);

            //add the image to the document
            doc.add(image);

            //close the document
            doc.close();

        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks. read returns -1 at end of stream, which ends the loop. Errors during
     * the copy are logged, not thrown; only a failing close reaches the caller.
     */
    private void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            WACM_Utils.log(TAG, "Exception on save:" + e.getMessage());
        } finally {
            // Streams are closed only when both were opened.
            if (is != null && os != null) {
                is.close();
                os.close();
            }

        }
    }

    /**
     * FileWriter truncates any existing file and uses the platform default charset.
     */
    public void mCreateAndSaveFile(String filepath, String data) {

        try {
            FileWriter out = new FileWriter(filepath);
            out.write(data);
            out.flush();
            out.close();
            WACM_Utils.log(TAG, "XXXXXXXXXX inside of save json interna");
        } catch (IOException e) {
            e.printStackTrace();
            WACM_Utils.log(TAG, "XXXXXXXXXX inside of save json Exception" + e.getMessage());

        }

    }


    /**
     * PNG is lossless, so the quality value 100 has no effect. An existing file at the path is
     * overwritten.
     */
    private void storeImage(Bitmap image, String filepath) {

        File pictureFile = new File(filepath);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * The transaction is not added to the back stack, so Back leaves the activity rather than
     * restoring the previous panel. commit() runs asynchronously.
     */
    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull Fragment fragment,
                                   @NonNull String fragmentTag,
                                   @Nullable String backStackStateName) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .commit();
    }

    @Override
    public void onClick(View v) {
        FrameLayout.LayoutParams l2param = (FrameLayout.LayoutParams) fragmentview.getLayoutParams();
        switch (v.getId()) {

            case R.id.lockall:

                // Locks or unlocks every sticker at once, then rebuilds the list so it reflects
                // the new state.
                if(!allstickerlock){
                    stickerView.setLocked(true);
                    allstickerlock = true;
                    lockall.setImageResource(R.drawable.lock);
                }
                else {
                    stickerView.setLocked(false);
                    allstickerlock = false;
                    lockall.setImageResource(R.drawable.unlock);
                }

                WACM_Utils.log(TAG,"inside of all sticker lock:"+allstickerlock);
                populateRecyclerView();
                break;

            case R.id.bgimageclick:
                currentFragment = bgImage_fragment;
                // Picking a background clears the sticker selection, so edits in this panel cannot
                // apply to a sticker.
                stickerView.setCurrentSticker(null);
                img_bg.setImageResource(R.drawable.ic_background_press);
                txt_bg.setTextColor(getResources().getColor(R.color.icon_color));
                img_graphics.setImageResource(R.drawable.ic_sticker);
                txt_graphics.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                img_shape.setImageResource(R.drawable.ic_shape);
                txt_shape.setTextColor(getResources().getColor(R.color.icon_color_unselect));

                edittextview.setVisibility(View.GONE);
                functionview.setVisibility(View.VISIBLE);
                card_fragmentview.setVisibility(View.VISIBLE);
                fragmentview.setVisibility(View.VISIBLE);
                fragmentview_for_all.setVisibility(View.VISIBLE);
                fragmentview_for_text.setVisibility(View.GONE);
                replaceFragment(R.id.fragmentview, bgImage_fragment, "bgImagefragment", null);
                break;
            case R.id.stickerclick:
                // Only a selected SVG sticker is deselected here. A selected bitmap sticker stays
                // selected while its own panel opens.
                if (stickerView.getCurrentSticker() instanceof DrawableSticker)
                    if (((DrawableSticker) stickerView.getCurrentSticker()).isIssvg()) {
                        stickerView.setCurrentSticker(null);
                        hideDelete();
                    }
                img_bg.setImageResource(R.drawable.ic_background);
                txt_bg.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                img_graphics.setImageResource(R.drawable.ic_sticker_press);
                txt_graphics.setTextColor(getResources().getColor(R.color.icon_color));
                img_shape.setImageResource(R.drawable.ic_shape);
                txt_shape.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                StickerFrgamentCall();
                currentFragment = svg_list_fragment;

                fragmentview.setVisibility(View.VISIBLE);

                fragmentview.removeAllViews();

                edittextview.setVisibility(View.GONE);
                functionview.setVisibility(View.VISIBLE);
                card_fragmentview.setVisibility(View.VISIBLE);
                fragmentview_for_all.setVisibility(View.VISIBLE);
                fragmentview_for_text.setVisibility(View.GONE);
                replaceFragment(R.id.fragmentview, svg_list_fragment, "svgStickerList", null);
                break;
            case R.id.shapesclick:


                // The mirror of the stickerclick case: only a selected bitmap sticker is
                // deselected, and a selected SVG stays selected.
                if (stickerView.getCurrentSticker() instanceof DrawableSticker && !((DrawableSticker) stickerView.getCurrentSticker()).isIssvg()) {
                    stickerView.setCurrentSticker(null);
                    hideDelete();
                }
                img_bg.setImageResource(R.drawable.ic_background);
                txt_bg.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                img_graphics.setImageResource(R.drawable.ic_sticker);
                txt_graphics.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                img_shape.setImageResource(R.drawable.ic_shape_press);
                txt_shape.setTextColor(getResources().getColor(R.color.icon_color));

                SVGStickerFrgamentCalling();
                currentFragment = svg_stickers_list_fragmentOffline;
                fragmentview.setVisibility(View.VISIBLE);
                fragmentview.removeAllViews();

                edittextview.setVisibility(View.GONE);
                functionview.setVisibility(View.VISIBLE);
                card_fragmentview.setVisibility(View.VISIBLE);
                fragmentview_for_all.setVisibility(View.VISIBLE);

                fragmentview_for_text.setVisibility(View.GONE);


                // Uses the same tag as the sticker panel. Only one of them is in the container at
                // a time.
                replaceFragment(R.id.fragmentview, svg_stickers_list_fragmentOffline, "svgStickerList", null);
                break;
            case R.id.textclick:
                stickerView.setCurrentSticker(null);

                WACM_TextEditorDialogFragment.show(WACM_MainActivity.this, "", Color.parseColor("#000000"))
                        .setOnTextEditorListener(new WACM_TextEditorDialogFragment.TextEditor() {
                            @Override
                            public void onDone(String inputText, int colorCode) {
                                WACM_Utils.log("MYTEXTDIALOGS", "TEXT   " + inputText);
                                // Empty input creates no sticker. The user only gets a toast.
                                if (inputText.equals("")) {
                                    Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_LONG).show();
                                } else {
                                    addNewTextSticker(inputText);
                                }
                            }
                        });
                break;
            case R.id.closelayoutpanel:
                WACM_Utils.log(TAG,"inside animation end");
                // Hidden before the animation starts, and hidden again when it ends. The listener
                // is attached after startAnimation.
                layoutpanelview.setVisibility(View.GONE);

                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
                layoutpanelview.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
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

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Every accepted pick is sent on to
        // WACM_CropActivity with request code 3.
        if (resultCode == RESULT_OK) {
            if (requestCode == 114) {  // background image picked
                isforbg = true;
                Bundle bundle = new Bundle();
                // The background always crops to this one file name, so each new background
                // overwrites the last.
                String resultPath = Imagefolder_path + "onlinebg.jpg";
                if (data != null) {
                    final Uri oldPath = data.getData();
                    Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                    bundle.putParcelable("sourcepath", oldPath);
                    bundle.putString("resultpath", resultPath);
                    // Only background crops get the canvas size, so the crop fits the poster.
                    // Sticker crops are not constrained.
                    bundle.putFloat("width", bitmapwidth);
                    bundle.putFloat("height", bitmapheight);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                } else {
                    Toast.makeText(WACM_MainActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == 1) {
                // Reads the picture from mFileTemp, not from the returned Intent.
                isforbg = false;
                Bundle bundle = new Bundle();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String millisecondsstring = format.format(new Date()); //to get current date
                // Names are unique only to the second. Two crops in the same second write the same
                // file.
                String resultPath = Imagefolder_path + "image_" + millisecondsstring + ".jpeg";
                Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                bundle.putParcelable("sourcepath", Uri.fromFile(mFileTemp));
                bundle.putString("resultpath", resultPath);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            } else if (requestCode == 2) {

                isforbg = false;

                Bundle bundle = new Bundle();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String millisecondsstring = format.format(new Date()); //to get current date
                String resultPath = Imagefolder_path + "image_" + millisecondsstring + ".jpeg";
                // The source comes from the returned Intent's data URI.
                Uri sourcePath = data.getData();
                Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                bundle.putParcelable("sourcepath", sourcePath);
                bundle.putString("resultpath", resultPath);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            } else if (requestCode == 3) {  // result of WACM_CropActivity

                // The temporary source is deleted before the crop output is read. Only the
                // "output" path is used after this.
                if (mFileTemp != null && mFileTemp.exists()) {
                    mFileTemp.delete();
                }

                String path = data.getStringExtra("output");


                handleCropResult(data);

                WACM_Utils.log(TAG, "Result from crop activity" + path);

            } else if (requestCode == 4) {
                // Like 114, but the source is mFileTemp instead of the returned URI.
                isforbg = true;
                Bundle bundle = new Bundle();
                String resultPath = Imagefolder_path + "onlinebg.jpg";
                Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                bundle.putParcelable("sourcepath", Uri.fromFile(mFileTemp));
                bundle.putString("resultpath", resultPath);
                bundle.putFloat("width", bitmapwidth);
                bundle.putFloat("height", bitmapheight);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * Applies a finished crop either as the background or as a new image sticker, depending on
     * isforbg. Either way it pushes an undo snapshot and clears redo.
     */
    private void handleCropResult(@NonNull Intent result) {
        if (isforbg) {

            Uri resultUri = Uri.fromFile(new File(result.getStringExtra("output")));
            Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
            // The background is stretched to the stored canvas size, which does not keep the
            // crop's aspect ratio.
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, (int) bitmapwidth, (int) bitmapheight, true);
            String singleImage = new File(resultUri.getPath()).getName();
            poster.setBgimage(singleImage);
            // A mutable copy, so the background can be drawn on later.
            bg = resized.copy(resized.getConfig(), true);
            bgimage.setImageBitmap(bg);
            String json = new Gson().toJson(poster);
            Undolist.add(json);
            Redolist.clear();
            openBGEditFragment();

        } else {
            Uri resultUri = Uri.fromFile(new File(result.getStringExtra("output")));
            Bitmap originalBitmap = BitmapFactory.decodeFile(resultUri.getPath());

            String singleImage = new File(resultUri.getPath()).getName();
            double aspectRatio = originalBitmap.getWidth() / (double) originalBitmap.getHeight();
            double newWidth = 0;
            double newHeight = 0;
            WACM_Utils.log(TAG, "inside after crop image: width:" + originalBitmap.getWidth() + "height:" + originalBitmap.getHeight());
            // fit the sticker into the shorter side of the background, keeping the aspect ratio
            if (bgimage.getWidth() < bgimage.getHeight()) {
                newWidth = bgimage.getWidth() - 50;

                newHeight = (newWidth) / aspectRatio;
            } else {
                newHeight = bgimage.getHeight() - 50;

                newWidth = aspectRatio * newHeight;
            }

            Bitmap finalbitmap = originalBitmap.copy(originalBitmap.getConfig(), false);

            finalbitmap = Bitmap.createScaledBitmap(finalbitmap, (int) newWidth, (int) newHeight, false);
            // The model is added to the poster before the sticker joins the view. Its z-index
            // therefore equals the count before insertion, matching setStickerindex below.
            poster.getImagesticker().add(getNewImagesticker((int) newWidth, (int) newHeight, singleImage, 100, 0));

            DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(getResources(), finalbitmap), false, singleImage);
            sticker.setRotation(0);
            sticker.setStickerindex(stickerView.getStickerCount());
            sticker.setIssvg(false);
            sticker.setIsinvisible(false);
            if (stickerView != null)
                stickerView.addSticker(sticker, (int) (bgimage.getWidth() / 2 - (newWidth / 2)), (int) (bgimage.getHeight() / 2 - (newHeight / 2)));

            // The snapshot is taken after the model list changes, so undo returns to the state
            // before this sticker.
            String json = new Gson().toJson(poster);
            Undolist.add(json);
            Redolist.clear();
        }

    }


}
