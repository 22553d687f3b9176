/*
 * Robolectric tests that follow the home screen's template button into the category screen, tap a
 * template thumbnail and check what the tap leaves behind: the card's files unzipped under
 * external storage, the editor started on them, and a home screen that still works afterwards.
 * WACM_AppHost supplies taps, view lookup, waiting and the next started activity. Later tests
 * re-create the category screen and tap twice during one unzip, and check that only one editor
 * starts.
 */
package com.braletra.cardmaker;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.braletra.cardmaker.activities.WACM_CategoryActivity;
import com.braletra.cardmaker.activities.WACM_HomeActivity;
import com.braletra.cardmaker.activities.WACM_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's "templates" lists the bundled invitations; a tap unzips one and opens the editor on it. */
@RunWith(RobolectricTestRunner.class)
public class WACM_TemplatesTest {

    @Test
    public void templateUnzipsIntoWorkingFolderOpensEditorAndHomeIsUsableOnReturn() throws Exception {
        WACM_AppHost.grantPermissions();
        // Home is built through a controller so the test can drive its lifecycle by hand. The
        // later restart() only fits if home has been paused and stopped first.
        ActivityController<WACM_HomeActivity> home = Robolectric.buildActivity(WACM_HomeActivity.class).setup();
        WACM_AppHost.tap(home.get(), R.id.btn_template);
        // Home is paused before the category screen is taken and stopped after it, the order a
        // screen leaves in when another covers it.
        home.pause();
        Activity category = WACM_AppHost.next();
        home.stop();
        List<View> thumbnails = WACM_AppHost.views(category, R.id.posterimage);
        // Both bundled templates are listed, and each thumbnail has already loaded an image.
        assertEquals(2, thumbnails.size());
        for (View thumbnail : thumbnails) {
            assertNotNull(((ImageView) thumbnail).getDrawable());
        }
        // The second thumbnail is the one whose archive is checked below as invitation_2.zip.
        thumbnails.get(1).performClick();
        // The first wait gives the unzip time to finish and start the editor. The second gives the
        // editor time to load the card.
        WACM_AppHost.idle(1500);
        WACM_MainActivity editor = (WACM_MainActivity) WACM_AppHost.next();
        WACM_AppHost.idle(2500);
        File card = new File(Environment.getExternalStorageDirectory(), "CardMaker/CurrentCard");
        assertTrue(new File(card, "jsonformate.json").isFile());
        // The JSON is extracted, and the archive it came from is gone from the working folder.
        assertFalse(new File(card, "invitation_2.zip").exists());
        ImageView bg = (ImageView) WACM_AppHost.views(editor, R.id.bgimage).get(0);
        // The editor's background shows the card image at its width of 720.
        assertEquals(720, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());

        editor.finish();
        category.finish();
        // Returning home after both screens finish must leave its shared static dialog closed and
        // the template button able to start the category screen again.
        home.restart().start().resume();
        assertFalse(WACM_HomeActivity.dialog.isShowing());
        WACM_AppHost.tap(home.get(), R.id.btn_template);
        assertTrue(WACM_AppHost.next() instanceof WACM_CategoryActivity);
    }

    /** The template screen turned (re-created by the system), also while a tapped template unzips. */
    @Test
    public void turnedTemplateScreenListsTemplatesAndOpensEditorOnNextTap() throws Exception {
        WACM_AppHost.tap(WACM_AppHost.home(), R.id.btn_template);
        // The category screen is built from the started intent as a controller, so that recreate()
        // can be called on it.
        ActivityController<WACM_CategoryActivity> category = Robolectric.buildActivity(WACM_CategoryActivity.class,
                shadowOf(WACM_AppHost.app()).getNextStartedActivity()).setup();
        WACM_AppHost.views(category.get(), R.id.posterimage).get(0).performClick();
        // The screen is re-created right after the tap, before the unzip has had time to finish.
        category.recreate();
        WACM_AppHost.idle(1500);
        // the tap belonged to the screen that is gone
        assertNull(WACM_AppHost.next());
        List<View> thumbnails = WACM_AppHost.views(category.get(), R.id.posterimage);
        assertEquals(2, thumbnails.size());
        thumbnails.get(1).performClick();
        WACM_AppHost.idle(1500);
        assertTrue(WACM_AppHost.next() instanceof WACM_MainActivity);
    }

    @Test
    public void secondTemplateTappedWhileTheFirstUnzipsIsIgnored() throws Exception {
        WACM_AppHost.tap(WACM_AppHost.home(), R.id.btn_template);
        // The two clicks below come with no wait between them, so the second lands while the first
        // template is still unzipping.
        Activity category = WACM_AppHost.next();
        List<View> thumbnails = WACM_AppHost.views(category, R.id.posterimage);
        thumbnails.get(0).performClick();
        thumbnails.get(1).performClick();
        WACM_AppHost.idle(1500);
        assertTrue(WACM_AppHost.next() instanceof WACM_MainActivity);
        assertNull(WACM_AppHost.next());
        // a failed unzip would toast and go back
        assertFalse(category.isFinishing());
    }
}
