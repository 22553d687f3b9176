package com.braletra.cardmaker.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.Sharp;
import com.pixplicity.sharp.SharpDrawable;
import com.pixplicity.sharp.SharpPicture;
import com.braletra.cardmaker.fragments.WACM_BGImage_Filter_Fragment;
import com.braletra.cardmaker.interfaces.WACM_BGFilterListener;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.modelclass.Path;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import java.io.File;
import pub.devrel.easypermissions.EasyPermissions;

public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener,
        WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {
    StickerView stickerView;
    ImageView bgimage;
    Bitmap bg;
    int padding1;
    String Imagefolder_path;
    int brightnessFinal;
    float saturationFinal;
    float contrastFinal;
    private Sharp mSvg;
    private ImageView svgimageview;
    private PhotoViewAttacher mAttacher;
    private Poster poster;
    private String TAG;
    private LinearLayout bgimageclick;
    private int card_size;
    private WACM_BGImage_Filter_Fragment bgImage_filter_fragment;
    private boolean afterundo;
    private float bitmapwidth;
    private float bitmapheight;

    private void bgImageFilterFragmentCall() {

        // The one-element array lets the listener below replace the committed image while the
        // reference itself stays final. filterimage[0] holds the background with the last
        // committed adjustments.
        final Bitmap[] filterimage = {bg.copy(Bitmap.Config.ARGB_8888, true)};

        bgImage_filter_fragment = new WACM_BGImage_Filter_Fragment(card_size);
        bgImage_filter_fragment.onBGImagechangeListener(new WACM_BGFilterListener() {
            @Override
            public void onBrightnessChanged(int brightness) {
                brightnessFinal = brightness;
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubFilter(brightness));
                // Each slider previews only its own sub-filter, applied to a copy of the committed
                // image, so the preview shows one adjustment on top of earlier commits.
                // filterimage[0] itself is never passed to the filter here.
                bgimage.setImageBitmap(myFilter.processFilter(filterimage[0].copy(Bitmap.Config.ARGB_8888, true)));
            }

            @Override
            public void onSaturationChanged(float saturation) {
                saturationFinal = saturation;
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new SaturationSubfilter(saturation));
                bgimage.setImageBitmap(myFilter.processFilter(filterimage[0].copy(Bitmap.Config.ARGB_8888, true)));
            }

            @Override
            public void onContrastChanged(float contrast) {
                contrastFinal = contrast;
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new ContrastSubFilter(contrast));
                bgimage.setImageBitmap(myFilter.processFilter(filterimage[0].copy(Bitmap.Config.ARGB_8888, true)));
            }

            @Override
            public void onEditStarted() {
            }

            @Override
            public void onEditCompleted() {
                // Rebuilds the committed image from the untouched bg using all three final values.
                // The committed image therefore never stacks the same adjustment twice: committing
                // brightness 20 twice gives bg plus 20, not plus 40.
                Bitmap bitmap = bg.copy(Bitmap.Config.ARGB_8888, true);
                final Filter myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubFilter(brightnessFinal));
                myFilter.addSubFilter(new ContrastSubFilter(contrastFinal));
                myFilter.addSubFilter(new SaturationSubfilter(saturationFinal));
                filterimage[0] = myFilter.processFilter(bitmap);
            }

            @Override
            public void onFilterSelected(Filter filter) {
                // A preset always starts from the original background, so the slider values are
                // first returned to neutral.
                resetControls();
                filterimage[0] = bg.copy(Bitmap.Config.ARGB_8888, true);
                bgimage.setImageBitmap(filter.processFilter(filterimage[0]));


            }

            @Override
            public void onReset() {
                // Brightness 0 is neutral, so this shows the original background.
                resetControls();
                final Filter myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubFilter(0));
                filterimage[0] = bg.copy(Bitmap.Config.ARGB_8888, true);
                bgimage.setImageBitmap(myFilter.processFilter(filterimage[0]));

            }

            @Override
            public void onClosefragmentcall() {
                // Closing goes through the same click handler as the background button.
                bgimageclick.performClick();
            }
        });
    }

    private void resetControls() {
        if (bgImage_filter_fragment != null)
            bgImage_filter_fragment.resetControls();
        // These are the neutral values: brightness 0, saturation and contrast 1.0. A commit after
        // a reset therefore reproduces bg unchanged.
        brightnessFinal = 0;
        saturationFinal = 1.0f;
        contrastFinal = 1.0f;

    }

    /**
     * Adds each image sticker to the sticker view, then writes its view-space position and size
     * back into the poster.
     */
    private void displayImagesticker() {
        if (poster.getImagesticker() != null) {

            for (Imagesticker fgbglist : poster.getImagesticker()) {
                WACM_Utils.log("IMGESDDERS", "IMAGE :   " + fgbglist.getImage());

                int posx, posy;
                // Before an undo, poster coordinates are in bitmap pixels (bitmapwidth by
                // bitmapheight) and are scaled to the view. After an undo they have already been
                // written back in view pixels, and scaling them again would apply the ratio twice.
                if (afterundo == false) {
                    WACM_Utils.log("IMGESDDERS", "IMAGE :   " + fgbglist.getPositionX());
                    // -500 marks a sticker that is to be centred on the background
                    if (fgbglist.getPositionX() == -500) {
                        posx = (int) ((bgimage.getWidth() / 2) - (fgbglist.getWidth() / 2.0));
                        posy = (int) ((bgimage.getHeight() / 2) - (fgbglist.getHeight() / 2.0));
                    } else {
                        // For example, a view width of 540, bitmapwidth of 1080 and positionX of
                        // 300 give a posx of 150.
                        posx = (int) (((bgimage.getWidth()) * (fgbglist.getPositionX())) / bitmapwidth);
                        posy = (int) (((bgimage.getHeight()) * fgbglist.getPositionY()) / bitmapheight);
                    }
                } else {
                    posx = fgbglist.getPositionX().intValue();
                    posy = fgbglist.getPositionY().intValue();
                }
                WACM_Utils.log(TAG, "inside of width and height :" + fgbglist.getWidth().intValue() + "  " + fgbglist.getHeight().intValue());
                DrawableSticker imagestick = getImageDrawablesticker(fgbglist.getWidth().intValue(), fgbglist.getHeight().intValue(), fgbglist.getImage(), afterundo);
                // Opacity is stored as a percentage; 50 maps to alpha 127 after integer division.
                int opacity = ((fgbglist.getOpacity().intValue() * 255) / 100);
                imagestick.setAlpha(opacity);
                imagestick.setStickerindex(fgbglist.getZindex());
                imagestick.setRotation(fgbglist.getRotation());
                imagestick.setIsinvisible(fgbglist.isInVisibility());


                WACM_Utils.log(TAG, "inside after crop image: X:" + fgbglist.getPositionX() + "Y:" + fgbglist.getPositionY());
                stickerView.addSticker(imagestick, posx, posy);
                // Stores the view-space values, so a later redisplay with afterundo set can use
                // them unchanged.
                poster.getImagesticker().get(poster.getImagesticker().indexOf(fgbglist)).setPositionX((double) posx);
                poster.getImagesticker().get(poster.getImagesticker().indexOf(fgbglist)).setPositionY((double) posy);

                int width, height;
                if (afterundo == false) {
                    // Width and height use the same ratio as the position. The sticker itself was
                    // created above from the unscaled values together with the afterundo flag.
                    width = (int) (((bgimage.getWidth()) * (fgbglist.getWidth())) / bitmapwidth);
                    height = (int) (((bgimage.getHeight()) * (fgbglist.getHeight())) / bitmapheight);
                } else {
                    width = fgbglist.getWidth().intValue();
                    height = fgbglist.getHeight().intValue();
                    WACM_Utils.log("STICKSSSIZE", "width   " + width + "   height:   " + height);
                }
                poster.getImagesticker().get(poster.getImagesticker().indexOf(fgbglist)).setWidth((double) width);
                poster.getImagesticker().get(poster.getImagesticker().indexOf(fgbglist)).setHeight((double) height);
            }
        }
    }

    /**
     * Adds each text sticker and writes its view-space position, size and font size back into the
     * poster.
     */
    private void displayTextsticker() {
        if (poster.getTextstickerjson() != null) {

            for (Textstickerjson textlist : poster.getTextstickerjson()) {

                int posx, posy;
                if (afterundo == false) {
                    // -500 marks a sticker that is to be centred, as for image stickers.
                    if (textlist.getXposition() == -500) {
                        posx = (int) ((bgimage.getWidth() / 2) - (textlist.getWidth() / 2.0));
                        posy = (int) ((bgimage.getHeight() / 2) - (textlist.getHeight() / 2.0));
                    } else {
                        posx = (int) (((bgimage.getWidth()) * (textlist.getXposition())) / bitmapwidth);
                        posy = (int) (((bgimage.getHeight()) * (textlist.getYposition())) / bitmapheight);
                    }
                } else {
                    posx = textlist.getXposition().intValue();
                    posy = textlist.getYposition().intValue();

                }
                TextSticker textSticker = getTextsticker(textlist, afterundo);
                WACM_Utils.log(TAG, "New text position X: first" + (posx - padding1) + "Y:" + (posy - padding1));
                // The sticker is placed padding1 up and to the left of the computed point, but the
                // poster keeps the unpadded point.
                stickerView.addSticker(textSticker, posx - padding1, posy - padding1);
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textlist)).setXposition((double) posx);
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textlist)).setYposition((double) posy);
                int width, height;
                if (afterundo == false) {
                    width = (int) (((bgimage.getWidth()) * (textlist.getWidth())) / bitmapwidth);
                    height = (int) (((bgimage.getHeight()) * (textlist.getHeight())) / bitmapheight);
                } else {
                    width = textlist.getWidth().intValue();
                    height = textlist.getHeight().intValue();
                }
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textlist)).setWidth((double) width);
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textlist)).setHeight((double) height);
                int size;
                if (afterundo == false) {
                    // Font size is scaled by the width ratio only; for example, size 40 with a
                    // view width of 540 and bitmapwidth of 1080 gives 20.
                    size = (int) (((bgimage.getWidth()) * (textlist.getSize().intValue())) / bitmapwidth);
                } else
                    size = textlist.getSize().intValue();
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textlist)).setSize(size);

                WACM_Utils.log(TAG, "AAAAA alignement:" + textlist.getAlinment());
                WACM_Utils.log(TAG, "double click before text" + textlist.getText());
                WACM_Utils.log(TAG, "double click before text" + " W:" + textlist.getWidth() + " H:" + textlist.getHeight());
                WACM_Utils.log(TAG, "inside of zoom finishzzz: Width" + width);
                WACM_Utils.log(TAG, "inside of zoom finishzzz: Height" + height);
                WACM_Utils.log(TAG, "inside of zoom finishzzz: " + "--------------------------------------------------------------");
                WACM_Utils.log(TAG, "inside of zoom finishzzz: bgWidth" + bgimage.getWidth());
                WACM_Utils.log(TAG, "inside of zoom finishzzz: bgHeight" + bgimage.getHeight());
                WACM_Utils.log(TAG, "inside of zoom finishzzz: " + "---------------------------------------------------------------");
                WACM_Utils.log(TAG, "inside of zoom finishzzz: bitmapWidth" + bitmapwidth);
                WACM_Utils.log(TAG, "inside of zoom finishzzz: bitmapHeight" + bitmapheight);

            }
            // Leaves no text sticker selected once loading is done.
            stickerView.setCurrentSticker(null);
        }

    }


    /**
     * Loads each SVG sticker from Imagefolder_path, recolours its paths and adds it once the
     * picture is ready.
     */
    private void displaySVGsticker() {
        if (poster.getSVGSticker() != null) {

            // Any exception thrown in the loop stops the remaining SVG stickers from loading and
            // shows a toast; stickers already started are not removed.
            try {
                int svgIndex = 0;
                for (final SVGSticker svgSticker : poster.getSVGSticker()) {
                    // The inner class needs an effectively final copy of the counter, and this
                    // copy also ties the listener to this sticker's paths.
                    final int index = svgIndex;
                    WACM_Utils.log(TAG, "inside of path:" + Imagefolder_path + svgSticker.getImage());

                    mSvg = Sharp.loadFile(new File(Imagefolder_path + svgSticker.getImage()));
                    mAttacher = new PhotoViewAttacher(svgimageview);
                    mAttacher.setMaximumScale(10);

                    // recolour the SVG paths with the fill colours stored in the poster
                    mSvg.setOnElementListener(new OnSvgElementListener() {
                        @Override
                        public <T> T onSvgElement(String id, T element, RectF elementBounds,
                                                  Canvas canvas, RectF canvasBounds, Paint paint) {
                            // Only the first stored path whose id matches is applied. Elements
                            // drawn without a paint keep their own colour.
                            for (Path path : poster.getSVGSticker().get(index).getPaths()) {
                                if (path.getId().equals(id) && paint != null) {
                                    // Color.parseColor throws IllegalArgumentException for a
                                    // colour string it cannot parse.
                                    paint.setColor(Color.parseColor(path.getFillcolor()));
                                    Log.d("SvgDemoActivity", "inside of color change Id :" + path.getId() + " Color:" + path.getFillcolor());
                                    break;
                                }
                            }
                            return element;
                        }

                        @Override
                        public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {

                        }

                        @Override
                        public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {

                        }

                        @Override
                        public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {

                        }
                    });

                    mSvg.getSharpPicture(new Sharp.PictureCallback() {
                        @Override
                        public void onPictureReady(SharpPicture picture) {

                            SharpDrawable dr = picture.getDrawable(svgimageview);
                            svgimageview.setImageDrawable(dr);
                            // The view receives the vector drawable, while the sticker is built
                            // from a bitmap rendered from the same picture.
                            Bitmap scImg = pictureDrawabletoBitmap(picture.getPicture());

                            int posx2, posy2;
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + " befour x " + svgSticker.getPositionX());
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + " befour y " + svgSticker.getPositionY());

                            // Same bitmap-to-view scaling and -500 centring as for image stickers,
                            // skipped after an undo.
                            if (afterundo == false) {
                                if (svgSticker.getPositionX() == -500) {
                                    posx2 = (int) ((bgimage.getWidth() / 2) - (svgSticker.getWidth() / 2.0));
                                    posy2 = (int) ((bgimage.getHeight() / 2) - (svgSticker.getHeight() / 2.0));
                                } else {
                                    posx2 = (int) (((bgimage.getWidth()) * (svgSticker.getPositionX())) / bitmapwidth);
                                    posy2 = (int) (((bgimage.getHeight()) * (svgSticker.getPositionY())) / bitmapheight);

                                }
                            } else {
                                posx2 = svgSticker.getPositionX().intValue();
                                posy2 = svgSticker.getPositionY().intValue();
                            }
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + " after x " + posx2);
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + " after y " + posy2);

                            DrawableSticker svgsticker = getSVGDrawablesticker(svgSticker.getWidth().intValue(), svgSticker.getHeight().intValue(), scImg, svgSticker.getImage(), afterundo);
                            // Percentage to alpha, as for image stickers; 100 gives 255.
                            int svgopacity = ((svgSticker.getOpacity().intValue() * 255) / 100);
                            svgsticker.setAlpha(svgopacity);
                            WACM_Utils.log(TAG, "inside of svgindex:" + svgSticker.getZindex());
                            svgsticker.setStickerindex(svgSticker.getZindex());
                            svgsticker.setRotation(svgSticker.getRotation());
                            svgsticker.setIsinvisible(svgSticker.isInVisibility());
                            stickerView.addSticker(svgsticker, posx2, posy2);
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + svgSticker.getRotation());
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + posx2);
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + posy2);
                            WACM_Utils.log(TAG, "inside of INDEXRES" + poster.getSVGSticker().indexOf(svgSticker));
                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setPositionX((double) (posx2));
                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setPositionY((double) (posy2));

                            int width2, height2;
                            if (afterundo == false) {
                                // Here width and height are truncated to int before scaling,
                                // unlike for image stickers.
                                width2 = (int) (((bgimage.getWidth()) * (svgSticker.getWidth().intValue())) / bitmapwidth);
                                height2 = (int) (((bgimage.getHeight()) * (svgSticker.getHeight().intValue())) / bitmapheight);
                            } else {
                                width2 = svgSticker.getWidth().intValue();
                                height2 = svgSticker.getHeight().intValue();
                            }
                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setWidth((double) width2);
                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setHeight((double) height2);

                            // Lets the attacher pick up the drawable that was just set on
                            // svgimageview.
                            mAttacher.update();
                        }
                    });
                    svgIndex++;

                }
            } catch (Exception e) {
                Toast.makeText(WACM_MainActivity.this, "Sticker not found!", Toast.LENGTH_SHORT).show();
            }

        } else {
            WACM_Utils.log(TAG, "svgsticker on null");
        }


    }
}
