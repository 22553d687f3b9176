package com.braletra.cardmaker.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.Toast;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_Choosesize_Adapter_demo;
import com.braletra.cardmaker.interfaces.WACM_ChooseSizeItemListener;
import com.braletra.cardmaker.models.ChooseSize;
import com.braletra.cardmaker.permissions.WACM_PermissionFragment;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the card sizes (square, landscape, portrait). Choosing one writes a blank white card of
 * that size into the working folder and opens the editor on it.
 */
public class WACM_CreateCardActivity extends AppCompatActivity {

    /**
     * Tap guard: 1 while a chosen size is being opened, so further taps are ignored. The editor
     * resets it to 0 when it is left, and so does onResume here.
     */
    public static int item_clicked = 0;
    private final String TAG = "WACM_CreateCardActivity";
    private Toolbar toolbar;
    private RecyclerView sizerecyclerview;
    private WACM_Choosesize_Adapter_demo choosesize_adapter;
    // Order must match the adapter's icons: square, landscape, portrait
    private ArrayList<ChooseSize> sizearray = new ArrayList<>();
    private String unzip_file_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.back_b);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        unzip_file_path = Environment.getExternalStorageDirectory() + File.separator
                + getResources().getString(R.string.appfolder_name) + File.separator
                + getResources().getString(R.string.unzipfilename);

        sizearray.add(new ChooseSize("Square", 1080, 1080));
        sizearray.add(new ChooseSize("Landscape", 1920, 1080));
        sizearray.add(new ChooseSize("Portrait", 1080, 1920));

        // dSize 1 draws the preview boxes from a 533x300 basis (narrow screens), otherwise 800x450
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int dSize = displayMetrics.widthPixels < 1080 ? 1 : 2;

        sizerecyclerview = findViewById(R.id.sizerecyclerview);
        sizerecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        choosesize_adapter = new WACM_Choosesize_Adapter_demo(this, sizearray, dSize);
        sizerecyclerview.setAdapter(choosesize_adapter);
        choosesize_adapter.onItemClickListener(new WACM_ChooseSizeItemListener() {
            @Override
            public void onItemClick(int position) {
                if (item_clicked == 0) {
                    item_clicked = 1;
                    createCard(sizearray.get(position));
                }
            }
        });
    }

    private void createCard(final ChooseSize chooseSize) {
        WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, "We need Storage Permission for creating the card",
                "Grant all the permission inside your app setting.",
                new WACM_PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        if (writeBlankCard(chooseSize.getWidth(), chooseSize.getHeight())) {
                            startActivity(new Intent(WACM_CreateCardActivity.this, WACM_MainActivity.class));
                        } else {
                            item_clicked = 0;
                            Toast.makeText(WACM_CreateCardActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        item_clicked = 0;
                    }
                }).show(getFragmentManager(), "dialogfragment");
    }

    /**
     * Empties the working folder and writes a card with no stickers: jsonformate.json and a white
     * background of width x height in Full_Images.
     */
    private boolean writeBlankCard(int width, int height) {
        FileUtils.deleteQuietly(new File(unzip_file_path));
        File imagefolder = new File(unzip_file_path, "Full_Images");
        imagefolder.mkdirs();
        new File(unzip_file_path, "Fonts").mkdirs();

        Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.WHITE);
        try {
            FileOutputStream out = new FileOutputStream(new File(imagefolder, "bg.jpg"));
            background.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Read as a Poster; the keys left out keep its defaults (no stickers, never saved)
            FileUtils.writeStringToFile(new File(unzip_file_path, "jsonformate.json"),
                    "{\"bgimage\":\"bg.jpg\",\"orignalimage\":\"image1.jpg\"}", "UTF-8");
        } catch (IOException e) {
            WACM_Utils.log(TAG, "can not write card:" + e.getMessage());
            return false;
        }
        return true;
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
    protected void onResume() {
        super.onResume();
        // After a save the editor finishes without resetting the guard, so it is cleared here too.
        item_clicked = 0;
    }
}
