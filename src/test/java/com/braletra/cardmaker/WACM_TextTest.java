/*
 * Robolectric tests for text stickers in the editor: adding one through the Text tab's dialog,
 * changing its words with a double tap, and styling it with the font, colour, shadow, spacing,
 * type and opacity controls. Each check reads the sticker on the StickerView and its entry in the
 * card's JSON, which texts() builds by reading the editor's private poster field and serialising
 * it with Gson. Taps on stickers and bars are raw down/up touch events followed by a wait. Tests
 * that undo or re-create the editor look stickers up again afterwards by their words.
 */
package com.braletra.cardmaker;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add a text, change its words, style it in the text panel. Each checks the sticker on
 * the sticker view and its entry in the card's JSON (the editor's poster as Gson writes it).
 */
@RunWith(RobolectricTestRunner.class)
public class WACM_TextTest {

    /** The Text tab's dialog; empty text is refused, a text is added centred on the card. */
    @Test
    public void textTabAddsTextCentredOnCard() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView view = editor.findViewById(R.id.sticker_view);
        // The count before adding lets the test prove that the empty text added nothing.
        int count = view.getStickerCount();
        addText(editor, "");
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(count, view.getStickerCount());

        addText(editor, "Hello");
        TextSticker text = (TextSticker) view.getCurrentSticker();
        assertEquals(count + 1, view.getStickerCount());
        assertEquals("Hello", text.getText());
        View card = editor.findViewById(R.id.bgimage);
        // The sticker's left edge plus half its width must be the card's centre, within 1 pixel.
        // On a card 720 wide that centre is 360.
        assertEquals(card.getWidth() / 2f, view.getCurrentStickerpositionX() + view.getcurrentstickerwidth() / 2, 1);
        assertEquals(card.getHeight() / 2f, view.getCurrentStickerpositionY() + view.getcurrentstickerheight() / 2, 1);
        JsonObject entry = last(texts(editor));
        assertEquals("Hello", entry.get("text").getAsString());
        // The JSON entry records the same stacking index the sticker carries.
        assertEquals(text.getStickerindex(), entry.get("zindex").getAsInt());

        // two lines: centred on the longest one
        addText(editor, "Festa\nin giardino");
        assertEquals(card.getWidth() / 2f, view.getCurrentStickerpositionX() + view.getcurrentstickerwidth() / 2, 1);
    }

    /** A double tap on a text opens the dialog with its words; done replaces them. */
    @Test
    public void doubleTapChangesTextsWords() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView view = editor.findViewById(R.id.sticker_view);
        TextSticker text = text(view, "Save the Date");
        // Two taps in a row, with no wait between them, make a double tap. That opens the text
        // dialog.
        tapSticker(view, text);
        tapSticker(view, text);
        // type() returns the words the dialog opened with, so this proves the dialog showed the
        // sticker's current text.
        assertEquals("Save the Date", type(editor, "Happy Day"));
        assertEquals("Happy Day", text.getText());
        // The same sticker object now holds the new words. It was changed, not replaced.
        assertSame(text, text(view, "Happy Day"));
        assertEquals("Happy Day", texts(editor).get(0).getAsJsonObject().get("text").getAsString());
    }

    /** Each control of the text panel changes the new text on screen and in the JSON. */
    @Test
    public void textPanelStylesTextOnScreenAndInJson() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView view = editor.findViewById(R.id.sticker_view);
        addText(editor, "Hello\nWorld");
        TextSticker text = (TextSticker) view.getCurrentSticker();
        Paint paint = text.getpaint();

        WACM_AppHost.tap(editor, R.id.textstylebtn);
        List<View> fonts = WACM_AppHost.views(editor, R.id.fontbackground);
        // The first font row uses a file from the card's Fonts folder, and the last row a font
        // bundled in the assets. Both are checked by comparing drawn widths.
        fonts.get(0).performClick();
        WACM_AppHost.idle(0);
        assertEquals("DejaVuSerif.ttf", entry(editor).get("typeface").getAsString());
        assertTrue(drawnIn(paint, Typeface.createFromFile(new File(cardFolder(), "Fonts/DejaVuSerif.ttf"))));
        fonts.get(fonts.size() - 1).performClick();
        assertEquals("Poppins-Medium_0.ttf", entry(editor).get("typeface").getAsString());
        assertTrue(drawnIn(paint, Typeface.createFromAsset(editor.getAssets(), "fonts/Poppins-Medium_0.ttf")));
        // only the chosen font's row stays lit
        WACM_AppHost.idle(0);
        List<View> rows = WACM_AppHost.views(editor, R.id.fontbackground);
        for (View row : rows) {
            // Each row is lit white exactly when it is the last one, the chosen font.
            assertEquals(row == rows.get(rows.size() - 1), ((ColorDrawable) row.getBackground()).getColor() == Color.WHITE);
        }

        WACM_AppHost.tap(editor, R.id.textcolorbtn);
        // The colour stored in the JSON is the sticker's colour as six hex digits with its alpha
        // dropped, as hex() writes it.
        touch(editor, R.id.color_seek_bar, 0.5f);
        assertNotEquals(Color.BLACK, text.getTextColor());
        assertEquals(hex(text.getTextColor()), entry(editor).get("color").getAsString());
        // The checkbox turns on a gradient. The paint gets a shader, and color2 holds the
        // sticker's second colour.
        WACM_AppHost.tap(editor, R.id.Mutilne_cb);
        assertNotNull(paint.getShader());
        assertEquals(text.getTextcolor2(), Color.parseColor(entry(editor).get("color2").getAsString()));
        // This picks the second colour, so the same colour bar now changes color2 and not color.
        WACM_AppHost.tap(editor, R.id.color2bg);
        touch(editor, R.id.color_seek_bar, 0.2f);
        assertEquals(hex(text.getTextcolor2()), entry(editor).get("color2").getAsString());
        assertNotEquals("#000000", entry(editor).get("color2").getAsString());
        // Turning the gradient off removes the shader and empties color2, while color keeps the
        // first colour.
        WACM_AppHost.tap(editor, R.id.Mutilne_cb);
        assertNull(paint.getShader());
        assertEquals("", entry(editor).get("color2").getAsString());
        assertEquals(hex(text.getTextColor()), entry(editor).get("color").getAsString());

        WACM_AppHost.tap(editor, R.id.textshadowbtn);
        // The shadow offsets are stored in the JSON as whole pixels, the paint's offsets
        // truncated.
        touch(editor, R.id.UpShadow_seek, 0.8f);
        assertNotEquals(0, (int) paint.getShadowLayerDx());
        assertEquals((int) paint.getShadowLayerDx(), entry(editor).get("shadowX").getAsInt());
        touch(editor, R.id.DownShadow_Seek, 0.2f);
        assertNotEquals(0, (int) paint.getShadowLayerDy());
        assertEquals((int) paint.getShadowLayerDy(), entry(editor).get("shadowY").getAsInt());
        touch(editor, R.id.color_seek_bar_shadow, 0.3f);
        assertNotEquals(Color.BLACK, paint.getShadowLayerColor());
        assertEquals(hex(paint.getShadowLayerColor()), entry(editor).get("shadowcolor").getAsString());
        // No shadow leaves a zero radius and an empty shadowcolor.
        WACM_AppHost.tap(editor, R.id.noshadowclick);
        assertEquals(0, paint.getShadowLayerRadius(), 0);
        assertEquals("", entry(editor).get("shadowcolor").getAsString());

        WACM_AppHost.tap(editor, R.id.textspacingbtn);
        touch(editor, R.id.letterspacingseekbar, 0.3f);
        assertTrue(paint.getLetterSpacing() > 0);
        // The JSON keeps letter spacing in hundredths, so a paint spacing of 0.15 is stored as 15.
        assertEquals(paint.getLetterSpacing(), entry(editor).get("letterSpacing").getAsInt() / 100f, 0.001);
        // Moving the bar back to 0 must reach zero exactly, both on the paint and in the JSON.
        touch(editor, R.id.letterspacingseekbar, 0f);
        assertEquals(0, paint.getLetterSpacing(), 0);
        assertEquals(0, entry(editor).get("letterSpacing").getAsInt());
        touch(editor, R.id.letterspacingseekbar, 0.3f);
        touch(editor, R.id.linespacingseekbar, 0.4f);
        assertTrue(text.getLineSpacingExtra() > 0);
        assertEquals((int) text.getLineSpacingExtra(), entry(editor).get("lineSpacing").getAsInt());

        WACM_AppHost.tap(editor, R.id.typebtn);
        WACM_AppHost.tap(editor, R.id.alignmentbtncenter);
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.getTextAlign());
        // In the JSON, alinment 0 stands for the centred layout and 1 for the opposite one.
        assertEquals(0, entry(editor).get("alinment").getAsInt());
        WACM_AppHost.tap(editor, R.id.alignmentbtnright);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, text.getTextAlign());
        assertEquals(1, entry(editor).get("alinment").getAsInt());
        WACM_AppHost.tap(editor, R.id.boldbtn);
        assertEquals(Typeface.BOLD, paint.getTypeface().getStyle());
        assertTrue(entry(editor).get("bold").getAsBoolean());
        WACM_AppHost.tap(editor, R.id.italicbtn);
        // Italic added after bold gives BOLD_ITALIC, so each button adds its style to the current
        // one and does not replace it.
        assertEquals(Typeface.BOLD_ITALIC, paint.getTypeface().getStyle());
        assertTrue(entry(editor).get("italic").getAsBoolean());
        WACM_AppHost.tap(editor, R.id.textcapitalbtn);
        // The first tap on capitals shows the words in upper case and stores capital 1. The second
        // tap brings back the original case and stores 0.
        assertEquals("HELLO\nWORLD", text.getText());
        assertEquals(1, entry(editor).get("capital").getAsInt());
        WACM_AppHost.tap(editor, R.id.textcapitalbtn);
        assertEquals("Hello\nWorld", text.getText());
        assertEquals(0, entry(editor).get("capital").getAsInt());
        // The width entry matches the paint's width for the first line, "Hello".
        assertEquals((int) paint.measureText("Hello"), entry(editor).get("width").getAsInt());
        // another font keeps bold and italic
        WACM_AppHost.tap(editor, R.id.textstylebtn);
        // This reuses the font rows found earlier, so the tap goes through views that were found
        // before the panel was switched.
        fonts.get(0).performClick();
        assertEquals(Typeface.BOLD_ITALIC, paint.getTypeface().getStyle());
        WACM_AppHost.tap(editor, R.id.typebtn);
        touch(editor, R.id.textopacityseekbar, 0.5f);
        // Half of the bar gives opacity 50, and the alpha is 255 × 0.5 = 127.5 truncated to 127.
        // The full bar gives 100 and 255.
        assertEquals(50, entry(editor).get("opacity").getAsInt());
        assertEquals(127, text.getTextAlpha());
        touch(editor, R.id.textopacityseekbar, 1f);
        assertEquals(100, entry(editor).get("opacity").getAsInt());
        assertEquals(255, text.getTextAlpha());
    }

    /**
     * Shadow rules: "no shadow" right after the panel opens on a shadowed text removes it, the
     * bars of a text without shadow start from offset 0 (not another text's), and a text whose
     * shadow was turned off is rebuilt by undo.
     */
    @Test
    public void noShadowBarsFromZeroAndUndoRebuild() throws Exception {
        // Template 1 starts with a text that has a shadow, "You are invited".
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(1);
        StickerView view = editor.findViewById(R.id.sticker_view);
        TextSticker invited = text(view, "You are invited");
        select(view, invited);
        WACM_AppHost.tap(editor, R.id.textshadowbtn);
        WACM_AppHost.tap(editor, R.id.noshadowclick);
        assertEquals(0, invited.getpaint().getShadowLayerRadius(), 0);
        assertEquals("", texts(editor).get(0).getAsJsonObject().get("shadowcolor").getAsString());
        // This moves the vertical offset bar while the first text is still selected. The new
        // text's vertical offset must still start at 0 and not take over this value.
        touch(editor, R.id.DownShadow_Seek, 0.2f);

        addText(editor, "Hi");
        TextSticker hi = text(view, "Hi");
        WACM_AppHost.tap(editor, R.id.textshadowbtn);
        touch(editor, R.id.UpShadow_seek, 0.8f);
        assertNotEquals(0, (int) hi.getpaint().getShadowLayerDx());
        assertEquals(0, (int) hi.getpaint().getShadowLayerDy());
        assertEquals(0, entry(editor).get("shadowY").getAsInt());

        WACM_AppHost.tap(editor, R.id.noshadowclick);
        WACM_AppHost.tap(editor, R.id.boldbtn);
        undo(editor);
        // Undo rebuilds the stickers, so the text is looked up again by its words. The rebuilt one
        // has neither the bold added after the shadow was removed nor a shadow.
        TextSticker rebuilt = text(view, "Hi");
        assertEquals(Typeface.NORMAL, rebuilt.getpaint().getTypeface().getStyle());
        assertEquals(0, rebuilt.getpaint().getShadowLayerRadius(), 0);
    }

    /**
     * Opacity: opening the panel again, or the panel a rebuild opens, neither changes a text's
     * opacity nor puts that text in another sticker's place.
     */
    @Test
    public void opacityKeptWhenPanelReopensAndAfterUndo() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView view = editor.findViewById(R.id.sticker_view);
        int count = view.getStickerCount();
        select(view, text(view, "Save the Date"));
        touch(editor, R.id.textopacityseekbar, 0.5f);
        // Selecting the text again reopens its panel. That must leave the 50% opacity as it was.
        select(view, text(view, "Save the Date"));
        assertEquals(50, texts(editor).get(0).getAsJsonObject().get("opacity").getAsInt());
        assertEquals(127, text(view, "Save the Date").getTextAlpha());

        WACM_AppHost.tap(editor, R.id.boldbtn);
        undo(editor);
        int textStickers = 0;
        for (Sticker sticker : view.getstickers()) {
            textStickers += sticker instanceof TextSticker ? 1 : 0;
        }
        assertEquals(count, view.getStickerCount());
        // After undo, the number of stickers is unchanged and only one of them is a text. The
        // rebuild added no second copy and did not put the text in place of another sticker.
        assertEquals(1, textStickers);
        assertEquals(127, text(view, "Save the Date").getTextAlpha());
        assertEquals(50, texts(editor).get(0).getAsJsonObject().get("opacity").getAsInt());
    }

    /** With gradient text, the shadow's colour bar leaves the gradient's second colour as it was. */
    @Test
    public void shadowColourBarKeepsGradientsSecondColour() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        addText(editor, "Hello");
        WACM_AppHost.tap(editor, R.id.textcolorbtn);
        WACM_AppHost.tap(editor, R.id.Mutilne_cb);
        WACM_AppHost.tap(editor, R.id.color2bg);
        touch(editor, R.id.color_seek_bar, 0.2f);
        // The second colour is kept so that it can be compared after the shadow's colour bar has
        // been used.
        String second = entry(editor).get("color2").getAsString();
        WACM_AppHost.tap(editor, R.id.textshadowbtn);
        touch(editor, R.id.color_seek_bar_shadow, 0.6f);
        WACM_AppHost.tap(editor, R.id.textcolorbtn);
        // Turning the gradient off and on again must bring back the second colour it had before
        // the shadow colour was chosen.
        WACM_AppHost.tap(editor, R.id.Mutilne_cb);
        WACM_AppHost.tap(editor, R.id.Mutilne_cb);
        assertEquals(second, entry(editor).get("color2").getAsString());
    }

    /** The editor turned (re-created by the system) with a text's panel open comes back, and the panel opens again. */
    @Test
    public void editorTurnedWithTextPanelOpen() throws Exception {
        WACM_AppHost.tap(WACM_AppHost.home(), R.id.btn_template);
        WACM_AppHost.views(WACM_AppHost.next(), R.id.posterimage).get(0).performClick();
        WACM_AppHost.idle(1500);
        // The editor is built from the intent the template tap started, as a controller, so that
        // recreate() can be called.
        ActivityController<WACM_MainActivity> editor = Robolectric.buildActivity(WACM_MainActivity.class,
                shadowOf(WACM_AppHost.app()).getNextStartedActivity()).setup();
        WACM_AppHost.idle(2500);
        StickerView view = editor.get().findViewById(R.id.sticker_view);
        select(view, text(view, "Save the Date"));
        // The re-creation happens while the text's panel is open.
        editor.recreate();
        WACM_AppHost.idle(2500);
        // The re-created activity has a new sticker view, so the stale reference is replaced
        // before selecting again.
        view = editor.get().findViewById(R.id.sticker_view);
        select(view, text(view, "Save the Date"));
        touch(editor.get(), R.id.textopacityseekbar, 0.5f);
        assertEquals(127, text(view, "Save the Date").getTextAlpha());
        assertEquals(50, texts(editor.get()).get(0).getAsJsonObject().get("opacity").getAsInt());
    }

    // The Text tab, then the dialog's done with the text.
    private static void addText(WACM_MainActivity editor, String words) throws Exception {
        WACM_AppHost.tap(editor, R.id.textclick);
        type(editor, words);
    }

    // Types into the open text dialog and taps done; returns the text the dialog opened with.
    private static String type(WACM_MainActivity editor, String words) throws Exception {
        // The dialog is found by its fragment tag. Its field and done button sit inside the
        // dialog's own window, not in the activity's views.
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("WACM_TextEditorDialogFragment");
        EditText field = dialog.getDialog().findViewById(R.id.add_text_edit_text);
        String shown = field.getText().toString();
        field.setText(words);
        dialog.getDialog().findViewById(R.id.add_text_done).performClick();
        // Waiting lets the work posted by done finish before the caller reads the sticker or the
        // JSON.
        WACM_AppHost.idle(0);
        return shown;
    }

    // A finger's tap on the sticker's centre (two within 300 ms are a double tap).
    private static void tapSticker(StickerView view, Sticker sticker) throws Exception {
        // The sticker is made current first, because the position and size getters read the
        // current sticker.
        view.setCurrentSticker(sticker);
        float x = view.getCurrentStickerpositionX() + view.getcurrentstickerwidth() / 2;
        float y = view.getCurrentStickerpositionY() + view.getcurrentstickerheight() / 2;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up come 50 ms apart at the same point, so they count as a tap and not as a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        WACM_AppHost.idle(0);
    }

    // A single tap: selects the sticker and opens its panel.
    private static void select(StickerView view, Sticker sticker) throws Exception {
        // Waiting 400 ms first keeps this tap from joining an earlier one into a double tap, which
        // would open the text dialog instead of the panel.
        WACM_AppHost.idle(400);
        tapSticker(view, sticker);
    }

    // A finger's tap on the bar (a seek bar or a colour bar) at the fraction of its width.
    private static void touch(WACM_MainActivity editor, int id, float fraction) throws Exception {
        View bar = WACM_AppHost.views(editor, id).get(0);
        // The width is reduced by 1 so that a fraction of 1 still lands on the bar's last pixel.
        // For a bar 101 wide, 0.5 gives x = 50 and 1 gives 100.
        float x = fraction * (bar.getWidth() - 1);
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        WACM_AppHost.idle(0);
    }

    // The toolbar's undo; the editor rebuilds the stickers and settles.
    private static void undo(WACM_MainActivity editor) throws Exception {
        // The menu handler is called directly with a fake item that carries the undo id, with no
        // menu on screen.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.undo));
        WACM_AppHost.idle(1500);
    }

    private static TextSticker text(StickerView view, String words) {
        // Returns the first text sticker whose words match exactly, or null when none matches.
        for (Sticker sticker : view.getstickers()) {
            if (sticker instanceof TextSticker && ((TextSticker) sticker).getText().equals(words)) {
                return (TextSticker) sticker;
            }
        }
        return null;
    }

    // True when the paint draws as it would in the typeface.
    private static boolean drawnIn(Paint paint, Typeface typeface) {
        // A copy of the paint gets the other typeface. If the sample measures the same width in
        // both, they are taken to draw alike.
        Paint other = new Paint(paint);
        other.setTypeface(typeface);
        return other.measureText("Hello World") == paint.measureText("Hello World");
    }

    private static String hex(int color) {
        // Masking keeps the low 24 bits, so 0xFF336699 becomes "#336699", the form the JSON
        // stores.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    private static File cardFolder() {
        // The folder path is built from the app's string resources: the app folder, then the
        // folder the card is unzipped into.
        return new File(Environment.getExternalStorageDirectory(), WACM_AppHost.app().getString(R.string.appfolder_name)
                + "/" + WACM_AppHost.app().getString(R.string.unzipfilename));
    }

    // The card's text entries as Gson writes the editor's poster.
    private static JsonArray texts(WACM_MainActivity editor) throws Exception {
        Field poster = WACM_MainActivity.class.getDeclaredField("poster");
        poster.setAccessible(true);
        // Reading the private field through reflection and serialising it with Gson gives the
        // card's JSON as the editor would write it. Only the textstickerjson array is returned.
        return new Gson().toJsonTree(poster.get(editor)).getAsJsonObject().getAsJsonArray("textstickerjson");
    }

    private static JsonObject last(JsonArray array) {
        // The last entry is the text added most recently. An empty array makes the get throw.
        return array.get(array.size() - 1).getAsJsonObject();
    }

    // The entry of the text added last.
    private static JsonObject entry(WACM_MainActivity editor) throws Exception {
        return last(texts(editor));
    }
}
