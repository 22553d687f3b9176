package com.braletra.cardmaker.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import pub.devrel.easypermissions.EasyPermissions;

public class WACM_MainActivity extends AppCompatActivity
        implements View.OnClickListener,
        WACM_EditTextListener,
        WACM_StartDragListener,
        EasyPermissions.PermissionCallbacks,
        WACM_UnselectStickerListener {
    private String TAG;

    /*************************** Views Variable ***********************************/

    private LinearLayout posterViewArea;

    ImageView bgimage;
    StickerView stickerView;
    String Imagefolder_path;
    Bitmap bg;

    private Poster poster;
    private float bitmapwidth, bitmapheight;
    private int CurrentTextstickerindex;
    private TextSticker Currenttextsticker;
    private EditText newedittext;
    /**
     * Loads the poster's background from Imagefolder_path plus its file name, then wires layout
     * and text listeners. When poster is null it only logs and nothing is attached.
     */
    private void ExtaraListener(){
        if (poster != null) {
            WACM_Utils.log(TAG,  "Imagefoldepath:" + Imagefolder_path + poster.getBgimage());
            bg=getBitmapFromLocalPath(Imagefolder_path + poster.getBgimage(), 1);
            bgimage.setImageBitmap(bg);
            WACM_Utils.log(TAG,  "Imagefoldepath:" + Imagefolder_path + poster.getBgimage());
            // setImageBitmap wraps the bitmap in a BitmapDrawable, so this cast holds. These are
            // the bitmap's own pixel sizes, not the view's on-screen size.
            Bitmap bitmap=((BitmapDrawable)bgimage.getDrawable()).getBitmap();
            bitmapheight=bitmap.getHeight();
            bitmapwidth=bitmap.getWidth();

            WACM_Utils.log(TAG,  "bitmapwidth :" + bitmapwidth + " height:" + bitmapheight);
            WACM_Utils.log(TAG,  "bitmapwidth :" + bgimage.getWidth()+ "bitmapheight:" + bgimage.getHeight());
            posterViewArea.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Measured sizes read 0 before the first layout pass, so wait until
                            // the height is positive.
                            if (posterViewArea.getMeasuredHeight() > 0) {
                                bgimage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int posterViewAreawidth = posterViewArea.getMeasuredWidth();
                                int posterViewAreaheight = posterViewArea.getMeasuredHeight();
                                WACM_Utils.log(TAG,  "posterViewAreawidth :" + posterViewAreawidth + "posterViewAreaheight:" + posterViewAreaheight);
                            }

                        }
                    });
            bgimage.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            WACM_Utils.log(TAG,  "inside of onGlobalLayout");
                            // StickerViewsetup and changeresolution run only once bgimage has a
                            // nonzero measured size. They need the laid-out view, which is not yet
                            // sized at this point.
                            if (bgimage.getMeasuredHeight() > 0) {
                                // Detach first so later layout passes do not run the setup again.
                                bgimage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int bgimagewidth = bgimage.getMeasuredWidth();
                                int bgimageheight = bgimage.getMeasuredHeight();
                                WACM_Utils.log(TAG,  "bgimagewidth :" + bgimagewidth + "bgimageheight:" + bgimageheight);
                                WACM_Utils.log(TAG,  "bgimagewidth :" + bitmapwidth + "bgimageheight:" + bitmapheight);
                                StickerViewsetup();
                                changeresolution();
                            }
                        }

                    });
            newedittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    // Typing changes nothing unless a text sticker is currently selected.
                    if (Currenttextsticker != null) {
                        TextSticker textloc=Currenttextsticker;
                        WACM_Utils.log(TAG, "inside progress:" + start);
                        // Background and stroke are fully transparent, so the shape only gives the
                        // sticker its size.
                        int Background = Color.parseColor("#00000000");
                        int stroke = Color.parseColor("#00000000");
                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(Background);
                        shape.setCornerRadius(1);
                        shape.setStroke(1, stroke);


                        TextPaint myTextPaint = Currenttextsticker.getpaint();
                        // Text with no newline gives one entry, and empty text gives [""], which
                        // leaves longest empty and width 0.
                        String[] str1 = newedittext.getText().toString().split("\n");
                        String longest = "";
                        for (String splited : str1) {
                            // Longest means most characters, not widest on screen. For "ab\nWWW",
                            // "WWW" is measured.
                            if (longest.length() < splited.length()) {
                                longest = splited;
                            }
                        }
                        int width = (int) myTextPaint.measureText((longest));
                        Rect bounds = new Rect();
                        myTextPaint.getTextBounds(longest, 0,
                                longest.length(),
                                bounds);
                        int height = (bounds.height()) * (str1.length + 1) + (int) ((str1.length) * Currenttextsticker.getLineSpacingExtra()) + 20;
                        // Wraps the whole text at the longest line's width, with spacing
                        // multiplier 1 plus the sticker's extra line spacing. Its height becomes
                        // the drawable height and the stored height.
                        StaticLayout textviewsize = new StaticLayout(newedittext.getText().toString(), myTextPaint, width, Currenttextsticker.getTextAlign(), 1f, Currenttextsticker.getLineSpacingExtra(), true);
                        WACM_Utils.log(TAG, "height of view static :" + textviewsize.getHeight());
                        WACM_Utils.log(TAG, "height of view :" + height);
                        shape.setSize(width, textviewsize.getHeight());

                        textloc.setDrawable(shape);
                        WACM_Utils.log(TAG, "double click after text" + newedittext.getText().toString());
                        WACM_Utils.log(TAG, "double click before text W:" + width + " H:" + textviewsize.getHeight());

                        textloc.setText(newedittext.getText().toString());

                        textloc.resizeText();
                        // The edited sticker is put back in the view so it redraws with the new
                        // text and size.
                        stickerView.replace(textloc);
                        Currenttextsticker = textloc;
                        // Keeps the poster data in step with the view. CurrentTextstickerindex
                        // must point at the selected sticker's entry.
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setText(newedittext.getText().toString());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(width);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(textviewsize.getHeight());

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        else {
            WACM_Utils.log(TAG, "braletra object is null");
        }
    }

}
