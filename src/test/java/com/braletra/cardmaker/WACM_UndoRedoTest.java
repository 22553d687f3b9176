/*
 * Robolectric tests that open the editor on template 0, make one kind of edit (adding text,
 * dragging the image sticker, choosing a background, hiding a layer), then press the toolbar's
 * undo and redo. Each result is checked by drawing the sticker view into a bitmap and reading its
 * pixels: a count of near-black pixels for the text, the mean row of one yellow for the image
 * sticker, and the colour at (5, 5) for the background. The menu items' enabled flags are read
 * after the steps to show where the history stands. Every test starts from a fresh editor from
 * WACM_AppHost, so no history carries over between tests.
 */
package com.braletra.cardmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.braletra.cardmaker.activities.WACM_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The toolbar's undo and redo step through the card's states, each enabled only when it has one to go to. */
@RunWith(RobolectricTestRunner.class)
public class WACM_UndoRedoTest {

    /**
     * Reads the enabled flag of a menu item in the activity's toolbar; an id the menu lacks makes
     * findItem return null and this line throw.
     */
    static boolean enabled(Activity activity, int item) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(item).isEnabled();
    }

    /** Taps the toolbar item and waits until the card is rebuilt. */
    static void step(Activity editor, int item) throws Exception {
        WACM_AppHost.tap(editor, item);
        WACM_AppHost.idle(1500);
    }

    /**
     * Renders what the sticker view currently draws into a new ARGB bitmap of the view's own size;
     * a view with width or height 0 makes Bitmap.createBitmap throw.
     */
    static Bitmap card(Activity editor) {
        View card = editor.findViewById(R.id.sticker_view);
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int darkPixels(Activity editor) {
        Bitmap card = card(editor);
        int count = 0;
        for (int x = 0; x < card.getWidth(); x++) {
            for (int y = 0; y < card.getHeight(); y++) {
                int c = card.getPixel(x, y);
                // A pixel is dark when red, green and blue sum below 120: black (0, 0, 0) counts,
                // a grey of (50, 50, 50) with sum 150 does not; every pixel is scanned, so this
                // measures how much dark ink there is, not where.
                count += Color.red(c) + Color.green(c) + Color.blue(c) < 120 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void undoAndRedoStepThroughAnAddedText() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        // A fresh template has no history, so both buttons start off; the zero dark count means
        // any dark pixel found later comes from the added text.
        assertFalse(enabled(editor, R.id.undo));
        assertFalse(enabled(editor, R.id.redo));
        assertEquals(0, darkPixels(editor));

        WACM_AppHost.tap(editor, R.id.textclick);
        // The text tool opens a dialog; the latest dialog shown is the one where the words are
        // typed and confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("Hello");
        dialog.findViewById(R.id.add_text_done).performClick();
        WACM_AppHost.idle(500);
        int text = darkPixels(editor);
        // More than 100 dark pixels shows the text was drawn; the count is kept to compare against
        // after redo.
        assertTrue(text > 100);
        assertTrue(enabled(editor, R.id.undo));
        assertFalse(enabled(editor, R.id.redo));

        // Undo removes the text, so the card has no dark pixels again and only redo has a state to
        // go to.
        step(editor, R.id.undo);
        assertEquals(0, darkPixels(editor));
        assertFalse(enabled(editor, R.id.undo));
        assertTrue(enabled(editor, R.id.redo));

        // back where it was added, centred on the card
        step(editor, R.id.redo);
        // A tenth of the first count is allowed either way, by integer division: 1234 dark pixels
        // gives a delta of 123, so 1111 to 1357 pass.
        assertEquals(text, darkPixels(editor), text / 10);
        assertTrue(enabled(editor, R.id.undo));
        assertFalse(enabled(editor, R.id.redo));
    }

    /** Mean row of the image sticker's yellow in the card's upper part (the shape below has yellow too). */
    static float yellowRow(Activity editor) {
        Bitmap card = card(editor);
        float sum = 0;
        int count = 0;
        for (int x = 0; x < card.getWidth(); x++) {
            // Rows run up to three fifths of the height, exclusive: 0 to 299 on a card 500 pixels
            // tall.
            for (int y = 0; y < card.getHeight() * 3 / 5; y++) {
                int c = card.getPixel(x, y);
                // Red above 200, green between 150 and 230 and blue below 80: (255, 200, 0)
                // passes, while pure yellow (255, 255, 0) fails on green.
                if (Color.red(c) > 200 && Color.green(c) > 150 && Color.green(c) < 230 && Color.blue(c) < 80) {
                    sum += y;
                    count++;
                }
            }
        }
        // Float division gives the mean row; with no matching pixel it is 0f / 0, which is NaN,
        // and any assertEquals on it fails.
        return sum / count;
    }

    /**
     * Sends one finger's drag straight down by dy (negative moves up): down at (x, y), a move to
     * half way, a move to y + dy and an up there, 50 ms apart, all with down time t so they form
     * one gesture.
     */
    static void drag(Activity editor, float x, float y, float dy) throws Exception {
        View card = editor.findViewById(R.id.sticker_view);
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        WACM_AppHost.idle(300);
    }

    @Test
    public void redoReplaysRepeatedStatesInOrder() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        float start = yellowRow(editor);
        // The drag starts at the card's middle column and the yellow's mean row, relying on the
        // image sticker covering that point.
        float x = editor.findViewById(R.id.sticker_view).getWidth() / 2f;
        // up, back down, up again: the first and third states are the same
        drag(editor, x, start, -60);
        drag(editor, x, start - 60, 60);
        drag(editor, x, start, -60);
        // Three drags leave the sticker 60 pixels up, within 2: with start at row 100 the sticker
        // goes to 40, 100, then 40.
        assertEquals(start - 60, yellowRow(editor), 2);
        for (int i = 0; i < 3; i++) {
            step(editor, R.id.undo);
        }
        assertEquals(start, yellowRow(editor), 2);
        // Undo turning off after exactly three undos shows each drag was kept as its own state,
        // even though two of them are alike.
        assertFalse(enabled(editor, R.id.undo));

        step(editor, R.id.redo);
        assertEquals(start - 60, yellowRow(editor), 2);
        step(editor, R.id.redo);
        assertEquals(start, yellowRow(editor), 2);
        step(editor, R.id.redo);
        assertEquals(start - 60, yellowRow(editor), 2);
        // Redo is off only once all three states have been replayed.
        assertFalse(enabled(editor, R.id.redo));
    }

    @Test
    public void undoAndRedoPutBackTheBackground() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        // The colour at (5, 5), near the corner, is taken as the background's colour.
        int template = card(editor).getPixel(5, 5);
        int chosen = background(editor, 1);
        // The chosen tile has to change that pixel, or undo and redo could not be told apart by
        // it.
        assertNotEquals(template, chosen);
        assertTrue(enabled(editor, R.id.undo));

        step(editor, R.id.undo);
        assertEquals(template, card(editor).getPixel(5, 5));
        step(editor, R.id.redo);
        assertEquals(chosen, card(editor).getPixel(5, 5));
        // a second background, then undo: the first one is back
        assertNotEquals(chosen, background(editor, 2));
        step(editor, R.id.undo);
        assertEquals(chosen, card(editor).getPixel(5, 5));
    }

    // A bundled background from the background tab, through the crop screen; the card's corner after.
    private static int background(WACM_MainActivity editor, int tile) throws Exception {
        WACM_AppHost.tap(editor, R.id.bgimageclick);
        WACM_AppHost.views(editor, R.id.bg_images).get(tile).performClick();
        WACM_AppHost.idle(0);
        // Robolectric records the crop activity started for a result instead of running it, so the
        // test takes its intent from the editor's shadow and starts the crop screen itself.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity cropscreen = WACM_AppHost.start(crop);
        WACM_AppHost.tap(cropscreen, R.id.cropdone);
        // The crop screen's result code and data are handed back to the editor by hand;
        // Robolectric finds the request code by matching the crop intent.
        shadowOf(editor).receiveResult(crop, shadowOf(cropscreen).getResultCode(), shadowOf(cropscreen).getResultIntent());
        WACM_AppHost.idle(500);
        return card(editor).getPixel(5, 5);
    }

    @Test
    public void editsInThePanelsEnableUndoAndEndRedo() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        float x = editor.findViewById(R.id.sticker_view).getWidth() / 2f;
        drag(editor, x, yellowRow(editor), -60);
        // A drag and then an undo leave a state on the redo side, so the check below can see it
        // go.
        step(editor, R.id.undo);
        assertTrue(enabled(editor, R.id.redo));
        // hiding a sticker in the layers is a new state: undo goes back to it, redo has none left
        WACM_AppHost.tap(editor, R.id.layer);
        // The edit is a click on the first entry's visibility toggle in the layer panel.
        WACM_AppHost.views(editor, R.id.stickervisibility).get(0).performClick();
        WACM_AppHost.idle(0);
        assertTrue(enabled(editor, R.id.undo));
        assertFalse(enabled(editor, R.id.redo));
    }
}
