/*
 * Stand-in for com.ferfalk.simplesearchview.SimpleSearchView (SimpleSearchView library): a plain
 * search bar, a back arrow and a text field. It starts hidden; showSearch shows it and the back
 * arrow hides it again. Nothing listens to the text (the callers set no query listener).
 */
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SimpleSearchView extends LinearLayout {

    private final ImageView mBackButton;
    private final EditText mSearchEditText;

    public SimpleSearchView(Context context) {
        this(context, null);
    }

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dpToPx(48);
        int padding = dpToPx(12);

        mBackButton = new ImageView(context);
        mBackButton.setImageDrawable(AppCompatResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        mBackButton.setPadding(padding, padding, padding, padding);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(INVISIBLE);
            }
        });
        addView(mBackButton, new LayoutParams(size, size));

        mSearchEditText = new EditText(context);
        mSearchEditText.setHint(android.R.string.search_go);
        mSearchEditText.setSingleLine(true);
        mSearchEditText.setBackground(null);
        addView(mSearchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        setVisibility(INVISIBLE);
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        mSearchEditText.requestFocus();
    }

    public void setSearchbackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setHintTextColor(int color) {
        mSearchEditText.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        mSearchEditText.setTextColor(color);
    }

    public void setBackIconColor(int color) {
        mBackButton.setColorFilter(color);
    }

    // This stand-in has no icons besides the back arrow (setBackIconColor).
    public void setIconsColor(int color) {
    }

    // The cursor colour can only be set from Android 10 on.
    public void setCursorColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            cursor.setSize(dpToPx(2), 0);
            mSearchEditText.setTextCursorDrawable(cursor);
        }
    }

    public void setTextTypeface(Typeface typeface) {
        mSearchEditText.setTypeface(typeface);
    }

    private int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
