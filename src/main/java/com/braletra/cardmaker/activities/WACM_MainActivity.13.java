package com.braletra.cardmaker.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import pub.devrel.easypermissions.EasyPermissions;

public class WACM_MainActivity extends AppCompatActivity
        implements View.OnClickListener, WACM_EditTextListener, WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {
    ImageView bgimage;
    ProgressDialog progressDialog;
    private File mycreationfolderpath;
    private float bitmapwidth, bitmapheight;
    private String TAG, savedPosterPath;
    private boolean afterundo;
    private Poster poster;
    private ArrayList<String> Undolist, Redolist;
    String dir_path, Imagefolder_path, FontStyle_path;
    StickerView stickerView;

    public class SaveInFolder extends AsyncTask<String, Void, String> {
        Dialog dialog;
        private String file_name;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable and stays up until the delayed runnable in
            // onPostExecute dismisses it.
            dialog = new Dialog(WACM_MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.saveposter_dialogbox);
            dialog.setCancelable(false);
            ImageView progressgif = (ImageView) dialog.findViewById(R.id.progressgif);
            ProgressBar progresssbar = (ProgressBar) dialog.findViewById(R.id.progressbar);
            progresssbar.setProgressDrawable(getApplicationContext().getResources().getDrawable(R.drawable.custome_pregress_drawable));
            Glide.with(WACM_MainActivity.this).load(R.drawable.loader).into(progressgif);
            dialog.show();
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
            file_name = strings[0];
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            WACM_Utils.log(TAG, "XXXXXXXXXX inside of onBackground");
            File dir_path = new File(WACM_MainActivity.this.dir_path + File.separator + getResources().getString(R.string.mycreationname));
            if (!dir_path.exists()) {
                dir_path.mkdirs();
            }
            // The argument may be a full path to an existing entry or a bare name. An existing
            // path is deleted and only its last segment is kept as the creation name.
            if (new File(file_name).exists()) {
                String oldname = file_name.substring(file_name.lastIndexOf("/") + 1);
                deletefolder(file_name);
                file_name = oldname;
            }
            // A poster that was saved before has a non-empty last-modified name. The folder with
            // the current name is removed first, so a re-save replaces it rather than mixing old
            // and new files.
            if (!poster.getLastmodified().trim().equals("")) {
                deletefolder(dir_path + File.separator + file_name);
            }
            // This is recorded before the JSON is written, so the stored poster carries the folder
            // name it was saved under.
            poster.setLastmodified(file_name);
            File mycreation = new File(dir_path + File.separator + file_name);
            File file = new File(mycreation.getAbsolutePath() + ".zip");
            File Json_file = new File(mycreation + File.separator + "jsonformate.json");
            File bgimages = new File(mycreation + File.separator + "Full_Images");
            File fonts = new File(mycreation + File.separator + "Fonts");
            mycreationfolderpath = mycreation;
            // The Full_Images and Fonts subfolders are created only together with a new creation
            // folder. The deletions above make sure the folder is normally new here.
            if (!mycreation.exists()) {
                mycreation.mkdirs();
                bgimages.mkdirs();
                fonts.mkdirs();
            }
            String finalImage = poster.getOrignalimage();
            WACM_Utils.log(TAG, "XXXXXX inside save bg width:" + bitmapwidth + " height:" + bitmapheight);
            // The composed card is rendered at the on-screen size of the background view, not at
            // the source bitmap size.
            stickerView.save(new File(bgimages + File.separator + finalImage), bgimage.getWidth(), bgimage.getHeight());
            savedPosterPath = bgimages + File.separator + finalImage;
            String bg_name = poster.getBgimage();
            Bitmap bipmap = ((BitmapDrawable) bgimage.getDrawable()).getBitmap();
            // The background is scaled to the same view size, so it lines up with the rendered
            // card and the sticker positions.
            Bitmap bit_bg = Bitmap.createScaledBitmap(bipmap, bgimage.getWidth(), bgimage.getHeight(), true);
            storeImage(bit_bg, bgimages + File.separator + bg_name);
            int count = stickerView.getStickerCount();
            // Bitmap stickers are written from their in-memory drawable. SVG stickers are copied
            // by file name from Imagefolder_path. A failed copy is only logged and the save goes
            // on.
            for (Sticker sticker : stickerView.getstickers()) {
                if (sticker instanceof DrawableSticker) {
                    DrawableSticker drawablesticker = ((DrawableSticker) sticker);
                    if (!drawablesticker.isIssvg()) {
                        Bitmap bitmap = ((BitmapDrawable) ((DrawableSticker) sticker).getDrawable()).getBitmap();
                        storeImage(bitmap, bgimages + File.separator + ((DrawableSticker) sticker).getNameofFile());
                    } else {
                        String inputpath = Imagefolder_path + drawablesticker.getNameofFile();
                        String outputpath = bgimages + File.separator + drawablesticker.getNameofFile();
                        try {
                            copyFileUsingStream(new File(inputpath), new File(outputpath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            for (Textstickerjson textstickerjson : poster.getTextstickerjson()) {
                // An empty typeface has no font file to copy.
                if (!(textstickerjson.getTypeface().equals(""))) {
                    String inputpath = FontStyle_path + textstickerjson.getTypeface();
                    String outputpath = fonts + File.separator + textstickerjson.getTypeface();
                    WACM_Utils.log(TAG, "inputpath:" + inputpath);
                    try {
                        copyFileUsingStream(new File(inputpath), new File(outputpath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            String json = new com.google.gson.Gson().toJson(poster);
            WACM_Utils.log(TAG, "Saved json file:" + json);
            mCreateAndSaveFile(Json_file.getAbsolutePath(), json);
            // The PDF is built from the composed image written above, so this step must stay after
            // stickerView.save.
            WACM_MainActivity.this.saveimageinPDF(bgimages + File.separator + finalImage, mycreation + File.separator + "Save.pdf");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            final Dialog dialogTransparent = new Dialog(WACM_MainActivity.this, android.R.style.Theme_Black);
            View prgrDialog = LayoutInflater.from(WACM_MainActivity.this).inflate(R.layout.layout_remove_border, null);
            dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialogTransparent.setContentView(prgrDialog);
            dialogTransparent.setCancelable(false);
            dialogTransparent.show();

            // After a 2000 ms delay both dialogs are closed and the preview opens with the
            // creation folder path. This activity then finishes.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    dialogTransparent.dismiss();
                    Intent intent = new Intent(WACM_MainActivity.this, WACM_PreviewActivity.class);
                    intent.putExtra("Path", mycreationfolderpath.getAbsolutePath());
                    intent.putExtra("from", 2);
                    startActivity(intent);
                    WACM_MainActivity.this.showFacebookInterstitial();
                    WACM_MainActivity.this.finish();
                    WACM_Utils.log(TAG, "XXXXXXXXXX inside of onPostexecution" + mycreationfolderpath);
                }
            }, 2000);

        }
    }

    public class Undooperation extends AsyncTask<View, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.setMessage("Undo data...");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
        }

        @Override
        protected Void doInBackground(View... voids) {
            Gson gson = new Gson();
            // The current state is pushed to the redo list before it is dropped from the undo
            // list.
            Redolist.add(gson.toJson(poster));
            // The last undo entry is the state on screen, so removing it exposes the previous
            // state. The list must hold at least two entries, otherwise the get below fails on an
            // empty list.
            Undolist.remove(Undolist.size() - 1);
            // One remaining entry means only the starting state is left, so afterundo turns false.
            if (Undolist.size() != 1) {
                afterundo = true;
            } else {
                afterundo = false;
            }
            String json = Undolist.get(Undolist.size() - 1);
            // The JSON is parsed on the background thread. Stickers are cleared and rebuilt on the
            // UI thread, because views may only be touched there.
            jsonparsing(json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stickerView.removeAllStickers();
                    changeresolution();
                }

            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public class Redooperation extends AsyncTask<View, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.setMessage("Redo data...");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
        }

        @Override
        protected Void doInBackground(View... voids) {
            // The newest redo entry moves back onto the undo list and becomes the state to show.
            // The redo list must not be empty.
            Undolist.add(Redolist.get(Redolist.size() - 1));
            Redolist.remove(Redolist.get(Redolist.size() - 1));
            String json = Undolist.get(Undolist.size() - 1);
            jsonparsing(json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stickerView.removeAllStickers();
                    changeresolution();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

}
