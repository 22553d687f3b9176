package com.braletra.cardmaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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
 * Crops the image at "sourcepath" (file:// or content:// Uri) and writes it to "resultpath".
 * With "width" and "height" the crop is the largest centred rectangle of that aspect; without
 * them the whole image is kept. Done returns RESULT_OK with "output" = resultpath; back cancels.
 */
public class WACM_CropActivity extends AppCompatActivity {

    private String TAG = "WACM_CropActivity";
    private Toolbar toolbar;
    private ImageView cropimageview;
    private TextView cropdone;
    private String resultpath;
    private Bitmap sourcebitmap;
    private Rect croprect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.back_b);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        cropimageview = (ImageView) findViewById(R.id.cropimageview);
        cropdone = (TextView) findViewById(R.id.cropdone);

        Bundle bundle = getIntent().getExtras();
        Uri sourcepath = bundle.getParcelable("sourcepath");
        resultpath = bundle.getString("resultpath");
        WACM_Utils.log(TAG, "source:" + sourcepath + " result:" + resultpath);

        // The whole source is decoded before anything is written, since the result file can be
        // the source file itself.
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
        if (bundle.containsKey("width") && bundle.containsKey("height")) {
            float aspect = bundle.getFloat("width") / bundle.getFloat("height");
            int cropwidth = imagewidth;
            int cropheight = Math.round(imagewidth / aspect);
            if (cropheight > imageheight) {
                // The image is wider than the aspect: keep the full height
                cropheight = imageheight;
                cropwidth = Math.round(imageheight * aspect);
            }
            int left = (imagewidth - cropwidth) / 2;
            int top = (imageheight - cropheight) / 2;
            croprect = new Rect(left, top, left + cropwidth, top + cropheight);
        } else {
            croprect = new Rect(0, 0, imagewidth, imageheight);
        }
        cropimageview.setImageBitmap(framedBitmap());

        cropdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    /**
     * A copy of the source, at most 1080 px on its longer side, with the part outside the crop
     * darkened and the crop outlined.
     */
    private Bitmap framedBitmap() {
        float scale = Math.min(1f, 1080f / Math.max(sourcebitmap.getWidth(), sourcebitmap.getHeight()));
        Bitmap framed = Bitmap.createScaledBitmap(sourcebitmap, Math.max(1, Math.round(sourcebitmap.getWidth() * scale)),
                Math.max(1, Math.round(sourcebitmap.getHeight() * scale)), true).copy(Bitmap.Config.ARGB_8888, true);
        float left = croprect.left * scale;
        float top = croprect.top * scale;
        float right = croprect.right * scale;
        float bottom = croprect.bottom * scale;
        Canvas canvas = new Canvas(framed);
        Paint shade = new Paint();
        shade.setColor(Color.argb(150, 0, 0, 0));
        canvas.drawRect(0, 0, framed.getWidth(), top, shade);
        canvas.drawRect(0, bottom, framed.getWidth(), framed.getHeight(), shade);
        canvas.drawRect(0, top, left, bottom, shade);
        canvas.drawRect(right, top, framed.getWidth(), bottom, shade);
        Paint frame = new Paint();
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4);
        canvas.drawRect(left, top, right, bottom, frame);
        return framed;
    }

    private void saveCrop() {
        Bitmap cropped = Bitmap.createBitmap(sourcebitmap, croprect.left, croprect.top, croprect.width(), croprect.height());
        // PNG for a .png result, JPEG for anything else
        Bitmap.CompressFormat format = resultpath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(resultpath);
            cropped.compress(format, 100, out);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
