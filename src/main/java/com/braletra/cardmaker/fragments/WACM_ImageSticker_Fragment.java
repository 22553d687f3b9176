/*
 * Controls the opacity of an image sticker with a 0 to 100 seek bar and reports changes to the
 * registered OnImagestickelistener. The starting value comes from the "opacity" argument. While
 * the user drags, each change is clamped to at least 10 and passed to onopacitychange; when the
 * drag ends, the final value goes to onOpacityChangefinish. The close button leaves the screen and
 * tells WACM_UnselectStickerListener to deselect the sticker.
 */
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
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

/*
 * A simple {@link Fragment} subclass.
 */
public class WACM_ImageSticker_Fragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private String TAG = "ImageStickerFrgament";
    private SeekBar imageopacityseekbar;
    private ImageView closeimageopacityview;
    private TextView opacitytext;
    /**
     * Current opacity on the 0 to 100 scale; it starts from the arguments and changes only while
     * the user drags.
     */
    private int opacity;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress set by code, as
     * in init, is not reported.
     */
    private boolean starttouchseekbar = false;
    private OnImagestickelistener onImagestickelistener;
    private WACM_UnselectStickerListener unselectStickerListener;

    public WACM_ImageSticker_Fragment() {
        // Required empty public constructor
    }

    @SuppressLint("ValidFragment")
    public WACM_ImageSticker_Fragment(WACM_UnselectStickerListener unselectStickerListener) {
        this.unselectStickerListener = unselectStickerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_sticker_, container, false);
        // Re-created by the system through the no-argument constructor, the fragment takes the
        // listener from its activity.
        if (unselectStickerListener == null && getActivity() instanceof WACM_UnselectStickerListener) {
            unselectStickerListener = (WACM_UnselectStickerListener) getActivity();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no "opacity" key, getInt returns 0 and the bar starts at 0.
            opacity = bundle.getInt("opacity");
            WACM_Utils.log(TAG, "inside of progress:" + opacity);
        }
        init(view);
        return view;
    }

    private void init(View view) {
        imageopacityseekbar = view.findViewById(R.id.imagestickeropacity);
        closeimageopacityview = view.findViewById(R.id.closeimageopacityview);
        opacitytext = view.findViewById(R.id.opacity);
        imageopacityseekbar.setOnSeekBarChangeListener(this);
        imageopacityseekbar.setMax(100);
        // Set while starttouchseekbar is false, so onProgressChanged ignores it and no listener is
        // told.
        imageopacityseekbar.setProgress(opacity);
        opacitytext.setText("" + opacity);
        closeimageopacityview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen first, then asks the listener to deselect the sticker.
                getActivity().onBackPressed();
                unselectStickerListener.unSelectSticker();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (starttouchseekbar) {
            // Clamps drags below the floor, e.g. progress 4 moves the bar back to 10 and reports
            // 10, so the lowest value sent during a drag is 10.
            if (progress <= 10) {
                seekBar.setProgress(10);
                opacity = 10;
                if (onImagestickelistener != null) {
                    onImagestickelistener.onopacitychange(opacity);
                }
                opacitytext.setText("" + opacity);
            } else {
                opacity = progress;
                if (onImagestickelistener != null) {
                    onImagestickelistener.onopacitychange(opacity);
                }
                opacitytext.setText("" + opacity);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        starttouchseekbar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The drag has ended; the last value is sent once as the final opacity.
        starttouchseekbar = false;
        if (onImagestickelistener != null) {
            onImagestickelistener.onOpacityChangefinish(opacity);
        }
    }

    /**
     * Registers the receiver of opacity changes; with none set, changes only update the text.
     */
    public void onImagestickerchnagelistener(OnImagestickelistener onImagestickelistener) {
        this.onImagestickelistener = onImagestickelistener;
    }

    /**
     * onopacitychange fires for each step of a drag with values from 10 to 100;
     * onOpacityChangefinish fires once when the drag ends.
     */
    public interface OnImagestickelistener {
        void onopacitychange(int progress);

        void onOpacityChangefinish(int progress);
    }

}
