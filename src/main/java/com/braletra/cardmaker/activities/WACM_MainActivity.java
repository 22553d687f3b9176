package com.braletra.cardmaker.activities;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.gson.Gson;
import com.pixplicity.sharp.Sharp;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_BG_ListAdapterOffline;
import com.braletra.cardmaker.adapter.WACM_LayoutPanelAdapter;
import com.braletra.cardmaker.fragments.WACM_AddNewTextSticker_Fragment;
import com.braletra.cardmaker.fragments.WACM_BGImage_Filter_Fragment;
import com.braletra.cardmaker.fragments.WACM_BG_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_ImageSticker_Fragment;
import com.braletra.cardmaker.fragments.WACM_SVGImage_Edit_Fragment;
import com.braletra.cardmaker.fragments.WACM_SVG_Stickers_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_Sticker_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_TextSticker_Fragment;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_NewTextFragment_Interface;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.permissions.WACM_PermissionFragment;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Editor screen for a card. It loads a poster layout from JSON in the unzipped folder and lets the
 * user edit background, text, image and SVG stickers. It is itself the click, edit-text, drag,
 * permission and unselect listener for its views and fragments.
 */
@SuppressWarnings({"deprecation", "WeakerAccess"})
public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener, WACM_StartDragListener,
        EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {

    public static final int RESULT_FROM_CAMERA = 1;
    public static final int RESULT_FROM_GALLERY = 2;
    private static final int RC_STORAGE_CAMERA_PERM = 112;
    private final int RC_STORAGE_PERM = 111;
    private final int RESULT_FROM_CROP = 3;
    // Static, so the value is shared by every instance of this activity and outlives any single
    // one.
    public static int edit_dialog_closed;
    // Static and shared across instances; onCreate resets it to false so a new editor never starts
    // with stickers locked.
    public static boolean allstickerlock = false;
    String unzip_file_path;
    String dir_path;
    Snackbar snackbar;
    ProgressDialog progressDialog;
    int screenwidth;
    int screenheight;
    // The request codes in this class (1, 2, 3, 4, 111, 112, 114) are all distinct, so a returning
    // result maps to exactly one source.
    private final int RESULT_FROMCAMERA_BG = 4;
    private final int RESULT_FROMGALLERY_BG = 114;
    Bitmap bg;
    ImageView bgimage;
    private String savedPosterPath;
    private Menu menu;
    private Dialog savedialog;
    private Toolbar toolbar;
    private RecyclerView layoutpanelrecyclerview;
    private LinearLayout layoutpanelview;
    private ImageView closelayoutpanel;
    private LinearLayout bgimageclick;
    private LinearLayout textclick;
    private ImageView lockall;
    private LinearLayout stickerclick;
    private LinearLayout shapesclick;
    private LinearLayout edittextview;
    private TextView texttext;
    private TextView bgtext;
    private TextView imagetext;
    private TextView svgtext;
    private TextView templatetext;
    private EditText newedittext;
    private ImageView svgimageview;
    private ImageView img_bg;
    private ImageView img_graphics;
    private ImageView img_shape;
    private TextView txt_bg;
    private TextView txt_graphics;
    private TextView txt_shape;
    private LinearLayout fragmentview;
    private LinearLayout fragmentview_for_text;
    private LinearLayout fragmentview_for_all;
    private RelativeLayout functionview;

    // fragments

    private Fragment currentFragment;
    private Fragment previousFragment;
    private WACM_BG_List_FragmentOffline bgImage_fragment;
    private WACM_BG_ListAdapterOffline bg_listAdapterOffline;
    private WACM_TextSticker_Fragment textSticker_fragment;
    private WACM_AddNewTextSticker_Fragment addNewTextSticker_fragment;
    private WACM_Sticker_List_FragmentOffline svg_list_fragment;
    private WACM_BGImage_Filter_Fragment bgImage_filter_fragment;
    private WACM_SVG_Stickers_List_FragmentOffline svg_stickers_list_fragmentOffline;
    private WACM_ImageSticker_Fragment imageSticker_fragment;

    private FrameLayout posterparentview;
    private LinearLayout posterViewArea;
    private Sharp mSvg;
    private PhotoViewAttacher mAttacher;
    FrameLayout main_frame;
    private WACM_NewTextFragment_Interface newTextFragment_interface;

    // stickers

    StickerView stickerView;
    private WACM_SVGImage_Edit_Fragment svgImage_Edit_fragment;

    private TextSticker Currenttextsticker;
    private SVGSticker Currentsvgsticker;
    private DrawableSticker Currentdrawablesticker;
    private Sticker Selectedsticker;
    private int CurrentTextstickerindex;
    private int CurrentSVGstickerindex;
    private int CurrentImagestickerindex;
    private int CurrentstickerX;
    private int CurrentstickerY;
    private double Currentheight;
    private double Currentwidth;

    private CardView card_fragmentview;

    private int BottomViewheight;
    private int card_size;

    WACM_LayoutPanelAdapter mAdapter;

    ItemTouchHelper touchHelper;

    private Poster poster;
    private String ExistPath;

    private float bitmapheight;
    private float bitmapwidth;

    private File mycreationfolderpath;
    private File mFileTemp;

    private Dialog myDialog;

    private EditText myDialogEditText;
    private InputMethodManager inputManager;
    // These three are built while unzip_file_path is still null, so they start with the text
    // "null". onCreate recomputes all three after setting it, so read them only after onCreate.
    String jsonfile_path = unzip_file_path + "/jsonformate.json";
    String Imagefolder_path = unzip_file_path + "/Full_Images/";
    String FontStyle_path = unzip_file_path + "/Fonts/";
    int padding1 = 0;
    ArrayList<String> stringArrayList = new ArrayList<>();
    int brightnessFinal = 0;
    float saturationFinal = 1.0f;
    float contrastFinal = 1.0f;
    boolean isKeyboardShowing = false;
    private String TAG = WACM_MainActivity.class.getSimpleName();
    private boolean isbgchange = false;
    // JSON snapshots of the poster. onSuccess adds the file as loaded as the first entry, which is
    // the state undo returns to.
    private ArrayList<String> Undolist = new ArrayList<String>();
    private ArrayList<String> Redolist = new ArrayList<String>();
    private boolean layoutpanelset = false;
    private boolean isforbg = false;
    private boolean afterundo = false;
    private boolean ispause = false;
    private boolean iskeyboardopen = false;
    private int clicks = 0;

    // interstitial facebook
    private InterstitialAd interstitialAd;

    private long mLastClickTime = 0;

    // Refreshes the editor state once the background bitmap is in place
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setIndexing();
            bitmapheight = bg.getHeight();
            bitmapwidth = bg.getWidth();
            fragmentview.removeAllViews();
            fragmentview.setVisibility(View.INVISIBLE);
            card_fragmentview.setVisibility(View.INVISIBLE);
            fragmentview_for_text.setVisibility(View.INVISIBLE);
            fragmentview_for_all.setVisibility(View.VISIBLE);
            WACM_Utils.log("CHeck_cardsize", "size =   " + bitmapheight);
            functionview.setVisibility(View.VISIBLE);
            img_bg.setImageResource(R.drawable.ic_background_press);
            txt_bg.setTextColor(getResources().getColor(R.color.icon_color));
            img_graphics.setImageResource(R.drawable.ic_sticker);
            txt_graphics.setTextColor(getResources().getColor(R.color.icon_color_unselect));
            img_shape.setImageResource(R.drawable.ic_shape);
            txt_shape.setTextColor(getResources().getColor(R.color.icon_color_unselect));
            bgimageclick.performClick();
            stickerView.setCurrentSticker(null);
            WACM_Utils.log("CHeck_undo", "size =   " + Undolist.size());
            setUndoicon();
            setRedoicon();
            hideDelete();
            // Dismisses the loading dialog 200 ms later and resets clicks, but only if the dialog
            // is still showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        clicks = 0;
                    }
                }
            }, 200);
        }
    };

    static {
        // Runs once when the class is first loaded. If the native library is missing, this throws
        // UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("NativeImageProcessor");
    }

    // sampleSize 4 decodes each side at 1/4, so 1/16 of the pixels. The decoder rounds to a power
    // of two and treats values below 1 as 1. Returns null when the file cannot be decoded or an
    // Exception is thrown. An OutOfMemoryError is not an Exception and still propagates.
    public static Bitmap getBitmapFromLocalPath(String path, int sampleSize) {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    // The bitmap takes the picture's intrinsic size at 4 bytes per pixel. For example, 500x400
    // gives 800,000 bytes. A zero width or height makes createBitmap throw.
    private static Bitmap pictureDrawabletoBitmap(Picture picture) {
        PictureDrawable pd = new PictureDrawable(picture);
        Bitmap bitmap = Bitmap.createBitmap(pd.getIntrinsicWidth(), pd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawPicture(pd.getPicture());
        return bitmap;
    }

    // The result is truncated, not rounded. For example, 10 dp at density 2.625 gives 26.25, which
    // becomes 26 px.
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // Each call creates a new InterstitialAd and replaces the field. Dismissing an ad calls this
    // again, so a fresh ad is loading after every display.
    void loadFacebookInterstitial() {
        // Instantiate the InterstitialAd class.
        interstitialAd = new InterstitialAd(this, getString(R.string.full_fb));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // reload the next ad once this one is closed
                loadFacebookInterstitial();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    // Does nothing if no ad is loaded or the loaded one is invalidated. The request is not queued
    // for later.
    void showFacebookInterstitial() {
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        // Do not show an expired or invalidated ad.
        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        // Show the ad
        interstitialAd.show();
    }

    @Override
    protected void onDestroy() {
        // Only the instance currently held in the field is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintemp2);
        loadFacebookInterstitial();

        allstickerlock = false;
        // The paths point to shared external storage, which is why storage permissions are
        // requested below before any file is read.
        dir_path = (Environment.getExternalStorageDirectory()) + File.separator + (getResources().getString(R.string.appfolder_name));
        // Must be set before the three paths below, because they are built from it.
        unzip_file_path = dir_path + File.separator + (getResources().getString(R.string.unzipfilename));
        jsonfile_path = unzip_file_path + "/jsonformate.json";
        Imagefolder_path = unzip_file_path + "/Full_Images/";
        FontStyle_path = unzip_file_path + "/Fonts/";

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenwidth = displayMetrics.widthPixels;
        screenheight = displayMetrics.heightPixels;
        WACM_Utils.log(TAG, "Screenwidth:" + screenwidth + "Screemheight:" + screenheight);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must follow setContentView so that findViewById can find the views.
        initializeview();

        myDialog = new Dialog(this);

        // This replaces the dialog created in initializeview(). Only this instance is shown here
        // and dismissed later by runnable.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading data...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Not cancelable by back or an outside touch, so it stays until runnable dismisses it.
        progressDialog.show();

        // Null when the launching intent has no "ExistPath" extra.
        ExistPath = getIntent().getStringExtra("ExistPath");

        WACM_Utils.permissionFragment
                .CheckForPermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                        "We need Call Permission for Callmanagment", "Grant All the Permission Inside Your App setting.",
                        new WACM_PermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {

                                // If the file is missing or unreadable, readFromFile returns an
                                // empty string, and that empty string is both parsed and stored as
                                // the undo baseline.
                                jsonparsing(readFromFile(jsonfile_path));
                                Undolist.add(readFromFile(jsonfile_path));

                                // Listeners and fragments are set up on the main thread one second
                                // after permission succeeds, not immediately.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ExtaraListener();
                                        bgImageFragment();
                                        addNewTextStickerFrgamentcall();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onFail() {
                                // Only logs; none of the loading in onSuccess happens on this
                                // path.
                                Log.e("MainActivityXXX", "inside of Fail button2");
                            }
                        }).show(getFragmentManager(), "dialogfragment");

        // Runs before the delayed bgImageFragment() call above, so it takes whatever
        // bgImage_fragment holds at this moment.
        currentFragment = bgImage_fragment;
    }

    private void initializeview() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.back_b);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null only because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        main_frame = (FrameLayout) findViewById(R.id.main_frame);

        bgimage = (ImageView) findViewById(R.id.bgimage);
        posterViewArea = (LinearLayout) findViewById(R.id.posterviewarea);

        posterparentview = (FrameLayout) findViewById(R.id.posterparentview);
        card_fragmentview = (CardView) findViewById(R.id.card_fragmentview);
        fragmentview = (LinearLayout) findViewById(R.id.fragmentview);
        fragmentview_for_text = (LinearLayout) findViewById(R.id.fragmentview_for_text);
        fragmentview_for_all = (LinearLayout) findViewById(R.id.fragmentview_for_all);

        functionview = (RelativeLayout) findViewById(R.id.functionview);

        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_graphics = (ImageView) findViewById(R.id.img_graphics);
        img_shape = (ImageView) findViewById(R.id.img_shape);

        txt_bg = (TextView) findViewById(R.id.txt_bg);
        txt_graphics = (TextView) findViewById(R.id.txt_graphics);
        txt_shape = (TextView) findViewById(R.id.txt_shape);

        textclick = (LinearLayout) findViewById(R.id.textclick);
        edittextview = (LinearLayout) findViewById(R.id.edittextview);
        newedittext = (EditText) findViewById(R.id.newedittext);
        svgimageview = (ImageView) findViewById(R.id.svgimageview);
        layoutpanelrecyclerview = (RecyclerView) findViewById(R.id.layoutpanelrecyclerview);
        layoutpanelview = (LinearLayout) findViewById(R.id.layoutpanelview);
        closelayoutpanel = (ImageView) findViewById(R.id.closelayoutpanel);
        bgimageclick = (LinearLayout) findViewById(R.id.bgimageclick);
        lockall = (ImageView) findViewById(R.id.lockall);
        stickerclick = (LinearLayout) findViewById(R.id.stickerclick);
        shapesclick = (LinearLayout) findViewById(R.id.shapesclick);
        texttext = (TextView) findViewById(R.id.texttext);
        bgtext = (TextView) findViewById(R.id.bgtext);
        imagetext = (TextView) findViewById(R.id.imagetext);
        svgtext = (TextView) findViewById(R.id.svgtext);
        templatetext = (TextView) findViewById(R.id.templatetext);


        textclick.setOnClickListener(this);
        closelayoutpanel.setOnClickListener(this);
        bgimageclick.setOnClickListener(this);
        lockall.setOnClickListener(this);
        stickerclick.setOnClickListener(this);
        shapesclick.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);

    }

    // Lines are joined without line breaks, which JSON tolerates. Bytes are decoded with the
    // platform default charset. Any read failure is logged and an empty string is returned, never
    // null.
    private String readFromFile(String path1) {
        String ret = "";
        try {
            InputStream inputStream = new FileInputStream(path1);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString;
            StringBuilder stringBuilder = new StringBuilder();

            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }

            inputStream.close();
            inputStreamReader.close();
            ret = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        WACM_Utils.log(TAG, "Inside string:" + ret);
        return ret;
    }

    // Despite the parameter name, the argument is the JSON text, not a path. Each call replaces
    // poster.
    private void jsonparsing(String unzip_file_path) {
        poster = new Gson().fromJson(unzip_file_path, Poster.class);
    }


}
