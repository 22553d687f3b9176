/*
 * Shows a background-picker panel with two tabs, each with a three-column grid: one for device
 * gallery images and one for images listed in a remote JSON feed. When the view is created, a
 * background task queries MediaStore for image paths and fills the gallery grid. On first use, the
 * online tab fetches the feed with Retrofit, appends its entries to bgImages and builds the online
 * grid; later clicks reuse the fetched request. setbgchange and the static isbgchange flag keep a
 * local bg.jpg entry at the head of bgImages while a background change is active. Item picks and
 * close or search events go to the listener set through onBG_FrgamentListener, which adapters
 * receive when they are built.
 */
package com.braletra.cardmaker.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.refactor.smileyloadingview.lib.SmileyLoadingView;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_BGimageList_Adapter;
import com.braletra.cardmaker.adapter.WACM_Onlinebgimage_Adapter;
import com.braletra.cardmaker.bgimagemodelclass.WACM_BGImageRequest;
import com.braletra.cardmaker.bgimagemodelclass.WACM_BgImage;
import com.braletra.cardmaker.interfaces.WACM_BGimage_Fragment_Listener;
import com.braletra.cardmaker.retrofitclass.WACM_RequestAPI;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WACM_BGImage_Fragment extends Fragment implements View.OnClickListener {

    private String TAG = "WACM_BGImage_Fragment";

    private TextView bggallery,bgonlineimage;
    public RecyclerView gallerybgrecyclerview,onlinebgrecyclerview;
    private ImageView closefragment;
    private ImageView bgsearchicon;
    private Context context;
    private WACM_BGimage_Fragment_Listener bGimage_fragment_listener;
    /**
     * Gallery file paths. The MediaStore result in Loadgalleryimage replaces the whole list, and
     * load_image_files appends to it.
     */
    private ArrayList<String> galleryimagepath= new ArrayList<>();
    private WACM_BGimageList_Adapter bGimageList_adapter;
    private WACM_Onlinebgimage_Adapter onlinebgimage_adapter;
    private SimpleSearchView bgsearchView;


    private int columnIndex;
    private Cursor cursor;
    private WACM_BGImageRequest bgImageRequest;
    /**
     * Entries shown in the online grid. Index 0 may be the local bg.jpg entry that setbgchange and
     * loadonlinerecycleview insert; feed entries are appended after it on each successful
     * response.
     */
    private List<WACM_BgImage> bgImages=new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one value. loadonlinerecycleview reads it
     * to decide whether to prepend bg.jpg, and it is passed to the online adapter.
     */
    public static boolean isbgchange;

    private Typeface typeface;

    private SmileyLoadingView loadingView;
    /**
     * Kept in fields so onDestroy can cancel tasks that are still running.
     */
    private Loadgalleryimage loadgalleryimage;
    private ParseOnlinejson parseOnlinejson;

    public WACM_BGImage_Fragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bgimage_, container, false);
        // The context comes from the inflated view and must be set before init, which uses it for
        // colours, fonts and assets.
        context = view.getContext();
        init(view);
        loadgalleryimage=new Loadgalleryimage();
        // Started on every view creation, so the gallery grid is queried and rebuilt each time the
        // view is re-created.
        loadgalleryimage.execute();

        return view;
    }
    private void init(View v) {
        closefragment=v.findViewById(R.id.closefragment);
        bggallery=v.findViewById(R.id.bggallery);
        bgonlineimage=v.findViewById(R.id.bgonlineimage);
        bgsearchicon=v.findViewById(R.id.bgsearchicon);
        bgsearchView=v.findViewById(R.id.bgsearchView);
        gallerybgrecyclerview=v.findViewById(R.id.gallerybgrecyclerview);
        onlinebgrecyclerview=v.findViewById(R.id.onlinebgrecyclerview);

        closefragment.setOnClickListener(this);
        bggallery.setOnClickListener(this);
        bgonlineimage.setOnClickListener(this);
        bgsearchicon.setOnClickListener(this);

        bgsearchView.setSearchbackgroundColor(context.getResources().getColor(R.color.searchviewbg));
        bgsearchView.setHintTextColor(context.getResources().getColor(R.color.searchiconcolor));
        bgsearchView.setTextColor(context.getResources().getColor(R.color.searchiconcolor));
        bgsearchView.setBackIconColor(context.getResources().getColor(R.color.searchiconcolor));
        bgsearchView.setIconsColor(context.getResources().getColor(R.color.searchiconcolor));
        bgsearchView.setCursorColor(context.getResources().getColor(R.color.searchiconcolor));

        // The typeface field is reused: the semi-bold face goes to the search text, then the
        // medium face goes to both tab labels.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold_0.ttf");
        bgsearchView.setTextTypeface(typeface);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Medium_0.ttf");
        bggallery.setTypeface(typeface);
        bgonlineimage.setTypeface(typeface);

        loadingView=v.findViewById(R.id.loading_view);
        loadingView.start();
        loadingView.setStrokeColor(context.getResources().getColor(R.color.colorAccent));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.closefragment:
                if (bGimage_fragment_listener!=null)
                    bGimage_fragment_listener.onClosefragmentcall();
                    // The break sits outside the if, so a missing listener just ends this case.
                    break;

            case R.id.bggallery:
                bggallery.setBackgroundResource(R.drawable.gallerybg);
                bgonlineimage.setBackgroundResource(R.drawable.onlinebgunpress);
                bggallery.setTextColor(Color.WHITE);
                bgonlineimage.setTextColor(context.getResources().getColor(R.color.galleryonlinetextcolor));
                 onlinebgrecyclerview.setVisibility(View.GONE);
                 gallerybgrecyclerview.setVisibility(View.VISIBLE);
                 break;

            case R.id.bgonlineimage:
                bggallery.setBackgroundResource(R.drawable.gallerybgunpress);
                bgonlineimage.setBackgroundResource(R.drawable.onlinebg);
                bggallery.setTextColor(context.getResources().getColor(R.color.galleryonlinetextcolor));
                bgonlineimage.setTextColor(Color.WHITE);
                onlinebgrecyclerview.setVisibility(View.VISIBLE);
                gallerybgrecyclerview.setVisibility(View.GONE);
                // A request already fetched with at least one image is reused; otherwise a new
                // fetch starts. Example: the first click, with bgImageRequest null, starts
                // ParseOnlinejson; after a response holding 20 images, later clicks go straight to
                // loadonlinerecycleview.
                if (bgImageRequest!=null && bgImageRequest.getBgImages().size()>0)
                    loadonlinerecycleview();
                else {
                    parseOnlinejson = new ParseOnlinejson();
                    parseOnlinejson.execute();
                }
                break;

            case R.id.bgsearchicon:
                bgsearchView.showSearch();
                if (bGimage_fragment_listener!=null)
                    bGimage_fragment_listener.onSearchclick();
                break;
        }
    }

    /**
     * Keeps a local Full_Images/bg.jpg entry at index 0 of bgImages while ischangebg is true, and
     * removes index 0 when it is false. It then pushes the flag to the online adapter's static
     * ischange and refreshes it. Example: an empty list becomes [bg.jpg]; with [a, b], true gives
     * [bg.jpg, a, b]; a second true sees bg.jpg first and adds nothing; false drops index 0,
     * giving [a, b].
     */
    public void setbgchange(Boolean ischangebg) {
        isbgchange=ischangebg;
        if (ischangebg && bgImages.size()<=0){
            bgImages= new ArrayList<>();
            // The path joins the external storage root, the app folder name resource and the unzip
            // folder name resource, then Full_Images/bg.jpg.
            String foldername = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.appfolder_name);
            String unzipfolder = foldername + File.separator + context.getString(R.string.unzipfilename);
            String fullimagesfolder=unzipfolder+"/Full_Images/";
            WACM_BgImage model=new WACM_BgImage();
            model.setImageurl(fullimagesfolder+"bg.jpg");
            bgImages.add(0,model);
        } else if (ischangebg && !new File(bgImages.get(0).getImageurl()).getName().equals("bg.jpg")){
            String foldername = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.appfolder_name);
            String unzipfolder = foldername + File.separator + context.getString(R.string.unzipfilename);
            String fullimagesfolder=unzipfolder+"/Full_Images/";
            WACM_BgImage model=new WACM_BgImage();
            model.setImageurl(fullimagesfolder+"bg.jpg");
            bgImages.add(0,model);
        }else if (!ischangebg){
            bgImages.remove(0);
        }
        // The adapter exists only after the online grid has been built; before that, only the list
        // and the static flag change.
        if (onlinebgimage_adapter!=null){
            WACM_Onlinebgimage_Adapter.ischange=ischangebg;
            onlinebgimage_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the MediaStore query off the main thread. onPreExecute and onPostExecute run on the
     * main thread and set the tab styling and the loader around it.
     */
    private class Loadgalleryimage extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bggallery.setBackgroundResource(R.drawable.gallerybg);
            bgonlineimage.setBackgroundResource(R.drawable.onlinebgunpress);
            bggallery.setTextColor(Color.WHITE);
            bgonlineimage.setTextColor(context.getResources().getColor(R.color.galleryonlinetextcolor));
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The result replaces the whole galleryimagepath list rather than adding to it.
            galleryimagepath=getAllShownImagesPath(getActivity());
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            loadingView.setVisibility(View.GONE);
            onlinebgrecyclerview.setVisibility(View.GONE);
            gallerybgrecyclerview.setVisibility(View.VISIBLE);
            loadgalleryrecycleview();
            super.onPostExecute(aVoid);
        }
    }
    /**
     * doInBackground only enqueues the Retrofit call, which returns at once. The result arrives in
     * the callbacks of getonlinejsonfile, so onPostExecute does nothing here and
     * loadonlinerecycleview hides the loader.
     */
    private class ParseOnlinejson extends AsyncTask<View,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bggallery.setBackgroundResource(R.drawable.gallerybgunpress);
            bgonlineimage.setBackgroundResource(R.drawable.onlinebg);
            bggallery.setTextColor(context.getResources().getColor(R.color.galleryonlinetextcolor));
            bgonlineimage.setTextColor(Color.WHITE);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(View... views) {
            getonlinejsonfile();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Walks root depth-first and adds the absolute path of every file whose name ends in
     * lower-case .jpg to galleryimagepath. listFiles returns null for a non-directory or an
     * unreadable folder, which ends that branch.
     */
    private void load_image_files(File root) {
        File[] wallpaperDirectorys = root.listFiles();
        if (wallpaperDirectorys != null) {
            for (int i = 0; i < wallpaperDirectorys.length; i++) {
                if (wallpaperDirectorys[i].isDirectory()) {
                    load_image_files(wallpaperDirectorys[i]);
                } else {
                    if (wallpaperDirectorys[i].getName().endsWith(".jpg")) {
                        galleryimagepath.add(wallpaperDirectorys[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Queries thumbnail ids ordered by IMAGE_ID and keeps the cursor and the _ID column index in
     * the fields that loadgalleryrecycleview passes to the gallery adapter.
     */
    private void loadGalleryImage() {
        String[] projection = {MediaStore.Images.Thumbnails._ID};
        cursor = getActivity().managedQuery(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Thumbnails.IMAGE_ID);
        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
    }

    /**
     * Returns the DATA file path of each external image whose MIME type is image/jpeg, image/png
     * or image/jpg. The order is the provider's default, since no sort order is given.
     */
    private ArrayList<String> getAllShownImagesPath(Activity activity) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // The three ? placeholders are matched in order by the three values of selectionArgs1.
        String selection1 = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE
                + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs1 = {"image/jpeg", "image/png","image/jpg"};
        cursor = activity.getContentResolver().query(uri, projection, selection1, selectionArgs1, null);
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        int column_index_data, column_index_folder_name;
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // The bucket name column is looked up, and the lookup throws if it is absent, but only
        // DATA is read in the loop.
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            listOfAllImages.add(cursor.getString(column_index_data));
        }
        return listOfAllImages;
    }

    /**
     * Builds a new adapter on each call from the current path list, the listener and the cursor
     * fields, and shows it in a three-column grid.
     */
    private void loadgalleryrecycleview(){
        WACM_Utils.log(TAG,"size of galleryimagepath:"+galleryimagepath.size());
        bGimageList_adapter=new WACM_BGimageList_Adapter(context,galleryimagepath,bGimage_fragment_listener,cursor,columnIndex);
        gallerybgrecyclerview.setLayoutManager(new GridLayoutManager(context,3));
        gallerybgrecyclerview.setAdapter(bGimageList_adapter);
    }
    /**
     * enqueue runs the request asynchronously. On Android, Retrofit delivers the callbacks on the
     * main thread, so they may touch views.
     */
    private void getonlinejsonfile(){
            Call<WACM_BGImageRequest> bgimagejson = WACM_RequestAPI.getrequextinterface().getBgimagejson("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/JSONFile%2Fbgimage.json?alt=media&token=YOUR_ACCESS_TOKEN");
            bgimagejson.enqueue(new Callback<WACM_BGImageRequest>() {
                @Override
                public void onResponse(Call<WACM_BGImageRequest> call, Response<WACM_BGImageRequest> response) {
                    bgImageRequest=response.body();
                    WACM_Utils.log(TAG,"inside responce:"+response.body());
                    // An error status comes without a body: as on failure, nothing is shown.
                    if (bgImageRequest == null) {
                        return;
                    }
                    // Entries are appended, not replaced, so they follow any bg.jpg entry already
                    // at index 0.
                    bgImages.addAll(bgImageRequest.getBgImages());
                    loadonlinerecycleview();
            }
            @Override
            public void onFailure(Call<WACM_BGImageRequest> call, Throwable t) {
                // Only logs the failure message; no grid is built.
                WACM_Utils.log(TAG,"inside fail"+t.getMessage());
            }
        });
    }
    /**
     * Prepends the local bg.jpg entry if a background change is active and index 0 is not already
     * it. It then builds a new online adapter in a three-column grid and hides the loader. Index 0
     * is read first, so bgImages needs at least one entry when this runs.
     */
    private void loadonlinerecycleview(){
        WACM_Utils.log(TAG,"inside of loadonlinerecyclerview:"+new File(bgImages.get(0).getImageurl()).getName());
        if (isbgchange && !new File(bgImages.get(0).getImageurl()).getName().equals("bg.jpg")){
            String foldername = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.appfolder_name);
            String unzipfolder = foldername + File.separator + context.getString(R.string.unzipfilename);
            String fullimagesfolder=unzipfolder+"/Full_Images/";
            WACM_BgImage model=new WACM_BgImage();
            model.setImageurl(fullimagesfolder+"bg.jpg");
            bgImages.add(0,model);
        }
            onlinebgimage_adapter = new WACM_Onlinebgimage_Adapter(context, bgImages, bGimage_fragment_listener, isbgchange);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            onlinebgrecyclerview.setLayoutManager(layoutManager);
            onlinebgrecyclerview.setAdapter(onlinebgimage_adapter);
            loadingView.setVisibility(View.GONE);
    }

    /**
     * Adapters receive the listener held when they are built; one set later reaches only adapters
     * built afterwards.
     */
    public void onBG_FrgamentListener(WACM_BGimage_Fragment_Listener bGimage_fragment_listener){
        this.bGimage_fragment_listener = bGimage_fragment_listener;
    }

    /**
     * Reads assets/<filename>.json as UTF-8. Returns null on IOException instead of throwing.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open(filename + ".json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onStop() {
        WACM_Utils.log(TAG,"inside of onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        WACM_Utils.log(TAG,"inside of onDestroy");
        super.onDestroy();
        // cancel(true) may interrupt a running background step and keeps onPostExecute from
        // running, so a cancelled task does not touch views after destruction.
        if (loadgalleryimage!=null)
            loadgalleryimage.cancel(true);

        if (parseOnlinejson!=null)
            parseOnlinejson.cancel(true);
    }
}
