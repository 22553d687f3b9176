/*
 * Tests the create-card size list reached from Home. Tapping a size row opens the editor, which
 * builds a background bitmap of that size and writes the card's JSON and bg.jpg into
 * CardMaker/CurrentCard on external storage. A second size tapped before the first editor starts
 * must start nothing more.
 */
package com.braletra.cardmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.braletra.cardmaker.activities.WACM_CreateCardActivity;
import com.braletra.cardmaker.activities.WACM_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home's "create card" lists the sizes; a size opens the editor on a blank card of that size. */
@RunWith(RobolectricTestRunner.class)
public class WACM_NewCardTest {

    private static Activity sizes() throws Exception {
        WACM_AppHost.tap(WACM_AppHost.home(), R.id.btn_create_card);
        Activity sizes = WACM_AppHost.next();
        assertTrue(sizes instanceof WACM_CreateCardActivity);
        return sizes;
    }

    @Test
    public void landscapeOpensEditorOnBlankCardOfThatSize() throws Exception {
        // Row index 1 is the landscape size, checked below as 1920 by 1080 pixels.
        WACM_AppHost.views(sizes(), R.id.convertView).get(1).performClick();
        WACM_AppHost.idle(0);
        WACM_MainActivity editor = (WACM_MainActivity) WACM_AppHost.next();
        // 2.5 s lets the editor finish setting up the blank card before its background and files
        // are read.
        WACM_AppHost.idle(2500);
        Bitmap bg = ((BitmapDrawable) ((ImageView) WACM_AppHost.views(editor, R.id.bgimage).get(0)).getDrawable()).getBitmap();
        assertEquals(1920, bg.getWidth());
        assertEquals(1080, bg.getHeight());
        File card = new File(Environment.getExternalStorageDirectory(), "CardMaker/CurrentCard");
        assertTrue(new File(card, "jsonformate.json").isFile());
        assertTrue(new File(card, "Full_Images/bg.jpg").isFile());
    }

    @Test
    public void secondSizeTappedWhileTheFirstOpensIsIgnored() throws Exception {
        Activity sizes = sizes();
        WACM_AppHost.views(sizes, R.id.convertView).get(0).performClick();
        WACM_AppHost.views(sizes, R.id.convertView).get(1).performClick();
        // Both clicks land before queued work runs, so a single editor start is allowed and a
        // second next() must be null.
        WACM_AppHost.idle(0);
        assertTrue(WACM_AppHost.next() instanceof WACM_MainActivity);
        assertNull(WACM_AppHost.next());
    }
}
