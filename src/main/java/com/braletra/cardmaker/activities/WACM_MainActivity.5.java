package com.braletra.cardmaker.activities;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import com.google.gson.Gson;
import com.braletra.cardmaker.fragments.WACM_SVGImage_Edit_Fragment;
import com.braletra.cardmaker.fragments.WACM_TextSticker_Fragment;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_Text_fragment_interface;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Path;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import java.util.ArrayList;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Editor screen that keeps the on-screen StickerView and the Poster model in step. Each edit
 * changes the selected sticker, hands it back to stickerView.replace and mirrors the value into
 * the poster. Committed edits also push a full JSON snapshot of the poster for undo.
 */
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener, WACM_StartDragListener, EasyPermissions.PermissionCallbacks,
        WACM_UnselectStickerListener {
    private TextSticker Currenttextsticker;
    private DrawableSticker Currentdrawablesticker;
    private WACM_TextSticker_Fragment textSticker_fragment;
    private WACM_SVGImage_Edit_Fragment svgImage_Edit_fragment;
    /**
     * Each entry is the whole poster serialized with Gson after one committed edit. Every new
     * entry clears Redolist, so a fresh edit discards anything that could have been redone.
     */
    private ArrayList<String> Undolist;
    private ArrayList<String> Redolist;
    private String TAG;
    /**
     * Index into poster.getSVGSticker() for the selected SVG sticker. The SVG callbacks use it
     * without a bounds check, so it must be valid whenever they fire.
     */
    private int CurrentSVGstickerindex;
    /**
     * Index into poster.getTextstickerjson() for the entry that matches Currenttextsticker. Every
     * text callback writes through it once Currenttextsticker is non-null.
     */
    private int CurrentTextstickerindex;
    private int CurrentstickerX;
    private int CurrentstickerY;
    private Poster poster;
    StickerView stickerView;

    /**
     * Builds the SVG edit fragment and wires its colour and opacity callbacks to the selected SVG
     * sticker and its poster entry.
     */
    private void svgfragmentcall() {
        svgImage_Edit_fragment = new WACM_SVGImage_Edit_Fragment(this);
        svgImage_Edit_fragment.onColorClickListener(new WACM_SVGImage_Edit_Fragment.SelectedColor() {
            @Override
            public void selectedcolor(int viewposition, int selectedcolor) {
                // Reload Svg
                reloadSvg(true, poster.getSVGSticker().get(CurrentSVGstickerindex).getImage());
                // Only the RGB part is stored, because masking with 0xFFFFFF drops alpha. For
                // example, 0x803366CC is stored as "#3366CC".
                poster.getSVGSticker().get(CurrentSVGstickerindex).getPaths().get(viewposition).setFillcolor(String.format("#%06X", (0xFFFFFF & selectedcolor)));
                String jsonData1 = new Gson().toJson(poster);
                Undolist.add(jsonData1);
                Redolist.clear();
            }

            // Updates both view and model but takes no undo snapshot. The snapshot for opacity is
            // left to onOpacityChangefinish.
            @Override
            public void opacityChange(int opacityvalue) {
                // Assumes an SVG sticker is selected, since Currentdrawablesticker is used without
                // a null check.
                DrawableSticker sticker = Currentdrawablesticker;
                WACM_Utils.log(TAG, "Inside of opacitychange:" + opacityvalue);
                // Maps a 0–100 percentage onto the 0–255 alpha range with integer division. For
                // example, 50 gives 127 and 100 gives 255.
                sticker.setAlpha(opacityvalue * 255 / 100);
                stickerView.replace(sticker);
                Currentdrawablesticker = sticker;
                poster.getSVGSticker().get(CurrentSVGstickerindex).setOpacity(opacityvalue);
            }

            @Override
            public void onOpacityChangefinish() {

                String jsonData1 = new Gson().toJson(poster);
                Undolist.add(jsonData1);
                Redolist.clear();
            }
        });
    }

    /**
     * Creates the text edit fragment, passing position, width, boundary offset and rotation
     * straight through. Each of its callbacks is routed to Currenttextsticker and the matching
     * poster entry.
     */
    private void textfragmentcall(int Xposition, int Yposition, int currentWidth, String differncewithboundaryoftextsticker, int rotation) {
        textSticker_fragment = new WACM_TextSticker_Fragment(WACM_MainActivity.this, WACM_MainActivity.this, Xposition, Yposition, currentWidth, differncewithboundaryoftextsticker, rotation);
        textSticker_fragment.OnTextFuntionalityChangeListener(new WACM_Text_fragment_interface() {
            @Override
            public void onTextStyleSelect(Typeface typeface, String jsonstring) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextStyleSelect");
                // Like every text callback below, this does nothing while no text sticker is
                // selected.
                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    // Fill and stroke are both fully transparent, so this drawable draws nothing
                    // and only carries the sticker's new size.
                    int strokecolor2 = Color.parseColor("#00000000");
                    int fill_color2 = Color.parseColor("#00000000");
                    GradientDrawable gd_text = new GradientDrawable();
                    gd_text.setColor(fill_color2); // Changes this drawbale to use a single color instead of a gradient
                    gd_text.setCornerRadius(1);
                    gd_text.setStroke(1, strokecolor2);
                    String maxstring = Currenttextsticker.getmaxstring();
                    Paint paint = Currenttextsticker.getpaint();
                    // The typeface must be on the paint before measuring, otherwise the width
                    // would be that of the previous font.
                    paint.setTypeface(typeface);
                    float maxwidth = paint.measureText(maxstring);
                    // The float width is truncated, so 123.8 px becomes 123.
                    int newwidth = (int) maxwidth;
                    gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(newwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currenttextsticker.getHeight());
                    sticker.setTypeface(typeface);
                    sticker.setDrawable(gd_text);

                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setTypeface(jsonstring);

                    // Re-applies the current alignment after the resize and records it in the
                    // model as -1 (normal), 0 (centre) or 1 (opposite). The same coding is used in
                    // every callback here.
                    if (Currenttextsticker.getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(-1);
                    } else if (Currenttextsticker.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(0);
                    } else {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(1);
                    }
                    String jsonData1 = new Gson().toJson(poster);
                    Undolist.add(jsonData1);
                    Redolist.clear();
                }
            }

            // The value received here is passed to stickerView.setrotation. No model field is
            // written and no snapshot is taken.
            @Override
            public void onTextSizeChange(int textSize) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextSizeChange");
                if (Currenttextsticker != null) {
                    WACM_Utils.log(TAG, "insdie of rotation value:" + textSize);
                    stickerView.setrotation(textSize);
                }
            }

            @Override
            public void onTextColorSelect(int selectedcolor) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextColorSelect");
                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    sticker.setTextColor(selectedcolor);
                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;
                    // Stored without alpha, using the same 0xFFFFFF mask as the other colours.
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setColor(String.format("#%06X", (0xFFFFFF & selectedcolor)));
                    WACM_Utils.log(TAG, "AAAAA Textsize2:" + sticker.getTextsize());
                    String jsonData1 = new Gson().toJson(poster);
                    Undolist.add(jsonData1);
                    Redolist.clear();
                }
            }

            @Override
            public void onMulticolorSelection(boolean isMulticolor, int color1, int color2) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onMulticolorSelection");
                WACM_Utils.log(TAG, "inside of color value color1:" + String.format("#%06X", (0xFFFFFF & color1)) + "Color2:" + String.format("#%06X", (0xFFFFFF & color2)));
                if (Currenttextsticker != null) {
                    // With two colours, both are stored. Going back to one colour keeps color1 and
                    // sets color2 to "" in the model.
                    if (isMulticolor) {
                        TextSticker sticker = Currenttextsticker;
                        sticker.setMulticolor(isMulticolor);
                        sticker.setTextColor(color1);
                        sticker.setTextcolor2(color2);
                        sticker.setshader();
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setColor(String.format("#%06X", (0xFFFFFF & color1)));
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setColor2(String.format("#%06X", (0xFFFFFF & color2)));
                    } else {
                        WACM_Utils.log(TAG, "inside of else in multiolor");
                        TextSticker sticker = Currenttextsticker;
                        sticker.setMulticolor(isMulticolor);
                        sticker.setshader();
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setColor(String.format("#%06X", (0xFFFFFF & color1)));
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setColor2("");
                    }
                    String jsonData1 = new Gson().toJson(poster);
                    Undolist.add(jsonData1);
                    Redolist.clear();
                }
            }

            @Override
            public void onSinglecolorSelected() {
                if (Currenttextsticker != null) {
                    WACM_Utils.log(TAG, "inside of else in multiolor");
                    TextSticker sticker = Currenttextsticker;
                    sticker.setMulticolor(false);
                    sticker.setshader();
                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;
                }
            }

            // Always returns 0.
            @Override
            public int onColorclick() {
                WACM_Utils.log(TAG, "Inside textfragment_call: onColorclick");
                return 0;
            }

            @Override
            public void onFontstylebuttonclick() {


            }

            @Override
            public void onFontcolorselected() {

            }

            @Override
            public void onSearchclick() {
            }

            @Override
            public void onFontstyleclosebutton() {

            }

            // Turning the shadow off resets the stored offsets to 0 and the colour to "" rather
            // than keeping the last values.
            @Override
            public void onTextShadowChange(@NonNull boolean shadowable, @Nullable int x, @Nullable int y, @Nullable int color) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextShadowChange");
                if (Currenttextsticker != null) {
                    if (shadowable) {
                        WACM_Utils.log(TAG, "inside of shadowchange first if");
                        TextSticker sticker = Currenttextsticker;
                        sticker.setTextShadowAngle(x, y);
                        sticker.setTextShadowColor(color);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowX(x);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowY(y);

                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowcolor(String.format("#%06X", (0xFFFFFF & color)));
                    } else {
                        WACM_Utils.log(TAG, "inside of shadowchange first else");

                        TextSticker sticker = Currenttextsticker;
                        sticker.RemoveShadow(true);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowX(0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowY(0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowcolor("");
                    }
                    String jsonData1 = new Gson().toJson(poster);
                    Undolist.add(jsonData1);
                    Redolist.clear();
                }
            }

            @Override
            public void onAlignmentChange(Layout.Alignment alignment) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onAlignmentChange");
                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    String string = Currenttextsticker.getmaxstring();
                    TextPaint paint = Currenttextsticker.getpaint();
                    // Paint.setLetterSpacing exists only from API 21 (Lollipop), hence the version
                    // check here and in onLetterSpacingChange.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        paint.setLetterSpacing(Currenttextsticker.getLetterspacing());

                    }
                    paint.measureText(string);

                    if (alignment == Layout.Alignment.ALIGN_CENTER) {
                        // The stored sticker X and Y are passed with the alignment here, while the
                        // other callbacks pass 0, 0.
                        sticker.setTextAlign(alignment, CurrentstickerX, CurrentstickerY, 0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(0);
                    } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                        sticker.setTextAlign(alignment, CurrentstickerX, CurrentstickerY, 0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(1);
                    } else {
                        sticker.setTextAlign(alignment, CurrentstickerX, CurrentstickerY, 0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(-1);
                    }
                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;

                    String jsonData1 = new Gson().toJson(poster);
                    Undolist.add(jsonData1);
                    Redolist.clear();
                }
            }

            @Override
            public void onBoldItalicClick(boolean isBold, boolean isItalic) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onBoldItalicClick");

                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    // Typeface.create builds the new style from the current typeface, so toggling
                    // bold or italic keeps the chosen font family.
                    Typeface currentTypeface = sticker.getTypeFace();
                    // The four flag combinations map onto the four Typeface styles, and both flags
                    // false gives NORMAL.
                    if (isBold && isItalic) {
                        sticker.setTypeface(Typeface.create(currentTypeface, Typeface.BOLD_ITALIC));
                    } else if (isBold && !isItalic) {
                        sticker.setTypeface(Typeface.create(currentTypeface, Typeface.BOLD));
                    } else if (!isBold && isItalic) {
                        sticker.setTypeface(Typeface.create(currentTypeface, Typeface.ITALIC));
                    } else {
                        sticker.setTypeface(Typeface.create(currentTypeface, Typeface.NORMAL));
                    }
                    stickerView.replace(sticker);

                    Currenttextsticker = sticker;
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setBold(isBold);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setItalic(isItalic);
                    String jsonData1 = new Gson().toJson(poster);
                    Undolist.add(jsonData1);
                    Redolist.clear();
                }
            }

            @Override
            public void onCapitalClick(boolean isCapital) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onCapitalClick");
                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    int strokecolor = Color.parseColor("#00000000");
                    int fill_color = Color.parseColor("#00000000");
                    GradientDrawable gd_text = new GradientDrawable();
                    gd_text.setColor(fill_color); // Changes this drawbale to use a single color instead of a gradient
                    gd_text.setCornerRadius(1);
                    gd_text.setStroke(1, strokecolor);
                    String maxstring = Currenttextsticker.getmaxstring();
                    Paint paint = Currenttextsticker.getpaint();
                    float maxwidth = 0;
                    // The width is measured on the re-cased text so that the bounds fit after the
                    // case change.
                    if (isCapital) {
                        maxwidth = paint.measureText(maxstring.toUpperCase());
                    } else {
                        // Requires a non-empty maxstring, because substring(0, 1) throws
                        // StringIndexOutOfBoundsException on "".
                        maxwidth = paint.measureText((maxstring.substring(0, 1).toUpperCase()) + (maxstring.substring(1)).toLowerCase());
                    }

                    int newwidth = (int) maxwidth;
                    gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(newwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currenttextsticker.getHeight());
                    sticker.setDrawable(gd_text);
                    // The capital flag is stored as 1 or 0 rather than as a boolean.
                    if (isCapital) {
                        sticker.setText(sticker.getText().toUpperCase());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setCapital(1);
                    } else {
                        sticker.setText(sticker.getText().toLowerCase());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setCapital(0);
                    }
                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;

                    if (Currenttextsticker.getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(-1);
                    } else if (Currenttextsticker.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(0);
                    } else {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(1);
                    }

                    String jsonData1 = new Gson().toJson(poster);
                    Undolist.add(jsonData1);
                    Redolist.clear();
                }
            }

            // Below API 21 nothing changes and a message is shown instead. A letterspace of 0 or
            // below is ignored. The integer slider value goes into the model, while the float
            // letterspacevalue is applied to the paint.
            @Override
            public void onLetterSpacingChange(int letterspace, float letterspacevalue) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WACM_Utils.log(TAG, "Inside textfragment_call: onLetterSpacingChange" + letterspacevalue);
                    if (Currenttextsticker != null) {
                        if (letterspace > 0) {
                            TextSticker sticker = Currenttextsticker;
                            int strokecolor = Color.parseColor("#00000000");
                            int fill_color = Color.parseColor("#00000000");
                            GradientDrawable gd_text = new GradientDrawable();
                            gd_text.setColor(fill_color); // Changes this drawbale to use a single color instead of a gradient
                            gd_text.setCornerRadius(1);
                            gd_text.setStroke(1, strokecolor);
                            WACM_Utils.log(TAG, "Width:" + Currenttextsticker.getWidth() + "Height:" + Currenttextsticker.getHeight());
                            String maxstring = Currenttextsticker.getmaxstring();
                            TextPaint paint = Currenttextsticker.getpaint();
                            // Spacing is set on the paint before measuring so that the new width
                            // includes it.
                            paint.setLetterSpacing(letterspacevalue);
                            float maxwidth = paint.measureText(maxstring);

                            int newwidth = (int) maxwidth;

                            if (sticker.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                                WACM_Utils.log(TAG, "Alignment: inside of 1 if");

                                gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                                // The sticker is replaced once with the new spacing and size.
                                // Alignment is then re-applied and the sticker is replaced a
                                // second time.
                                sticker.setLetterSpacing(letterspacevalue, 0);
                                sticker.setDrawable(gd_text);
                                stickerView.replace(sticker);

                                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER, 0, 0, 0);
                                stickerView.replace(sticker);
                                Currenttextsticker = sticker;
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setLetterSpacing(letterspace);
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(0);
                            } else if (sticker.getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
                                WACM_Utils.log(TAG, "Alignment: inside of 2 if");
                                gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                                sticker.setLetterSpacing(letterspacevalue, 0);
                                sticker.setDrawable(gd_text);
                                stickerView.replace(sticker);

                                sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL, 0, 0, 0);
                                stickerView.replace(sticker);
                                Currenttextsticker = sticker;
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setLetterSpacing(letterspace);
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(-1);
                            } else if (sticker.getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
                                WACM_Utils.log(TAG, "Alignment: inside of 3 if");
                                gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                                sticker.setLetterSpacing(letterspacevalue, 0);
                                sticker.setDrawable(gd_text);
                                stickerView.replace(sticker);

                                sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE, 0, 0, 0);
                                stickerView.replace(sticker);
                                Currenttextsticker = sticker;
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setLetterSpacing(letterspace);
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(1);
                            }

                            WACM_Utils.log(TAG, "inside of letterspacing value." + letterspacevalue + "  " + sticker.getTextsize());
                            // Width and height are written to the model here, but this callback
                            // takes no undo snapshot.
                            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(newwidth);
                            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currenttextsticker.getHeight());
                        }
                    }
                } else {
                    showSnackBar(stickerView, "This function only work in Android version LOLLIPOP or above.");
                }

            }

            @Override
            public void onLineSpacingChange(int linespacevalue, int linespace) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onLineSpacingChange");
                if (Currenttextsticker != null) {

                    TextSticker sticker = Currenttextsticker;
                    String longest = "";
                    // String.split drops trailing empty strings, so "abc\n" gives one element and
                    // is treated as single-line text.
                    String[] strlines = Currenttextsticker.getText().split("\n");
                    for (String str : strlines) {
                        WACM_Utils.log(TAG, "number of line:" + str);
                        if (longest.length() < str.length()) {
                            longest = str;
                        }
                    }
                    // Line spacing is only applied to text with at least two lines. Single-line
                    // text gets a message instead.
                    if (strlines.length > 1) {
                        sticker.setLineSpacing(linespace, 1);
                        int strokecolor1 = Color.parseColor("#00000000");
                        int fill_color1 = Color.parseColor("#00000000");
                        GradientDrawable gd_text = new GradientDrawable();
                        gd_text.setColor(fill_color1); // Changes this drawbale to use a single color instead of a gradient
                        gd_text.setCornerRadius(1);
                        gd_text.setStroke(1, strokecolor1);

                        TextPaint textpaint = Currenttextsticker.getpaint();
                        // The layout uses the current width, a spacing multiplier of 1 and
                        // linespace extra pixels per line. Its resulting height becomes the
                        // sticker's height and the stored height.
                        StaticLayout staticLayout = new StaticLayout(Currenttextsticker.getText(), textpaint, Currenttextsticker.getWidth(), Currenttextsticker.getTextAlign(), 1, linespace, true);
                        WACM_Utils.log(TAG, "height of view static :" + staticLayout.getHeight());

                        gd_text.setSize(Currenttextsticker.getWidth(), staticLayout.getHeight());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currenttextsticker.getWidth());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(staticLayout.getHeight());
                        sticker.setDrawable(gd_text);

                        sticker.resizeText();
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setLineSpacing(linespace);
                    } else {
                        showSnackBar(stickerView, "For Line spacing function text should have multiple line.");
                    }
                }
            }

            @Override
            public void onAlphaValue(int value) {
                WACM_Utils.log("ddddddddddddd", "Inside textfragment_call: onAlphaValue:" + CurrentTextstickerindex);
                if (Currenttextsticker != null) {
                    // Only values from 1 to 99 are applied, so 0 and 100 leave both sticker and
                    // model unchanged. No snapshot is taken here.
                    if (value >= 1 && value < 100) {
                        TextSticker sticker = Currenttextsticker;
                        sticker.setAlpha(value * 255 / 100);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setOpacity(value);
                    }
                }
            }

            // Takes the undo snapshot for seekbar-driven changes, since those callbacks take none
            // themselves.
            @Override
            public void onSeekbarchangefinish() {
                String jsonData1 = new Gson().toJson(poster);
                Undolist.add(jsonData1);
                Redolist.clear();
            }

            // Applies the same shadow handling as onTextShadowChange.
            @Override
            public void onTextShadowcolorChange(@NonNull boolean shadowable, @Nullable int x, @Nullable int y, @Nullable int color) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextShadowChange");
                if (Currenttextsticker != null) {
                    if (shadowable) {
                        WACM_Utils.log(TAG, "inside of shadowchange first if");
                        TextSticker sticker = Currenttextsticker;
                        sticker.setTextShadowAngle(x, y);
                        sticker.setTextShadowColor(color);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowX(x);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowY(y);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowcolor(String.format("#%06X", (0xFFFFFF & color)));
                    } else {
                        WACM_Utils.log(TAG, "inside of shadowchange first else");
                        TextSticker sticker = Currenttextsticker;
                        sticker.RemoveShadow(true);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowX(0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowY(0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowcolor("");
                    }
                }
                String jsonData1 = new Gson().toJson(poster);
                Undolist.add(jsonData1);
                Redolist.clear();
            }
        });
    }

}
