/*
 * Drives the editor under Robolectric through WACM_AppHost: each test opens template 0 from Home,
 * acts by taps, touches and activity results, then reads the outcome off the bgimage view's bitmap
 * or the StickerView. A new background from a tile, the gallery or the camera goes through the
 * crop screen: sheet() makes the editor start its picker request, the test answers it with
 * receiveResult, and crop() runs WACM_CropActivity and hands its result back. The card's JSON and
 * pictures are read from folder(), and pixels are compared with a small tolerance because JPEG
 * shifts colours.
 */
package com.braletra.cardmaker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.braletra.cardmaker.activities.WACM_CropActivity;
import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.google.gson.Gson;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor opens a card; a bundled tile, a gallery pick or a camera shot becomes the
 * background through the crop screen; a tap outside the stickers adjusts the background.
 */
@RunWith(RobolectricTestRunner.class)
public class WACM_CardBackgroundTest {

    @Test
    public void openCardShowsItsBackgroundAndStickersWhereItsJsonPlacesThem() throws Exception {
        // The JSON read next describes the card this template opens, so its bgimage file is
        // expected to decode to exactly the bitmap on screen.
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        Poster card = new Gson().fromJson(new FileReader(new File(folder(), "jsonformate.json")), Poster.class);
        Bitmap bg = BitmapFactory.decodeFile(folder() + "/Full_Images/" + card.getBgimage());
        assertTrue(background(editor).sameAs(bg));

        // display*: a JSON value in bitmap pixels goes on the view as (int) (view size * value / bitmap size)
        ImageView bgimage = editor.findViewById(R.id.bgimage);
        // View and bitmap sizes feed scale(): with a view 360 wide, a bitmap 720 wide and an x of
        // 100, the sticker is expected at (int) (360 * 100 / 720) = 50.
        int w = bgimage.getWidth(), h = bgimage.getHeight(), bw = bg.getWidth(), bh = bg.getHeight();
        StickerView view = editor.findViewById(R.id.sticker_view);
        List<Sticker> stickers = view.getstickers();
        // One text, one image and one SVG sticker are expected, and each JSON entry's zindex is
        // used as its index in the view's list, so the list order must follow the z-index.
        assertEquals(3, stickers.size());
        Textstickerjson t = card.getTextstickerjson().get(0);
        Imagesticker i = card.getImagesticker().get(0);
        SVGSticker s = card.getSVGSticker().get(0);
        assertEquals(t.getText(), ((TextSticker) stickers.get(t.getZindex())).getText());
        // Both image kinds load as DrawableSticker; only the flag from isIssvg tells the SVG one
        // apart.
        assertTrue(!((DrawableSticker) stickers.get(i.getZindex())).isIssvg() && ((DrawableSticker) stickers.get(s.getZindex())).isIssvg());
        // a text's box takes the width of its words
        assertPlace(view, stickers.get(t.getZindex()), scale(w, t.getXposition(), bw), scale(h, t.getYposition(), bh), -1, scale(h, t.getHeight(), bh));
        assertPlace(view, stickers.get(i.getZindex()), scale(w, i.getPositionX(), bw), scale(h, i.getPositionY(), bh), scale(w, i.getWidth(), bw), scale(h, i.getHeight(), bh));
        assertPlace(view, stickers.get(s.getZindex()), scale(w, s.getPositionX(), bw), scale(h, s.getPositionY(), bh), scale(w, s.getWidth(), bw), scale(h, s.getHeight(), bh));

        // The background panel is open after loading, with more than one tile: the tests use tile
        // 0 for the camera and gallery sheet and tile 1 as a bundled picture.
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("bgImagefragment").isVisible());
        assertTrue(WACM_AppHost.views(editor, R.id.bg_images).size() > 1);
    }

    @Test
    public void bundledTileBecomesTheBackgroundThroughTheCropScreen() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        ImageView tile = (ImageView) WACM_AppHost.views(editor, R.id.bg_images).get(1);
        // The tile's centre colour is read before the click, so the cropped background can be
        // compared with it afterwards.
        int colour = centre(((BitmapDrawable) tile.getDrawable()).getBitmap());
        tile.performClick();
        WACM_AppHost.idle(0);
        crop(editor);

        Bitmap bg = background(editor);
        // The cropped background is 720 x 1280, and both its corner and its centre carry the
        // tile's colour; the picture is also written to Full_Images as onlinebg.jpg.
        assertEquals(720, bg.getWidth());
        assertEquals(1280, bg.getHeight());
        assertColour(colour, bg.getPixel(0, 0));
        assertColour(colour, centre(bg));
        assertTrue(new File(folder(), "Full_Images/onlinebg.jpg").exists());
    }

    @Test
    public void galleryPickOrCameraShotBecomesTheBackgroundThroughTheCropScreen() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        // A wide picture, blue between red edges: cut to the card's shape, only blue is left
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(picture).drawRect(150, 0, 450, 400, blue);
        File picked = new File(WACM_AppHost.app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery request is ACTION_PICK; the result hands back a file Uri as if the user had
        // chosen that picture.
        Intent pick = sheet(editor, R.id.lin_gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(editor);
        // The corners (0, 0) and (719, 1279) are blue only when the cut of the 600 x 400 picture
        // stays between x 150 and 450.
        assertColour(Color.BLUE, background(editor).getPixel(0, 0));
        assertColour(Color.BLUE, background(editor).getPixel(719, 1279));

        Intent shot = sheet(editor, R.id.lin_camera);
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // The camera request carries an EXTRA_OUTPUT Uri; the test writes the photo there as a
        // camera app would, then answers with no data, so the editor must read the picture from
        // the Uri it handed out.
        try (OutputStream out = WACM_AppHost.app().getContentResolver().openOutputStream((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(editor).receiveResult(shot, Activity.RESULT_OK, null);
        crop(editor);
        assertColour(Color.GREEN, centre(background(editor)));
    }

    @Test
    public void answersWithoutAPictureLeaveTheBackground() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        Bitmap before = background(editor);

        // A cancelled camera shot must not open the crop screen.
        shadowOf(editor).receiveResult(sheet(editor, R.id.lin_camera), Activity.RESULT_CANCELED, null);
        assertFalse(cropAsked(editor));

        // An OK answer without a picture shows the toast and also asks for no crop.
        shadowOf(editor).receiveResult(sheet(editor, R.id.lin_gallery), Activity.RESULT_OK, null);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertFalse(cropAsked(editor));

        // back on the crop screen
        Intent pick = sheet(editor, R.id.lin_gallery);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder(), "Full_Images/bg.jpg"))));
        // Here the crop screen is started but left with back, and its result code and intent go
        // back to the editor unchanged.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity crop = WACM_AppHost.start(request);
        crop.onBackPressed();
        shadowOf(editor).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        WACM_AppHost.idle(0);
        // The same bitmap object is expected, not only equal pixels: nothing may be replaced when
        // the crop is abandoned.
        assertTrue(background(editor) == before);
    }

    @Test
    public void tapOutsideStickersOpensTheAdjustPanelWhoseBarsAndResetChangeTheBackground() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        Bitmap original = background(editor);
        int c0 = centre(original);
        // A touch at (2, 2) lands at the view's top-left corner, which this template's stickers
        // are expected not to cover, so it counts as a tap on the background.
        touch(editor.findViewById(R.id.sticker_view), 2, 2);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("BGFilter").isVisible());

        slide(editor, R.id.brightnessseekbar, 0.1f);
        int c1 = centre(background(editor));
        // Brightness at a tenth of its track must darken the centre: red and blue must fall, green
        // only must not rise.
        assertTrue(Color.red(c1) < Color.red(c0) && Color.green(c1) <= Color.green(c0) && Color.blue(c1) < Color.blue(c0));
        slide(editor, R.id.contrastseekbar, 0.1f);
        int c2 = centre(background(editor));
        // Contrast at a tenth must pull red and green nearer the mid-grey 128 than they were after
        // the brightness change.
        assertTrue(Math.abs(Color.red(c2) - 128) < Math.abs(Color.red(c1) - 128)
                && Math.abs(Color.green(c2) - 128) < Math.abs(Color.green(c1) - 128));
        slide(editor, R.id.saturationseekbar, 0.1f);
        // Low saturation must narrow the gap between the highest and lowest channel, moving the
        // colour towards grey.
        assertTrue(spread(centre(background(editor))) < spread(c2));
        WACM_AppHost.tap(editor, R.id.bgfilterreset);
        // Reset must give back the exact pixels of the bitmap shown before any bar moved.
        assertTrue(background(editor).sameAs(original));

        // a second tap outside goes back to the background list
        touch(editor.findViewById(R.id.sticker_view), 2, 2);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("bgImagefragment").isVisible());
    }

    @Test
    public void aBarBackInTheMiddleShowsTheBackgroundUnchanged() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        Bitmap original = background(editor);
        touch(editor.findViewById(R.id.sticker_view), 2, 2);
        slide(editor, R.id.brightnessseekbar, 0.1f);
        slide(editor, R.id.brightnessseekbar, 0.5f);
        // Darkening, then moving the same bar to the middle of its track, must give back the exact
        // original pixels, so the middle is the neutral value and each position is applied to the
        // original bitmap.
        assertTrue(background(editor).sameAs(original));
    }

    /**
     * The unzipped template folder on external storage, named by the appfolder_name and
     * unzipfilename strings, holding jsonformate.json and Full_Images.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), WACM_AppHost.app().getString(R.string.appfolder_name)
                + "/" + WACM_AppHost.app().getString(R.string.unzipfilename));
    }

    private static Bitmap background(WACM_MainActivity editor) {
        // Throws ClassCastException when the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bgimage)).getDrawable()).getBitmap();
    }

    private static int centre(Bitmap bitmap) {
        // Integer halves: for a 720 x 1280 bitmap it reads pixel (360, 640).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int spread(int c) {
        // Highest minus lowest channel: 0 for any grey, 255 for pure red.
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
    }

    // JPEG keeps colours within a few steps
    private static void assertColour(int expected, int actual) {
        // Alpha is ignored and each of red, green and blue may differ by at most 8; a failure
        // reports the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 8
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
    }

    private static int scale(int viewSize, double value, int bitmapSize) {
        // Multiplies before dividing and truncates once: a view 540 tall, a value of 300 and a
        // bitmap 720 tall give 225.
        return (int) (viewSize * value / bitmapSize);
    }

    // The sticker's top-left and size on screen (width < 0: not checked)
    private static void assertPlace(StickerView view, Sticker sticker, int x, int y, int width, int height) {
        // Making the sticker current lets the view's getters read its place; each value is
        // truncated to an int to match scale().
        view.setCurrentSticker(sticker);
        assertEquals(x, (int) view.getCurrentStickerpositionX());
        assertEquals(y, (int) view.getCurrentStickerpositionY());
        if (width >= 0) {
            assertEquals(width, (int) view.getcurrentstickerwidth());
        }
        assertEquals(height, (int) view.getcurrentstickerheight());
    }

    // The background tab, its first tile, then camera or gallery on the sheet: the intent the editor started
    private static Intent sheet(WACM_MainActivity editor, int source) throws Exception {
        // Tile 0 of the background tab opens the sheet with camera and gallery; the returned
        // request is consumed, so the next one read is the editor's crop request.
        WACM_AppHost.tap(editor, R.id.bgimageclick);
        WACM_AppHost.views(editor, R.id.bg_images).get(0).performClick();
        WACM_AppHost.idle(0);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        WACM_AppHost.idle(0);
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    private static boolean cropAsked(WACM_MainActivity editor) {
        // Only peeks, leaving the request in place; true only when it targets WACM_CropActivity.
        ShadowActivity.IntentForResult next = shadowOf(editor).peekNextStartedActivityForResult();
        return next != null && new ComponentName(editor, WACM_CropActivity.class).equals(next.intent.getComponent());
    }

    // Runs the crop screen the editor asked for, taps its done and hands its result back
    private static void crop(WACM_MainActivity editor) throws Exception {
        // Consumes the crop request, so a second call needs a new request from the editor.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity crop = WACM_AppHost.start(request);
        assertTrue(crop instanceof WACM_CropActivity);
        WACM_AppHost.tap(crop, R.id.cropdone);
        assertTrue(crop.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        WACM_AppHost.idle(0);
    }

    private static void touch(View view, float x, float y) throws Exception {
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, so the view sees a tap rather than one
        // lone action as WACM_AppHost.touch sends.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        WACM_AppHost.idle(0);
    }

    // A finger put down on the bar at the fraction of its track, then lifted
    private static void slide(Activity activity, int bar, float fraction) throws Exception {
        SeekBar seekBar = (SeekBar) WACM_AppHost.views(activity, bar).get(0);
        // The x sits inside the padded track: a bar 300 wide with 16 px padding on each side and a
        // fraction of 0.1 gets 16 + 0.1 * 268 = 42.8; y is the bar's middle.
        touch(seekBar, seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()),
                seekBar.getHeight() / 2f);
    }
}
