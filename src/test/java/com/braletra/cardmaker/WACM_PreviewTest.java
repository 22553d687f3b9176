/*
 * Tests the preview screen reached by saving a card from the first template: its image, the share
 * chooser, re-edit into the editor on a working copy, delete after a confirmation, and the rating
 * dialog shown on the way out. The rating's state lives in the app_rater shared preferences, which
 * back() and dayPasses() work on together. back() starts a fresh preview from a saved intent and
 * answers any rating dialog that appears. dayPasses() moves the stored launch time back so that
 * the next back press counts as a day later.
 */
package com.braletra.cardmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.modelclass.Poster;
import com.google.gson.Gson;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preview shows the saved card; re-edit, share, delete; back offers the rating. */
@RunWith(RobolectricTestRunner.class)
public class WACM_PreviewTest {

    @Test
    public void previewShowsTheCardToShareAndReEdit() throws Exception {
        Activity preview = WACM_AppHost.saveCard(WACM_AppHost.editorOnTemplate(0), "mycard");
        File card = new File(WACM_SaveTest.cards(), "mycard");
        Drawable image = ((ImageView) preview.findViewById(R.id.savedimage)).getDrawable();
        // A positive intrinsic width shows that the saved image actually loaded into the view.
        assertTrue(image.getIntrinsicWidth() > 0);

        WACM_AppHost.tap(preview, R.id.share);
        // The started intent is a chooser, and the share intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(WACM_AppHost.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/mycard/Full_Images/image1.jpg"));

        // re-edit without My cards having been opened: the card is copied to the working folder
        WACM_AppHost.tap(preview, R.id.re_edit);
        WACM_AppHost.idle(1500);
        Activity editor = WACM_AppHost.next();
        assertTrue(editor instanceof WACM_MainActivity);
        assertEquals(card.getPath(), editor.getIntent().getStringExtra("ExistPath"));
        assertTrue(preview.isFinishing());
        File working = new File(card.getParentFile().getParentFile(), WACM_AppHost.app().getString(R.string.unzipfilename));
        // lastmodified read back from the working copy's JSON shows the copy came from this card.
        assertEquals("mycard", new Gson().fromJson(WACM_SaveTest.read(new File(working, "jsonformate.json")), Poster.class).getLastmodified());
    }

    @Test
    public void reEditOfACardGoneFromStorageLeavesThePreviewUsable() throws Exception {
        Activity preview = WACM_AppHost.saveCard(WACM_AppHost.editorOnTemplate(0), "mycard");
        // Removing the folder after the save leaves the preview holding a path with nothing behind
        // it.
        FileUtils.deleteDirectory(new File(WACM_SaveTest.cards(), "mycard"));
        WACM_AppHost.tap(preview, R.id.re_edit);
        WACM_AppHost.idle(1500);
        // No dialog left showing and the preview not finishing: the failed re-edit neither traps
        // nor closes the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void deleteAsksFirstThenLeavesThroughTheRating() throws Exception {
        Activity preview = WACM_AppHost.saveCard(WACM_AppHost.editorOnTemplate(0), "mycard");
        File card = new File(WACM_SaveTest.cards(), "mycard");
        WACM_AppHost.tap(preview, R.id.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(card.exists());
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WACM_AppHost.idle(0);
        assertFalse(card.exists());
        // Delete leads to the rating dialog rather than closing at once; the preview finishes only
        // after btn_later.
        Dialog rater = ShadowDialog.getLatestDialog();
        assertTrue(rater.isShowing());
        rater.findViewById(R.id.btn_later).performClick();
        assertTrue(preview.isFinishing());
    }

    /** Opens the preview, presses back and taps the answer if the rating is offered; true if it was. */
    static boolean back(Intent intent, int answer) throws Exception {
        // Each call starts a new preview from the same intent, so the card is saved only once per
        // test.
        Activity preview = WACM_AppHost.start(intent);
        Dialog before = ShadowDialog.getLatestDialog();
        preview.onBackPressed();
        WACM_AppHost.idle(0);
        Dialog rater = ShadowDialog.getLatestDialog();
        // Comparing with the dialog from before the press tells a new rating dialog from one left
        // over by an earlier call.
        boolean offered = rater != before && rater.isShowing();
        if (offered) {
            rater.findViewById(answer).performClick();
            WACM_AppHost.idle(0);
        }
        assertTrue(preview.isFinishing());
        return offered;
    }

    /** A day passes since the rating was last offered. */
    static void dayPasses() {
        SharedPreferences rater = WACM_AppHost.app().getSharedPreferences("app_rater", 0);
        // Taking off 25 h rather than 24 puts the stored time clearly more than a day back.
        rater.edit().putLong("launch_date_time", rater.getLong("launch_date_time", 0) - Duration.ofHours(25).toMillis()).commit();
    }

    @Test
    public void laterAndRateAskAgainADayLaterNeverDoesNot() throws Exception {
        Intent preview = WACM_AppHost.saveCard(WACM_AppHost.editorOnTemplate(0), "mycard").getIntent();
        assertTrue(back(preview, R.id.btn_later));
        // Straight after Later, the next back is not offered the rating.
        assertFalse(back(preview, R.id.btn_later));
        dayPasses();
        assertTrue(back(preview, R.id.btn_rate));
        Intent store = shadowOf(WACM_AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + WACM_AppHost.app().getPackageName()));
        dayPasses();
        assertTrue(back(preview, R.id.btn_never));
        dayPasses();
        // After Never, the rating is not offered even a day later.
        assertFalse(back(preview, R.id.btn_later));
        SharedPreferences rater = WACM_AppHost.app().getSharedPreferences("app_rater", 0);
        // After these six back presses, the three stored counters each read 2.
        assertEquals(2, rater.getInt("total_launch_count", 0));
        assertEquals(2, rater.getInt("rate_count", 0));
        assertEquals(2, rater.getInt("never_count", 0));
    }
}
