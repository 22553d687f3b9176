/*
 * Builds a text-entry dialog whose starting text and colour travel in its arguments Bundle, so
 * they survive the fragment being recreated. The listener is set after show returns and is a plain
 * field, so it does not survive. onCreateView reads both arguments, tints the EditText with the
 * colour and places the cursor at the end. Done dismisses first and then reports the text along
 * with the unchanged colour.
 */
package com.braletra.cardmaker.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braletra.cardmaker.R;

/**
 * Dialog for typing a text sticker's words. It opens with the given text and colour; done hands
 * the typed text (possibly empty) and the colour to the TextEditor listener and closes.
 */
public class WACM_TextEditorDialogFragment extends DialogFragment {

    public static final String TAG = "WACM_TextEditorDialogFragment";
    /**
     * These are the argument keys; show and onCreateView must use the same ones.
     */
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";
    private EditText addtextedittext;
    private TextView addtextdone;
    /**
     * This is passed back in onDone exactly as received, since the dialog offers no way to change
     * it.
     */
    private int colorcode;
    private TextEditor textEditor;

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    /**
     * Shows a new dialog over the activity and returns it, so the caller can set its listener.
     */
    public static WACM_TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                                     @NonNull String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        WACM_TextEditorDialogFragment fragment = new WACM_TextEditorDialogFragment();
        fragment.setArguments(args);
        // show commits its transaction asynchronously, so onCreateView has not run yet when the
        // caller sets its listener on the returned fragment.
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text_editor, container, false);
        addtextedittext = view.findViewById(R.id.add_text_edit_text);
        addtextdone = view.findViewById(R.id.add_text_done);

        addtextedittext.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        colorcode = getArguments().getInt(EXTRA_COLOR_CODE);
        addtextedittext.setTextColor(colorcode);
        // Puts the cursor after the last character, so typing appends to the existing text.
        addtextedittext.setSelection(addtextedittext.getText().length());
        addtextedittext.requestFocus();

        addtextdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // If no listener was set, done only closes the dialog and the typed text is lost.
                if (textEditor != null) {
                    textEditor.onDone(addtextedittext.getText().toString(), colorcode);
                }
            }
        });
        return view;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }
}
