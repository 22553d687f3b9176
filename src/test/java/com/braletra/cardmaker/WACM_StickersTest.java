package com.braletra.cardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stickers in the editor on the first bundled template (a text at z 0, the image sticker
 * sticker1.png at z 1, the SVG shape1.svg at z 2), then the rules they rest on: the z-order
 * after a delete and the file name that links a sticker to its JSON entry.
 */
@RunWith(RobolectricTestRunner.class)
public class WACM_StickersTest {

    /** A bundled sticker is added centred; the first tile adds a picked or photographed image through the crop screen. */
    @Test
    public void graphicsTabAddsBundledStickerAndPhotoFromGalleryOrCameraCentred() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView card = editor.findViewById(R.id.sticker_view);
        WACM_AppHost.tap(editor, R.id.stickerclick);
        WACM_AppHost.views(editor, R.id.clipsticker).get(3).performClick();
        WACM_AppHost.idle(0);
        assertCentred(card);
        Bitmap asset = BitmapFactory.decodeStream(editor.getAssets().open("stickers/wedding/sticker3.png"));
        assertEquals(asset.getPixel(64, 64), pixel(card, card.getWidth() / 2f, card.getHeight() / 2f));
        JsonObject added = entry(editor, "imagesticker", 1);
        assertEquals(name(card), added.get("image").getAsString());
        assertEquals(3, added.get("zindex").getAsInt());
        assertTrue(image(editor, name(card)).exists());

        for (int row : new int[]{R.id.lin_gallery, R.id.lin_camera}) {
            WACM_AppHost.tap(editor, R.id.stickerclick);
            WACM_AppHost.views(editor, R.id.clipsticker).get(0).performClick();
            ShadowDialog.getLatestDialog().findViewById(row).performClick();
            WACM_AppHost.idle(0);
            Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
            int colour = row == R.id.lin_gallery ? Color.GREEN : Color.BLUE;
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            Intent answer = null;
            if (row == R.id.lin_gallery) {
                assertEquals(Intent.ACTION_PICK, asked.getAction());
                File picked = new File(WACM_AppHost.app().getCacheDir(), "picked.png");
                try (OutputStream out = new FileOutputStream(picked)) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                answer = new Intent().setData(Uri.fromFile(picked));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
                try (OutputStream out = editor.getContentResolver().openOutputStream((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, answer);
            crop(editor);
            assertCentred(card);
            assertColour(colour, pixel(card, card.getWidth() / 2f, card.getHeight() / 2f));
            JsonObject photoEntry = entry(editor, "imagesticker", row == R.id.lin_gallery ? 2 : 3);
            assertEquals(name(card), photoEntry.get("image").getAsString());
            // fitted into the card's shorter side less 50 px
            assertEquals(card.getWidth() - 50, photoEntry.get("width").getAsInt());
        }
    }

    /** The opacity bar of a selected image sticker fades it on the card and in the JSON. */
    @Test
    public void opacityBarFadesTheSelectedImageSticker() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView card = editor.findViewById(R.id.sticker_view);
        float[] c = centre(entry(editor, "imagesticker", 0));
        tapAt(card, c[0], c[1]);
        SeekBar bar = (SeekBar) WACM_AppHost.views(editor, R.id.imagestickeropacity).get(0);
        assertEquals(100, bar.getProgress());
        slide(bar, 0.5f);
        assertEquals(50, entry(editor, "imagesticker", 0).get("opacity").getAsInt());
        assertEquals(127, Color.alpha(drawn(card.getCurrentSticker(), card).getPixel((int) c[0], (int) c[1])));
    }

    /** A bundled shape is added centred; its colour bar recolours a path; its opacity bar fades it. */
    @Test
    public void shapesTabAddsShapeThatColourBarRecoloursAndOpacityBarFades() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView card = editor.findViewById(R.id.sticker_view);
        WACM_AppHost.tap(editor, R.id.shapesclick);
        ((View) WACM_AppHost.views(editor, R.id.svgsticker).get(1).getParent()).performClick();
        WACM_AppHost.idle(0);
        assertCentred(card);
        assertEquals(name(card), entry(editor, "SVGSticker", 1).get("image").getAsString());
        assertEquals(3, entry(editor, "SVGSticker", 1).get("zindex").getAsInt());
        float x = card.getWidth() / 2f;
        float y = card.getHeight() / 2f;
        // shape1.svg: a square with a circle of 0.3 its size in the middle
        float inSquare = y + card.getcurrentstickerheight() * 0.4f;
        assertEquals(0xFF3F51B5, pixel(card, x, inSquare));

        WACM_AppHost.views(editor, R.id.svgcolors).get(0).performClick();
        View colourBar = WACM_AppHost.views(editor, R.id.csb_selected_color).get(0);
        WACM_AppHost.touch(colourBar, MotionEvent.ACTION_DOWN, colourBar.getWidth() * 0.3f, colourBar.getHeight() / 2f);
        WACM_AppHost.touch(colourBar, MotionEvent.ACTION_UP, colourBar.getWidth() * 0.3f, colourBar.getHeight() / 2f);
        int chosen = ((CardView) WACM_AppHost.views(editor, R.id.card_selected_color).get(0)).getCardBackgroundColor().getDefaultColor();
        assertNotEquals(0xFF3F51B5, chosen);
        assertEquals(String.format("#%06X", chosen & 0xFFFFFF), entry(editor, "SVGSticker", 1).getAsJsonArray("paths")
                .get(0).getAsJsonObject().get("fillcolor").getAsString());
        assertEquals(chosen, pixel(card, x, inSquare));
        assertEquals(0xFFFFC107, pixel(card, x, y));

        slide((SeekBar) WACM_AppHost.views(editor, R.id.opacityseekbar).get(0), 0.4f);
        assertEquals(40, entry(editor, "SVGSticker", 1).get("opacity").getAsInt());
        assertEquals(102, Color.alpha(drawn(card.getCurrentSticker(), card).getPixel((int) x, (int) inSquare)));

        // two shapes tapped one straight after the other keep a file each
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            WACM_AppHost.tap(editor, R.id.shapesclick);
            ((View) WACM_AppHost.views(editor, R.id.svgsticker).get(i).getParent()).performClick();
            WACM_AppHost.idle(0);
            names.add(name(card));
        }
        assertNotEquals(names.get(0), names.get(1));
    }

    /** A drag moves a sticker, its zoom icon resizes and turns it, the toolbar's delete removes it. */
    @Test
    public void dragZoomIconAndDeleteMoveResizeTurnAndRemoveSticker() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView card = editor.findViewById(R.id.sticker_view);
        JsonObject before = entry(editor, "imagesticker", 0);
        float[] c = centre(before);
        int yellow = pixel(card, c[0], c[1]);
        float half = before.get("width").getAsFloat() / 2;
        // moved by its own width and height, clear of where it was
        int d = 2 * (int) half;
        assertNotEquals(yellow, pixel(card, c[0] + d, c[1] + d));
        drag(card, c[0], c[1], d, d);
        assertEquals(yellow, pixel(card, c[0] + d, c[1] + d));
        JsonObject moved = entry(editor, "imagesticker", 0);
        assertEquals(before.get("positionX").getAsInt() + d, moved.get("positionX").getAsInt());
        assertEquals(before.get("positionY").getAsInt() + d, moved.get("positionY").getAsInt());

        // the zoom icon sits on the bottom right corner: pulled twice as far out and a quarter turn on
        float[] m = {c[0] + d, c[1] + d};
        assertNotEquals(yellow, pixel(card, m[0] + 1.5f * half, m[1]));
        WACM_AppHost.touch(card, MotionEvent.ACTION_DOWN, m[0] + half, m[1] + half);
        WACM_AppHost.touch(card, MotionEvent.ACTION_MOVE, m[0] - 2 * half, m[1] + 2 * half);
        WACM_AppHost.touch(card, MotionEvent.ACTION_UP, m[0] - 2 * half, m[1] + 2 * half);
        assertEquals(yellow, pixel(card, m[0] + 1.5f * half, m[1]));
        assertEquals(4 * half, entry(editor, "imagesticker", 0).get("width").getAsFloat(), 1);
        assertEquals(90, entry(editor, "imagesticker", 0).get("rotation").getAsInt());

        WACM_AppHost.tap(editor, R.id.delete);
        assertNotEquals(yellow, pixel(card, m[0], m[1]));
        assertEquals(2, card.getStickerCount());
        assertEquals(0, new Gson().toJsonTree(poster(editor)).getAsJsonObject().getAsJsonArray("imagesticker").size());

        // a selection dropped by the Background tab leaves the delete item up, with nothing to delete
        float[] shape = centre(entry(editor, "SVGSticker", 0));
        tapAt(card, shape[0], shape[1]);
        WACM_AppHost.tap(editor, R.id.bgimageclick);
        WACM_AppHost.tap(editor, R.id.delete);
        assertEquals("Select sticker to remove", ShadowToast.getTextOfLatestToast());
        assertEquals(2, card.getStickerCount());
    }

    /** The layers panel shows the z-order; a row dragged, locked, hidden and lock-all act on the card. */
    @Test
    public void layersPanelReordersLocksHidesAndLocksAllStickers() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView card = editor.findViewById(R.id.sticker_view);
        WACM_AppHost.tap(editor, R.id.layer);
        assertEquals(Arrays.asList("0", "1", "2"), titles(editor));
        ImageView imageRow = (ImageView) WACM_AppHost.views(editor, R.id.stickerimage).get(1);
        assertEquals(card.getstickers().get(1).getDrawable(), imageRow.getDrawable());

        Sticker text = card.getstickers().get(0);
        dragRow(editor, 0, 2);
        assertEquals(text, card.getstickers().get(2));
        assertEquals(2, entry(editor, "textstickerjson", 0).get("zindex").getAsInt());
        assertEquals(0, entry(editor, "imagesticker", 0).get("zindex").getAsInt());
        assertEquals(1, entry(editor, "SVGSticker", 0).get("zindex").getAsInt());

        // the image sticker is now row 0, the shape row 1
        float[] c = centre(entry(editor, "imagesticker", 0));
        WACM_AppHost.views(editor, R.id.stickerlock).get(0).performClick();
        drag(card, c[0], c[1], 40, 30);
        assertEquals(c[0], centre(entry(editor, "imagesticker", 0))[0], 0.5);
        WACM_AppHost.views(editor, R.id.stickerlock).get(0).performClick();
        drag(card, c[0], c[1], 40, 0);
        assertEquals(c[0] + 40, centre(entry(editor, "imagesticker", 0))[0], 0.5);

        float[] shape = centre(entry(editor, "SVGSticker", 0));
        int shown = pixel(card, shape[0], shape[1]);
        WACM_AppHost.views(editor, R.id.stickervisibility).get(1).performClick();
        assertNotEquals(shown, pixel(card, shape[0], shape[1]));
        assertTrue(entry(editor, "SVGSticker", 0).get("invisibility").getAsBoolean());
        WACM_AppHost.views(editor, R.id.stickervisibility).get(1).performClick();
        assertEquals(shown, pixel(card, shape[0], shape[1]));
        assertFalse(entry(editor, "SVGSticker", 0).get("invisibility").getAsBoolean());

        WACM_AppHost.tap(editor, R.id.lockall);
        for (View lock : WACM_AppHost.views(editor, R.id.stickerlock)) {
            assertEquals(R.drawable.lock, shadowOf(((ImageView) lock).getDrawable()).getCreatedFromResId());
        }
        drag(card, shape[0], shape[1], 0, -20);
        assertEquals(shape[1], centre(entry(editor, "SVGSticker", 0))[1], 0.5);
        // unlocks again: the lock-all flag is static and would outlive this editor
        WACM_AppHost.tap(editor, R.id.lockall);
    }

    /** After a delete, the stickers' layer indices close up with the JSON's z-indices, so a later reorder writes the order shown. */
    @Test
    public void deleteKeepsLayerIndicesInStepWithJsonZOrder() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView card = editor.findViewById(R.id.sticker_view);
        float[] c = centre(entry(editor, "imagesticker", 0));
        tapAt(card, c[0], c[1]);
        WACM_AppHost.tap(editor, R.id.delete);
        WACM_AppHost.tap(editor, R.id.layer);
        assertEquals(Arrays.asList("0", "1"), titles(editor));
        Sticker shape = card.getstickers().get(1);
        dragRow(editor, 1, 0);
        assertEquals(shape, card.getstickers().get(0));
        assertEquals(0, entry(editor, "SVGSticker", 0).get("zindex").getAsInt());
        assertEquals(1, entry(editor, "textstickerjson", 0).get("zindex").getAsInt());
    }

    /** The same bundled sticker added twice gets two files and two JSON entries, each linked by name to its own sticker. */
    @Test
    public void sameBundledStickerTwiceKeepsTwoFilesAndEntries() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        StickerView card = editor.findViewById(R.id.sticker_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            WACM_AppHost.tap(editor, R.id.stickerclick);
            WACM_AppHost.views(editor, R.id.clipsticker).get(2).performClick();
            WACM_AppHost.idle(0);
            names.add(name(card));
            assertEquals(names.get(i), entry(editor, "imagesticker", i + 1).get("image").getAsString());
            assertTrue(image(editor, names.get(i)).exists());
        }
        assertNotEquals(names.get(0), names.get(1));
        slide((SeekBar) WACM_AppHost.views(editor, R.id.imagestickeropacity).get(0), 0.5f);
        assertEquals(100, entry(editor, "imagesticker", 1).get("opacity").getAsInt());
        assertEquals(50, entry(editor, "imagesticker", 2).get("opacity").getAsInt());
    }

    private static Object poster(WACM_MainActivity editor) throws Exception {
        Field field = WACM_MainActivity.class.getDeclaredField("poster");
        field.setAccessible(true);
        return field.get(editor);
    }

    /** One entry of a sticker list in the card's JSON, as Gson writes the editor's poster. */
    private static JsonObject entry(WACM_MainActivity editor, String list, int index) throws Exception {
        return new Gson().toJsonTree(poster(editor)).getAsJsonObject().getAsJsonArray(list).get(index).getAsJsonObject();
    }

    /** Centre of an image or SVG entry, whose position and size are view pixels once the card is open. */
    private static float[] centre(JsonObject entry) {
        return new float[]{entry.get("positionX").getAsFloat() + entry.get("width").getAsFloat() / 2,
                entry.get("positionY").getAsFloat() + entry.get("height").getAsFloat() / 2};
    }

    private static String name(StickerView card) {
        return ((DrawableSticker) card.getCurrentSticker()).getNameofFile();
    }

    private static File image(Activity editor, String name) {
        return new File(Environment.getExternalStorageDirectory() + "/" + editor.getString(R.string.appfolder_name) + "/"
                + editor.getString(R.string.unzipfilename) + "/Full_Images/" + name);
    }

    private static void assertCentred(StickerView card) {
        assertEquals(card.getWidth() / 2f, card.getCurrentStickerpositionX() + card.getcurrentstickerwidth() / 2, 1);
        assertEquals(card.getHeight() / 2f, card.getCurrentStickerpositionY() + card.getcurrentstickerheight() / 2, 1);
    }

    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xFF, (actual >>> shift) & 0xFF, 6);
        }
    }

    /** The card as drawn, at a point in its pixels. */
    private static int pixel(View card, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    /** The sticker alone, drawn where it sits on the card. */
    private static Bitmap drawn(Sticker sticker, View card) {
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void tapAt(View view, float x, float y) throws Exception {
        WACM_AppHost.touch(view, MotionEvent.ACTION_DOWN, x, y);
        WACM_AppHost.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float x, float y, float dx, float dy) throws Exception {
        WACM_AppHost.touch(view, MotionEvent.ACTION_DOWN, x, y);
        WACM_AppHost.touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        WACM_AppHost.touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        WACM_AppHost.touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** A quick tap on the seek bar's track at the fraction of its length (before its value's label relays it out). */
    private static void slide(SeekBar bar, float fraction) throws Exception {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        send(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        send(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        WACM_AppHost.idle(0);
    }

    /**
     * Drags the layers row at from by its handle onto the row at to. The last move and the lift
     * come together, as from a finger: a row held past the list's edge scrolls it on every frame.
     */
    private static void dragRow(Activity editor, int from, int to) throws Exception {
        View list = editor.findViewById(R.id.layoutpanelrecyclerview);
        View handle = WACM_AppHost.views(editor, R.id.draglist).get(from);
        View row = (View) handle.getParent();
        float x = handle.getX() + handle.getWidth() / 2f;
        float y = row.getY() + handle.getY() + handle.getHeight() / 2f;
        float dy = (to - from) * 1.1f * row.getHeight();
        WACM_AppHost.touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step < 10; step++) {
            WACM_AppHost.touch(list, MotionEvent.ACTION_MOVE, x, y + dy * step / 10);
        }
        send(list, MotionEvent.ACTION_MOVE, x, y + dy);
        send(list, MotionEvent.ACTION_UP, x, y + dy);
        WACM_AppHost.idle(0);
    }

    private static void send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static List<String> titles(Activity editor) {
        List<String> titles = new ArrayList<>();
        for (View title : WACM_AppHost.views(editor, R.id.txtTitle)) {
            titles.add(((TextView) title).getText().toString());
        }
        return titles;
    }

    /** Drives the crop screen the editor started as the user would (done) and hands its result back. */
    private static void crop(Activity editor) throws Exception {
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity crop = WACM_AppHost.start(asked);
        WACM_AppHost.tap(crop, R.id.cropdone);
        shadowOf(editor).receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        WACM_AppHost.idle(0);
    }
}
