/*
 * Tests the editor's Done. A new card is named in a dialog and written as a folder under cards(),
 * and the preview opens on that folder while the editor finishes. The folder holds the JSON,
 * images, shape, font, a PDF and image1.jpg, which is compared pixel by pixel with the card as
 * drawn before saving. An empty or taken name keeps the dialog open and leaves the existing card
 * untouched. A card opened from My cards saves back into its own folder with no name asked.
 */
package com.braletra.cardmaker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.activities.WACM_PreviewActivity;
import com.braletra.cardmaker.modelclass.Poster;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Done asks a name, writes the card folder and opens the preview. */
@RunWith(RobolectricTestRunner.class)
public class WACM_SaveTest {

    /** <storage>/<appfolder_name>/<mycreationname>, the saved cards. */
    static File cards() {
        return new File(Environment.getExternalStorageDirectory(), WACM_AppHost.app().getString(R.string.appfolder_name)
                + "/" + WACM_AppHost.app().getString(R.string.mycreationname));
    }

    static String read(File file) throws Exception {
        // Decodes explicitly as UTF-8, so the JSON text and the PDF header compare the same
        // whatever the default charset.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void doneWritesTheCardFolderAndOpensThePreview() throws Exception {
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(0);
        View card = editor.findViewById(R.id.sticker_view);
        // The card is drawn before saving because the editor is finishing once saveCard returns.
        Bitmap screen = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(screen));

        Activity preview = WACM_AppHost.saveCard(editor, "mycard");
        File folder = new File(cards(), "mycard");
        assertTrue(preview instanceof WACM_PreviewActivity);
        assertEquals(folder.getPath(), preview.getIntent().getStringExtra("Path"));
        assertTrue(editor.isFinishing());

        assertEquals("mycard", new Gson().fromJson(read(new File(folder, "jsonformate.json")), Poster.class).getLastmodified());
        // Each file must exist and be non-empty, since length() is 0 for a missing file; the name
        // serves as the failure message.
        for (String name : new String[]{"Full_Images/bg.jpg", "Full_Images/sticker1.png", "Full_Images/shape1.svg", "Fonts/DejaVuSerif.ttf"}) {
            assertTrue(name, new File(folder, name).length() > 0);
        }
        // A PDF file begins with the ASCII header %PDF.
        assertTrue(read(new File(folder, "Save.pdf")).startsWith("%PDF"));
        // image1.jpg is the card as composed on screen
        Bitmap image = BitmapFactory.decodeFile(new File(folder, "Full_Images/image1.jpg").getPath());
        assertEquals(screen.getWidth(), image.getWidth());
        assertEquals(screen.getHeight(), image.getHeight());
        // Sums the absolute red, green and blue gaps over every pixel, up to 765 per pixel, so it
        // is held in a long.
        long difference = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int a = image.getPixel(x, y), b = screen.getPixel(x, y);
                difference += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // The mean gap per pixel must stay under 15 to allow for JPEG loss; a uniform shift of 5
        // in every channel averages exactly 15 and fails.
        assertTrue(difference / (image.getWidth() * image.getHeight()) < 15);
    }

    @Test
    public void anEmptyOrTakenNameIsRefusedAndTheDialogStays() throws Exception {
        WACM_AppHost.saveCard(WACM_AppHost.editorOnTemplate(0), "mycard");
        // Bytes of the first card, kept to show that the refused save does not overwrite it.
        byte[] saved = Files.readAllBytes(new File(cards(), "mycard/jsonformate.json").toPath());
        WACM_MainActivity editor = WACM_AppHost.editorOnTemplate(1);
        WACM_AppHost.tap(editor, R.id.done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.cardName);

        name.setText("");
        dialog.findViewById(R.id.btn_Save).performClick();
        WACM_AppHost.idle(0);
        // The toast text is matched exactly as the app spells it.
        assertEquals("Please enter card name to save", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("mycard");
        dialog.findViewById(R.id.btn_Save).performClick();
        // 2.5 s lets any save work that started run out before the folder and the dialog are
        // checked.
        WACM_AppHost.idle(2500);
        assertEquals("This card name is already exist!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(editor.isFinishing());
        assertArrayEquals(saved, Files.readAllBytes(new File(cards(), "mycard/jsonformate.json").toPath()));
        // After both refusals, only the one card folder exists.
        assertEquals(1, cards().list().length);
    }

    @Test
    public void aCardOpenedFromMyCardsSavesOverItsOwnFolder() throws Exception {
        WACM_AppHost.saveCard(WACM_AppHost.editorOnTemplate(0), "mycard");
        WACM_AppHost.tap(WACM_AppHost.home(), R.id.btn_my_cards);
        // The first row's edit button; the 1.5 s wait lets the card be copied into the working
        // folder before next() is read.
        WACM_AppHost.views(WACM_AppHost.next(), R.id.editclick).get(0).performClick();
        WACM_AppHost.idle(1500);
        Activity editor = WACM_AppHost.next();
        WACM_AppHost.idle(2500);
        WACM_AppHost.tap(editor, R.id.textclick);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.add_text_edit_text)).setText("Hello");
        text.findViewById(R.id.add_text_done).performClick();
        WACM_AppHost.idle(500);

        // no name is asked
        WACM_AppHost.tap(editor, R.id.done);
        WACM_AppHost.idle(2500);
        Activity preview = WACM_AppHost.next();
        File folder = new File(cards(), "mycard");
        assertEquals(folder.getPath(), preview.getIntent().getStringExtra("Path"));
        // Still one folder, so the edited card replaced mycard rather than adding a new one.
        assertEquals(1, cards().list().length);
        // The quoted "Hello" shows the new text reached the saved JSON as a string value.
        assertTrue(read(new File(folder, "jsonformate.json")).contains("\"Hello\""));
    }
}
