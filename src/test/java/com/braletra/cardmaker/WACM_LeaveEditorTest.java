/*
 * Covers what back does in the editor. With no, the editor finishes, no screen follows and the
 * cards folder stays empty; with yes, the question closes and the name dialog of done takes over,
 * saving a folder named after the typed name and opening WACM_PreviewActivity. The second test
 * denies storage before the editor starts and answers its permission request with denials, then
 * expects no ProgressDialog left showing and the toolbar's home item to lead to the same question.
 */
package com.braletra.cardmaker;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.activities.WACM_PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back in the editor asks to save; yes saves as done does, no leaves without saving. */
@RunWith(RobolectricTestRunner.class)
public class WACM_LeaveEditorTest {

    @Test
    public void backAsksToSaveYesSavesNoLeaves() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        WACM_AppHost.idle(0);
        assertTrue(editor.isFinishing());
        assertNull(WACM_AppHost.next());
        // listFiles gives null while the cards folder does not exist, so null and empty both mean
        // nothing was saved.
        File[] cards = WACM_SaveTest.cards().listFiles();
        assertTrue(cards == null || cards.length == 0);

        editor = WACM_AppHost.editorOnTemplate(0);
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_yes).performClick();
        WACM_AppHost.idle(0);
        // The question must be closed before the latest dialog is read, or the name lookup would
        // hit the question instead of the name dialog.
        assertFalse(exit.isShowing());
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.cardName)).setText("kept");
        name.findViewById(R.id.btn_Save).performClick();
        WACM_AppHost.idle(2500);
        Activity preview = WACM_AppHost.next();
        assertTrue(preview instanceof WACM_PreviewActivity);
        // The saved card's folder is named after the typed name and holds its picture as
        // Full_Images/image1.jpg.
        assertTrue(new File(WACM_SaveTest.cards(), "kept/Full_Images/image1.jpg").exists());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void storageRefusedInTheEditorDropsTheLoadingAndBackLeaves() throws Exception {
        WACM_AppHost.tap(WACM_AppHost.home(), R.id.btn_template);
        WACM_AppHost.views(WACM_AppHost.next(), R.id.posterimage).get(0).performClick();
        WACM_AppHost.idle(1500);
        // The denial comes after the template tap but before next() starts the editor, so the
        // editor starts without storage.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(WACM_AppHost.app()).denyPermissions(storage);
        WACM_MainActivity editor = (WACM_MainActivity) WACM_AppHost.next();
        int asked = shadowOf(editor).getNextStartedActivityForResult().requestCode;
        // The request code the editor asked with is handed straight to its "dialogfragment"
        // fragment, as the system would after the user refuses both permissions.
        editor.getFragmentManager().findFragmentByTag("dialogfragment").onRequestPermissionsResult(asked, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        WACM_AppHost.idle(0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        // The toolbar's home item must raise the same save question as the back key.
        editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        WACM_AppHost.idle(0);
        assertTrue(editor.isFinishing());
    }
}
