/*
 * Keeps app-wide static state: folder and file paths under external storage, a log switch,
 * conversions between px, dp and sp, and a list of placeholder strings. setfonderpaths must be
 * called with a Context before any path field is read, because those fields stay null until then.
 * Each conversion reads the given Context's display metrics on every call.
 */
package com.braletra.cardmaker.utilclasses;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.permissions.WACM_PermissionFragment;

import java.io.File;
import java.util.ArrayList;

public class WACM_Utils extends WACM_MainActivity {

    public static final int SAMPLE_DATA_ITEM_COUNT = 30;
    public static final String TEMP_FILE_NAME = "tempBackgroung.jpg";
    /**
     * Starts at -1, which is below any valid list index.
     */
    public static int selectedposition = -1;

    public static String dir_path;     //  Main folder path
    public static String mycreationpath;     //  My Creation path

    public static String dir_zip_path;     //  Zip folder path
    public static String unzip_file_path;     //  Unzip folder path
    public static String jsonfile_path ;    //  Json folder path
    public static String Imagefolder_path ;    // image folder path
    public static String FontStyle_path ;    // font folder path
    public static String orignalbgpath;     //  Image full location path
    public static String onlinebgpath;     //  Image full location path
    public static String cameratempfilepath;
    public static WACM_PermissionFragment permissionFragment = new WACM_PermissionFragment();

    public static boolean displaylog = true;
    public static String TAG = "WACM_Utils";

    /**
     * Messages are written at error level only while displaylog is true, prefixed with the method
     * name and "/::".
     */
    public static void log(String methodname , String message) {
        if (displaylog)
            Log.e(TAG, methodname + "/::" + message);
    }

    //------------------------------------------------------------------------------------------------------------------
    //*****          Unit conversions between px, dp and sp
    //------------------------------------------------------------------------------------------------------------------
    public static float pxTodp(float px, Context mContext) {
        // Divides by density, so 30 px at density 3.0 gives 10 dp.
        return px / mContext.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp, Context mContext) {
        // applyDimension multiplies by density and the cast truncates, so 1.5 dp at density 1.5
        // gives 2.25 and then 2 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics()));
    }
    public static int dpToSp(float dp, Context mContext) {
        // Goes through the truncated px value and then divides by scaledDensity, so rounding loss
        // happens twice; with density 2 and scaledDensity 2.5, 10 dp gives 20 px and then 8 sp.
        return (int) ((dpToPx(dp, mContext)) / mContext.getResources().getDisplayMetrics().scaledDensity);
    }
    public static int spToPx(float sp, Context mContext) {
        // Uses scaledDensity, which follows the user's font scale, unlike dpToPx.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics()));
    }


    /**
     * Returns 30 identical "SAMPLE #" entries, with capacity presized to that count.
     */
    public static ArrayList<String> generateSampleData() {
        ArrayList<String> sampleData = new ArrayList<>(SAMPLE_DATA_ITEM_COUNT);
        for (int i = 0; i < SAMPLE_DATA_ITEM_COUNT; i++) {
            sampleData.add("SAMPLE #");
        }
        return sampleData;
    }


    public static void setfonderpaths(Context context) {
        dir_path= Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.appfolder_name);     //  Main folder path
        // Built from the same string resource as unzip_file_path, so the two paths are equal.
        mycreationpath = dir_path + File.separator + context.getResources().getString(R.string.unzipfilename);     //  My Creation path

        unzip_file_path = dir_path + File.separator + context.getResources().getString(R.string.unzipfilename);     //  Unzip folder path
        // The folder paths end with a separator, so the file names below are appended directly.
        jsonfile_path = unzip_file_path + File.separator + context.getResources().getString(R.string.jsonfilename) + File.separator;    //  Json folder path
        Imagefolder_path = unzip_file_path + File.separator + context.getResources().getString(R.string.full_images) + File.separator;    // image folder path
        FontStyle_path = unzip_file_path + File.separator + context.getResources().getString(R.string.fontfolder) + File.separator;    // font folder path
        orignalbgpath = Imagefolder_path + context.getResources().getString(R.string.orijnalbgimagename);     //  Image full location path
        onlinebgpath = Imagefolder_path + context.getResources().getString(R.string.onlineimagename);     //  Image full location path
        // The camera temp file sits directly in the main folder, not in the unzip folder.
        cameratempfilepath = dir_path + File.separator + context.getResources().getString(R.string.cameratempfilename);
    }
}
