package com.braletra.cardmaker.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.gson.Gson;
import com.pixplicity.sharp.Sharp;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.fragments.WACM_ImageSticker_Fragment;
import com.braletra.cardmaker.fragments.WACM_SVGImage_Edit_Fragment;
import com.braletra.cardmaker.fragments.WACM_TextEditorDialogFragment;
import com.braletra.cardmaker.fragments.WACM_TextSticker_Fragment;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Editor screen built around a StickerView. The poster model holds separate lists of text, image
 * and SVG entries that mirror the stickers on screen, and the sticker callbacks keep the two in
 * step.
 */
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener,
        WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {

    private WACM_SVGImage_Edit_Fragment svgImage_Edit_fragment;
    private WACM_TextSticker_Fragment textSticker_fragment;
    private WACM_ImageSticker_Fragment imageSticker_fragment;
    StickerView stickerView;
    private LinearLayout stickerclick;
    private LinearLayout shapesclick;
    String Imagefolder_path;
    /**
     * Reloaded from Imagefolder_path on every event for an SVG sticker.
     */
    private Sharp mSvg;
    private DrawableSticker Currentdrawablesticker;
    private SVGSticker Currentsvgsticker;
    private Poster poster;
    private TextSticker Currenttextsticker;
    private LinearLayout fragmentview, edittextview, fragmentview_for_text, fragmentview_for_all;
    private RelativeLayout functionview;
    private double Currentwidth;
    private double Currentheight;
    private CardView card_fragmentview;
    /**
     * Positions, in the poster's image, SVG and text lists, of the sticker being edited. A failed
     * lookup leaves the previous value in place.
     */
    private int CurrentImagestickerindex;
    private int CurrentSVGstickerindex;
    private int CurrentTextstickerindex;
    /**
     * Last position and size read for the selected sticker; the callbacks copy these into the
     * model.
     */
    private int CurrentstickerX;
    private int CurrentstickerY;
    private Sticker Selectedsticker;
    private String TAG;
    /**
     * Undo and redo history, stored as Gson JSON snapshots of the whole poster. Each finished
     * drag, zoom, flip or delete appends to Undolist and empties Redolist.
     */
    private ArrayList<String> Redolist;
    private ArrayList<String> Undolist;

    /**
     * Builds the sticker canvas: its icons, its appearance, and the listener that ties each
     * sticker event to the poster model and the edit panels.
     */
    private void StickerViewsetup() {
        // The delete icon is built but only the zoom icon is attached to the sticker view.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stickerclose), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        final BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_expand), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setIcons(Arrays.asList(zoomIcon));
        // 0 is fully transparent, so whatever lies behind the view shows through.
        stickerView.setBackgroundColor(0);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    WACM_Utils.log(TAG, "CurrentstickerX:   " + CurrentstickerX + "  CurrentstickerY:   " + CurrentstickerY);
                    // Text stickers are matched to their JSON entry by a z-index equal to the
                    // sticker's stickerindex. When nothing matches, CurrentTextstickerindex keeps
                    // its previous value.
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    WACM_Utils.log("myxxxxx", "CurrentTextstickerindex iii:" + CurrentTextstickerindex);
                    TextSticker textSticker = Currenttextsticker;
                    WACM_Utils.log(TAG, "TEXTTSS:   " + textSticker.getText());
                    // Fully transparent fill and stroke: the background drawable is invisible and
                    // only gives the text sticker its size.
                    int shape = Color.parseColor("#00000000");
                    int colorbg = Color.parseColor("#00000000");
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(colorbg);
                    gd.setCornerRadius(1);
                    gd.setStroke(1, shape);
                    TextPaint paint = Currenttextsticker.getpaint();

                    // Background size follows the longest line of the text
                    String textline = Currenttextsticker.getText();
                    String longest = "";
                    for (String line : textline.split("\n")) {
                        if (longest.length() < line.length()) {
                            longest = line;
                        }
                    }
                    // The longest line is chosen by character count, not by measured width. On
                    // equal lengths the first line is kept, because the comparison is strict. For
                    // "ab\ncdef" the width of "cdef" is measured.
                    float textWidth = paint.measureText(longest);
                    // Width is the longest line measured at the paint's current text size. Height
                    // is the sticker's present height.
                    gd.setSize((int) textWidth, Currenttextsticker.getHeight());
                    textSticker.setDrawable(gd);
                    textSticker.resizeText();
                    // Passing the same sticker back to replace makes the view pick up the new
                    // drawable and resized text.
                    stickerView.replace(textSticker);
                    WACM_Utils.log("myopass", "opacityss iii:" + textSticker.getTextAlpha());
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    // Text stickers use their own panel. Image and SVG stickers use fragmentview
                    // and fragmentview_for_all instead.
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    int color = Currenttextsticker.getTextColor();
                    int bg = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opaa = Currenttextsticker.getTextAlpha();
                    // With no JSON entries, the text fragment receives a null "paths" argument and
                    // only the opacity.
                    if (poster.getTextstickerjson().size() > 0) {
                        textfragmentcall(color, bg, shadows, matter, opaa);
                        String str = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                        WACM_Utils.log(TAG, "inside of textsticker click STR:" + str);
                        Bundle bundle = new Bundle();
                        bundle.putString("paths", str);
                        bundle.putInt("opacity", Currenttextsticker.getTextAlpha());
                        textSticker_fragment.setArguments(bundle);
                        replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    } else {
                        textfragmentcall(color, bg, shadows, matter, opaa);
                        Bundle bundle = new Bundle();
                        bundle.putString("paths", null);
                        bundle.putInt("opacity", Currenttextsticker.getTextAlpha());
                        textSticker_fragment.setArguments(bundle);
                        replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    }
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                } else {
                    // Any non-text sticker is cast to DrawableSticker, and isIssvg separates image
                    // stickers from SVG stickers.
                    if (!((DrawableSticker) sticker).isIssvg()) {

                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                // Image stickers are matched by file name. If two entries share a
                                // name the first one wins, so both stickers edit the same entry.
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        // Arguments are set before replaceFragment so the fragment finds them when
                        // it is shown.
                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                // SVG stickers are matched by file name too. On no match,
                                // Currentsvgsticker and CurrentSVGstickerindex still refer to the
                                // previously selected SVG.
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        // The path is a plain concatenation, so Imagefolder_path must end with a
                        // separator. The load reads Currentsvgsticker, which is still the previous
                        // entry when no name matched above.
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        // The SVG's path list is handed to the edit fragment as JSON under the
                        // "paths" key.
                        String str = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + str);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", str);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());
                        svgImage_Edit_fragment.setArguments(bundle);
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);
                    }
                }
                // Adding a sticker does not push an undo snapshot; only the icons are refreshed.
                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    int color = Currenttextsticker.getTextColor();
                    int bg = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opaa = Currenttextsticker.getTextAlpha();
                    textfragmentcall(color, bg, shadows, matter, opaa);
                    String str = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                    WACM_Utils.log(TAG, "inside of textsticker click STR:" + str);
                    Bundle bundle = new Bundle();
                    bundle.putString("paths", str);
                    textSticker_fragment.setArguments(bundle);
                    replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);

                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                                    WACM_Utils.log(TAG, "inside of sticker click else index :" + CurrentImagestickerindex);
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);

                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);
                        // Runs stickerclick's click handler, just as a user tap would, before the
                        // image fragment is placed in its panel.
                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        WACM_Utils.log(TAG, "on sticker click width:" + Currentwidth);
                        WACM_Utils.log(TAG, "on sticker click height" + Currentheight);
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        fragmentview_for_text.setVisibility(View.GONE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        String str = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + str);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", str);
                        WACM_Utils.log("hkfjfdfdf", "opacity   " + Currentsvgsticker.getOpacity());
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());
                        svgImage_Edit_fragment.setArguments(bundle);
                        // Runs shapesclick's click handler, just as a user tap would, before the
                        // SVG fragment is placed in its panel.
                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);

                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(Currentwidth);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(Currentheight);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);
                        WACM_Utils.log(TAG, "braletra click undo X:" + poster.getSVGSticker().get(0).getPositionX());
                        WACM_Utils.log(TAG, "braletra click undo Y:" + poster.getSVGSticker().get(0).getPositionY());
                    }
                }
                Log.d(TAG, "onStickerClicked");
                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
                functionview.setVisibility(View.VISIBLE);
                // INVISIBLE keeps these panels' layout space, unlike the GONE used in the other
                // callbacks.
                fragmentview.setVisibility(View.INVISIBLE);
                fragmentview_for_text.setVisibility(View.INVISIBLE);
                card_fragmentview.setVisibility(View.INVISIBLE);
                fragmentview_for_all.setVisibility(View.VISIBLE);
                Selectedsticker = sticker;
                // Stays -1 when no model entry matches the deleted sticker. The compaction below
                // then decrements every z-index, since all of them are greater than -1.
                int getzIndex = -1;
                if (sticker instanceof TextSticker) {
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            // Matches on Currenttextsticker, not on the sticker passed in. This
                            // relies on the deleted text sticker being the one last selected
                            // through another callback.
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                getzIndex = Currenttextsticker.getStickerindex();
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    // remove(int) removes by position. The position is the one found above, or the
                    // one left from an earlier selection if nothing matched.
                    poster.getTextstickerjson().remove(CurrentTextstickerindex);
                    // This snapshot is serialized before the z-index compaction further down, so
                    // the stored JSON keeps the z-indices as they were before the shift.
                    String data1 = new Gson().toJson(poster);
                    Undolist.add(data1);
                    Redolist.clear();
                    // Steps the index back after removal, so removing entry 3 leaves it at 2. At 0
                    // it stays 0, which then points at what was entry 1, or past the end if the
                    // list is now empty.
                    if (CurrentTextstickerindex != 0) {
                        CurrentTextstickerindex = CurrentTextstickerindex - 1;
                    }
                } else {
                    if (((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    getzIndex = Currentdrawablesticker.getStickerindex();
                                    break;
                                }
                                i++;
                            }
                        }
                        poster.getSVGSticker().remove(CurrentSVGstickerindex);
                        String data1 = new Gson().toJson(poster);
                        Undolist.add(data1);
                        Redolist.clear();
                    } else {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    getzIndex = Currentdrawablesticker.getStickerindex();
                                    break;
                                }
                                i++;
                            }
                        }
                        poster.getImagesticker().remove(CurrentImagestickerindex);
                        String data1 = new Gson().toJson(poster);
                        Undolist.add(data1);
                        Redolist.clear();
                    }
                }

                // Close the gap left in the z-order by the removed sticker
                for (int i = 0; i < poster.getTextstickerjson().size(); i++) {
                    // Example: deleting the sticker at z-index 2 from 0,1,2,3,4 leaves 0,1,3,4,
                    // which become 0,1,2,3. Text, SVG and image entries are shifted against the
                    // same removed z-index, so the three lists share one z-order.
                    if (poster.getTextstickerjson().get(i).getZindex() > getzIndex) {
                        poster.getTextstickerjson().get(i).setZindex(poster.getTextstickerjson().get(i).getZindex() - 1);
                    }
                }
                for (int i = 0; i < poster.getSVGSticker().size(); i++) {
                    if (poster.getSVGSticker().get(i).getZindex() > getzIndex) {
                        poster.getSVGSticker().get(i).setZindex(poster.getSVGSticker().get(i).getZindex() - 1);
                    }
                }
                for (int i = 0; i < poster.getImagesticker().size(); i++) {
                    if (poster.getImagesticker().get(i).getZindex() > getzIndex) {
                        poster.getImagesticker().get(i).setZindex(poster.getImagesticker().get(i).getZindex() - 1);
                    }
                }
                setUndoicon();
                setRedoicon();
                hideDelete();
                // Runs after the z-index shift, so the list is rebuilt from the compacted order.
                populateRecyclerView();
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    fragmentview_for_all.setVisibility(View.GONE);

                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                WACM_Utils.log(TAG, "inside of textsticker click STR iii:" + i);
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    int color = Currenttextsticker.getTextColor();
                    int bg = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opaa = Currenttextsticker.getTextAlpha();
                    textfragmentcall(color, bg, shadows, matter, opaa);

                    poster.getTextstickerjson().get(CurrentTextstickerindex).setText(Currenttextsticker.getText());
                    // Serialized after setText but before the geometry setters below. The fragment
                    // therefore receives the new text with the previous size and position.
                    String str = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                    WACM_Utils.log(TAG, "inside of textsticker click STR:" + str);
                    Bundle bundle = new Bundle();
                    bundle.putString("paths", str);
                    textSticker_fragment.setArguments(bundle);
                    replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);

                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    // The snapshot is taken after all fields are written, so each undo entry holds
                    // the state after the drag. A new edit also empties Redolist.
                    String data1 = new Gson().toJson(poster);
                    Undolist.add(data1);
                    Redolist.clear();
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        WACM_Utils.log("STICKSSSIZE", "Currentwidth   " + Currentwidth + "   Currentheight:   " + Currentheight);

                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        fragmentview_for_all.setVisibility(View.VISIBLE);

                        fragmentview_for_text.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);

                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        WACM_Utils.log("STICKSSSIZE", "replaceFragment   " + Currentwidth + "   Currentheight:   " + Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);
                        String data1 = new Gson().toJson(poster);
                        Undolist.add(data1);
                        Redolist.clear();
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        String str = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + str);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", str);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());

                        svgImage_Edit_fragment.setArguments(bundle);
                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(Currentwidth);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(Currentheight);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);

                        WACM_Utils.log(TAG, "braletra before undo X:" + poster.getSVGSticker().get(0).getPositionX());
                        WACM_Utils.log(TAG, "braletra before undo Y:" + poster.getSVGSticker().get(0).getPositionY());

                        String data1 = new Gson().toJson(poster);
                        Undolist.add(data1);
                        Redolist.clear();
                    }
                }

                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);

                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    WACM_Utils.log(TAG, "inside of zoom finish:" + Currenttextsticker.getCurrentAngle());
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    int color = Currenttextsticker.getTextColor();
                    int bg = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opaa = Currenttextsticker.getTextAlpha();
                    textfragmentcall(color, bg, shadows, matter, opaa);
                    String str = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                    WACM_Utils.log(TAG, "inside of textsticker click STR:" + str);
                    Bundle bundle = new Bundle();
                    bundle.putString("paths", str);
                    textSticker_fragment.setArguments(bundle);
                    replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    WACM_Utils.log(TAG, "inside of zoomfinish: Textsize:" + (Currenttextsticker.getCurrentScale() * Currenttextsticker.getTextsize()));
                    // The stored size is the base text size times the current scale, cut to int.
                    // For example, a scale of 1.25 on size 15 gives 18.75, which is stored as 18.
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setSize((int) (Currenttextsticker.getCurrentScale() * Currenttextsticker.getTextsize()));
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);
                    // The angle is truncated toward zero, so 45.9 degrees is stored as 45 and
                    // -10.5 as -10.
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setRotation((int) Currenttextsticker.getCurrentAngle());

                    String data1 = new Gson().toJson(poster);
                    Undolist.add(data1);
                    Redolist.clear();
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);
                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);
                        poster.getImagesticker().get(CurrentImagestickerindex).setRotation((int) Currentdrawablesticker.getCurrentAngle());
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + Currentdrawablesticker.getCurrentAngle());
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + CurrentstickerX);
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + CurrentstickerY);
                        String data1 = new Gson().toJson(poster);
                        Undolist.add(data1);
                        Redolist.clear();
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        stickerView.getrotationvalue();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        String str = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + str);
                        Bundle bundle = new Bundle();
                        bundle.putString("paths", str);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());

                        svgImage_Edit_fragment.setArguments(bundle);
                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);

                        WACM_Utils.log(TAG, "inside of sticker zoomfinish W::" + Currentwidth + "H:" + Currentheight);
                        WACM_Utils.log(TAG, "inside of sticker zoomfinish W::" + stickerView.getcurrentstickerwidth() + "H:" + stickerView.getcurrentstickerheight());
                        WACM_Utils.log(TAG, "inside of sticker zoomfinish rotationvalue::" + stickerView.getrotationvalue());
                        WACM_Utils.log(TAG, "inside of zoom finish: SVG" + Currentdrawablesticker.getCurrentAngle());
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + CurrentstickerX);
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + CurrentstickerY);
                        // Reads width and height from the view again instead of using Currentwidth
                        // and Currentheight. Both come from the same getters called a few lines
                        // earlier.
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(stickerView.getcurrentstickerwidth());
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(stickerView.getcurrentstickerheight());
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setRotation((int) Currentdrawablesticker.getCurrentAngle());

                        String data1 = new Gson().toJson(poster);
                        Undolist.add(data1);
                        Redolist.clear();
                    }
                }
                Log.d(TAG, "onStickerZoomFinished");
                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    int color = Currenttextsticker.getTextColor();
                    int bg = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opaa = Currenttextsticker.getTextAlpha();
                    textfragmentcall(color, bg, shadows, matter, opaa);
                    String str = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                    WACM_Utils.log(TAG, "inside of textsticker click STR:" + str);
                    Bundle bundle = new Bundle();
                    bundle.putString("paths", str);
                    textSticker_fragment.setArguments(bundle);
                    replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);

                    String data1 = new Gson().toJson(poster);
                    Undolist.add(data1);
                    Redolist.clear();
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        fragmentview_for_all.setVisibility(View.VISIBLE);

                        fragmentview_for_text.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);
                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);
                        String data1 = new Gson().toJson(poster);
                        Undolist.add(data1);
                        Redolist.clear();
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        String str = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + str);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", str);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());
                        svgImage_Edit_fragment.setArguments(bundle);

                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(Currentwidth);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(Currentheight);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);
                        String data1 = new Gson().toJson(poster);
                        Undolist.add(data1);
                        Redolist.clear();
                    }
                }

                Log.d(TAG, "onStickerFlipped");
                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }

                    // The editor opens with the sticker's current text and black as its starting
                    // colour.
                    WACM_TextEditorDialogFragment.show(WACM_MainActivity.this, Currenttextsticker.getText(), Color.parseColor("#000000")).setOnTextEditorListener(new WACM_TextEditorDialogFragment.TextEditor() {
                        @Override
                        public void onDone(String inputText, int colorCode) {
                            WACM_Utils.log("MYTEXTDIALOGS", "TEXT   " + inputText);
                            // Only an exactly empty string is rejected. Text made only of spaces
                            // or line breaks is passed on.
                            if (inputText.equals("")) {
                                Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_LONG).show();
                            } else {
                                editTextStickerNew(inputText);
                            }
                        }
                    });

                    // The dialog is shown and control returns at once, so these writes record the
                    // geometry before any edit is made. The new text is applied later, in onDone.
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);

                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);

                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        String str = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + str);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", str);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());
                        svgImage_Edit_fragment.setArguments(bundle);

                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(Currentwidth);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(Currentheight);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);
                    }
                }

                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onBackgroundClick() {
                openBGEditFragment();
                hideDelete();
            }
        });
    }
}
