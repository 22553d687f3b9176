package com.braletra.cardmaker.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_BGFilterListener;

/**
 * Brightness, contrast and saturation sliders for the card's background. Every change is
 * reported through WACM_BGFilterListener; the editor applies it to the background.
 * Brightness runs -100..100, contrast and saturation 0.0..2.0; the neutral values 0, 1.0 and
 * 1.0 sit in the middle of each bar.
 */
public class WACM_BGImage_Filter_Fragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private static final int NEUTRAL_PROGRESS = 100;
    private SeekBar brightnessseekbar, contrastseekbar, saturationseekbar;
    private TextView bgfilterreset;
    private ImageView bgfilterclose;
    private WACM_BGFilterListener bgFilterListener;

    public WACM_BGImage_Filter_Fragment() {
        // Required empty public constructor
    }

    // The editor passes the card's orientation (card_size); the bars don't depend on it.
    @SuppressLint("ValidFragment")
    public WACM_BGImage_Filter_Fragment(int card_size) {
    }

    public void onBGImagechangeListener(WACM_BGFilterListener bgFilterListener) {
        this.bgFilterListener = bgFilterListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bars start at NEUTRAL_PROGRESS of 2 * NEUTRAL_PROGRESS (the layout's progress and max).
        View view = inflater.inflate(R.layout.fragment_bgimage_filter, container, false);
        brightnessseekbar = view.findViewById(R.id.brightnessseekbar);
        contrastseekbar = view.findViewById(R.id.contrastseekbar);
        saturationseekbar = view.findViewById(R.id.saturationseekbar);
        bgfilterreset = view.findViewById(R.id.bgfilterreset);
        bgfilterclose = view.findViewById(R.id.bgfilterclose);

        brightnessseekbar.setOnSeekBarChangeListener(this);
        contrastseekbar.setOnSeekBarChangeListener(this);
        saturationseekbar.setOnSeekBarChangeListener(this);

        bgfilterreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor calls resetControls back and shows the original background.
                if (bgFilterListener != null) {
                    bgFilterListener.onReset();
                }
            }
        });
        bgfilterclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgFilterListener != null) {
                    bgFilterListener.onClosefragmentcall();
                }
            }
        });
        return view;
    }

    /**
     * Puts the three bars back to neutral without reporting a change.
     */
    public void resetControls() {
        brightnessseekbar.setProgress(NEUTRAL_PROGRESS);
        contrastseekbar.setProgress(NEUTRAL_PROGRESS);
        saturationseekbar.setProgress(NEUTRAL_PROGRESS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes (resetControls) are not reported.
        if (!fromUser || bgFilterListener == null) {
            return;
        }
        if (seekBar == brightnessseekbar) {
            bgFilterListener.onBrightnessChanged(progress - NEUTRAL_PROGRESS);
        } else if (seekBar == contrastseekbar) {
            bgFilterListener.onContrastChanged(progress / (float) NEUTRAL_PROGRESS);
        } else if (seekBar == saturationseekbar) {
            bgFilterListener.onSaturationChanged(progress / (float) NEUTRAL_PROGRESS);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (bgFilterListener != null) {
            bgFilterListener.onEditCompleted();
        }
    }
}
