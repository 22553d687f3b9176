package com.braletra.cardmaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image at "sourcepath" (file:// or content:// Uri) and shows the crop. With "width"
 * and "height" the crop is the largest centred rectangle of that aspect; without them the whole
 * image is kept. Done writes it as a JPEG to "resultpath" and returns RESULT_OK with "output" =
 * resultpath; back cancels.
 */
public class WACM_CropActivity extends AppCompatActivity {

    private String TAG = "WACM_CropActivity";
    private ImageView cropimageview;
    private TextView cropdone;
    private String resultpath;
    private Bitmap cropbitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        cropimageview = findViewById(R.id.cropimageview);
        cropdone = findViewById(R.id.cropdone);

        Bundle bundle = getIntent().getExtras();
        Uri sourcepath = bundle.getParcelable("sourcepath");
        resultpath = bundle.getString("resultpath");

        // The whole source is decoded before anything is written, since the result file can be
        // the source file itself.
        Bitmap sourcebitmap = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(sourcepath);
            sourcebitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            WACM_Utils.log(TAG, "can not read source:" + e.getMessage());
        }
        if (sourcebitmap == null) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        int imagewidth = sourcebitmap.getWidth();
        int imageheight = sourcebitmap.getHeight();
        int cropwidth = imagewidth;
        int cropheight = imageheight;
        if (bundle.containsKey("width") && bundle.containsKey("height")) {
            float aspect = bundle.getFloat("width") / bundle.getFloat("height");
            cropheight = Math.round(imagewidth / aspect);
            if (cropheight > imageheight) {
                // The image is wider than the aspect: keep the full height
                cropheight = imageheight;
                cropwidth = Math.round(imageheight * aspect);
            }
        }
        cropbitmap = Bitmap.createBitmap(sourcebitmap, (imagewidth - cropwidth) / 2, (imageheight - cropheight) / 2, cropwidth, cropheight);
        cropimageview.setImageBitmap(cropbitmap);

        cropdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        try {
            FileOutputStream out = new FileOutputStream(resultpath);
            cropbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            WACM_Utils.log(TAG, "can not write result:" + e.getMessage());
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("output", resultpath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
