/*
 * Walks Home's menu sheet: share must start a chooser whose inner intent's text holds the app's
 * store link, rate opens the rating dialog whose button starts the store page's URL, the policy
 * item starts WACM_PrivacyPolicyActivity and close dismisses the sheet. The same sheet object is
 * used throughout, so its items are expected to keep working while it stays open. Back then raises
 * an AlertDialog whose negative button keeps Home and whose positive one finishes it.
 */
package com.braletra.cardmaker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.braletra.cardmaker.activities.WACM_HomeActivity;
import com.braletra.cardmaker.activities.WACM_PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's sheet on Home (share, rate, privacy policy, close) and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class WACM_HomeMenuTest {

    @Test
    public void menuSharesRatesOpensPolicyClosesAndBackAsksExit() throws Exception {
        WACM_HomeActivity home = WACM_AppHost.home();
        WACM_AppHost.tap(home, R.id.btn_menu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share).performClick();
        // Reading the started intent consumes it, so the rate check below sees only the intent the
        // rating button starts.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.braletra.cardmaker"));

        sheet.findViewById(R.id.rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.braletra.cardmaker",
                shadowOf(home).getNextStartedActivity().getDataString());

        sheet.findViewById(R.id.pp).performClick();
        assertTrue(WACM_AppHost.next() instanceof WACM_PrivacyPolicyActivity);
        sheet.findViewById(R.id.lin_close).performClick();
        assertFalse(sheet.isShowing());

        // back asks; NO keeps Home, YES finishes it
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the dialog's button posts before Home's state is checked.
        WACM_AppHost.idle(0);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WACM_AppHost.idle(0);
        assertTrue(home.isFinishing());
    }
}
