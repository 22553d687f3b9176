package com.braletra.cardmaker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.gson.Gson;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.fragments.WACM_SVG_Stickers_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_Sticker_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_TextEditorDialogFragment;
import com.braletra.cardmaker.fragments.WACM_TextSticker_Fragment;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import java.util.ArrayList;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Editor screen that keeps the StickerView and the Poster model in step. Text stickers are added
 * and edited through the shared myDialog or the text editor fragment.
 */
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener,
        WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {


    StickerView stickerView;
    ImageView bgimage;
    private ArrayList<String> Undolist;
    private ArrayList<String> Redolist;
    private LinearLayout bgimageclick;
    private LinearLayout shapesclick;
    private LinearLayout stickerclick;
    private Fragment currentFragment;
    private InputMethodManager inputManager;
    private Dialog myDialog;
    private EditText myDialogEditText;
    private boolean iskeyboardopen;
    private Poster poster;
    private TextSticker Currenttextsticker;
    /**
     * Index into poster.getTextstickerjson() that every edit method writes to. It must match
     * Currenttextsticker.
     */
    private int CurrentTextstickerindex;
    private String TAG;

    /**
     * myDialog is one shared Dialog. setContentView swaps the layout, but a dismiss listener set
     * by an earlier edit call stays attached until it is replaced, and this method never sets one.
     */
    public void addNewTextStickerDialog(final Context context) {
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_text_dialog);

        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        CardView dialog = (CardView) myDialog.findViewById(R.id.trim_cardview);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        myDialogEditText = (EditText) myDialog.findViewById(R.id.edittext);


        // toggleSoftInput flips the keyboard state rather than setting it. iskeyboardopen records
        // that it was shown here, so each close path toggles it back exactly once.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        iskeyboardopen = true;
        // Sized from the screen, not the window. A 1080x1920 display gives 918x672.
        dialog.setLayoutParams(new FrameLayout.LayoutParams((int) (0.85 * width), (int) (0.35 * height)));

        ImageView cancel_dialog = (ImageView) myDialog.findViewById(R.id.img_close_dialog);

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every close path checks the flag and clears it before dismissing. A second path
                // that fires during the same dismiss then does nothing. If the flag is already
                // false, tapping close does nothing and the dialog stays open.
                if (iskeyboardopen) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    iskeyboardopen = false;
                    myDialog.dismiss();
                    // Cancelling an add restores the panel that was open before.
                    isTextAdded();
                }
            }
        });

        LinearLayout clear = (LinearLayout) myDialog.findViewById(R.id.lin_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogEditText.setText("");
            }
        });
        LinearLayout add_text = (LinearLayout) myDialog.findViewById(R.id.lin_add);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = myDialogEditText.getText().toString();
                // The add action only runs on API 19 and above. Below that, the button does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Only an exactly empty string is rejected. Whitespace-only text still makes a
                    // sticker.
                    if (text.equals("")) {
                        Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                    } else {
                        addNewTextSticker(myDialogEditText.getText().toString());
                        if (iskeyboardopen) {
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            iskeyboardopen = false;
                            myDialog.dismiss();
                        }
                    }

                }
            }
        });
        myDialog.show();

        myDialogEditText.requestFocus();

        myDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // onKey fires for both the down and up events of the back key, so this block can
                // run more than once per press. Returning false lets the dialog's own back
                // handling run too.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    isTextAdded();
                }
                return false;
            }
        });
    }

    /**
     * Re-selects the tab for currentFragment to restore its panel after the text dialog closes.
     * Any other fragment, or null, falls back to the background tab.
     */
    private void isTextAdded() {
        if (currentFragment instanceof WACM_Sticker_List_FragmentOffline) {
            stickerclick.performClick();
        } else if (currentFragment instanceof WACM_SVG_Stickers_List_FragmentOffline) {
            shapesclick.performClick();
        } else {
            bgimageclick.performClick();
        }
    }

    private void addNewTextSticker(String text) {
        int centerX = bgimage.getWidth() / 2;
        int centerY = bgimage.getHeight() / 2;
        Textstickerjson textstickerjson = getNewTextstickerNew(text);


        // bgimage.getWidth() / 2 is integer division before the half-width is subtracted. A
        // 1001-wide image and a 301-wide sticker give 500 - 150.5 = 349.5, stored as 349.
        int xPosition = (int) ((double) (bgimage.getWidth() / 2) - (textstickerjson.getWidth() / 2.0d));
        int yPosition = (int) ((double) (bgimage.getHeight() / 2) - (textstickerjson.getHeight() / 2.0d));

        // The model keeps -500 for both coordinates. Only the view gets the centred xPosition and
        // yPosition.
        textstickerjson.setYposition(-500.0);
        textstickerjson.setXposition(-500.0);
        // Fill and stroke are fully transparent. The drawable only gives the sticker its size from
        // the model width and height.
        int color = android.graphics.Color.parseColor("#00000000");
        int fcolor = android.graphics.Color.parseColor("#00000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fcolor);
        gd.setCornerRadius(1);
        gd.setStroke(1, color);
        gd.setSize(textstickerjson.getWidth().intValue(), textstickerjson.getHeight().intValue());
        TextSticker textSticker = getTextsticker(textstickerjson, true);
        Log.e("SticTEXTmytext", "stickerView.getStickerCount()     " + stickerView.getStickerCount());
        Log.e("SticTEXTmytext", "Index     " + CurrentTextstickerindex);
        textSticker.setDrawable(gd);
        // Uses the count before adding, so the first sticker gets index 0.
        textSticker.setStickerindex(stickerView.getStickerCount());
        textSticker.setAlpha(255);
        WACM_Utils.log(TAG, "New text position X:" + xPosition + "Y:" + yPosition + textSticker.isIsinvisible());
        WACM_Utils.log("CHECKPOSITuu", "X   " + centerX + "   Y   " + centerY);
        stickerView.addSticker(textSticker, xPosition, yPosition);
        // The model is appended before the snapshot, so the saved JSON includes the new text.
        poster.getTextstickerjson().add(textstickerjson);
        Gson gson = new Gson();
        String json = gson.toJson(poster);
        // Each Undolist entry is a full Gson snapshot of poster. A new action invalidates redo
        // history.
        Undolist.add(json);
        Redolist.clear();

    }

    /**
     * Edits Currenttextsticker, which must be non-null before this is called because its text
     * fills the field.
     */
    public void editTextStickerDialog(final Context context) {
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_text_dialog);

        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        CardView dialog = (CardView) myDialog.findViewById(R.id.trim_cardview);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        myDialogEditText = (EditText) myDialog.findViewById(R.id.edittext);
        myDialogEditText.requestFocus();
        myDialogEditText.setText(Currenttextsticker.getText());
        // Puts the cursor after the existing text.
        myDialogEditText.setSelection(myDialogEditText.getText().length());

        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        iskeyboardopen = true;
        dialog.setLayoutParams(new FrameLayout.LayoutParams((int) (0.85 * width), (int) (0.35 * height)));

        ImageView cancel_dialog = (ImageView) myDialog.findViewById(R.id.img_close_dialog);

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iskeyboardopen) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    iskeyboardopen = false;
                    myDialog.dismiss();


                }
            }
        });

        LinearLayout clear = (LinearLayout) myDialog.findViewById(R.id.lin_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogEditText.setText("");
            }
        });
        LinearLayout add_text = (LinearLayout) myDialog.findViewById(R.id.lin_add);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = myDialogEditText.getText().toString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (text.equals("")) {
                        Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                    } else {
                        editTextSticker();
                        if (iskeyboardopen) {
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            iskeyboardopen = false;
                            myDialog.dismiss();
                        }
                    }

                }
            }
        });
        // Covers closes that skip the close button, such as touch outside or cancel, so the
        // keyboard is toggled back. After the close button runs, the flag is already false and
        // this does nothing.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (iskeyboardopen) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    iskeyboardopen = false;
                    myDialog.dismiss();
                }
            }
        });
        myDialog.show();


        myDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                }
                return false;
            }
        });
    }


    /**
     * Opens the editor with Currenttextsticker's text and black as the starting color, but applies
     * the result to textSticker. openEditTextDialog passes Currenttextsticker, so both refer to
     * the same sticker there.
     */
    public void editTextStickerDialogFromFragmentNew(final TextSticker textSticker) {

        final WACM_TextEditorDialogFragment textEditorDialogFragment = WACM_TextEditorDialogFragment.show(this,
                Currenttextsticker.getText(), android.graphics.Color.parseColor("#000000"));
        textEditorDialogFragment
                .setOnTextEditorListener(new WACM_TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode) {


                        WACM_Utils.log("MYTEXTDIALOGS", "TEXT   " + inputText);
                        // Rejects only the empty string, the same as the dialog paths.
                        if (inputText.equals("")) {
                            Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_LONG).show();
                        } else {

                            editTextStickerFromFragmentNew(textSticker, inputText);


                        }

                    }


                });

    }

    /**
     * Re-measures the sticker for new text and writes text, width and height back to both the view
     * and the model.
     */
    private void editTextStickerFromFragmentNew(TextSticker ts, String text) {
        if (ts != null) {
            int color = android.graphics.Color.parseColor("#00000000");
            int fcolor = android.graphics.Color.parseColor("#00000000");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fcolor);
            gd.setCornerRadius(1);
            gd.setStroke(1, color);
            TextPaint mTextPaint;
            mTextPaint = ts.getpaint();
            // split drops trailing empty strings, so trailing newlines add no lines to the count.
            String[] linewords = text.split("\n");

            // the longest line decides the sticker width
            String maxString = "";
            for (int i = 0; i < linewords.length; i++) {
                // Picks by character count, not measured width. The strict < keeps the first of
                // equal-length lines.
                if (maxString.length() < linewords[i].length()) {
                    maxString = linewords[i];
                }
            }

            // The width is truncated to whole pixels. Text of only newlines gives an empty
            // maxString and a width of 0.
            int bounds = (int) mTextPaint.measureText(maxString);
            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(maxString, 0, maxString.length(), textBounds);
            int paddingTop = 20;
            int widthInt = bounds;
            // heightInt only feeds the log. The drawable takes the StaticLayout height. With a
            // bounds height of 30, 3 lines and 10 extra spacing: 30*4 + 30 + 20 = 170.
            int heightInt = (textBounds.height() * (linewords.length + 1)) + ((int) (((float) linewords.length) * ts.getLineSpacingExtra())) + paddingTop;
            // The layout width is the pixel width of the line with the most characters. Another
            // line with fewer but wider glyphs can wrap, which makes the layout taller.
            StaticLayout staticLayout = new StaticLayout(text, mTextPaint, widthInt, ts.getTextAlign(), 1.0f, ts.getLineSpacingExtra(), true);
            WACM_Utils.log(TAG, "height of view static :" + staticLayout.getHeight());
            WACM_Utils.log(TAG, "height of view :" + heightInt);
            // The drawable bounds set the sticker's size, so they are replaced before replace()
            // redraws it.
            gd.setSize(widthInt, staticLayout.getHeight());
            ts.setDrawable(gd);
            WACM_Utils.log(TAG, "double click after text" + text);
            WACM_Utils.log(TAG, "double click before text W:" + widthInt + " H:" + staticLayout.getHeight());
            ts.setText(text);
            ts.resizeText();
            // Runs after the drawable and text are set, so the view picks up the new size.
            stickerView.replace(ts);
            // The model entry is picked by CurrentTextstickerindex, not by ts. The caller must
            // keep that index pointing at the entry for ts, or another entry's text and size are
            // overwritten. Edits push no Undolist snapshot.
            poster.getTextstickerjson().get(CurrentTextstickerindex).setText(text);
            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Double.valueOf((double) widthInt));
            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Double.valueOf((double) staticLayout.getHeight()));


        }
    }

    /**
     * Same dialog as editTextStickerDialog. Every close path also reports to
     * WACM_TextSticker_Fragment.isDialogClosed(true).
     */
    public void editTextStickerDialogFromFragment(final TextSticker textSticker) {
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_text_dialog);

        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        CardView dialog = (CardView) myDialog.findViewById(R.id.trim_cardview);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        myDialogEditText = (EditText) myDialog.findViewById(R.id.edittext);
        myDialogEditText.requestFocus();
        myDialogEditText.setText(Currenttextsticker.getText());
        myDialogEditText.setSelection(myDialogEditText.getText().length());

        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        iskeyboardopen = true;
        dialog.setLayoutParams(new FrameLayout.LayoutParams((int) (0.85 * width), (int) (0.35 * height)));

        ImageView cancel_dialog = (ImageView) myDialog.findViewById(R.id.img_close_dialog);

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iskeyboardopen) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    iskeyboardopen = false;
                    myDialog.dismiss();
                    WACM_TextSticker_Fragment.isDialogClosed(true);


                }
            }
        });

        LinearLayout clear = (LinearLayout) myDialog.findViewById(R.id.lin_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogEditText.setText("");
            }
        });
        LinearLayout add_text = (LinearLayout) myDialog.findViewById(R.id.lin_add);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = myDialogEditText.getText().toString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (text.equals("")) {
                        Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                    } else {
                        editTextStickerFromFragment(textSticker);
                        if (iskeyboardopen) {
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            iskeyboardopen = false;
                            myDialog.dismiss();
                            WACM_TextSticker_Fragment.isDialogClosed(true);
                        }
                    }

                }
            }
        });

        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (iskeyboardopen) {
                    dialog.dismiss();
                    WACM_TextSticker_Fragment.isDialogClosed(true);
                    // Hides the keyboard by window token instead of toggling, so it does not
                    // reopen it if the keyboard is already gone.
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    iskeyboardopen = false;
                }
                Log.e("MYDIALOGCLOSED", "iskeyboardopen   " + iskeyboardopen);
            }
        });
        myDialog.show();


        myDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Clears the flag before dismissing, so the dismiss listener skips its work and
                // isDialogClosed is reported once for this path.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (iskeyboardopen) {
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        iskeyboardopen = false;
                        arg0.dismiss();
                        WACM_TextSticker_Fragment.isDialogClosed(true);
                    }

                }
                return false;
            }
        });
    }

    /**
     * Reads the new text from myDialogEditText, so it only works while that field belongs to the
     * open edit dialog.
     */
    private void editTextSticker() {
        TextSticker ts = Currenttextsticker;
        if (ts != null) {
            int color = android.graphics.Color.parseColor("#00000000");
            int fcolor = android.graphics.Color.parseColor("#00000000");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fcolor);
            gd.setCornerRadius(1);
            gd.setStroke(1, color);
            TextPaint mTextPaint;
            mTextPaint = Currenttextsticker.getpaint();
            String[] linewords = myDialogEditText.getText().toString().split("\n");

            // the longest line decides the sticker width
            String maxString = "";
            for (int i = 0; i < linewords.length; i++) {
                if (maxString.length() < linewords[i].length()) {
                    maxString = linewords[i];
                }
            }

            int bounds = (int) mTextPaint.measureText(maxString);
            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(maxString, 0, maxString.length(), textBounds);
            int paddingTop = 20;
            int widthInt = bounds;
            int heightInt = (textBounds.height() * (linewords.length + 1)) + ((int) (((float) linewords.length) * Currenttextsticker.getLineSpacingExtra())) + paddingTop;
            StaticLayout staticLayout = new StaticLayout(myDialogEditText.getText().toString(), mTextPaint, widthInt, Currenttextsticker.getTextAlign(), 1.0f, Currenttextsticker.getLineSpacingExtra(), true);
            WACM_Utils.log(TAG, "height of view static :" + staticLayout.getHeight());
            WACM_Utils.log(TAG, "height of view :" + heightInt);
            gd.setSize(widthInt, staticLayout.getHeight());
            ts.setDrawable(gd);
            WACM_Utils.log(TAG, "double click after text" + myDialogEditText.getText().toString());
            WACM_Utils.log(TAG, "double click before text W:" + widthInt + " H:" + staticLayout.getHeight());
            ts.setText(myDialogEditText.getText().toString());
            ts.resizeText();
            stickerView.replace(ts);
            Currenttextsticker = ts;
            poster.getTextstickerjson().get(CurrentTextstickerindex).setText(myDialogEditText.getText().toString());
            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Double.valueOf((double) widthInt));
            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Double.valueOf((double) staticLayout.getHeight()));

        }
    }


    @Override
    public void unSelectSticker() {

        // Clearing the current sticker deselects it, and the delete control is hidden to match.
        stickerView.setCurrentSticker(null);
        hideDelete();
    }


    @Override
    public void openEditTextDialog() {
        editTextStickerDialogFromFragmentNew(Currenttextsticker);
    }

    /**
     * Sizes and updates ts, but the text comes from myDialogEditText and the model entry from
     * CurrentTextstickerindex.
     */
    private void editTextStickerFromFragment(TextSticker ts) {

        if (ts != null) {
            int color = android.graphics.Color.parseColor("#00000000");
            int fcolor = android.graphics.Color.parseColor("#00000000");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fcolor);
            gd.setCornerRadius(1);
            gd.setStroke(1, color);
            TextPaint mTextPaint;
            mTextPaint = ts.getpaint();
            String[] linewords = myDialogEditText.getText().toString().split("\n");

            // the longest line decides the sticker width
            String maxString = "";
            for (int i = 0; i < linewords.length; i++) {
                if (maxString.length() < linewords[i].length()) {
                    maxString = linewords[i];
                }
            }

            int bounds = (int) mTextPaint.measureText(maxString);
            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(maxString, 0, maxString.length(), textBounds);
            int paddingTop = 20;
            int widthInt = bounds;
            int heightInt = (textBounds.height() * (linewords.length + 1)) + ((int) (((float) linewords.length) * ts.getLineSpacingExtra())) + paddingTop;
            StaticLayout staticLayout = new StaticLayout(myDialogEditText.getText().toString(), mTextPaint, widthInt, ts.getTextAlign(), 1.0f, ts.getLineSpacingExtra(), true);
            WACM_Utils.log(TAG, "height of view static :" + staticLayout.getHeight());
            WACM_Utils.log(TAG, "height of view :" + heightInt);
            gd.setSize(widthInt, staticLayout.getHeight());
            ts.setDrawable(gd);
            WACM_Utils.log(TAG, "double click after text" + myDialogEditText.getText().toString());
            WACM_Utils.log(TAG, "double click before text W:" + widthInt + " H:" + staticLayout.getHeight());
            ts.setText(myDialogEditText.getText().toString());
            ts.resizeText();
            stickerView.replace(ts);
            poster.getTextstickerjson().get(CurrentTextstickerindex).setText(myDialogEditText.getText().toString());
            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Double.valueOf((double) widthInt));
            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Double.valueOf((double) staticLayout.getHeight()));

        }
    }
}
