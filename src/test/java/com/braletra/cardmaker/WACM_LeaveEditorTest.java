package com.braletra.cardmaker;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.activities.WACM_PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 19: back in the editor asks to save; yes saves as done does, no leaves without saving. */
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
        File[] cards = WACM_SaveTest.cards().listFiles();
        assertTrue(cards == null || cards.length == 0);

        editor = WACM_AppHost.editorOnTemplate(0);
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_yes).performClick();
        WACM_AppHost.idle(0);
        assertFalse(exit.isShowing());
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.cardName)).setText("kept");
        name.findViewById(R.id.btn_Save).performClick();
        WACM_AppHost.idle(2500);
        Activity preview = WACM_AppHost.next();
        assertTrue(preview instanceof WACM_PreviewActivity);
        assertTrue(new File(WACM_SaveTest.cards(), "kept/Full_Images/image1.jpg").exists());
        assertTrue(editor.isFinishing());
    }
}
