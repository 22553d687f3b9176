/*
 * Lists the invitation cards described in the bundled offline_invitations_card.json asset. When a
 * card is tapped and storage permission is held, it copies that card's zip out of the assets into
 * a folder on external storage, unpacks it there and opens WACM_MainActivity. onCreateView parses
 * the JSON with Gson into a PosterRequest and gives its poster list to WACM_Posterlist_Adapter,
 * which calls back onPosterClick with the card's zip path. onPosterClick clears the unpack folder,
 * then copyAssets shows a non-cancelable progress dialog, writes the zip and starts UnzipTask. On
 * success UnzipTask deletes the zip and runs run a second later; on failure it dismisses the
 * dialog and goes back.
 */
package com.braletra.cardmaker.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.adapter.WACM_Posterlist_Adapter;
import com.braletra.cardmaker.interfaces.WACM_PosterClickListener;
import com.braletra.cardmaker.posterrequestmodelclass.PosterList;
import com.braletra.cardmaker.posterrequestmodelclass.PosterRequest;
import com.braletra.cardmaker.utilclasses.WACM_UnzipUtil;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class WACM_Category_Invitations_Fragment extends Fragment implements WACM_PosterClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Set to 1 by the first accepted tap and back to 0 in onCreateView and onResume. Being static,
     * it is shared by every instance of this fragment, so while one copy is underway, taps in any
     * instance are ignored.
     */
    public static int item_clicked;
    Context context;
    private final String TAG = "WACM_Category_Greetings_Fragment";
    private RecyclerView recyclerView;
    private List<PosterList> onlineposterlist = new ArrayList<>();
    private PosterRequest posterRequest;
    private WACM_Posterlist_Adapter posterlist_adapter;
    private String dir_path;
    private String unzip_file_path;
    private String folder_name;
    /**
     * Path handed in by the adapter for the tapped card; only the text after its last slash is
     * used, as the asset file name.
     */
    private String dir_zip_path;
    private int RC_STORAGE_PERM = 111;
    /**
     * Zip path recorded by UnzipTask on its background thread, so onPostExecute can delete the
     * copied zip after a successful unpack.
     */
    private String copied_dir_zip_path;
    /**
     * Posted one second after a successful unpack; it closes the progress dialog and opens
     * WACM_MainActivity.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            Log.d("Poster_list", "inside of handler runnable");
            // A screen closed or turned meanwhile has taken the dialog with it; it opens nothing.
            if (!isAdded()) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            startActivity(new Intent(getActivity(), WACM_MainActivity.class));
        }
    };
    /**
     * Progress dialog created in copyAssets and closed either by run or by the failure branch of
     * UnzipTask.onPostExecute.
     */
    private Dialog dialog;

    public WACM_Category_Invitations_Fragment() {
    }

    /**
     * Keeps folder_name in the arguments as well, so a fragment the system re-creates through the
     * no-argument constructor reads it back in onCreateView, with its activity as context.
     */
    @SuppressLint("ValidFragment")
    public WACM_Category_Invitations_Fragment(Context context, String foldername) {
        this.context = context;
        this.folder_name = foldername;
        Bundle bundle = new Bundle();
        bundle.putString("folder_name", foldername);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        // The context given to the constructor is replaced by the activity, so asset and resource
        // lookups also work after the system re-creates the fragment.
        context = getActivity();
        folder_name = getArguments().getString("folder_name");
        // Cards are unpacked into <external storage>/<appfolder_name>/<unzipfilename>; the folder
        // is created up front so that later copies find it in place.
        dir_path = Environment.getExternalStorageDirectory() + File.separator
                + context.getResources().getString(R.string.appfolder_name);
        unzip_file_path = dir_path + File.separator + context.getResources().getString(R.string.unzipfilename);
        File dir = new File(unzip_file_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        item_clicked = 0;
        recyclerView = view.findViewById(R.id.recycler_view);
        // The JSON must be parsed before displayOnlineLiist reads posterRequest.
        requestForJson();
        displayOnlineLiist();
        return view;
    }

    @Override
    public void onPosterClick(String dir_zip_path) {
        this.dir_zip_path = dir_zip_path;
        // Without the permission nothing is copied. The request's result arrives through
        // onRequestPermissionsResult, and since onPermissionsGranted does nothing, the user has to
        // tap the card again.
        if (hasStoragePermission(WRITE_EXTERNAL_STORAGE)) {
            if (item_clicked == 0) {
                item_clicked = 1;
                try {
                    // Removes files left from the previous card so the new card's content does not
                    // mix with them.
                    deletefolder(unzip_file_path);
                } catch (Exception e) {
                    WACM_Utils.log(TAG, "inside of exception:" + e.getMessage());
                }
                WACM_Utils.log(TAG, "directorypath:" + this.dir_zip_path);
                WACM_Utils.log(TAG, "directoryuzippath:" + unzip_file_path);
                // Takes the text after the last slash, e.g. "cards/party.zip" gives "party.zip";
                // with no slash, lastIndexOf returns -1 and the whole path is kept.
                String assetZipName = this.dir_zip_path.substring(this.dir_zip_path.lastIndexOf("/") + 1);
                WACM_Utils.log(TAG, "assetfontName:" + assetZipName);
                new File(unzip_file_path + "/").mkdirs();
                copyAssets(assetZipName, unzip_file_path);
            }
        } else {
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, RC_STORAGE_PERM);
        }
    }

    /**
     * Not used by this screen; the listener interface requires it.
     */
    @Override
    public void onMoreSelect(PosterList posterList) {
    }

    private void displayOnlineLiist() {
        WACM_Utils.log(TAG, "XXXX braletra:" + posterRequest.getMessage());
        onlineposterlist = posterRequest.getPosterList();
        WACM_Utils.log(TAG, "XXXX posterLIST:" + onlineposterlist);
        display();
    }

    private void requestForJson() {
        WACM_Utils.log(TAG, "Json:" + loadJSONFromAsset("offline_invitations_card"));
        posterRequest = new Gson().fromJson(loadJSONFromAsset("offline_invitations_card"), PosterRequest.class);
    }

    /**
     * Reads <filename>.json from the assets as UTF-8 text, sizing the buffer from available();
     * returns null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename + ".json");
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

    private void display() {
        posterlist_adapter = new WACM_Posterlist_Adapter(context, onlineposterlist, this, folder_name);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(posterlist_adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms taps when the user returns to this screen, e.g. after going back from
        // WACM_MainActivity.
        item_clicked = 0;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean hasStoragePermission(@NonNull @Size(min = 1) String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The app settings screen is offered only when the user has chosen never to be asked
        // again, because a new request would not show a prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Deletes every file under dir, descending into subfolders, but leaves the folders themselves
     * in place; a path that is not a directory is left alone.
     */
    private void deletefolder(String dir) {
        File folder = new File(dir);
        if (folder.isDirectory()) {
            String[] children = folder.list();
            for (int i = 0; i < children.length; i++) {
                if (!new File(folder, children[i]).isDirectory()) {
                    new File(folder, children[i]).delete();
                } else {
                    deletefolder(new File(folder, children[i]).getAbsolutePath());
                }
            }
        }
    }

    private void copyAssets(String namefile, String destinition_path) {
        // The dialog cannot be cancelled, so it stays up until run or the failure branch of
        // UnzipTask dismisses it.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.saveposter_dialogbox);
        dialog.setCancelable(false);
        ImageView progressgif = dialog.findViewById(R.id.progressgif);
        ProgressBar progressBar = dialog.findViewById(R.id.progressbar);
        progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.custome_pregress_drawable));
        Glide.with(getActivity()).load(R.drawable.loader).into(progressgif);
        dialog.show();
        AssetManager assetManager = getActivity().getAssets();
        String[] files = null;
        try {
            // Lists the assets under <appfolder_name>/<folder_name>; an IOException leaves files
            // null and skips the copy.
            files = assetManager.list(context.getResources().getString(R.string.appfolder_name) + "/" + folder_name);
        } catch (IOException e) {
        }
        InputStream in = null;
        OutputStream out = null;
        // Each pass opens the same asset <appfolder_name>/<folder_name>/cards/<namefile> and
        // writes it to <destinition_path>/<namefile>, so the result is one copied zip. If the
        // listing is empty or the asset can't be opened, no zip is written, UnzipTask fails to
        // open it and takes the failure branch.
        if (files != null) for (String filename : files) {
            try {
                in = assetManager.open(context.getResources().getString(R.string.appfolder_name) + "/" + folder_name + "/cards/" + namefile);
                File outFile = new File(getActivity().getExternalFilesDir(null), filename);
                out = new FileOutputStream(destinition_path + "/" + namefile);
                copyFile(in, out);
            } catch (IOException e) {
            } finally {

                // Both streams are closed and nulled after each pass, so the next pass starts
                // fresh and a failed close does not stop the loop.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                    in = null;
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                    out = null;
                }
            }
        }
        try {
            String dir_zip_path = unzip_file_path + "/" + namefile;
            // Unpacks the copied zip into the same folder it was copied to, off the main thread.
            new UnzipTask(context).execute(dir_zip_path, unzip_file_path + "/");
        } catch (Exception e) {
        }

    }

    /**
     * Copies in 1 KB chunks until read returns -1; the caller owns both streams and closes them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // Creates the entry's directory or an empty file; the content is written by WACM_UnzipUtil
    private void unzipEntry(ZipFile zipfile, ZipEntry entry, String outputDir) throws IOException {

        if (entry.isDirectory()) {
            createDir(new File(outputDir, entry.getName()));
            return;
        }
        // Entry names resolve relative to outputDir, e.g. "images/bg.png" under "/x/" gives
        // "/x/images/bg.png"; missing parent folders are created first.
        File outputFile = new File(outputDir, entry.getName());
        if (!outputFile.getParentFile().exists()) {
            createDir(outputFile.getParentFile());
        }
        BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Does nothing if dir already exists. A failed mkdirs throws, which doInBackground catches and
     * turns into a false result.
     */
    private void createDir(File dir) {
        if (dir.exists()) {
            return;
        }
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }

    /**
     * Takes the zip path and then the destination folder, and returns whether both unpack passes
     * finished without an exception.
     */
    private class UnzipTask extends AsyncTask<String, Void, Boolean> {
        String srcPath;
        String destiPath;
        private Context context;

        public UnzipTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            srcPath = paths[0];
            copied_dir_zip_path = paths[0];
            destiPath = paths[1];
            File zipFile = new File(srcPath);
            try {
                // The first pass lays out the folder tree and empty files with unzipEntry. The zip
                // is closed before WACM_UnzipUtil opens the same path to write the content.
                ZipFile zip = new ZipFile(zipFile);
                try {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        unzipEntry(zip, entry, destiPath);
                    }
                } finally {
                    zip.close();
                }
                WACM_UnzipUtil unzip = new WACM_UnzipUtil(srcPath, destiPath);
                unzip.unzip();
            } catch (Exception e) {
                // Any failure, including a missing or unreadable zip, is reported as false rather
                // than thrown.
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Once unpacked, the zip is no longer needed; only the extracted files stay in the
                // folder.
                File file = new File(copied_dir_zip_path);
                if (file.exists()) {
                    file.delete();
                }
                // A Handler created here binds to the main thread, where onPostExecute runs, so
                // run also executes there after 1000 ms.
                new Handler().postDelayed(run, 1000);
            } else {
                // A screen closed or turned meanwhile has taken the dialog with it; there is no
                // step back.
                if (!isAdded()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        }
    }
}
