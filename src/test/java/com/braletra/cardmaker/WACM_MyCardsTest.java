/*
 * Robolectric test that drives My cards from Home. The list starts empty, then shows one row with
 * a thumbnail for a card saved from the first template. The row's buttons open the preview, a
 * share chooser, the editor on a working copy and a delete confirmation. One My cards activity
 * serves every step, so tapCard spaces the taps 2 s apart. Delete runs last because the empty view
 * must come back once the only card is gone.
 */
package com.braletra.cardmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.activities.WACM_PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cards lists the saved cards to preview, share, edit on a copy and delete. */
@RunWith(RobolectricTestRunner.class)
public class WACM_MyCardsTest {

    /**
     * Called once before any card exists and once after, so the second list shows the saved card.
     */
    static Activity myCards() throws Exception {
        WACM_AppHost.tap(WACM_AppHost.home(), R.id.btn_my_cards);
        return WACM_AppHost.next();
    }

    /** Taps the first card's button; the list takes one tap per 2 s. */
    static void tapCard(Activity mycards, int id) throws Exception {
        WACM_AppHost.views(mycards, id).get(0).performClick();
        WACM_AppHost.idle(2000);
    }

    @Test
    public void myCardsListsTheSavedCardsToPreviewShareEditAndDelete() throws Exception {
        // Before any save, the empty-state view is visible; this first My cards activity is not
        // used again.
        assertEquals(View.VISIBLE, myCards().findViewById(R.id.lin_empty_mycreation).getVisibility());
        WACM_AppHost.saveCard(WACM_AppHost.editorOnTemplate(0), "mycard");
        File card = new File(WACM_SaveTest.cards(), "mycard");

        Activity mycards = myCards();
        assertEquals(View.GONE, mycards.findViewById(R.id.lin_empty_mycreation).getVisibility());
        // Thumbnail of the first and only row, checked once its image arrives.
        ImageView thumbnail = (ImageView) WACM_AppHost.views(mycards, R.id.mycteationitem).get(0);
        assertEquals(1, WACM_AppHost.views(mycards, R.id.mycteationitem).size());
        // Glide decodes on threads of its own
        for (int wait = 0; wait < 250 && thumbnail.getDrawable() == null; wait++) {
            // Polls at most 250 times at 20 ms, about 5 s in all, running queued main-thread work
            // each pass so a finished image can be set.
            Thread.sleep(20);
            WACM_AppHost.idle(0);
        }
        assertNotNull(thumbnail.getDrawable());

        tapCard(mycards, R.id.mycteationitem);
        Intent preview = shadowOf(WACM_AppHost.app()).getNextStartedActivity();
        assertEquals(WACM_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the card folder's path, not the path of an image inside it.
        assertEquals(card.getPath(), preview.getStringExtra("Path"));

        tapCard(mycards, R.id.shareclick);
        Intent chooser = shadowOf(WACM_AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the card's full image, image1.jpg under the folder's Full_Images.
        assertTrue(image.toString().endsWith("/mycard/Full_Images/image1.jpg"));

        // the editor opens on a copy in the working folder; the saved card stays as it is
        tapCard(mycards, R.id.editclick);
        Activity editor = WACM_AppHost.next();
        assertTrue(editor instanceof WACM_MainActivity);
        assertEquals(card.getPath(), editor.getIntent().getStringExtra("ExistPath"));
        // The working folder sits two levels up from the card, beside the folder of saved cards,
        // and is named by unzipfilename.
        File working = new File(card.getParentFile().getParentFile(), WACM_AppHost.app().getString(R.string.unzipfilename));
        assertEquals(WACM_SaveTest.read(new File(card, "jsonformate.json")), WACM_SaveTest.read(new File(working, "jsonformate.json")));

        tapCard(mycards, R.id.deleteclick);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // While the dialog is only showing, the card folder is still on disk.
        assertTrue(card.exists());
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WACM_AppHost.idle(0);
        assertTrue(!card.exists());
        // With its only card gone, the same list falls back to the empty view without being
        // reopened.
        assertEquals(View.VISIBLE, mycards.findViewById(R.id.lin_empty_mycreation).getVisibility());
    }
}
