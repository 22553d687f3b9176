package com.braletra.cardmaker.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.gson.Gson;
import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.Sharp;
import com.pixplicity.sharp.SharpDrawable;
import com.pixplicity.sharp.SharpPicture;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Path;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import java.io.File;
import java.util.ArrayList;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main card-maker activity. Builds image, SVG and text stickers and loads or recolors SVG artwork.
 */
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener
        , WACM_EditTextListener, WACM_StartDragListener,
        EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {
    StickerView stickerView;
    private String TAG;
    ImageView bgimage;

    String FontStyle_path;
    String Imagefolder_path;

    private ImageView svgimageview;
    private Poster poster;
    private int CurrentSVGstickerindex;
    private DrawableSticker Currentdrawablesticker;
    private Sharp mSvg;
    private PhotoViewAttacher mAttacher;
    /**
     * Each entry is a Gson JSON snapshot of the whole poster.
     */
    private ArrayList<String> Undolist;
    private ArrayList<String> Redolist;
    /**
     * Pixel size of the template that sticker sizes are given in. It is the divisor when
     * converting to view pixels.
     */
    private float bitmapwidth, bitmapheight;

    private DrawableSticker getImageDrawablesticker(float sticker_width, float sticker_height, String image, boolean isScreenSize) {
        WACM_Utils.log(TAG, "Imagesticker width and height befour W:" + sticker_width + "H:" + sticker_height);
        WACM_Utils.log(TAG, "bitmapwidth :" + bitmapwidth + " height:" + bitmapheight);
        WACM_Utils.log(TAG, "bitmapwidth :" + bgimage.getWidth() + "bitmapheight:" + bgimage.getHeight());

        int new_width;
        int new_height;
        if (!isScreenSize) {

            // Converts from template pixels to view pixels: view width times sticker width over
            // bitmapwidth. With a 540 px view, a 1080 px bitmapwidth and a 200 px sticker,
            // new_width is 100. bitmapwidth and bitmapheight must be set before any call that is
            // not screen size, and the cast to int drops the fraction.
            new_width = (int) ((bgimage.getWidth() * sticker_width) / bitmapwidth);
            new_height = (int) ((bgimage.getHeight() * sticker_height) / bitmapheight);
        } else {
            new_width = (int) sticker_width;
            new_height = (int) sticker_height;
        }

        WACM_Utils.log(TAG, "Imagesticker width and height after W:" + new_width + "H:" + new_height);

        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            WACM_Utils.log(TAG, "image path:" + Imagefolder_path + image);
            bitmap = BitmapFactory.decodeFile(Imagefolder_path + image, options);
            // BitmapFactory.decodeFile returns null for a missing or unreadable file.
            // createScaledBitmap then throws, which lands in the catch and shows the toast.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) new_width, (int) new_height, true);

        } catch (Exception e) {
            Toast.makeText(this, "Sticker not found!", Toast.LENGTH_LONG).show();
            WACM_Utils.log("ErrorssMainActivity", "Error   " + e);
        }

        DrawableSticker drawableSticker = new DrawableSticker(new BitmapDrawable(getResources(), bitmap), false, image);

        return drawableSticker;
    }

    /**
     * Same sizing rule as image stickers, but the bitmap comes from the rendered SVG. A null
     * resource returns null instead of a sticker, so callers must check.
     */
    private DrawableSticker getSVGDrawablesticker(float sticker_width, float sticker_height, Bitmap resource, String image, boolean isScreenSize) {

        int new_width;
        int new_height;
        if (!isScreenSize) {

            new_width = (int) ((bgimage.getWidth() * sticker_width) / bitmapwidth);
            new_height = (int) ((bgimage.getHeight() * sticker_height) / bitmapheight);
        } else {
            new_width = (int) sticker_width;
            new_height = (int) sticker_height;
        }

        WACM_Utils.log("ErrorssMainActivity", "resource   " + resource);
        Bitmap bitmap = null;
        if (resource != null) {
            try {

                bitmap = Bitmap.createScaledBitmap(resource, (int) new_width, (int) new_height, true);
            } catch (Exception e) {
                Toast.makeText(this, "Sticker not found!", Toast.LENGTH_LONG).show();
            }

            DrawableSticker drawableSticker = new DrawableSticker(new BitmapDrawable(getResources(), bitmap), true, image);

            return drawableSticker;
        } else {
            WACM_Utils.log("ErrorssMainActivity", "null   " + resource);
        }

        return null;

    }

    /**
     * Builds a text sticker from its JSON description. With isScreenSize false, the box size and
     * the text size are both converted from template pixels to view pixels.
     */
    private TextSticker getTextsticker(Textstickerjson textstickerjson, boolean isScreenSize) {

        String text = textstickerjson.getText();
        int sticker_width = textstickerjson.getWidth();
        int sticker_height = textstickerjson.getHeight();
        int textsize = textstickerjson.getSize();
        String typeface = textstickerjson.getTypeface();
        String color = textstickerjson.getColor();
        int caps = textstickerjson.getCapital();
        int aligment = textstickerjson.getAlinment();
        boolean bold = textstickerjson.getBold();
        boolean italic = textstickerjson.getItalic();
        int opacity = textstickerjson.getOpacity();
        int linespace = textstickerjson.getLineSpacing();
        float letterspace = textstickerjson.getLetterSpacing();
        String color2 = textstickerjson.getColor2();
        int shadowangel = textstickerjson.getShadowX();
        int shadowsize = textstickerjson.getShadowY();
        String shadowcolor = textstickerjson.getShadowcolor();
        int index = textstickerjson.getZindex();
        int rotation = textstickerjson.getRotation();
        boolean isinvisible = textstickerjson.isInVisibility();


        int new_width;
        int new_height;

        if (!isScreenSize) {

            new_width = (int) ((bgimage.getWidth() * sticker_width) / bitmapwidth);
            new_height = (int) ((bgimage.getHeight() * sticker_height) / bitmapheight);
        } else {
            new_width = sticker_width;
            new_height = sticker_height;
        }
        int strokeWidth = 1;
        // Fill and stroke are fully transparent, so the background drawable only gives the sticker
        // its box size and draws nothing visible.
        int strokeColor = Color.parseColor("#00000000");
        int fillColor = Color.parseColor("#00000000");


        GradientDrawable gD = new GradientDrawable();
        gD.setColor(fillColor);
        gD.setCornerRadius(1);
        gD.setStroke(strokeWidth, strokeColor);
        gD.setSize(new_width + 0, new_height + 0);


        TextSticker textSticker = new TextSticker(getApplicationContext(),
                gD, new_width, new_height);

        WACM_Utils.log(TAG, "textsticker width:" + gD.getIntrinsicWidth() + "height:" + gD.getIntrinsicHeight());
        WACM_Utils.log(TAG, "textsticker width:" + new_width + "height:" + new_height);

        // Only a caps value of 1 upper-cases the text, using the default locale. Any other value
        // keeps the text as given.
        if (caps == 1) {

            textSticker.setText(text.toUpperCase());
        } else {
            textSticker.setText(text);
        }
        textSticker.setTextColor(Color.parseColor(color));
        WACM_Utils.log(TAG, "inside of color value color1:" + color + "Color2:" + color2);

        // An empty color2 means single-color text. In both branches the multicolor flag, and the
        // second color if there is one, are set before setshader is called.
        if (color2.equals("")) {

            textSticker.setMulticolor(false);

            textSticker.setshader();
        } else {

            textSticker.setMulticolor(true);

            textSticker.setTextcolor2(Color.parseColor(color2));
            textSticker.setshader();

        }
        Typeface selectfont = null;
        // A font file in FontStyle_path takes priority over the asset with the same name. If
        // loading throws, selectfont stays null, and Typeface.create then falls back to the
        // default family with the requested style.
        if (!typeface.equals("")) {
            try {
                File checkfile = new File(FontStyle_path + typeface);
                if (checkfile.exists()) {
                    selectfont =
                            Typeface.createFromFile(FontStyle_path + typeface);
                } else {
                    selectfont =
                            Typeface.createFromAsset(getAssets(), "fonts/" + typeface);
                }


            } catch (Exception e) {
                WACM_Utils.log("STICKERSNOFOUND", "ERROR   " + e);
            }


            // With neither bold nor italic, the loaded font is used unchanged.
            if (bold && italic) {
                selectfont = Typeface.create(selectfont, Typeface.BOLD_ITALIC);
            } else if (bold && !italic) {
                selectfont = Typeface.create(selectfont, Typeface.BOLD);

            } else if (!bold && italic) {
                selectfont = Typeface.create(selectfont, Typeface.ITALIC);

            }
            textSticker.setTypeface(selectfont);
        } else {
            // With no typeface name, the bundled Poppins asset is used and the bold and italic
            // flags are ignored.
            textSticker.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/Poppins-Regular_0.ttf"));
        }

        // Maps opacity 0..100 to alpha 0..255 with integer division. For example, 50 gives 127.
        textSticker.setAlpha((255 * opacity) / 100);

        // An alignment of -1 is start, 0 is center, and any other value is opposite.
        if (aligment == -1) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        } else if (aligment == 0) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }
        textSticker.setLineSpacing(linespace, 1);
        textSticker.setStickerindex(index);
        // Letter spacing is stored in hundredths, so a value of 10 becomes 0.1.
        textSticker.setLetterSpacing(letterspace / 100, 0);
        WACM_Utils.log(TAG, "inside of letter spacing value:" + letterspace);
        WACM_Utils.log(TAG, "value of shadowX :" + shadowangel + "shadowY" + shadowsize);
        // A shadow offset of 22/22 marks a sticker without shadow
        if (shadowangel == 22 && shadowsize == 22) {
            textSticker.RemoveShadow(true);
        } else {
            textSticker.setTextShadowAngle(shadowangel, shadowsize);
            textSticker.setTextShadowColor(Color.parseColor(shadowcolor));
        }
        textSticker.setRotation(rotation);

        if (!isScreenSize) {
            // Text size is scaled by the width ratio only. A size of 40 on a 1080 px template
            // becomes 20 on a 540 px view.
            textsize = (int) ((bgimage.getWidth() * textsize) / bitmapwidth);
        }
        textSticker.setTextSize(textsize);
        WACM_Utils.log(TAG, "AAAAA Textsize2:" + textsize);
        // resizeText runs after the final text size has been set, so it works from the scaled
        // size.
        textSticker.resizeText();

        textSticker.setIsinvisible(isinvisible);
        return textSticker;
    }

    /**
     * The width and height are used as they are, with no template scaling and no try/catch around
     * the resize. A null resource returns null.
     */
    private DrawableSticker getSVGDrawablesticker1(float sticker_width, float sticker_height, Bitmap resource, String image) {

        Bitmap bitmap = null;
        if (resource != null) {
            bitmap = Bitmap.createScaledBitmap(resource, (int) sticker_width, (int) sticker_height, true);
            DrawableSticker drawableSticker = new DrawableSticker(new BitmapDrawable(getResources(), bitmap), true, image);
            return drawableSticker;
        }

        return null;
    }

    private void loadnewSVgfile(SVGSticker svgSticker) {
        // Both branches load and add the sticker the same way; they differ only in the log lines.
        if (poster.getSVGSticker() != null) {
            Log.e("newSSVVGGS", "not NULL");
            mSvg = Sharp.loadFile(new File(Imagefolder_path + svgSticker.getImage()));
            mAttacher = new PhotoViewAttacher(svgimageview);
            mAttacher.setMaximumScale(10);
            mSvg.setOnElementListener(new OnSvgElementListener() {
                @Override
                public <T> T onSvgElement(@Nullable String elementId, @NonNull T element, @Nullable RectF elementBounds,
                        @NonNull Canvas canvas, @Nullable RectF boundsFinal, @Nullable Paint paint) {

                    // Only the first path whose id matches the element and that has a paint
                    // recolors it. An element with a null id matches no path. The element is
                    // returned unchanged, so only the paint color differs.
                    for (Path path : svgSticker.getPaths()) {
                        if (path.getId().equals(elementId)) {
                            if (paint != null) {
                                // Color.parseColor throws IllegalArgumentException for a fill
                                // string it cannot parse.
                                paint.setColor(Color.parseColor(path.getFillcolor()));
                                Log.d("SvgDemoActivity", "inside of color change Id :" + path.getId() + " Color:" + path.getFillcolor());
                                break;
                            }
                        }
                    }

                    return element;
                }

                @Override
                public <T> void onSvgElementDrawn(@Nullable String elementId, @NonNull T element, @NonNull Canvas canvas,
                        @Nullable Paint paint) {
                }

                @Override
                public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
                }

                @Override
                public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
                }
            });
            try {
                mSvg.getSharpPicture(new Sharp.PictureCallback() {
                    /**
                     * Called when the picture has been loaded.
                     */
                    @Override
                    public void onPictureReady(SharpPicture picture) {
                        SharpDrawable sharpDrawable = picture.getDrawable(svgimageview);
                        svgimageview.setImageDrawable(sharpDrawable);
                        Bitmap resource = pictureDrawabletoBitmap(picture.getPicture());

                        // This centers the sticker on the background view. With a 540 px wide view
                        // and a 200 px wide sticker, startX is 270 - 100 = 170. The view width is
                        // halved with integer division first.
                        int firstscreensticker_startX = (int) (bgimage.getWidth() / 2 - (svgSticker.getWidth() / 2.0));
                        int firstscreensticker_startY = (int) (bgimage.getHeight() / 2 - (svgSticker.getHeight() / 2.0));

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image after x " + firstscreensticker_startX);
                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image after y " + firstscreensticker_startY);

                        try {

                            // isScreenSize is true, so the SVG sticker's width and height are used
                            // as pixel sizes with no template scaling.
                            DrawableSticker drawableSticker = getSVGDrawablesticker(svgSticker.getWidth().intValue(),
                                    svgSticker.getHeight().intValue(),
                                    resource,
                                    svgSticker.getImage(), true);
                            // Opacity 0..100 becomes alpha 0..255. For example, 80 gives 204.
                            drawableSticker.setAlpha((svgSticker.getOpacity().intValue() * 255) / 100);
                            WACM_Utils.log(TAG, "inside of svgindex:" + stickerView.getStickerCount());

                            // The sticker count is read before addSticker, so the new sticker's
                            // index equals its position at the top of the stack. For example, with
                            // 3 stickers shown it gets index 3.
                            drawableSticker.setStickerindex(stickerView.getStickerCount());
                            drawableSticker.setIssvg(true);
                            // The poster entry is given the same z-index as the view sticker, so a
                            // saved poster restores the same order.
                            svgSticker.setZindex(stickerView.getStickerCount());
                            drawableSticker.setRotation(svgSticker.getRotation());
                            drawableSticker.setIsinvisible(svgSticker.isInVisibility());
                            // The stored position is set to -500 on both axes, while the view
                            // places the sticker at the centered start point.
                            svgSticker.setPositionX(-500.0);
                            svgSticker.setPositionY(-500.0);


                            poster.getSVGSticker().add(svgSticker);
                            stickerView.addSticker(drawableSticker, firstscreensticker_startX, firstscreensticker_startY);

                        } catch (Exception e) {
                            WACM_Utils.log(TAG, "Inside exception:" + e.getMessage());
                        }

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + svgSticker.getRotation());

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + firstscreensticker_startX);
                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + firstscreensticker_startY);

                        // The undo snapshot is the whole poster as JSON, taken only after the new
                        // entry has been added. Clearing the redo list means no redo survives a
                        // new edit.
                        Gson gson = new Gson();
                        String finalJson = gson.toJson(poster);
                        Undolist.add(finalJson);
                        Redolist.clear();

                        mAttacher.update();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            mSvg = Sharp.loadFile(new File(Imagefolder_path + svgSticker.getImage()));
            mAttacher = new PhotoViewAttacher(svgimageview);
            mAttacher.setMaximumScale(10);
            mSvg.setOnElementListener(new OnSvgElementListener() {
                @Override
                public <T> T onSvgElement(@Nullable String elementId, @NonNull T element, @Nullable RectF elementBounds,
                        @NonNull Canvas canvas, @Nullable RectF boundsFinal, @Nullable Paint paint) {

                    for (Path path : svgSticker.getPaths()) {
                        if (path.getId().equals(elementId)) {
                            if (paint != null) {
                                paint.setColor(Color.parseColor(path.getFillcolor()));
                                Log.d("SvgDemoActivity", "inside of color change Id :" + path.getId() + " Color:" + path.getFillcolor());
                                break;
                            }
                        }
                    }

                    return element;
                }

                @Override
                public <T> void onSvgElementDrawn(@Nullable String elementId, @NonNull T element, @NonNull Canvas canvas,
                        @Nullable Paint paint) {
                }

                @Override
                public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
                }

                @Override
                public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
                }
            });
            try {
                mSvg.getSharpPicture(new Sharp.PictureCallback() {
                    /**
                     * Called when the picture has been loaded.
                     */
                    @Override
                    public void onPictureReady(SharpPicture picture) {
                        SharpDrawable sharpDrawable = picture.getDrawable(svgimageview);
                        svgimageview.setImageDrawable(sharpDrawable);
                        Bitmap resource = pictureDrawabletoBitmap(picture.getPicture());

                        int firstscreensticker_startX = (int) (bgimage.getWidth() / 2 - (svgSticker.getWidth() / 2.0));
                        int firstscreensticker_startY = (int) (bgimage.getHeight() / 2 - (svgSticker.getHeight() / 2.0));

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image after x " + firstscreensticker_startX);
                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image after y " + firstscreensticker_startY);

                        try {

                            DrawableSticker drawableSticker = getSVGDrawablesticker(svgSticker.getWidth().intValue(),
                                    svgSticker.getHeight().intValue(),
                                    resource,
                                    svgSticker.getImage(), true);
                            drawableSticker.setAlpha((svgSticker.getOpacity().intValue() * 255) / 100);
                            WACM_Utils.log(TAG, "inside of svgindex:" + stickerView.getStickerCount());

                            drawableSticker.setStickerindex(stickerView.getStickerCount());
                            drawableSticker.setIssvg(true);
                            svgSticker.setZindex(stickerView.getStickerCount());
                            drawableSticker.setRotation(svgSticker.getRotation());
                            drawableSticker.setIsinvisible(svgSticker.isInVisibility());
                            svgSticker.setPositionX(-500.0);
                            svgSticker.setPositionY(-500.0);
                            poster.getSVGSticker().add(svgSticker);
                            stickerView.addSticker(drawableSticker, firstscreensticker_startX, firstscreensticker_startY);

                        } catch (Exception e) {
                            WACM_Utils.log(TAG, "Inside exception:" + e.getMessage());
                        }

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + svgSticker.getRotation());

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + firstscreensticker_startX);
                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + firstscreensticker_startY);

                        Gson gson = new Gson();
                        String finalJson = gson.toJson(poster);
                        Undolist.add(finalJson);
                        Redolist.clear();

                        mAttacher.update();
                    }
                });
            } catch (Exception e) {
            }
            WACM_Utils.log(TAG, "svgsticker on null");
        }


    }

    /**
     * Needs mSvg and mAttacher from an earlier loadnewSVgfile call. CurrentSVGstickerindex must
     * point at the poster entry of the selected sticker, and Currentdrawablesticker must be that
     * sticker.
     */
    private void reloadSvg(boolean isrecolor, String currentstickername) {

        Log.d("SvgDemoActivity", "inside of color change :");

        mSvg.setOnElementListener(new OnSvgElementListener() {
            @Override
            public <T> T onSvgElement(@Nullable String elementId, @NonNull T element, @Nullable RectF elementBounds,
                    @NonNull Canvas canvas, @Nullable RectF boundsFinal, @Nullable Paint paint) {

                // Colors come from the poster entry at CurrentSVGstickerindex, not from the
                // sticker passed when the file was first loaded. Changing that entry's paths and
                // calling this method recolors the artwork.
                for (Path path : poster.getSVGSticker().get(CurrentSVGstickerindex).getPaths()) {
                    if (path.getId().equals(elementId)) {
                        if (paint != null) {
                            paint.setColor(Color.parseColor(path.getFillcolor()));
                            Log.d("SvgDemoActivity", "inside of color change Id :" + path.getId() + " Color:" + path.getFillcolor());

                            break;
                        }
                    }
                }

                return element;
            }

            @Override
            public <T> void onSvgElementDrawn(@Nullable String elementId, @NonNull T element, @NonNull Canvas canvas,
                    @Nullable Paint paint) {
            }

            @Override
            public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }

            @Override
            public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }
        });
        try {
            mSvg.getSharpPicture(new Sharp.PictureCallback() {
                /**
                 * Called when the picture has been loaded.
                 */
                @Override
                public void onPictureReady(SharpPicture picture) {
                    SharpDrawable sharpDrawable = picture.getDrawable(svgimageview);
                    svgimageview.setImageDrawable(sharpDrawable);
                    Bitmap resource = pictureDrawabletoBitmap(picture.getPicture());
                    WACM_Utils.log(TAG, "inside aftre svg colro change width:" + poster.getSVGSticker().get(CurrentSVGstickerindex).getWidth().intValue());
                    WACM_Utils.log(TAG, "inside aftre svg colro change height:" + poster.getSVGSticker().get(CurrentSVGstickerindex).getHeight().intValue());

                    // The stored width and height are divided by the selected sticker's current
                    // scale, so a stored width of 300 at scale 1.5 gives a 200 px bitmap. This
                    // comes before replace puts the new sticker in place of the selected one.
                    DrawableSticker drawableSticker = getSVGDrawablesticker1(poster.getSVGSticker().get(CurrentSVGstickerindex).getWidth().intValue() / Currentdrawablesticker.getCurrentScale(),
                            poster.getSVGSticker().get(CurrentSVGstickerindex).getHeight().intValue() / Currentdrawablesticker.getCurrentScale(), resource, currentstickername);
                    drawableSticker.setAlpha((poster.getSVGSticker().get(CurrentSVGstickerindex).getOpacity().intValue() * 255) / 100);

                    drawableSticker.setStickerindex(poster.getSVGSticker().get(CurrentSVGstickerindex).getZindex());
                    drawableSticker.setRotation(poster.getSVGSticker().get(CurrentSVGstickerindex).getRotation());
                    stickerView.replace(drawableSticker);
                    // The new sticker becomes the current one, so the next recolor reads its scale
                    // and not the scale of the sticker it replaced.
                    Currentdrawablesticker = drawableSticker;
                    mAttacher.update();

                }
            });
        } catch (Exception e) {
        }
    }

}
