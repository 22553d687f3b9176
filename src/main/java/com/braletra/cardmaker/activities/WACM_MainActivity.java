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
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.ViewTreeObserver;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;
import com.braletra.cardmaker.fragments.WACM_TextEditorDialogFragment;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import java.util.Arrays;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Window;
import com.braletra.cardmaker.extraclass.WACM_ItemMoveCallback;
import com.braletra.cardmaker.interfaces.WACM_BGimage_Fragment_Listener;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Layout;
import com.braletra.cardmaker.interfaces.WACM_Text_fragment_interface;
import com.braletra.cardmaker.modelclass.Path;
import android.support.design.widget.BottomSheetDialog;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import android.graphics.RectF;
import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.SharpDrawable;
import com.pixplicity.sharp.SharpPicture;
import com.braletra.cardmaker.interfaces.WACM_BGFilterListener;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import android.support.annotation.IdRes;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.MalformedURLException;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import com.braletra.cardmaker.fragments.WACM_Category_Invitations_Fragment;
import java.nio.charset.StandardCharsets;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Size;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.MenuItem;
import android.view.WindowManager;
import pub.devrel.easypermissions.AppSettingsDialog;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import com.bumptech.glide.Glide;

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
    private WACM_Sticker_List_FragmentOffline sticker_list_fragment;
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
            return BitmapFactory.decodeFile(path, options);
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
                .CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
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
                                // None of the loading in onSuccess happens on this path; the
                                // loading dialog goes so the toolbar's back can leave.
                                Log.e("MainActivityXXX", "inside of Fail button2");
                                progressDialog.dismiss();
                            }
                        }).show(getFragmentManager(), "dialogfragment");

        // Runs before the delayed bgImageFragment() call above, so it takes whatever
        // bgImage_fragment holds at this moment.
        currentFragment = bgImage_fragment;
    }

    private void initializeview() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.back_b);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null only because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        main_frame = findViewById(R.id.main_frame);

        bgimage = findViewById(R.id.bgimage);
        posterViewArea = findViewById(R.id.posterviewarea);

        posterparentview = findViewById(R.id.posterparentview);
        card_fragmentview = findViewById(R.id.card_fragmentview);
        fragmentview = findViewById(R.id.fragmentview);
        fragmentview_for_text = findViewById(R.id.fragmentview_for_text);
        fragmentview_for_all = findViewById(R.id.fragmentview_for_all);

        functionview = findViewById(R.id.functionview);

        img_bg = findViewById(R.id.img_bg);
        img_graphics = findViewById(R.id.img_graphics);
        img_shape = findViewById(R.id.img_shape);

        txt_bg = findViewById(R.id.txt_bg);
        txt_graphics = findViewById(R.id.txt_graphics);
        txt_shape = findViewById(R.id.txt_shape);

        textclick = findViewById(R.id.textclick);
        edittextview = findViewById(R.id.edittextview);
        newedittext = findViewById(R.id.newedittext);
        svgimageview = findViewById(R.id.svgimageview);
        layoutpanelrecyclerview = findViewById(R.id.layoutpanelrecyclerview);
        layoutpanelview = findViewById(R.id.layoutpanelview);
        closelayoutpanel = findViewById(R.id.closelayoutpanel);
        bgimageclick = findViewById(R.id.bgimageclick);
        lockall = findViewById(R.id.lockall);
        stickerclick = findViewById(R.id.stickerclick);
        shapesclick = findViewById(R.id.shapesclick);
        texttext = findViewById(R.id.texttext);
        bgtext = findViewById(R.id.bgtext);
        imagetext = findViewById(R.id.imagetext);
        svgtext = findViewById(R.id.svgtext);
        templatetext = findViewById(R.id.templatetext);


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
    private String readFromFile(String path) {
        String ret = "";
        try {
            InputStream inputStream = new FileInputStream(path);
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

    // The argument is the JSON text, not a path. Each call replaces poster.
    private void jsonparsing(String json) {
        poster = new Gson().fromJson(json, Poster.class);
    }


    /**
     * Loads the poster's background from Imagefolder_path plus its file name, then wires layout
     * and text listeners. When poster is null it only logs and nothing is attached.
     */
    private void ExtaraListener(){
        if (poster != null) {
            WACM_Utils.log(TAG,  "Imagefoldepath:" + Imagefolder_path + poster.getBgimage());
            bg=getBitmapFromLocalPath(Imagefolder_path + poster.getBgimage(), 1);
            bgimage.setImageBitmap(bg);
            WACM_Utils.log(TAG,  "Imagefoldepath:" + Imagefolder_path + poster.getBgimage());
            // setImageBitmap wraps the bitmap in a BitmapDrawable, so this cast holds. These are
            // the bitmap's own pixel sizes, not the view's on-screen size.
            Bitmap bitmap=((BitmapDrawable)bgimage.getDrawable()).getBitmap();
            bitmapheight=bitmap.getHeight();
            bitmapwidth=bitmap.getWidth();

            WACM_Utils.log(TAG,  "bitmapwidth :" + bitmapwidth + " height:" + bitmapheight);
            WACM_Utils.log(TAG,  "bitmapwidth :" + bgimage.getWidth()+ "bitmapheight:" + bgimage.getHeight());
            posterViewArea.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Measured sizes read 0 before the first layout pass, so wait until
                            // the height is positive.
                            if (posterViewArea.getMeasuredHeight() > 0) {
                                bgimage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int posterViewAreawidth = posterViewArea.getMeasuredWidth();
                                int posterViewAreaheight = posterViewArea.getMeasuredHeight();
                                WACM_Utils.log(TAG,  "posterViewAreawidth :" + posterViewAreawidth + "posterViewAreaheight:" + posterViewAreaheight);
                            }

                        }
                    });
            bgimage.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            WACM_Utils.log(TAG,  "inside of onGlobalLayout");
                            // StickerViewsetup and changeresolution run only once bgimage has a
                            // nonzero measured size. They need the laid-out view, which is not yet
                            // sized at this point.
                            if (bgimage.getMeasuredHeight() > 0) {
                                // Detach first so later layout passes do not run the setup again.
                                bgimage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int bgimagewidth = bgimage.getMeasuredWidth();
                                int bgimageheight = bgimage.getMeasuredHeight();
                                WACM_Utils.log(TAG,  "bgimagewidth :" + bgimagewidth + "bgimageheight:" + bgimageheight);
                                WACM_Utils.log(TAG,  "bgimagewidth :" + bitmapwidth + "bgimageheight:" + bitmapheight);
                                StickerViewsetup();
                                changeresolution();
                            }
                        }

                    });
            newedittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    // Typing changes nothing unless a text sticker is currently selected.
                    if (Currenttextsticker != null) {
                        TextSticker textSticker=Currenttextsticker;
                        WACM_Utils.log(TAG, "inside progress:" + start);
                        // Background and stroke are fully transparent, so the shape only gives the
                        // sticker its size.
                        int Background = Color.parseColor("#00000000");
                        int stroke = Color.parseColor("#00000000");
                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(Background);
                        shape.setCornerRadius(1);
                        shape.setStroke(1, stroke);


                        TextPaint myTextPaint = Currenttextsticker.getpaint();
                        // Text with no newline gives one entry, and empty text gives [""], which
                        // leaves longest empty and width 0.
                        String[] lines = newedittext.getText().toString().split("\n");
                        String longest = "";
                        for (String line : lines) {
                            // Longest means most characters, not widest on screen. For "ab\nWWW",
                            // "WWW" is measured.
                            if (longest.length() < line.length()) {
                                longest = line;
                            }
                        }
                        int width = (int) myTextPaint.measureText((longest));
                        Rect bounds = new Rect();
                        myTextPaint.getTextBounds(longest, 0,
                                longest.length(),
                                bounds);
                        int height = (bounds.height()) * (lines.length + 1) + (int) ((lines.length) * Currenttextsticker.getLineSpacingExtra()) + 20;
                        // Wraps the whole text at the longest line's width, with spacing
                        // multiplier 1 plus the sticker's extra line spacing. Its height becomes
                        // the drawable height and the stored height.
                        StaticLayout textLayout = new StaticLayout(newedittext.getText().toString(), myTextPaint, width, Currenttextsticker.getTextAlign(), 1f, Currenttextsticker.getLineSpacingExtra(), true);
                        WACM_Utils.log(TAG, "height of view static :" + textLayout.getHeight());
                        WACM_Utils.log(TAG, "height of view :" + height);
                        shape.setSize(width, textLayout.getHeight());

                        textSticker.setDrawable(shape);
                        WACM_Utils.log(TAG, "double click after text" + newedittext.getText().toString());
                        WACM_Utils.log(TAG, "double click before text W:" + width + " H:" + textLayout.getHeight());

                        textSticker.setText(newedittext.getText().toString());

                        textSticker.resizeText();
                        // The edited sticker is put back in the view so it redraws with the new
                        // text and size.
                        stickerView.replace(textSticker);
                        Currenttextsticker = textSticker;
                        // Keeps the poster data in step with the view. CurrentTextstickerindex
                        // must point at the selected sticker's entry.
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setText(newedittext.getText().toString());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(width);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(textLayout.getHeight());

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        else {
            WACM_Utils.log(TAG, "braletra object is null");
        }
    }

    /**
     * Builds the sticker canvas: its icons, its appearance, and the listener that ties each
     * sticker event to the poster model and the edit panels.
     */
    private void StickerViewsetup() {
        // The delete icon is built but only the zoom icon is attached to the sticker view.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stickerclose), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        final BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_expand), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        stickerView = findViewById(R.id.sticker_view);
        stickerView.setIcons(Arrays.asList(zoomIcon));
        // A transparent background lets whatever lies behind the view show through.
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    WACM_Utils.log(TAG, "CurrentstickerX:   " + CurrentstickerX + "  CurrentstickerY:   " + CurrentstickerY);
                    // Text stickers are matched to their JSON entry by a z-index equal to the
                    // sticker's stickerindex. When nothing matches, CurrentTextstickerindex keeps
                    // its previous value.
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    WACM_Utils.log("myxxxxx", "CurrentTextstickerindex iii:" + CurrentTextstickerindex);
                    TextSticker textSticker = Currenttextsticker;
                    WACM_Utils.log(TAG, "TEXTTSS:   " + textSticker.getText());
                    // Fully transparent fill and stroke: the background drawable is invisible and
                    // only gives the text sticker its size.
                    int stroke = Color.parseColor("#00000000");
                    int colorbg = Color.parseColor("#00000000");
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(colorbg);
                    gd.setCornerRadius(1);
                    gd.setStroke(1, stroke);
                    TextPaint paint = Currenttextsticker.getpaint();

                    // Background size follows the longest line of the text
                    String textline = Currenttextsticker.getText();
                    String longest = "";
                    for (String line : textline.split("\n")) {
                        if (longest.length() < line.length()) {
                            longest = line;
                        }
                    }
                    // The longest line is chosen by character count, not by measured width. On
                    // equal lengths the first line is kept, because the comparison is strict. For
                    // "ab\ncdef" the width of "cdef" is measured.
                    float textWidth = paint.measureText(longest);
                    // Width is the longest line measured at the paint's current text size. Height
                    // is the sticker's present height.
                    gd.setSize((int) textWidth, Currenttextsticker.getHeight());
                    textSticker.setDrawable(gd);
                    textSticker.resizeText();
                    // Passing the same sticker back to replace makes the view pick up the new
                    // drawable and resized text.
                    stickerView.replace(textSticker);
                    WACM_Utils.log("myopass", "opacityss iii:" + textSticker.getTextAlpha());
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    // Text stickers use their own panel. Image and SVG stickers use fragmentview
                    // and fragmentview_for_all instead.
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    int color = Currenttextsticker.getTextColor();
                    int color2 = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opacity = Currenttextsticker.getTextAlpha();
                    // With no JSON entries, the text fragment receives a null "paths" argument and
                    // only the opacity.
                    if (poster.getTextstickerjson().size() > 0) {
                        textfragmentcall(color, color2, shadows, matter, opacity);
                        String stickerJson = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                        WACM_Utils.log(TAG, "inside of textsticker click STR:" + stickerJson);
                        Bundle bundle = new Bundle();
                        bundle.putString("paths", stickerJson);
                        bundle.putInt("opacity", Currenttextsticker.getTextAlpha());
                        textSticker_fragment.setArguments(bundle);
                        replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    } else {
                        textfragmentcall(color, color2, shadows, matter, opacity);
                        Bundle bundle = new Bundle();
                        bundle.putString("paths", null);
                        bundle.putInt("opacity", Currenttextsticker.getTextAlpha());
                        textSticker_fragment.setArguments(bundle);
                        replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    }
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                } else {
                    // Any non-text sticker is cast to DrawableSticker, and isIssvg separates image
                    // stickers from SVG stickers.
                    if (!((DrawableSticker) sticker).isIssvg()) {

                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                // Image stickers are matched by file name. If two entries share a
                                // name the first one wins, so both stickers edit the same entry.
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        // Arguments are set before replaceFragment so the fragment finds them when
                        // it is shown.
                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                // SVG stickers are matched by file name too. On no match,
                                // Currentsvgsticker and CurrentSVGstickerindex still refer to the
                                // previously selected SVG.
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        // The path is a plain concatenation, so Imagefolder_path must end with a
                        // separator. The load reads Currentsvgsticker, which is still the previous
                        // entry when no name matched above.
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        // The SVG's path list is handed to the edit fragment as JSON under the
                        // "paths" key.
                        String pathsJson = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + pathsJson);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", pathsJson);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());
                        svgImage_Edit_fragment.setArguments(bundle);
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);
                    }
                }
                // Adding a sticker does not push an undo snapshot here; the adding flow pushes it
                // after this returns, so the icons are refreshed once it has.
                stickerView.post(new Runnable() {
                    @Override
                    public void run() {
                        setUndoicon();
                        setRedoicon();
                    }
                });
                showDelete();
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    int color = Currenttextsticker.getTextColor();
                    int color2 = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opacity = Currenttextsticker.getTextAlpha();
                    textfragmentcall(color, color2, shadows, matter, opacity);
                    String stickerJson = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                    WACM_Utils.log(TAG, "inside of textsticker click STR:" + stickerJson);
                    Bundle bundle = new Bundle();
                    bundle.putString("paths", stickerJson);
                    textSticker_fragment.setArguments(bundle);
                    replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);

                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                                    WACM_Utils.log(TAG, "inside of sticker click else index :" + CurrentImagestickerindex);
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);

                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);
                        // Runs stickerclick's click handler, just as a user tap would, before the
                        // image fragment is placed in its panel.
                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        WACM_Utils.log(TAG, "on sticker click width:" + Currentwidth);
                        WACM_Utils.log(TAG, "on sticker click height" + Currentheight);
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        fragmentview_for_text.setVisibility(View.GONE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        String pathsJson = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + pathsJson);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", pathsJson);
                        WACM_Utils.log("hkfjfdfdf", "opacity   " + Currentsvgsticker.getOpacity());
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());
                        svgImage_Edit_fragment.setArguments(bundle);
                        // Runs shapesclick's click handler, just as a user tap would, before the
                        // SVG fragment is placed in its panel.
                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);

                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(Currentwidth);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(Currentheight);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);
                        WACM_Utils.log(TAG, "braletra click undo X:" + poster.getSVGSticker().get(0).getPositionX());
                        WACM_Utils.log(TAG, "braletra click undo Y:" + poster.getSVGSticker().get(0).getPositionY());
                    }
                }
                Log.d(TAG, "onStickerClicked");
                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
                functionview.setVisibility(View.VISIBLE);
                // INVISIBLE keeps these panels' layout space, unlike the GONE used in the other
                // callbacks.
                fragmentview.setVisibility(View.INVISIBLE);
                fragmentview_for_text.setVisibility(View.INVISIBLE);
                card_fragmentview.setVisibility(View.INVISIBLE);
                fragmentview_for_all.setVisibility(View.VISIBLE);
                Selectedsticker = sticker;
                // Stays -1 when no model entry matches the deleted sticker. The compaction below
                // then decrements every z-index, since all of them are greater than -1.
                int deletedZindex = -1;
                if (sticker instanceof TextSticker) {
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            // Matches on Currenttextsticker, not on the sticker passed in. This
                            // relies on the deleted text sticker being the one last selected
                            // through another callback.
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                deletedZindex = Currenttextsticker.getStickerindex();
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    // remove(int) removes by position. The position is the one found above, or the
                    // one left from an earlier selection if nothing matched.
                    poster.getTextstickerjson().remove(CurrentTextstickerindex);
                    // This snapshot is serialized before the z-index compaction further down, so
                    // the stored JSON keeps the z-indices as they were before the shift.
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    // Steps the index back after removal, so removing entry 3 leaves it at 2. At 0
                    // it stays 0, which then points at what was entry 1, or past the end if the
                    // list is now empty.
                    if (CurrentTextstickerindex != 0) {
                        CurrentTextstickerindex = CurrentTextstickerindex - 1;
                    }
                } else {
                    if (((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    deletedZindex = Currentdrawablesticker.getStickerindex();
                                    break;
                                }
                                i++;
                            }
                        }
                        poster.getSVGSticker().remove(CurrentSVGstickerindex);
                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                    } else {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    deletedZindex = Currentdrawablesticker.getStickerindex();
                                    break;
                                }
                                i++;
                            }
                        }
                        poster.getImagesticker().remove(CurrentImagestickerindex);
                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                    }
                }

                // Close the gap left in the z-order by the removed sticker
                for (int i = 0; i < poster.getTextstickerjson().size(); i++) {
                    // Example: deleting the sticker at z-index 2 from 0,1,2,3,4 leaves 0,1,3,4,
                    // which become 0,1,2,3. Text, SVG and image entries are shifted against the
                    // same removed z-index, so the three lists share one z-order.
                    if (poster.getTextstickerjson().get(i).getZindex() > deletedZindex) {
                        poster.getTextstickerjson().get(i).setZindex(poster.getTextstickerjson().get(i).getZindex() - 1);
                    }
                }
                for (int i = 0; i < poster.getSVGSticker().size(); i++) {
                    if (poster.getSVGSticker().get(i).getZindex() > deletedZindex) {
                        poster.getSVGSticker().get(i).setZindex(poster.getSVGSticker().get(i).getZindex() - 1);
                    }
                }
                for (int i = 0; i < poster.getImagesticker().size(); i++) {
                    if (poster.getImagesticker().get(i).getZindex() > deletedZindex) {
                        poster.getImagesticker().get(i).setZindex(poster.getImagesticker().get(i).getZindex() - 1);
                    }
                }
                // The stickers left on the card close the gap too, so their indices keep matching
                // the z-indices of their entries
                for (Sticker one : stickerView.getstickers()) {
                    if (one.getStickerindex() > deletedZindex) {
                        one.setStickerindex(one.getStickerindex() - 1);
                    }
                }
                setUndoicon();
                setRedoicon();
                hideDelete();
                // Runs after the z-index shift, so the list is rebuilt from the compacted order.
                populateRecyclerView();
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    fragmentview_for_all.setVisibility(View.GONE);

                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                WACM_Utils.log(TAG, "inside of textsticker click STR iii:" + i);
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    int color = Currenttextsticker.getTextColor();
                    int color2 = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opacity = Currenttextsticker.getTextAlpha();
                    textfragmentcall(color, color2, shadows, matter, opacity);

                    poster.getTextstickerjson().get(CurrentTextstickerindex).setText(Currenttextsticker.getText());
                    // Serialized after setText but before the geometry setters below. The fragment
                    // therefore receives the new text with the previous size and position.
                    String stickerJson = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                    WACM_Utils.log(TAG, "inside of textsticker click STR:" + stickerJson);
                    Bundle bundle = new Bundle();
                    bundle.putString("paths", stickerJson);
                    textSticker_fragment.setArguments(bundle);
                    replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);

                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    // The snapshot is taken after all fields are written, so each undo entry holds
                    // the state after the drag. A new edit also empties Redolist.
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        WACM_Utils.log("STICKSSSIZE", "Currentwidth   " + Currentwidth + "   Currentheight:   " + Currentheight);

                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        fragmentview_for_all.setVisibility(View.VISIBLE);

                        fragmentview_for_text.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);

                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        WACM_Utils.log("STICKSSSIZE", "replaceFragment   " + Currentwidth + "   Currentheight:   " + Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);
                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        String pathsJson = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + pathsJson);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", pathsJson);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());

                        svgImage_Edit_fragment.setArguments(bundle);
                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(Currentwidth);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(Currentheight);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);

                        WACM_Utils.log(TAG, "braletra before undo X:" + poster.getSVGSticker().get(0).getPositionX());
                        WACM_Utils.log(TAG, "braletra before undo Y:" + poster.getSVGSticker().get(0).getPositionY());

                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                    }
                }

                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);

                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    WACM_Utils.log(TAG, "inside of zoom finish:" + Currenttextsticker.getCurrentAngle());
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    int color = Currenttextsticker.getTextColor();
                    int color2 = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opacity = Currenttextsticker.getTextAlpha();
                    textfragmentcall(color, color2, shadows, matter, opacity);
                    String stickerJson = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                    WACM_Utils.log(TAG, "inside of textsticker click STR:" + stickerJson);
                    Bundle bundle = new Bundle();
                    bundle.putString("paths", stickerJson);
                    textSticker_fragment.setArguments(bundle);
                    replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    WACM_Utils.log(TAG, "inside of zoomfinish: Textsize:" + (Currenttextsticker.getCurrentScale() * Currenttextsticker.getTextsize()));
                    // The stored size is the base text size times the current scale, cut to int.
                    // For example, a scale of 1.25 on size 15 gives 18.75, which is stored as 18.
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setSize((int) (Currenttextsticker.getCurrentScale() * Currenttextsticker.getTextsize()));
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);
                    // The angle is truncated toward zero, so 45.9 degrees is stored as 45 and
                    // -10.5 as -10.
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setRotation((int) Currenttextsticker.getCurrentAngle());

                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);
                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);
                        poster.getImagesticker().get(CurrentImagestickerindex).setRotation((int) Currentdrawablesticker.getCurrentAngle());
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + Currentdrawablesticker.getCurrentAngle());
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + CurrentstickerX);
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + CurrentstickerY);
                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        stickerView.getrotationvalue();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        String pathsJson = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + pathsJson);
                        Bundle bundle = new Bundle();
                        bundle.putString("paths", pathsJson);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());

                        svgImage_Edit_fragment.setArguments(bundle);
                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);

                        WACM_Utils.log(TAG, "inside of sticker zoomfinish W::" + Currentwidth + "H:" + Currentheight);
                        WACM_Utils.log(TAG, "inside of sticker zoomfinish W::" + stickerView.getcurrentstickerwidth() + "H:" + stickerView.getcurrentstickerheight());
                        WACM_Utils.log(TAG, "inside of sticker zoomfinish rotationvalue::" + stickerView.getrotationvalue());
                        WACM_Utils.log(TAG, "inside of zoom finish: SVG" + Currentdrawablesticker.getCurrentAngle());
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + CurrentstickerX);
                        WACM_Utils.log(TAG, "inside of zoom finish: Image" + CurrentstickerY);
                        // Reads width and height from the view again instead of using Currentwidth
                        // and Currentheight. Both come from the same getters called a few lines
                        // earlier.
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(stickerView.getcurrentstickerwidth());
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(stickerView.getcurrentstickerheight());
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setRotation((int) Currentdrawablesticker.getCurrentAngle());

                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                    }
                }
                Log.d(TAG, "onStickerZoomFinished");
                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    int color = Currenttextsticker.getTextColor();
                    int color2 = Currenttextsticker.getTextcolor2();
                    int shadows = Currenttextsticker.getshadowColor();
                    String matter = Currenttextsticker.getText();
                    int opacity = Currenttextsticker.getTextAlpha();
                    textfragmentcall(color, color2, shadows, matter, opacity);
                    String stickerJson = new Gson().toJson(poster.getTextstickerjson().get(CurrentTextstickerindex));
                    WACM_Utils.log(TAG, "inside of textsticker click STR:" + stickerJson);
                    Bundle bundle = new Bundle();
                    bundle.putString("paths", stickerJson);
                    textSticker_fragment.setArguments(bundle);
                    replaceFragment(R.id.fragmentview_for_text, textSticker_fragment, "TextFragment", null);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);

                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);

                        fragmentview_for_all.setVisibility(View.VISIBLE);

                        fragmentview_for_text.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);
                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);
                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        String pathsJson = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + pathsJson);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", pathsJson);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());
                        svgImage_Edit_fragment.setArguments(bundle);

                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(Currentwidth);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(Currentheight);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);
                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                    }
                }

                Log.d(TAG, "onStickerFlipped");
                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                Selectedsticker = sticker;
                if (sticker instanceof TextSticker) {
                    Currenttextsticker = (TextSticker) sticker;
                    CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                    CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                    Currentwidth = stickerView.getcurrentstickerwidth();
                    Currentheight = stickerView.getcurrentstickerheight();
                    edittextview.setVisibility(View.GONE);
                    functionview.setVisibility(View.GONE);
                    card_fragmentview.setVisibility(View.GONE);
                    fragmentview.setVisibility(View.GONE);
                    fragmentview_for_all.setVisibility(View.GONE);
                    fragmentview_for_text.setVisibility(View.VISIBLE);
                    WACM_Utils.log(TAG, "CurrentstickerX:" + CurrentstickerX + "  CurrentstickerY:" + CurrentstickerY);
                    if (poster.getTextstickerjson() != null) {
                        int i = 0;
                        for (Textstickerjson one : poster.getTextstickerjson()) {
                            if (one.getZindex() == Currenttextsticker.getStickerindex()) {
                                CurrentTextstickerindex = i;
                                break;
                            }
                            i++;
                        }
                    }

                    // The editor opens with the sticker's current text and black as its starting
                    // colour.
                    WACM_TextEditorDialogFragment.show(WACM_MainActivity.this, Currenttextsticker.getText(), Color.parseColor("#000000")).setOnTextEditorListener(new WACM_TextEditorDialogFragment.TextEditor() {
                        @Override
                        public void onDone(String inputText, int colorCode) {
                            WACM_Utils.log("MYTEXTDIALOGS", "TEXT   " + inputText);
                            // Only an exactly empty string is rejected. Text made only of spaces
                            // or line breaks is passed on.
                            if (inputText.equals("")) {
                                Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_LONG).show();
                            } else {
                                editTextStickerNew(inputText);
                            }
                        }
                    });

                    // The dialog is shown and control returns at once, so these writes record the
                    // geometry before any edit is made. The new text is applied later, in onDone.
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currentwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currentheight);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setXposition(CurrentstickerX);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setYposition(CurrentstickerY);
                } else {
                    if (!((DrawableSticker) sticker).isIssvg()) {
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);

                        Currentdrawablesticker = (DrawableSticker) sticker;
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();
                        if (poster.getImagesticker() != null) {
                            int i = 0;
                            for (Imagesticker one : poster.getImagesticker()) {
                                if (one.getImage().equals(name)) {
                                    CurrentImagestickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        imageFrgamentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putInt("opacity", poster.getImagesticker().get(CurrentImagestickerindex).getOpacity());
                        imageSticker_fragment.setArguments(bundle);

                        stickerclick.performClick();
                        replaceFragment(R.id.fragmentview, imageSticker_fragment, "Imagefragment", null);
                        poster.getImagesticker().get(CurrentImagestickerindex).setWidth(Currentwidth);
                        poster.getImagesticker().get(CurrentImagestickerindex).setHeight(Currentheight);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionX(CurrentstickerX);
                        poster.getImagesticker().get(CurrentImagestickerindex).setPositionY(CurrentstickerY);

                    } else {
                        Currentdrawablesticker = (DrawableSticker) sticker;
                        String name = ((DrawableSticker) sticker).getNameofFile();
                        WACM_Utils.log(TAG, "inside of sticker click else :" + name);
                        CurrentstickerX = (int) stickerView.getCurrentStickerpositionX();
                        CurrentstickerY = (int) stickerView.getCurrentStickerpositionY();
                        Currentwidth = stickerView.getcurrentstickerwidth();
                        Currentheight = stickerView.getcurrentstickerheight();

                        if (poster.getSVGSticker() != null) {
                            int i = 0;
                            for (SVGSticker one : poster.getSVGSticker()) {
                                if (one.getImage().equals(name)) {
                                    Currentsvgsticker = one;
                                    CurrentSVGstickerindex = i;
                                    break;
                                }
                                i++;
                            }
                        }
                        mSvg = Sharp.loadFile(new File(Imagefolder_path + Currentsvgsticker.getImage()));
                        svgfragmentcall();

                        edittextview.setVisibility(View.GONE);
                        functionview.setVisibility(View.VISIBLE);
                        card_fragmentview.setVisibility(View.VISIBLE);
                        fragmentview.setVisibility(View.VISIBLE);
                        fragmentview_for_all.setVisibility(View.VISIBLE);
                        fragmentview_for_text.setVisibility(View.GONE);
                        String pathsJson = new Gson().toJson(Currentsvgsticker.getPaths());
                        WACM_Utils.log(TAG, "path:" + pathsJson);

                        Bundle bundle = new Bundle();
                        bundle.putString("paths", pathsJson);
                        bundle.putInt("opacity", Currentsvgsticker.getOpacity());
                        svgImage_Edit_fragment.setArguments(bundle);

                        shapesclick.performClick();
                        replaceFragment(R.id.fragmentview, svgImage_Edit_fragment, "SVGfragment", null);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setWidth(Currentwidth);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setHeight(Currentheight);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionX(CurrentstickerX);
                        poster.getSVGSticker().get(CurrentSVGstickerindex).setPositionY(CurrentstickerY);
                    }
                }

                setUndoicon();
                setRedoicon();
                showDelete();
            }

            @Override
            public void onBackgroundClick() {
                openBGEditFragment();
                hideDelete();
            }
        });
    }

   
    private void openBGEditFragment() {
        WACM_BGImage_Filter_Fragment fragment = (WACM_BGImage_Filter_Fragment)
                getSupportFragmentManager().findFragmentByTag("BGFilter");
        // If the filter fragment is already showing, the click toggles it. Otherwise the panels
        // are laid out and the fragment is opened with the current background path.
        if (fragment != null && fragment.isVisible()) {
            bgimageclick.performClick();
        } else {
            edittextview.setVisibility(View.GONE);
            functionview.setVisibility(View.VISIBLE);
            card_fragmentview.setVisibility(View.VISIBLE);
            fragmentview.setVisibility(View.VISIBLE);
            fragmentview_for_all.setVisibility(View.VISIBLE);
            fragmentview_for_text.setVisibility(View.GONE);
            bgImageFilterFragmentCall();
            // Arguments are attached before replaceFragment adds the fragment, so they are
            // available when it is created.
            Bundle bundle = new Bundle();
            bundle.putString("Bgimagepath", Imagefolder_path + poster.getBgimage());
            bgImage_filter_fragment.setArguments(bundle);
            bgimageclick.performClick();
            replaceFragment(R.id.fragmentview, bgImage_filter_fragment, "BGFilter", null);
        }

    }
    // Shows the stickers and computes the height left below the poster
    private void changeresolution() {
        // Without write permission, nothing is displayed and permission is requested with code
        // 111.
        if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            displayTextsticker();
            displayImagesticker();
            displaySVGsticker();
            new Handler().postDelayed(runnable, 1000);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The top of the visible display frame equals the status bar height when the window is
            // not full screen.
            int statusBarHeight = rectangle.top;
            WACM_Utils.log(TAG,"AAAAAA Screen height:"+height+"width:"+width);
            WACM_Utils.log(TAG,"AAAAAA statusbar height:"+statusBarHeight);
            WACM_Utils.log(TAG, "AAAAAA height:" + toolbar.getHeight()+"height:"+posterViewArea.getHeight());
            // This is the space left under the toolbar, poster and status bar, minus a 30 px
            // margin. For example, 1920 - (168 + 1200 + 72) - 30 = 450. View heights read 0 before
            // layout, so this must run after the views are measured.
            BottomViewheight = height - (toolbar.getHeight() + posterViewArea.getHeight() + statusBarHeight)-(30);
            WACM_Utils.log(TAG, "AAAAAA BottomViewheight:" + BottomViewheight);

        } else {
            requestmyPermission(RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
    /**
     * Sticker Index
     */
    private void setIndexing() {
        WACM_Utils.log(TAG, "Size of sticker array :" + stickerView.getstickers().size());

        for (Sticker sticker : stickerView.getstickers()) {
            WACM_Utils.log(TAG, "XXXXXAA Before sorting index:" + sticker.getStickerindex());

        }


        // Orders the stickers by stickerindex, ascending, and then redraws the view.
        Collections.sort(stickerView.getstickers(), new Comparator<Sticker>() {
            public int compare(Sticker a, Sticker b) {
                return Double.compare(a.getStickerindex(), b.getStickerindex());
            }
        });

        stickerView.invalidatestickerview();
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper is null until populateRecyclerView has built the layout panel. Drags can
        // only start after that.
        touchHelper.startDrag(viewHolder);

    }




    private void populateRecyclerView() {
        if (stickerView != null && stickerView.getstickers().size() > 0) {

            // The adapter and ItemTouchHelper are built only once, on the first call that finds
            // stickers. Later calls just reattach the existing adapter.
            if (!layoutpanelset) {
                layoutpanelset = true;
                WACM_Utils.log("MYSTICKRESSS","listtt000:   "+stickerView.getstickers().size());
                // The adapter receives the sticker view's own sticker list. Reorder, lock and
                // visibility callbacks hand a list back to setSticker.
                mAdapter = new WACM_LayoutPanelAdapter(getApplicationContext(), stickerView.getstickers(), this);

                WACM_ItemMoveCallback callback = new WACM_ItemMoveCallback(mAdapter);
                touchHelper = new ItemTouchHelper(callback);

                touchHelper.attachToRecyclerView(layoutpanelrecyclerview);
                layoutpanelrecyclerview.setAdapter(mAdapter);
                mAdapter.OnScrollFinishListener(new WACM_LayoutPanelAdapter.OnScrolllistener() {
                    @Override
                    public void onScrollfinish(List<Sticker> newlist, int position) {
                        WACM_Utils.log(TAG, "inside of scroll finish Selected position:" + position);
                        // First pass of a two-pass reorder. Each poster entry whose zindex equals
                        // the sticker's old stickerindex gets the negated new position. Negative
                        // values cannot collide with an old non-negative index that a later
                        // iteration still has to match.
                        for (int i = 0; i < newlist.size(); i++) {
                            if (newlist.get(i) instanceof TextSticker) {

                                for (Textstickerjson textstickerjson : poster.getTextstickerjson()) {
                                    if (textstickerjson.getZindex() == newlist.get(i).getStickerindex()) {
                                        // Position 0 cannot be marked as -0, because that equals 0
                                        // and would look like an untouched index, so -1000 stands
                                        // for it. The second pass turns -1000 back into 0.
                                        if (i == 0) {
                                            poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textstickerjson)).setZindex(-1000);
                                        } else {
                                            poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textstickerjson)).setZindex(-i);
                                        }
                                        break;
                                    }
                                }

                            } else if (((DrawableSticker) newlist.get(i)).isIssvg()) {
                                for (SVGSticker svgSticker : poster.getSVGSticker()) {
                                    if (svgSticker.getZindex() == newlist.get(i).getStickerindex()) {
                                        if (i == 0) {
                                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setZindex(-1000);
                                        } else {
                                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setZindex(-i);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                for (Imagesticker imagesticker : poster.getImagesticker()) {
                                    if (imagesticker.getZindex() == newlist.get(i).getStickerindex()) {
                                        if (i == 0) {
                                            poster.getImagesticker().get(poster.getImagesticker().indexOf(imagesticker)).setZindex(-1000);
                                        } else {
                                            poster.getImagesticker().get(poster.getImagesticker().indexOf(imagesticker)).setZindex(-i);
                                        }
                                        break;
                                    }
                                }
                            }
                            // The stickerindex is overwritten only after the poster entry has been
                            // matched against its old value. Moving this earlier would match
                            // against the new position.
                            newlist.get(i).setStickerindex(i);
                        }
                        // Second pass: it undoes the negation so each zindex equals its list
                        // position. For example, -2 becomes 2 and -1000 becomes 0. Each list is
                        // null-checked here, but the first pass iterates the same lists without a
                        // check.
                        if (poster.getTextstickerjson() != null) {
                            for (Textstickerjson textstickerjson : poster.getTextstickerjson()) {
                                WACM_Utils.log(TAG, "inside of for1:" + textstickerjson.getZindex());
                                if (textstickerjson.getZindex() != -1000) {
                                    int index = -textstickerjson.getZindex();
                                    textstickerjson.setZindex(index);
                                } else {
                                    textstickerjson.setZindex(0);
                                }
                            }
                        }
                        if (poster.getSVGSticker() != null) {
                            for (SVGSticker svgSticker : poster.getSVGSticker()) {
                                WACM_Utils.log(TAG, "inside of for2:" + svgSticker.getZindex());
                                if (svgSticker.getZindex() != -1000) {
                                    int index = -svgSticker.getZindex();
                                    svgSticker.setZindex(index);
                                } else {
                                    svgSticker.setZindex(0);
                                }
                            }
                        }

                        if (poster.getImagesticker() != null) {
                            for (Imagesticker imagesticker : poster.getImagesticker()) {
                                WACM_Utils.log(TAG, "inside of for3:" + imagesticker.getZindex());
                                if (imagesticker.getZindex() != -1000) {
                                    int index = -imagesticker.getZindex();
                                    imagesticker.setZindex(index);
                                } else {
                                    imagesticker.setZindex(0);
                                }
                            }
                        }
                        stickerView.setSticker(newlist);
                        // Every committed edit stores a full JSON snapshot of the poster for undo.
                        // A new edit clears the redo history, because those states no longer
                        // follow from the current one.
                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                        setUndoicon();
                        setRedoicon();
                    }

                    @Override
                    public void onStickerlockclick(List<Sticker> newlist, int position) {
                        // Lock changes are pushed to the sticker view only. The poster is not
                        // touched and no undo snapshot is taken.
                        WACM_Utils.log(TAG, "isstickerlock" + newlist.get(position).isIsloack());
                        stickerView.setSticker(newlist);
                    }

                    @Override
                    public void onStickervisibility(List<Sticker> newlist, int position, boolean invisible) {
                        WACM_Utils.log(TAG,"istickervisible"+newlist.get(position).isIsinvisible());
                        stickerView.setSticker(newlist);
                        if (stickerView.getstickers().get(position) instanceof TextSticker) {


                            for (int i = 0; i < poster.getTextstickerjson().size(); i++) {
                                WACM_Utils.log(TAG, "inside textstickevisibility:"+invisible);
                                // This matches a poster entry by zindex == position. That only
                                // finds the right entry while zindex equals the sticker's list
                                // position, as onScrollfinish leaves it.
                                if (poster.getTextstickerjson().get(i).getZindex() ==
                                        position) {
                                    poster.getTextstickerjson().get(i).setInVisibility(invisible);
                                    break;
                                }
                            }
                        } else if(((DrawableSticker) stickerView.getstickers().get(position)).isIssvg()){
                            for (int i = 0; i < poster.getSVGSticker().size(); i++) {
                                if (poster.getSVGSticker().get(i).getZindex() ==
                                        position) {
                                    poster.getSVGSticker().get(i).setInVisibility(invisible);
                                    break;
                                }
                            }
                        }else {
                            for (int i = 0; i < poster.getImagesticker().size(); i++) {
                                if (poster.getImagesticker().get(i).getZindex() ==
                                        position) {
                                    poster.getImagesticker().get(i).setInVisibility(invisible);
                                    break;
                                }
                            }
                        }

                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
                        setUndoicon();
                        setRedoicon();
                    }
                });
            } else {
                WACM_Utils.log("MYSTICKRESSS","adapter:   "+stickerView.getstickers().size());
                layoutpanelrecyclerview.setAdapter(mAdapter);
            }
        }else{
            WACM_Utils.log("MYSTICKRESSS","listtt:   "+stickerView.getstickers().size());
        }
        WACM_Utils.log(TAG, "Inside of populaterecyclview");
    }


    private void bgImageFragment() {
        // card_size encodes the poster orientation for the background list: 0 when taller than
        // wide, 1 when wider than tall, 2 when square.
        if (bitmapheight > bitmapwidth) {
            card_size = 0;
        } else if (bitmapwidth > bitmapheight) {
            card_size = 1;

        } else {
            card_size = 2;

        }
        WACM_Utils.log("CHeck_cardsize", "bgImageFragment Size =   " + card_size);
        WACM_Utils.log("CHeck_cardsize", "bgImageFragment bitmapheight =   " + bitmapheight);
        bgImage_fragment = new WACM_BG_List_FragmentOffline(card_size);

        bgImage_fragment.onBG_FrgamentListener(new WACM_BGimage_Fragment_Listener() {
            @Override
            public void onBgimageClick(String path) {
                if (path != null) {
                    // Any background other than the bundled bg.jpg goes through the crop screen
                    // (request code 3). The crop result is written to a file of its own, so undo
                    // still finds the one before, with the poster's width and height as the target
                    // size.
                    if (!path.equals(Imagefolder_path + "bg.jpg")) {
                        WACM_Utils.log(TAG, "selected path:" + path);
                        // The extension is taken from the last '.'. A path with no '.' makes
                        // lastIndexOf return -1, and substring(-1) throws
                        // StringIndexOutOfBoundsException.
                        String extention = path.substring(path.lastIndexOf("."));
                        if (!extention.equals(".gif")) {
                            isforbg=true;
                            Bundle bundle = new Bundle();
                            String resultpath = Imagefolder_path + "bg_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
                            Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                            WACM_Utils.log("MYCROPSEDD","selected path:   "+path);
                            bundle.putParcelable("sourcepath", Uri.fromFile(new File(path)));
                            bundle.putString("resultpath", resultpath);
                            bundle.putFloat("width", bitmapwidth);
                            bundle.putFloat("height", bitmapheight);
                            intent.putExtras(bundle);

                            startActivityForResult(intent, RESULT_FROM_CROP);

                        } else {
                            showSnackBar(stickerView, "File May be corrupted or not supportable!");
                        }
                    } else {
                        WACM_Utils.log(TAG, "inside of bg selection in android.");
                        // bg.jpg is decoded directly and scaled to the poster bitmap size,
                        // skipping the crop step. The poster stores only the file name, which is
                        // resolved against Imagefolder_path elsewhere, as in openBGEditFragment.
                        Bitmap bgbitmap = BitmapFactory.decodeFile(path);
                        bgbitmap = Bitmap.createScaledBitmap(bgbitmap, (int) bitmapwidth, (int) bitmapheight, true);
                        String bgfilename = new File(path).getName();
                        poster.setBgimage(bgfilename);
                        // This copy is created with mutable = true, so later drawing onto bg
                        // works. Bitmaps decoded from files are immutable by default.
                        bg = bgbitmap.copy(bgbitmap.getConfig(), true);
                        WACM_MainActivity.this.bgimage.setImageBitmap(bg);
                        String json = new Gson().toJson(poster);
                        Undolist.add(json);

                        Redolist.clear();

                    }
                } else {
                    isforbg = true;
                    WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera Permission for perform this task", "Grant all the permission inside your app setting.",
                            new WACM_PermissionFragment.OnPermissionresult() {
                                @Override
                                public void onSuccess() {

                                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                        mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                    } else {
                                        mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                    }
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                    // The authority must be the package name plus ".provider".
                                    // FileProvider.getUriForFile throws IllegalArgumentException
                                    // if no provider with that authority is declared.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp));

                                    startActivityForResult(intent, RESULT_FROMCAMERA_BG);
                                }

                                @Override
                                public void onFail() {
                                    Log.e("MainActivityXXX", "inside of Fail button2");
                                }
                            }).show(getFragmentManager(), "dialogframent");

                }

            }

            @Override
            public void onClosefragmentcall() {
                // Closing the background list goes through onBackPressed, so it follows the same
                // path as the back key.
                onBackPressed();
            }

            @Override
            public void onFirstBGClick() {
                showBottomSheetDialogForBackGround("Select Background");
            }

            @Override
            public void onSearchclick() {

            }
        });

    }


    private void imageFrgamentcall() {
        imageSticker_fragment = new WACM_ImageSticker_Fragment(this);
        imageSticker_fragment.onImagestickerchnagelistener(new WACM_ImageSticker_Fragment.OnImagestickelistener() {
            @Override
            public void onopacitychange(int value) {
                WACM_Utils.log(TAG, "inside of opacity chnage listener" + value);

                if (Currentdrawablesticker != null) {
                    DrawableSticker drawableSticker = Currentdrawablesticker;

                    // The integer multiply and divide run before widening to double, so the
                    // fraction is dropped. For example, 50 gives 12750 / 100 = 127, and the range
                    // 0..100 maps to 0..255.
                    double afterval = value * 255 / 100;
                    drawableSticker.setAlpha((int) afterval);

                    stickerView.replace(drawableSticker);
                    Currentdrawablesticker = drawableSticker;
                    // CurrentImagestickerindex indexes the poster's image-sticker list. It must
                    // point at the entry for Currentdrawablesticker.
                    poster.getImagesticker().get(CurrentImagestickerindex).setOpacity(value);
                }
            }

            @Override
            public void onOpacityChangefinish(int value) {
                // The undo snapshot is taken only when the opacity change finishes. Intermediate
                // values from onopacitychange would otherwise each add an undo entry.
                if (Currentdrawablesticker != null) {
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }
        });


    }

    /**
     * Builds the SVG edit fragment and wires its colour and opacity callbacks to the selected SVG
     * sticker and its poster entry.
     */
    private void svgfragmentcall() {
        svgImage_Edit_fragment = new WACM_SVGImage_Edit_Fragment(this);
        svgImage_Edit_fragment.onColorClickListener(new WACM_SVGImage_Edit_Fragment.SelectedColor() {
            @Override
            public void selectedcolor(int viewposition, int selectedcolor) {
                // Reload Svg
                reloadSvg(true, poster.getSVGSticker().get(CurrentSVGstickerindex).getImage());
                // Only the RGB part is stored, because masking with 0xFFFFFF drops alpha. For
                // example, 0x803366CC is stored as "#3366CC".
                poster.getSVGSticker().get(CurrentSVGstickerindex).getPaths().get(viewposition).setFillcolor(String.format("#%06X", (0xFFFFFF & selectedcolor)));
                String json = new Gson().toJson(poster);
                Undolist.add(json);
                Redolist.clear();
                setUndoicon();
                setRedoicon();
            }

            // Updates both view and model but takes no undo snapshot. The snapshot for opacity is
            // left to onOpacityChangefinish.
            @Override
            public void opacityChange(int opacityvalue) {
                // Assumes an SVG sticker is selected, since Currentdrawablesticker is used without
                // a null check.
                DrawableSticker sticker = Currentdrawablesticker;
                WACM_Utils.log(TAG, "Inside of opacitychange:" + opacityvalue);
                // Maps a 0–100 percentage onto the 0–255 alpha range with integer division. For
                // example, 50 gives 127 and 100 gives 255.
                sticker.setAlpha(opacityvalue * 255 / 100);
                stickerView.replace(sticker);
                Currentdrawablesticker = sticker;
                poster.getSVGSticker().get(CurrentSVGstickerindex).setOpacity(opacityvalue);
            }

            @Override
            public void onOpacityChangefinish() {

                String json = new Gson().toJson(poster);
                Undolist.add(json);
                Redolist.clear();
                setUndoicon();
                setRedoicon();
            }
        });
    }

    /**
     * Creates the text edit fragment, passing the text's colours, shadow colour, words and opacity
     * straight through. Each of its callbacks is routed to Currenttextsticker and the matching
     * poster entry.
     */
    private void textfragmentcall(int textcolor1, int textcolor2, int textshadowcolor, String stickertext, int textopacity) {
        textSticker_fragment = new WACM_TextSticker_Fragment(WACM_MainActivity.this, WACM_MainActivity.this, textcolor1, textcolor2, textshadowcolor, stickertext, textopacity);
        textSticker_fragment.OnTextFuntionalityChangeListener(new WACM_Text_fragment_interface() {
            @Override
            public void onTextStyleSelect(Typeface typeface, String fontName) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextStyleSelect");
                // Like every text callback below, this does nothing while no text sticker is
                // selected.
                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    // The chosen font keeps the text's bold and italic, as the load applies them.
                    Textstickerjson entry = poster.getTextstickerjson().get(CurrentTextstickerindex);
                    typeface = Typeface.create(typeface, (entry.getBold() ? Typeface.BOLD : 0) | (entry.getItalic() ? Typeface.ITALIC : 0));
                    // Fill and stroke are both fully transparent, so this drawable draws nothing
                    // and only carries the sticker's new size.
                    int strokecolor = Color.parseColor("#00000000");
                    int fill_color = Color.parseColor("#00000000");
                    GradientDrawable gd_text = new GradientDrawable();
                    gd_text.setColor(fill_color); // Changes this drawbale to use a single color instead of a gradient
                    gd_text.setCornerRadius(1);
                    gd_text.setStroke(1, strokecolor);
                    String maxstring = Currenttextsticker.getmaxstring();
                    Paint paint = Currenttextsticker.getpaint();
                    // The typeface must be on the paint before measuring, otherwise the width
                    // would be that of the previous font.
                    paint.setTypeface(typeface);
                    float maxwidth = paint.measureText(maxstring);
                    // The float width is truncated, so 123.8 px becomes 123.
                    int newwidth = (int) maxwidth;
                    gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(newwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currenttextsticker.getHeight());
                    sticker.setTypeface(typeface);
                    sticker.setDrawable(gd_text);

                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setTypeface(fontName);

                    // Re-applies the current alignment after the resize and records it in the
                    // model as -1 (normal), 0 (centre) or 1 (opposite). The same coding is used in
                    // every callback here.
                    if (Currenttextsticker.getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(-1);
                    } else if (Currenttextsticker.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(0);
                    } else {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(1);
                    }
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }

            // The value received here is passed to stickerView.setrotation. No model field is
            // written and no snapshot is taken.
            @Override
            public void onTextSizeChange(int textSize) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextSizeChange");
                if (Currenttextsticker != null) {
                    WACM_Utils.log(TAG, "insdie of rotation value:" + textSize);
                    stickerView.setrotation(textSize);
                }
            }

            @Override
            public void onTextColorSelect(int selectedcolor) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextColorSelect");
                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    sticker.setTextColor(selectedcolor);
                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;
                    // Stored without alpha, using the same 0xFFFFFF mask as the other colours.
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setColor(String.format("#%06X", (0xFFFFFF & selectedcolor)));
                    WACM_Utils.log(TAG, "AAAAA Textsize2:" + sticker.getTextsize());
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }

            @Override
            public void onMulticolorSelection(boolean isMulticolor, int color1, int color2) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onMulticolorSelection");
                WACM_Utils.log(TAG, "inside of color value color1:" + String.format("#%06X", (0xFFFFFF & color1)) + "Color2:" + String.format("#%06X", (0xFFFFFF & color2)));
                if (Currenttextsticker != null) {
                    // With two colours, both are stored. Going back to one colour keeps the text's
                    // colour and sets color2 to "" in the model.
                    if (isMulticolor) {
                        TextSticker sticker = Currenttextsticker;
                        sticker.setMulticolor(isMulticolor);
                        sticker.setTextColor(color1);
                        sticker.setTextcolor2(color2);
                        sticker.setshader();
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setColor(String.format("#%06X", (0xFFFFFF & color1)));
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setColor2(String.format("#%06X", (0xFFFFFF & color2)));
                    } else {
                        WACM_Utils.log(TAG, "inside of else in multiolor");
                        TextSticker sticker = Currenttextsticker;
                        sticker.setMulticolor(isMulticolor);
                        sticker.setshader();
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setColor(String.format("#%06X", (0xFFFFFF & sticker.getTextColor())));
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setColor2("");
                    }
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }

            @Override
            public void onSinglecolorSelected() {
                if (Currenttextsticker != null) {
                    WACM_Utils.log(TAG, "inside of else in multiolor");
                    TextSticker sticker = Currenttextsticker;
                    sticker.setMulticolor(false);
                    sticker.setshader();
                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;
                }
            }

            // Always returns 0.
            @Override
            public int onColorclick() {
                WACM_Utils.log(TAG, "Inside textfragment_call: onColorclick");
                return 0;
            }

            @Override
            public void onFontstylebuttonclick() {


            }

            @Override
            public void onFontcolorselected() {

            }

            @Override
            public void onSearchclick() {
            }

            @Override
            public void onFontstyleclosebutton() {

            }

            // Turning the shadow off resets the stored offsets to 0 and the colour to "" rather
            // than keeping the last values.
            @Override
            public void onTextShadowChange(@NonNull boolean shadowable, @Nullable int x, @Nullable int y, @Nullable int color) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextShadowChange");
                if (Currenttextsticker != null) {
                    if (shadowable) {
                        WACM_Utils.log(TAG, "inside of shadowchange first if");
                        TextSticker sticker = Currenttextsticker;
                        sticker.setTextShadowAngle(x, y);
                        sticker.setTextShadowColor(color);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowX(x);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowY(y);

                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowcolor(String.format("#%06X", (0xFFFFFF & color)));
                    } else {
                        WACM_Utils.log(TAG, "inside of shadowchange first else");

                        TextSticker sticker = Currenttextsticker;
                        sticker.RemoveShadow(true);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowX(0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowY(0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowcolor("");
                    }
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }

            @Override
            public void onAlignmentChange(Layout.Alignment alignment) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onAlignmentChange");
                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    String maxstring = Currenttextsticker.getmaxstring();
                    TextPaint paint = Currenttextsticker.getpaint();
                    // Paint.setLetterSpacing exists only from API 21 (Lollipop), hence the version
                    // check here and in onLetterSpacingChange.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        paint.setLetterSpacing(Currenttextsticker.getLetterspacing());

                    }
                    paint.measureText(maxstring);

                    if (alignment == Layout.Alignment.ALIGN_CENTER) {
                        // The stored sticker X and Y are passed with the alignment here, while the
                        // other callbacks pass 0, 0.
                        sticker.setTextAlign(alignment, CurrentstickerX, CurrentstickerY, 0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(0);
                    } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                        sticker.setTextAlign(alignment, CurrentstickerX, CurrentstickerY, 0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(1);
                    } else {
                        sticker.setTextAlign(alignment, CurrentstickerX, CurrentstickerY, 0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(-1);
                    }
                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;

                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }

            @Override
            public void onBoldItalicClick(boolean isBold, boolean isItalic) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onBoldItalicClick");

                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    // Typeface.create builds the new style from the current typeface, so toggling
                    // bold or italic keeps the chosen font family.
                    Typeface currentTypeface = sticker.getTypeFace();
                    // The four flag combinations map onto the four Typeface styles, and both flags
                    // false gives NORMAL.
                    if (isBold && isItalic) {
                        sticker.setTypeface(Typeface.create(currentTypeface, Typeface.BOLD_ITALIC));
                    } else if (isBold && !isItalic) {
                        sticker.setTypeface(Typeface.create(currentTypeface, Typeface.BOLD));
                    } else if (!isBold && isItalic) {
                        sticker.setTypeface(Typeface.create(currentTypeface, Typeface.ITALIC));
                    } else {
                        sticker.setTypeface(Typeface.create(currentTypeface, Typeface.NORMAL));
                    }
                    stickerView.replace(sticker);

                    Currenttextsticker = sticker;
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setBold(isBold);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setItalic(isItalic);
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }

            @Override
            public void onCapitalClick(boolean isCapital) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onCapitalClick");
                if (Currenttextsticker != null) {
                    TextSticker sticker = Currenttextsticker;
                    int strokecolor = Color.parseColor("#00000000");
                    int fill_color = Color.parseColor("#00000000");
                    GradientDrawable gd_text = new GradientDrawable();
                    gd_text.setColor(fill_color); // Changes this drawbale to use a single color instead of a gradient
                    gd_text.setCornerRadius(1);
                    gd_text.setStroke(1, strokecolor);
                    String maxstring = Currenttextsticker.getmaxstring();
                    Paint paint = Currenttextsticker.getpaint();
                    float maxwidth = 0;
                    // The width is measured on the re-cased text so that the bounds fit after the
                    // case change.
                    if (isCapital) {
                        maxwidth = paint.measureText(maxstring.toUpperCase());
                    } else {
                        // Back to the words as typed, which the JSON keeps.
                        sticker.setText(poster.getTextstickerjson().get(CurrentTextstickerindex).getText());
                        maxwidth = paint.measureText(sticker.getmaxstring());
                    }

                    int newwidth = (int) maxwidth;
                    gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(newwidth);
                    poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currenttextsticker.getHeight());
                    sticker.setDrawable(gd_text);
                    // The capital flag is stored as 1 or 0 rather than as a boolean.
                    if (isCapital) {
                        sticker.setText(sticker.getText().toUpperCase());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setCapital(1);
                    } else {
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setCapital(0);
                    }
                    stickerView.replace(sticker);
                    Currenttextsticker = sticker;

                    if (Currenttextsticker.getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(-1);
                    } else if (Currenttextsticker.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(0);
                    } else {
                        sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE, 0, 0, 0);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(1);
                    }

                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }

            // Below API 21 nothing changes and a message is shown instead. A letterspace of 0 or
            // below is ignored. The integer slider value goes into the model, while the float
            // letterspacevalue is applied to the paint.
            @Override
            public void onLetterSpacingChange(int letterspace, float letterspacevalue) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WACM_Utils.log(TAG, "Inside textfragment_call: onLetterSpacingChange" + letterspacevalue);
                    if (Currenttextsticker != null) {
                        if (letterspace >= 0) {
                            TextSticker sticker = Currenttextsticker;
                            int strokecolor = Color.parseColor("#00000000");
                            int fill_color = Color.parseColor("#00000000");
                            GradientDrawable gd_text = new GradientDrawable();
                            gd_text.setColor(fill_color); // Changes this drawbale to use a single color instead of a gradient
                            gd_text.setCornerRadius(1);
                            gd_text.setStroke(1, strokecolor);
                            WACM_Utils.log(TAG, "Width:" + Currenttextsticker.getWidth() + "Height:" + Currenttextsticker.getHeight());
                            String maxstring = Currenttextsticker.getmaxstring();
                            TextPaint paint = Currenttextsticker.getpaint();
                            // Spacing is set on the paint before measuring so that the new width
                            // includes it.
                            paint.setLetterSpacing(letterspacevalue);
                            float maxwidth = paint.measureText(maxstring);

                            int newwidth = (int) maxwidth;

                            if (sticker.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                                WACM_Utils.log(TAG, "Alignment: inside of 1 if");

                                gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                                // The sticker is replaced once with the new spacing and size.
                                // Alignment is then re-applied and the sticker is replaced a
                                // second time.
                                sticker.setLetterSpacing(letterspacevalue, 0);
                                sticker.setDrawable(gd_text);
                                stickerView.replace(sticker);

                                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER, 0, 0, 0);
                                stickerView.replace(sticker);
                                Currenttextsticker = sticker;
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setLetterSpacing(letterspace);
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(0);
                            } else if (sticker.getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
                                WACM_Utils.log(TAG, "Alignment: inside of 2 if");
                                gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                                sticker.setLetterSpacing(letterspacevalue, 0);
                                sticker.setDrawable(gd_text);
                                stickerView.replace(sticker);

                                sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL, 0, 0, 0);
                                stickerView.replace(sticker);
                                Currenttextsticker = sticker;
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setLetterSpacing(letterspace);
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(-1);
                            } else if (sticker.getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
                                WACM_Utils.log(TAG, "Alignment: inside of 3 if");
                                gd_text.setSize(newwidth, Currenttextsticker.getHeight());
                                sticker.setLetterSpacing(letterspacevalue, 0);
                                sticker.setDrawable(gd_text);
                                stickerView.replace(sticker);

                                sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE, 0, 0, 0);
                                stickerView.replace(sticker);
                                Currenttextsticker = sticker;
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setLetterSpacing(letterspace);
                                poster.getTextstickerjson().get(CurrentTextstickerindex).setAlinment(1);
                            }

                            WACM_Utils.log(TAG, "inside of letterspacing value." + letterspacevalue + "  " + sticker.getTextsize());
                            // Width and height are written to the model here, but this callback
                            // takes no undo snapshot.
                            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(newwidth);
                            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Currenttextsticker.getHeight());
                        }
                    }
                } else {
                    showSnackBar(stickerView, "This function only work in Android version LOLLIPOP or above.");
                }

            }

            @Override
            public void onLineSpacingChange(int linespacevalue, int linespace) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onLineSpacingChange");
                if (Currenttextsticker != null) {

                    TextSticker sticker = Currenttextsticker;
                    String longest = "";
                    // String.split drops trailing empty strings, so "abc\n" gives one element and
                    // is treated as single-line text.
                    String[] strlines = Currenttextsticker.getText().split("\n");
                    for (String line : strlines) {
                        WACM_Utils.log(TAG, "number of line:" + line);
                        if (longest.length() < line.length()) {
                            longest = line;
                        }
                    }
                    // Line spacing is only applied to text with at least two lines. Single-line
                    // text gets a message instead.
                    if (strlines.length > 1) {
                        sticker.setLineSpacing(linespace, 1);
                        int strokecolor = Color.parseColor("#00000000");
                        int fill_color = Color.parseColor("#00000000");
                        GradientDrawable gd_text = new GradientDrawable();
                        gd_text.setColor(fill_color); // Changes this drawbale to use a single color instead of a gradient
                        gd_text.setCornerRadius(1);
                        gd_text.setStroke(1, strokecolor);

                        TextPaint textpaint = Currenttextsticker.getpaint();
                        // The layout uses the current width, a spacing multiplier of 1 and
                        // linespace extra pixels per line. Its resulting height becomes the
                        // sticker's height and the stored height.
                        StaticLayout staticLayout = new StaticLayout(Currenttextsticker.getText(), textpaint, Currenttextsticker.getWidth(), Currenttextsticker.getTextAlign(), 1, linespace, true);
                        WACM_Utils.log(TAG, "height of view static :" + staticLayout.getHeight());

                        gd_text.setSize(Currenttextsticker.getWidth(), staticLayout.getHeight());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Currenttextsticker.getWidth());
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(staticLayout.getHeight());
                        sticker.setDrawable(gd_text);

                        sticker.resizeText();
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setLineSpacing(linespace);
                    } else {
                        showSnackBar(stickerView, "For Line spacing function text should have multiple line.");
                    }
                }
            }

            @Override
            public void onAlphaValue(int value) {
                WACM_Utils.log("ddddddddddddd", "Inside textfragment_call: onAlphaValue:" + CurrentTextstickerindex);
                if (Currenttextsticker != null) {
                    // Only values from 1 to 100 are applied, so 0 leaves both sticker and model
                    // unchanged. No snapshot is taken here.
                    if (value >= 1 && value <= 100) {
                        TextSticker sticker = Currenttextsticker;
                        sticker.setAlpha(value * 255 / 100);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setOpacity(value);
                    }
                }
            }

            // Takes the undo snapshot for seekbar-driven changes, since those callbacks take none
            // themselves.
            @Override
            public void onSeekbarchangefinish() {
                String json = new Gson().toJson(poster);
                Undolist.add(json);
                Redolist.clear();
                setUndoicon();
                setRedoicon();
            }

            // Applies the same shadow handling as onTextShadowChange.
            @Override
            public void onTextShadowcolorChange(@NonNull boolean shadowable, @Nullable int x, @Nullable int y, @Nullable int color) {
                WACM_Utils.log(TAG, "Inside textfragment_call: onTextShadowChange");
                if (Currenttextsticker != null) {
                    if (shadowable) {
                        WACM_Utils.log(TAG, "inside of shadowchange first if");
                        TextSticker sticker = Currenttextsticker;
                        sticker.setTextShadowAngle(x, y);
                        sticker.setTextShadowColor(color);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowX(x);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowY(y);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowcolor(String.format("#%06X", (0xFFFFFF & color)));
                    } else {
                        WACM_Utils.log(TAG, "inside of shadowchange first else");
                        TextSticker sticker = Currenttextsticker;
                        sticker.RemoveShadow(true);
                        stickerView.replace(sticker);
                        Currenttextsticker = sticker;
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowX(0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowY(0);
                        poster.getTextstickerjson().get(CurrentTextstickerindex).setShadowcolor("");
                    }
                    String json = new Gson().toJson(poster);
                    Undolist.add(json);
                    Redolist.clear();
                    setUndoicon();
                    setRedoicon();
                }
            }
        });
    }

    /**
     * Builds the text sticker fragment. Both add callbacks place a sticker centred on the
     * background and record an undo snapshot.
     */
    private void addNewTextStickerFrgamentcall() {
        addNewTextSticker_fragment = new WACM_AddNewTextSticker_Fragment();
        addNewTextSticker_fragment.onNewTextStickerFragmetListener(new WACM_NewTextFragment_Interface() {
            @Override
            public void addNewTextclick() {

                Textstickerjson textSticker = getNewTextsticker();
                double d = bgimage.getWidth() / 2;
                double d2 = textSticker.getWidth() / 2.0;
                Double.isNaN(d);
                // Centres the text box on the background view: with a 1080-wide view and a
                // 300-wide box, x = 540 - 150 = 390. The view must already be laid out, otherwise
                // its width is 0 and the box lands at negative coordinates.
                int posx = (int) (d - d2);
                d = bgimage.getHeight() / 2;
                d2 = textSticker.getHeight() / 2.0;
                Double.isNaN(d);
                int posy = (int) (d - d2);
                textSticker.setYposition(-500.0);
                textSticker.setXposition(-500.0);
                int strokecolor = Color.parseColor("#00000000");
                int fill_color = Color.parseColor("#00000000");
                // A fully transparent, box-sized drawable gives the text sticker its bounds
                // without painting any fill or border behind the text.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(fill_color);
                gradientDrawable.setCornerRadius(1.0f);
                gradientDrawable.setStroke(1, strokecolor);
                gradientDrawable.setSize(textSticker.getWidth().intValue(), textSticker.getHeight().intValue());
                TextSticker sticker = getTextsticker(textSticker, true);
                sticker.setDrawable(gradientDrawable);
                WACM_Utils.log("hellousers", "ddd:   " + stickerView.getStickerCount());
                // The index is read before addSticker, so it equals the sticker's zero-based
                // position once appended. With three stickers present, the new one gets index 3.
                sticker.setStickerindex(stickerView.getStickerCount());

                WACM_Utils.log(TAG, "New text position X:" + posx + "Y:" + posy + sticker.isIsinvisible());
                stickerView.addSticker(sticker, posx, posy);
                poster.getTextstickerjson().add(textSticker);
                String data = new Gson().toJson(poster);
                // Each edit pushes a full JSON snapshot of the poster. It is taken after the new
                // sticker is added to the model, so the snapshot includes it. The redo history is
                // then dropped because it no longer follows from the current state.
                Undolist.add(data);
                Redolist.clear();
            }

            @Override
            public void Closefragmentclick() {
                onBackPressed();
            }

            @Override
            public void onSearchclick() {

            }

            // Places a chosen preset text sticker centred on the background, with its size scaled
            // from bitmap to view space, then adds it to poster and the undo history.
            @Override
            public void onTextstickerSelected(Textstickerjson textstickerjson) {
                WACM_Utils.log(TAG, "inside of onTextstickerselected");
                double d = bgimage.getWidth() / 2;
                double d2 = textstickerjson.getWidth() / 2.0;
                Double.isNaN(d);
                int posx = (int) (d - d2);
                d = bgimage.getHeight() / 2;
                d2 = textstickerjson.getHeight() / 2.0;
                Double.isNaN(d);
                int posy = (int) (d - d2);
                textstickerjson.setYposition(-500.0);
                textstickerjson.setXposition(-500.0);
                textstickerjson.setXposition(posx);
                textstickerjson.setYposition(posy);
                d = bgimage.getWidth();
                double d3 = textstickerjson.getWidth();
                Double.isNaN(d);
                d2 = d * d3;
                d3 = bitmapwidth;
                Double.isNaN(d3);
                // Scales the stored size from bitmap pixels to on-screen pixels. For example, a
                // 400-wide sticker on a 1440-wide bitmap shown 720 wide becomes 720 * 400 / 1440 =
                // 200. bitmapwidth and bitmapheight must be non-zero here, because a zero divisor
                // gives infinity and the int cast then yields Integer.MAX_VALUE.
                int newWidth = (int) (d2 / d3);
                d = bgimage.getHeight();
                d2 = textstickerjson.getHeight();
                Double.isNaN(d);
                d3 = bitmapheight;
                Double.isNaN(d3);
                int newHeight = (int) ((d * d2) / d3);
                textstickerjson.setWidth(newWidth);
                textstickerjson.setHeight(newHeight);
                WACM_Utils.log(TAG, "New text position X: online " + posx + "Y:" + posy);
                TextSticker sticker = getTextsticker(textstickerjson, true);

                sticker.setStickerindex(stickerView.getStickerCount());
                stickerView.addSticker(sticker, posx, posy);

                poster.getTextstickerjson().add(textstickerjson);
                String data = new Gson().toJson(poster);
                Undolist.add(data);
                Redolist.clear();
            }
        });
    }

    /**
     * Builds the sticker list fragment. Image picks are decoded from file and centred on the
     * background, and SVG picks go to loadnewSVgfile.
     */
    private void StickerFrgamentCall() {
        sticker_list_fragment = new WACM_Sticker_List_FragmentOffline("wedding");
        sticker_list_fragment.onSVgStickerChangeListener(new WACM_StickerClickListener() {
            @Override
            public void onSVGStickerClick(SVGSticker svgSticker) {
                loadnewSVgfile(svgSticker);
            }

            @Override
            public void onClipArtClick(Imagesticker imagesticker, File file) {
                WACM_Utils.log(TAG, "inside off clipart click");
                Uri uri = Uri.fromFile(file);
                // The file must decode to an image, since the bitmap's size drives both the stored
                // entry and the on-screen placement.
                final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                String name = new File(uri.getPath()).getName();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                WACM_Utils.log("STICKSSSIZE", "inside after crop image: width: 111   " + bitmap.getWidth() + "height:   " + bitmap.getHeight());
                WACM_Utils.log(TAG, "inside after crop image: width:" + imagesticker.getWidth().intValue() + "height:" + imagesticker.getHeight().intValue());
                double width3 = width;
                double height2 = height;
                // The poster entry records the decoded bitmap's pixel size, not the width and
                // height carried by imagesticker.
                poster.getImagesticker().add(getNewImagesticker(bitmap.getWidth(), bitmap.getHeight(), imagesticker.getImage(), imagesticker.getOpacity().intValue(), imagesticker.getRotation()));
                DrawableSticker stickerimage = new DrawableSticker(new BitmapDrawable(getResources(), bitmap), false, name);
                stickerimage.setRotation(imagesticker.getRotation());
                stickerimage.setIssvg(false);
                stickerimage.setStickerindex(stickerView.getStickerCount());
                stickerimage.setIsinvisible(false);
                if (stickerView != null) {
                    WACM_Utils.log(TAG, "inside after crop image: X:" + bgimage.getWidth() / 2 + "Y:" + bgimage.getHeight() / 2);
                    double width5 = bgimage.getWidth() / 2;
                    Double.isNaN(width3);
                    Double.isNaN(width5);
                    // Places the bitmap's centre at the background's centre. A 400x300 bitmap on a
                    // 1080x1080 view goes to (340, 390).
                    width = (int) (width5 - (width3 / 2.0d));
                    double height5 = bgimage.getHeight() / 2;
                    Double.isNaN(height2);
                    Double.isNaN(height5);
                    stickerView.addSticker(stickerimage, width, (int) (height5 - (height2 / 2.0d)));
                }
                String data = new Gson().toJson(poster);
                WACM_Utils.log("STICKSSSIZE", "inside after crop image: width: 111   " + data);
                Undolist.add(data);
                Redolist.clear();
            }

            @Override
            public void onCloseClik() {
                onBackPressed();
            }

            @Override
            public void onFirstClipArtClick() {
                showBottomSheetDialogForLogo("Select Sticker");
            }

            @Override
            public void onSearchclick() {

            }
        });
    }

    /**
     * Bottom sheet for adding a sticker image from the camera (request 1) or the gallery (request
     * 2); title is the text shown.
     */
    private void showBottomSheetDialogForLogo(String title) {
        View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        // Views are looked up through the dialog after setContentView, because the inflated layout
        // belongs to the dialog.
        TextView textView = bottomSheetDialog.findViewById(R.id.txt_choose_from);
        LinearLayout lin_close = bottomSheetDialog.findViewById(R.id.lin_close);
        LinearLayout lin_camera = bottomSheetDialog.findViewById(R.id.lin_camera);
        LinearLayout lin_gallery = bottomSheetDialog.findViewById(R.id.lin_gallery);
        // The font asset must exist at this path, otherwise createFromAsset throws.
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/Poppins-Medium_0.ttf");
        textView.setTypeface(font);
        textView.setText(title);
        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        lin_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task", "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        // Both branches build the same path, so the mount state does not change
                        // the target file.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            String foldername = getApplicationContext().getResources().getString(R.string.appfolder_name);
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + foldername, "tempBackgroung.jpg");
                        } else {
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri;

                        // The authority must match a FileProvider declared for this package, and
                        // mFileTemp must lie under a path that provider exposes. Otherwise this
                        // call throws IllegalArgumentException.
                        uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp);

                        // With EXTRA_OUTPUT the camera writes the full-size photo to mFileTemp
                        // rather than returning a thumbnail in the result data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // Request code 1 marks a sticker photo; the background camera path uses 4
                        // so the two results can be told apart.
                        startActivityForResult(intent, RESULT_FROM_CAMERA);
                    }

                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX", "inside of Fail button2");
                    }
                }).show(getFragmentManager(), "dialogframent");
                // The sheet closes as soon as the permission dialog is shown; onSuccess and onFail
                // run later from that dialog.
                bottomSheetDialog.dismiss();
            }
        });
        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, only the request is sent and the picker is not opened,
                // so the user has to tap again after granting.
                if (!hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestmyPermission(RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // Request code 2 marks a sticker picked from the gallery; the background
                    // gallery path uses 114.
                    final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Sets the type as image/*. This ensures only components of type image are selected
                    galleryIntent.setType("image/*");
                    // Launching the Intent
                    startActivityForResult(galleryIntent, RESULT_FROM_GALLERY);

                    Log.d("alfafa", "RESULT_FROM_GALLERY");
                }
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Same sheet for the background image; it sets isforbg and uses request codes 4 and 114.
     */
    private void showBottomSheetDialogForBackGround(String title) {
        View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        TextView textView = bottomSheetDialog.findViewById(R.id.txt_choose_from);
        LinearLayout lin_close = bottomSheetDialog.findViewById(R.id.lin_close);
        LinearLayout lin_camera = bottomSheetDialog.findViewById(R.id.lin_camera);
        LinearLayout lin_gallery = bottomSheetDialog.findViewById(R.id.lin_gallery);
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/Poppins-Medium_0.ttf");
        textView.setTypeface(font);
        textView.setText(title);
        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        lin_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next image result as meant for the background; the sticker dialog
                // never sets this flag.
                isforbg = true;
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task", "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            String foldername = getApplicationContext().getResources().getString(R.string.appfolder_name);
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + foldername, "tempBackgroung.jpg");
                        } else {
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, RESULT_FROMCAMERA_BG);
                    }

                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX", "inside of Fail button2");
                    }
                }).show(getFragmentManager(), "dialogframent");
                bottomSheetDialog.dismiss();
            }
        });
        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestmyPermission(RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    isforbg = true;

                    // mFileTemp is set here as in the camera path before the picker opens.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        String foldername = getApplicationContext().getResources().getString(R.string.appfolder_name);
                        mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + foldername, "tempBackgroung.jpg");
                    } else {
                        mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }

                    final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Sets the type as image/*. This ensures only components of type image are selected
                    galleryIntent.setType("image/*");
                    // Launching the Intent
                    startActivityForResult(galleryIntent, RESULT_FROMGALLERY_BG);
                }
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Same handling as StickerFrgamentCall, for the SVG sticker list fragment.
     */
    private void SVGStickerFrgamentCalling() {
        svg_stickers_list_fragmentOffline = new WACM_SVG_Stickers_List_FragmentOffline("mysvg");
        svg_stickers_list_fragmentOffline.onSVgStickerChangeListener(new WACM_StickerClickListener() {
            @Override
            public void onSVGStickerClick(SVGSticker svgSticker) {
                loadnewSVgfile(svgSticker);
            }

            @Override
            public void onClipArtClick(Imagesticker imagesticker, File file) {
                WACM_Utils.log(TAG, "inside off clipart click");
                Uri uri = Uri.fromFile(file);
                final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                String name = new File(uri.getPath()).getName();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                WACM_Utils.log(TAG, "inside after crop image: width:" + bitmap.getWidth() + "height:" + bitmap.getHeight());
                WACM_Utils.log(TAG, "inside after crop image: width:" + imagesticker.getWidth().intValue() + "height:" + imagesticker.getHeight().intValue());
                double d = width;
                double d2 = height;
                poster.getImagesticker().add(getNewImagesticker(bitmap.getWidth(), bitmap.getHeight(), imagesticker.getImage(), imagesticker.getOpacity().intValue(), imagesticker.getRotation()));
                DrawableSticker stickerimage = new DrawableSticker(new BitmapDrawable(getResources(), bitmap), false, name);
                stickerimage.setRotation(imagesticker.getRotation());
                stickerimage.setIssvg(false);
                stickerimage.setStickerindex(stickerView.getStickerCount());
                stickerimage.setIsinvisible(false);
                if (stickerView != null) {
                    WACM_Utils.log(TAG, "inside after crop image: X:" + bgimage.getWidth() / 2 + "Y:" + bgimage.getHeight() / 2);
                    double width2 = bgimage.getWidth() / 2;
                    Double.isNaN(d);
                    Double.isNaN(width2);
                    width = (int) (width2 - (d / 2.0d));
                    double height2 = bgimage.getHeight() / 2;
                    Double.isNaN(d2);
                    Double.isNaN(height2);
                    stickerView.addSticker(stickerimage, width, (int) (height2 - (d2 / 2.0d)));
                }
                String data = new Gson().toJson(poster);
                Undolist.add(data);
                Redolist.clear();
            }

            @Override
            public void onCloseClik() {
                onBackPressed();
            }

            @Override
            public void onFirstClipArtClick() {
                showBottomSheetDialogForLogo("Select Sticker");
            }

            @Override
            public void onSearchclick() {

            }
        });
    }

    private void bgImageFilterFragmentCall() {

        // The one-element array lets the listener below replace the committed image while the
        // reference itself stays final. filterimage[0] holds the background with the last
        // committed adjustments.
        final Bitmap[] filterimage = {bg.copy(Bitmap.Config.ARGB_8888, true)};

        bgImage_filter_fragment = new WACM_BGImage_Filter_Fragment(card_size);
        bgImage_filter_fragment.onBGImagechangeListener(new WACM_BGFilterListener() {
            @Override
            public void onBrightnessChanged(int brightness) {
                brightnessFinal = brightness;
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubFilter(brightness));
                // Each slider previews only its own sub-filter, applied to a copy of the committed
                // image, so the preview shows one adjustment on top of earlier commits.
                // filterimage[0] itself is never passed to the filter here.
                bgimage.setImageBitmap(myFilter.processFilter(filterimage[0].copy(Bitmap.Config.ARGB_8888, true)));
            }

            @Override
            public void onSaturationChanged(float saturation) {
                saturationFinal = saturation;
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new SaturationSubfilter(saturation));
                bgimage.setImageBitmap(myFilter.processFilter(filterimage[0].copy(Bitmap.Config.ARGB_8888, true)));
            }

            @Override
            public void onContrastChanged(float contrast) {
                contrastFinal = contrast;
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new ContrastSubFilter(contrast));
                bgimage.setImageBitmap(myFilter.processFilter(filterimage[0].copy(Bitmap.Config.ARGB_8888, true)));
            }

            @Override
            public void onEditStarted() {
            }

            @Override
            public void onEditCompleted() {
                // Rebuilds the committed image from the untouched bg using all three final values.
                // The committed image therefore never stacks the same adjustment twice: committing
                // brightness 20 twice gives bg plus 20, not plus 40.
                // It is shown, so the card matches the three bars once a bar is let go.
                Bitmap bitmap = bg.copy(Bitmap.Config.ARGB_8888, true);
                final Filter myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubFilter(brightnessFinal));
                myFilter.addSubFilter(new ContrastSubFilter(contrastFinal));
                myFilter.addSubFilter(new SaturationSubfilter(saturationFinal));
                filterimage[0] = myFilter.processFilter(bitmap);
                bgimage.setImageBitmap(filterimage[0]);
            }

            @Override
            public void onFilterSelected(Filter filter) {
                // A preset always starts from the original background, so the slider values are
                // first returned to neutral.
                resetControls();
                filterimage[0] = bg.copy(Bitmap.Config.ARGB_8888, true);
                bgimage.setImageBitmap(filter.processFilter(filterimage[0]));


            }

            @Override
            public void onReset() {
                // Brightness 0 is neutral, so this shows the original background.
                resetControls();
                final Filter myFilter = new Filter();
                myFilter.addSubFilter(new BrightnessSubFilter(0));
                filterimage[0] = bg.copy(Bitmap.Config.ARGB_8888, true);
                bgimage.setImageBitmap(myFilter.processFilter(filterimage[0]));

            }

            @Override
            public void onClosefragmentcall() {
                // Closing goes through the same click handler as the background button.
                bgimageclick.performClick();
            }
        });
    }

    private void resetControls() {
        if (bgImage_filter_fragment != null)
            bgImage_filter_fragment.resetControls();
        // These are the neutral values: brightness 0, saturation and contrast 1.0. A commit after
        // a reset therefore reproduces bg unchanged.
        brightnessFinal = 0;
        saturationFinal = 1.0f;
        contrastFinal = 1.0f;

    }

    /**
     * Adds each image sticker to the sticker view, then writes its view-space position and size
     * back into the poster.
     */
    private void displayImagesticker() {
        if (poster.getImagesticker() != null) {

            for (Imagesticker imagesticker : poster.getImagesticker()) {
                WACM_Utils.log("IMGESDDERS", "IMAGE :   " + imagesticker.getImage());

                int posx, posy;
                // Before an undo, poster coordinates are in bitmap pixels (bitmapwidth by
                // bitmapheight) and are scaled to the view. After an undo they have already been
                // written back in view pixels, and scaling them again would apply the ratio twice.
                // A sticker added since the load still holds -500 and is centred either way.
                if (afterundo == false || imagesticker.getPositionX() == -500) {
                    WACM_Utils.log("IMGESDDERS", "IMAGE :   " + imagesticker.getPositionX());
                    // -500 marks a sticker that is to be centred on the background
                    if (imagesticker.getPositionX() == -500) {
                        posx = (int) ((bgimage.getWidth() / 2) - (imagesticker.getWidth() / 2.0));
                        posy = (int) ((bgimage.getHeight() / 2) - (imagesticker.getHeight() / 2.0));
                    } else {
                        // For example, a view width of 540, bitmapwidth of 1080 and positionX of
                        // 300 give a posx of 150.
                        posx = (int) (((bgimage.getWidth()) * (imagesticker.getPositionX())) / bitmapwidth);
                        posy = (int) (((bgimage.getHeight()) * imagesticker.getPositionY()) / bitmapheight);
                    }
                } else {
                    posx = imagesticker.getPositionX().intValue();
                    posy = imagesticker.getPositionY().intValue();
                }
                WACM_Utils.log(TAG, "inside of width and height :" + imagesticker.getWidth().intValue() + "  " + imagesticker.getHeight().intValue());
                DrawableSticker imagestick = getImageDrawablesticker(imagesticker.getWidth().intValue(), imagesticker.getHeight().intValue(), imagesticker.getImage(), afterundo);
                // Opacity is stored as a percentage; 50 maps to alpha 127 after integer division.
                int opacity = ((imagesticker.getOpacity().intValue() * 255) / 100);
                imagestick.setAlpha(opacity);
                imagestick.setStickerindex(imagesticker.getZindex());
                imagestick.setRotation(imagesticker.getRotation());
                imagestick.setIsinvisible(imagesticker.isInVisibility());


                WACM_Utils.log(TAG, "inside after crop image: X:" + imagesticker.getPositionX() + "Y:" + imagesticker.getPositionY());
                stickerView.addSticker(imagestick, posx, posy);
                // Stores the view-space values, so a later redisplay with afterundo set can use
                // them unchanged.
                poster.getImagesticker().get(poster.getImagesticker().indexOf(imagesticker)).setPositionX(posx);
                poster.getImagesticker().get(poster.getImagesticker().indexOf(imagesticker)).setPositionY(posy);

                int width, height;
                if (afterundo == false) {
                    // Width and height use the same ratio as the position. The sticker itself was
                    // created above from the unscaled values together with the afterundo flag.
                    width = (int) (((bgimage.getWidth()) * (imagesticker.getWidth())) / bitmapwidth);
                    height = (int) (((bgimage.getHeight()) * (imagesticker.getHeight())) / bitmapheight);
                } else {
                    width = imagesticker.getWidth().intValue();
                    height = imagesticker.getHeight().intValue();
                    WACM_Utils.log("STICKSSSIZE", "width   " + width + "   height:   " + height);
                }
                poster.getImagesticker().get(poster.getImagesticker().indexOf(imagesticker)).setWidth(width);
                poster.getImagesticker().get(poster.getImagesticker().indexOf(imagesticker)).setHeight(height);
            }
        }
    }

    /**
     * Adds each text sticker and writes its view-space position, size and font size back into the
     * poster.
     */
    private void displayTextsticker() {
        if (poster.getTextstickerjson() != null) {

            for (Textstickerjson textstickerjson : poster.getTextstickerjson()) {

                int posx, posy;
                if (afterundo == false || textstickerjson.getXposition() == -500) {
                    // -500 marks a sticker that is to be centred, as for image stickers.
                    if (textstickerjson.getXposition() == -500) {
                        posx = (int) ((bgimage.getWidth() / 2) - (textstickerjson.getWidth() / 2.0));
                        posy = (int) ((bgimage.getHeight() / 2) - (textstickerjson.getHeight() / 2.0));
                    } else {
                        posx = (int) (((bgimage.getWidth()) * (textstickerjson.getXposition())) / bitmapwidth);
                        posy = (int) (((bgimage.getHeight()) * (textstickerjson.getYposition())) / bitmapheight);
                    }
                } else {
                    posx = textstickerjson.getXposition().intValue();
                    posy = textstickerjson.getYposition().intValue();

                }
                TextSticker textSticker = getTextsticker(textstickerjson, afterundo);
                WACM_Utils.log(TAG, "New text position X: first" + (posx - padding1) + "Y:" + (posy - padding1));
                // The sticker is placed padding1 up and to the left of the computed point, but the
                // poster keeps the unpadded point.
                stickerView.addSticker(textSticker, posx - padding1, posy - padding1);
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textstickerjson)).setXposition(posx);
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textstickerjson)).setYposition(posy);
                int width, height;
                if (afterundo == false) {
                    width = (int) (((bgimage.getWidth()) * (textstickerjson.getWidth())) / bitmapwidth);
                    height = (int) (((bgimage.getHeight()) * (textstickerjson.getHeight())) / bitmapheight);
                } else {
                    width = textstickerjson.getWidth().intValue();
                    height = textstickerjson.getHeight().intValue();
                }
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textstickerjson)).setWidth(width);
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textstickerjson)).setHeight(height);
                int size;
                if (afterundo == false) {
                    // Font size is scaled by the width ratio only; for example, size 40 with a
                    // view width of 540 and bitmapwidth of 1080 gives 20.
                    size = (int) (((bgimage.getWidth()) * (textstickerjson.getSize().intValue())) / bitmapwidth);
                } else
                    size = textstickerjson.getSize().intValue();
                poster.getTextstickerjson().get(poster.getTextstickerjson().indexOf(textstickerjson)).setSize(size);

                WACM_Utils.log(TAG, "AAAAA alignement:" + textstickerjson.getAlinment());
                WACM_Utils.log(TAG, "double click before text" + textstickerjson.getText());
                WACM_Utils.log(TAG, "double click before text" + " W:" + textstickerjson.getWidth() + " H:" + textstickerjson.getHeight());
                WACM_Utils.log(TAG, "inside of zoom finishzzz: Width" + width);
                WACM_Utils.log(TAG, "inside of zoom finishzzz: Height" + height);
                WACM_Utils.log(TAG, "inside of zoom finishzzz: " + "--------------------------------------------------------------");
                WACM_Utils.log(TAG, "inside of zoom finishzzz: bgWidth" + bgimage.getWidth());
                WACM_Utils.log(TAG, "inside of zoom finishzzz: bgHeight" + bgimage.getHeight());
                WACM_Utils.log(TAG, "inside of zoom finishzzz: " + "---------------------------------------------------------------");
                WACM_Utils.log(TAG, "inside of zoom finishzzz: bitmapWidth" + bitmapwidth);
                WACM_Utils.log(TAG, "inside of zoom finishzzz: bitmapHeight" + bitmapheight);

            }
            // Leaves no text sticker selected once loading is done.
            stickerView.setCurrentSticker(null);
        }

    }


    /**
     * Loads each SVG sticker from Imagefolder_path, recolours its paths and adds it once the
     * picture is ready.
     */
    private void displaySVGsticker() {
        if (poster.getSVGSticker() != null) {

            // Any exception thrown in the loop stops the remaining SVG stickers from loading and
            // shows a toast; stickers already started are not removed.
            try {
                int svgIndex = 0;
                for (final SVGSticker svgSticker : poster.getSVGSticker()) {
                    // The inner class needs an effectively final copy of the counter, and this
                    // copy also ties the listener to this sticker's paths.
                    final int index = svgIndex;
                    WACM_Utils.log(TAG, "inside of path:" + Imagefolder_path + svgSticker.getImage());

                    mSvg = Sharp.loadFile(new File(Imagefolder_path + svgSticker.getImage()));
                    mAttacher = new PhotoViewAttacher(svgimageview);
                    mAttacher.setMaximumScale(10);

                    // recolour the SVG paths with the fill colours stored in the poster
                    mSvg.setOnElementListener(new OnSvgElementListener() {
                        @Override
                        public <T> T onSvgElement(String id, T element, RectF elementBounds,
                                                  Canvas canvas, RectF canvasBounds, Paint paint) {
                            // Only the first stored path whose id matches is applied. Elements
                            // drawn without a paint keep their own colour.
                            for (Path path : poster.getSVGSticker().get(index).getPaths()) {
                                if (path.getId().equals(id) && paint != null) {
                                    // Color.parseColor throws IllegalArgumentException for a
                                    // colour string it cannot parse.
                                    paint.setColor(Color.parseColor(path.getFillcolor()));
                                    Log.d("SvgDemoActivity", "inside of color change Id :" + path.getId() + " Color:" + path.getFillcolor());
                                    break;
                                }
                            }
                            return element;
                        }

                        @Override
                        public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {

                        }

                        @Override
                        public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {

                        }

                        @Override
                        public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {

                        }
                    });

                    mSvg.getSharpPicture(new Sharp.PictureCallback() {
                        @Override
                        public void onPictureReady(SharpPicture picture) {

                            SharpDrawable dr = picture.getDrawable(svgimageview);
                            svgimageview.setImageDrawable(dr);
                            // The view receives the vector drawable, while the sticker is built
                            // from a bitmap rendered from the same picture.
                            Bitmap scImg = pictureDrawabletoBitmap(picture.getPicture());

                            int posx, posy;
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + " befour x " + svgSticker.getPositionX());
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + " befour y " + svgSticker.getPositionY());

                            // Same bitmap-to-view scaling and -500 centring as for image stickers;
                            // the scaling is skipped after an undo.
                            if (afterundo == false || svgSticker.getPositionX() == -500) {
                                if (svgSticker.getPositionX() == -500) {
                                    posx = (int) ((bgimage.getWidth() / 2) - (svgSticker.getWidth() / 2.0));
                                    posy = (int) ((bgimage.getHeight() / 2) - (svgSticker.getHeight() / 2.0));
                                } else {
                                    posx = (int) (((bgimage.getWidth()) * (svgSticker.getPositionX())) / bitmapwidth);
                                    posy = (int) (((bgimage.getHeight()) * (svgSticker.getPositionY())) / bitmapheight);

                                }
                            } else {
                                posx = svgSticker.getPositionX().intValue();
                                posy = svgSticker.getPositionY().intValue();
                            }
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + " after x " + posx);
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + " after y " + posy);

                            DrawableSticker svgsticker = getSVGDrawablesticker(svgSticker.getWidth().intValue(), svgSticker.getHeight().intValue(), scImg, svgSticker.getImage(), afterundo);
                            // Percentage to alpha, as for image stickers; 100 gives 255.
                            int svgopacity = ((svgSticker.getOpacity().intValue() * 255) / 100);
                            svgsticker.setAlpha(svgopacity);
                            WACM_Utils.log(TAG, "inside of svgindex:" + svgSticker.getZindex());
                            svgsticker.setStickerindex(svgSticker.getZindex());
                            svgsticker.setRotation(svgSticker.getRotation());
                            svgsticker.setIsinvisible(svgSticker.isInVisibility());
                            stickerView.addSticker(svgsticker, posx, posy);
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + svgSticker.getRotation());
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + posx);
                            WACM_Utils.log(TAG, "inside of zoom finish: Image" + posy);
                            WACM_Utils.log(TAG, "inside of INDEXRES" + poster.getSVGSticker().indexOf(svgSticker));
                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setPositionX(posx);
                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setPositionY(posy);

                            int width, height;
                            if (afterundo == false) {
                                // Here width and height are truncated to int before scaling,
                                // unlike for image stickers.
                                width = (int) (((bgimage.getWidth()) * (svgSticker.getWidth().intValue())) / bitmapwidth);
                                height = (int) (((bgimage.getHeight()) * (svgSticker.getHeight().intValue())) / bitmapheight);
                            } else {
                                width = svgSticker.getWidth().intValue();
                                height = svgSticker.getHeight().intValue();
                            }
                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setWidth(width);
                            poster.getSVGSticker().get(poster.getSVGSticker().indexOf(svgSticker)).setHeight(height);

                            // Lets the attacher pick up the drawable that was just set on
                            // svgimageview.
                            mAttacher.update();
                        }
                    });
                    svgIndex++;

                }
            } catch (Exception e) {
                Toast.makeText(WACM_MainActivity.this, "Sticker not found!", Toast.LENGTH_SHORT).show();
            }

        } else {
            WACM_Utils.log(TAG, "svgsticker on null");
        }


    }

    private DrawableSticker getImageDrawablesticker(float sticker_width, float sticker_height, String image, boolean isScreenSize) {
        WACM_Utils.log(TAG, "Imagesticker width and height befour W:" + sticker_width + "H:" + sticker_height);
        WACM_Utils.log(TAG, "bitmapwidth :" + bitmapwidth + " height:" + bitmapheight);
        WACM_Utils.log(TAG, "bitmapwidth :" + bgimage.getWidth() + "bitmapheight:" + bgimage.getHeight());

        int new_width;
        int new_height;
        if (!isScreenSize) {

            // Converts from template pixels to view pixels: view width times sticker width over
            // bitmapwidth. With a 540 px view, a 1080 px bitmapwidth and a 200 px sticker,
            // new_width is 100. bitmapwidth and bitmapheight must be set before any call that is
            // not screen size, and the cast to int drops the fraction.
            new_width = (int) ((bgimage.getWidth() * sticker_width) / bitmapwidth);
            new_height = (int) ((bgimage.getHeight() * sticker_height) / bitmapheight);
        } else {
            new_width = (int) sticker_width;
            new_height = (int) sticker_height;
        }

        WACM_Utils.log(TAG, "Imagesticker width and height after W:" + new_width + "H:" + new_height);

        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            WACM_Utils.log(TAG, "image path:" + Imagefolder_path + image);
            bitmap = BitmapFactory.decodeFile(Imagefolder_path + image, options);
            // BitmapFactory.decodeFile returns null for a missing or unreadable file.
            // createScaledBitmap then throws, which lands in the catch and shows the toast.
            bitmap = Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);

        } catch (Exception e) {
            Toast.makeText(this, "Sticker not found!", Toast.LENGTH_LONG).show();
            WACM_Utils.log("ErrorssMainActivity", "Error   " + e);
        }

        return new DrawableSticker(new BitmapDrawable(getResources(), bitmap), false, image);
    }

    /**
     * Same sizing rule as image stickers, but the bitmap comes from the rendered SVG. A null
     * resource returns null instead of a sticker, so callers must check.
     */
    private DrawableSticker getSVGDrawablesticker(float sticker_width, float sticker_height, Bitmap resource, String image, boolean isScreenSize) {

        int new_width;
        int new_height;
        if (!isScreenSize) {

            new_width = (int) ((bgimage.getWidth() * sticker_width) / bitmapwidth);
            new_height = (int) ((bgimage.getHeight() * sticker_height) / bitmapheight);
        } else {
            new_width = (int) sticker_width;
            new_height = (int) sticker_height;
        }

        WACM_Utils.log("ErrorssMainActivity", "resource   " + resource);
        Bitmap bitmap = null;
        if (resource != null) {
            try {

                bitmap = Bitmap.createScaledBitmap(resource, new_width, new_height, true);
            } catch (Exception e) {
                Toast.makeText(this, "Sticker not found!", Toast.LENGTH_LONG).show();
            }

            return new DrawableSticker(new BitmapDrawable(getResources(), bitmap), true, image);
        } else {
            WACM_Utils.log("ErrorssMainActivity", "null   " + resource);
        }

        return null;

    }

    /**
     * Builds a text sticker from its JSON description. With isScreenSize false, the box size and
     * the text size are both converted from template pixels to view pixels.
     */
    private TextSticker getTextsticker(Textstickerjson textstickerjson, boolean isScreenSize) {

        String text = textstickerjson.getText();
        int sticker_width = textstickerjson.getWidth();
        int sticker_height = textstickerjson.getHeight();
        int textsize = textstickerjson.getSize();
        String typeface = textstickerjson.getTypeface();
        String color = textstickerjson.getColor();
        int caps = textstickerjson.getCapital();
        int aligment = textstickerjson.getAlinment();
        boolean bold = textstickerjson.getBold();
        boolean italic = textstickerjson.getItalic();
        int opacity = textstickerjson.getOpacity();
        int linespace = textstickerjson.getLineSpacing();
        float letterspace = textstickerjson.getLetterSpacing();
        String color2 = textstickerjson.getColor2();
        int shadowx = textstickerjson.getShadowX();
        int shadowy = textstickerjson.getShadowY();
        String shadowcolor = textstickerjson.getShadowcolor();
        int index = textstickerjson.getZindex();
        int rotation = textstickerjson.getRotation();
        boolean isinvisible = textstickerjson.isInVisibility();


        int new_width;
        int new_height;

        if (!isScreenSize) {

            new_width = (int) ((bgimage.getWidth() * sticker_width) / bitmapwidth);
            new_height = (int) ((bgimage.getHeight() * sticker_height) / bitmapheight);
        } else {
            new_width = sticker_width;
            new_height = sticker_height;
        }
        int strokeWidth = 1;
        // Fill and stroke are fully transparent, so the background drawable only gives the sticker
        // its box size and draws nothing visible.
        int strokeColor = Color.parseColor("#00000000");
        int fillColor = Color.parseColor("#00000000");


        GradientDrawable gD = new GradientDrawable();
        gD.setColor(fillColor);
        gD.setCornerRadius(1);
        gD.setStroke(strokeWidth, strokeColor);
        gD.setSize(new_width + 0, new_height + 0);


        TextSticker textSticker = new TextSticker(getApplicationContext(),
                gD, new_width, new_height);

        WACM_Utils.log(TAG, "textsticker width:" + gD.getIntrinsicWidth() + "height:" + gD.getIntrinsicHeight());
        WACM_Utils.log(TAG, "textsticker width:" + new_width + "height:" + new_height);

        // Only a caps value of 1 upper-cases the text, using the default locale. Any other value
        // keeps the text as given.
        if (caps == 1) {

            textSticker.setText(text.toUpperCase());
        } else {
            textSticker.setText(text);
        }
        textSticker.setTextColor(Color.parseColor(color));
        WACM_Utils.log(TAG, "inside of color value color1:" + color + "Color2:" + color2);

        // An empty color2 means single-color text. In both branches the multicolor flag, and the
        // second color if there is one, are set before setshader is called.
        if (color2.equals("")) {

            textSticker.setMulticolor(false);

            textSticker.setshader();
        } else {

            textSticker.setMulticolor(true);

            textSticker.setTextcolor2(Color.parseColor(color2));
            textSticker.setshader();

        }
        Typeface selectfont = null;
        // A font file in FontStyle_path takes priority over the asset with the same name. If
        // loading throws, selectfont stays null, and Typeface.create then falls back to the
        // default family with the requested style.
        if (!typeface.equals("")) {
            try {
                File checkfile = new File(FontStyle_path + typeface);
                if (checkfile.exists()) {
                    selectfont =
                            Typeface.createFromFile(FontStyle_path + typeface);
                } else {
                    selectfont =
                            Typeface.createFromAsset(getAssets(), "fonts/" + typeface);
                }


            } catch (Exception e) {
                WACM_Utils.log("STICKERSNOFOUND", "ERROR   " + e);
            }


            // With neither bold nor italic, the loaded font is used unchanged.
            if (bold && italic) {
                selectfont = Typeface.create(selectfont, Typeface.BOLD_ITALIC);
            } else if (bold && !italic) {
                selectfont = Typeface.create(selectfont, Typeface.BOLD);

            } else if (!bold && italic) {
                selectfont = Typeface.create(selectfont, Typeface.ITALIC);

            }
            textSticker.setTypeface(selectfont);
        } else {
            // With no typeface name, the bundled Poppins asset is used and the bold and italic
            // flags are ignored.
            textSticker.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/Poppins-Regular_0.ttf"));
        }

        // Maps opacity 0..100 to alpha 0..255 with integer division. For example, 50 gives 127.
        textSticker.setAlpha((255 * opacity) / 100);

        // An alignment of -1 is start, 0 is center, and any other value is opposite.
        if (aligment == -1) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        } else if (aligment == 0) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }
        textSticker.setLineSpacing(linespace, 1);
        textSticker.setStickerindex(index);
        // Letter spacing is stored in hundredths, so a value of 10 becomes 0.1.
        textSticker.setLetterSpacing(letterspace / 100, 0);
        WACM_Utils.log(TAG, "inside of letter spacing value:" + letterspace);
        WACM_Utils.log(TAG, "value of shadowX :" + shadowx + "shadowY" + shadowy);
        // A shadow offset of 22/22 marks a sticker without shadow
        // (as does the empty colour that turning the shadow off stores with 0/0)
        if (shadowx == 22 && shadowy == 22 || shadowcolor.equals("")) {
            textSticker.RemoveShadow(true);
        } else {
            textSticker.setTextShadowAngle(shadowx, shadowy);
            textSticker.setTextShadowColor(Color.parseColor(shadowcolor));
        }
        textSticker.setRotation(rotation);

        if (!isScreenSize) {
            // Text size is scaled by the width ratio only. A size of 40 on a 1080 px template
            // becomes 20 on a 540 px view.
            textsize = (int) ((bgimage.getWidth() * textsize) / bitmapwidth);
        }
        textSticker.setTextSize(textsize);
        WACM_Utils.log(TAG, "AAAAA Textsize2:" + textsize);
        // resizeText runs after the final text size has been set, so it works from the scaled
        // size.
        textSticker.resizeText();

        textSticker.setIsinvisible(isinvisible);
        return textSticker;
    }

    /**
     * The width and height are used as they are, with no template scaling and no try/catch around
     * the resize. A null resource returns null.
     */
    private DrawableSticker getSVGDrawablesticker1(float sticker_width, float sticker_height, Bitmap resource, String image) {

        Bitmap bitmap = null;
        if (resource != null) {
            bitmap = Bitmap.createScaledBitmap(resource, (int) sticker_width, (int) sticker_height, true);
            return new DrawableSticker(new BitmapDrawable(getResources(), bitmap), true, image);
        }

        return null;
    }

    private void loadnewSVgfile(SVGSticker svgSticker) {
        // Both branches load and add the sticker the same way; they differ only in the log lines.
        if (poster.getSVGSticker() != null) {
            Log.e("newSSVVGGS", "not NULL");
            mSvg = Sharp.loadFile(new File(Imagefolder_path + svgSticker.getImage()));
            mAttacher = new PhotoViewAttacher(svgimageview);
            mAttacher.setMaximumScale(10);
            mSvg.setOnElementListener(new OnSvgElementListener() {
                @Override
                public <T> T onSvgElement(@Nullable String elementId, @NonNull T element, @Nullable RectF elementBounds,
                        @NonNull Canvas canvas, @Nullable RectF boundsFinal, @Nullable Paint paint) {

                    // Only the first path whose id matches the element and that has a paint
                    // recolors it. An element with a null id matches no path. The element is
                    // returned unchanged, so only the paint color differs.
                    for (Path path : svgSticker.getPaths()) {
                        if (path.getId().equals(elementId)) {
                            if (paint != null) {
                                // Color.parseColor throws IllegalArgumentException for a fill
                                // string it cannot parse.
                                paint.setColor(Color.parseColor(path.getFillcolor()));
                                Log.d("SvgDemoActivity", "inside of color change Id :" + path.getId() + " Color:" + path.getFillcolor());
                                break;
                            }
                        }
                    }

                    return element;
                }

                @Override
                public <T> void onSvgElementDrawn(@Nullable String elementId, @NonNull T element, @NonNull Canvas canvas,
                        @Nullable Paint paint) {
                }

                @Override
                public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
                }

                @Override
                public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
                }
            });
            try {
                mSvg.getSharpPicture(new Sharp.PictureCallback() {
                    /**
                     * Called when the picture has been loaded.
                     */
                    @Override
                    public void onPictureReady(SharpPicture picture) {
                        SharpDrawable sharpDrawable = picture.getDrawable(svgimageview);
                        svgimageview.setImageDrawable(sharpDrawable);
                        Bitmap resource = pictureDrawabletoBitmap(picture.getPicture());

                        // This centers the sticker on the background view. With a 540 px wide view
                        // and a 200 px wide sticker, startX is 270 - 100 = 170. The view width is
                        // halved with integer division first.
                        int firstscreensticker_startX = (int) (bgimage.getWidth() / 2 - (svgSticker.getWidth() / 2.0));
                        int firstscreensticker_startY = (int) (bgimage.getHeight() / 2 - (svgSticker.getHeight() / 2.0));

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image after x " + firstscreensticker_startX);
                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image after y " + firstscreensticker_startY);

                        try {

                            // isScreenSize is true, so the SVG sticker's width and height are used
                            // as pixel sizes with no template scaling.
                            DrawableSticker drawableSticker = getSVGDrawablesticker(svgSticker.getWidth().intValue(),
                                    svgSticker.getHeight().intValue(),
                                    resource,
                                    svgSticker.getImage(), true);
                            // Opacity 0..100 becomes alpha 0..255. For example, 80 gives 204.
                            drawableSticker.setAlpha((svgSticker.getOpacity().intValue() * 255) / 100);
                            WACM_Utils.log(TAG, "inside of svgindex:" + stickerView.getStickerCount());

                            // The sticker count is read before addSticker, so the new sticker's
                            // index equals its position at the top of the stack. For example, with
                            // 3 stickers shown it gets index 3.
                            drawableSticker.setStickerindex(stickerView.getStickerCount());
                            drawableSticker.setIssvg(true);
                            // The poster entry is given the same z-index as the view sticker, so a
                            // saved poster restores the same order.
                            svgSticker.setZindex(stickerView.getStickerCount());
                            drawableSticker.setRotation(svgSticker.getRotation());
                            drawableSticker.setIsinvisible(svgSticker.isInVisibility());
                            // The stored position is set to -500 on both axes, while the view
                            // places the sticker at the centered start point.
                            svgSticker.setPositionX(-500.0);
                            svgSticker.setPositionY(-500.0);


                            poster.getSVGSticker().add(svgSticker);
                            stickerView.addSticker(drawableSticker, firstscreensticker_startX, firstscreensticker_startY);

                        } catch (Exception e) {
                            WACM_Utils.log(TAG, "Inside exception:" + e.getMessage());
                        }

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + svgSticker.getRotation());

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + firstscreensticker_startX);
                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + firstscreensticker_startY);

                        // The undo snapshot is the whole poster as JSON, taken only after the new
                        // entry has been added. Clearing the redo list means no redo survives a
                        // new edit.
                        Gson gson = new Gson();
                        String finalJson = gson.toJson(poster);
                        Undolist.add(finalJson);
                        Redolist.clear();

                        mAttacher.update();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            mSvg = Sharp.loadFile(new File(Imagefolder_path + svgSticker.getImage()));
            mAttacher = new PhotoViewAttacher(svgimageview);
            mAttacher.setMaximumScale(10);
            mSvg.setOnElementListener(new OnSvgElementListener() {
                @Override
                public <T> T onSvgElement(@Nullable String elementId, @NonNull T element, @Nullable RectF elementBounds,
                        @NonNull Canvas canvas, @Nullable RectF boundsFinal, @Nullable Paint paint) {

                    for (Path path : svgSticker.getPaths()) {
                        if (path.getId().equals(elementId)) {
                            if (paint != null) {
                                paint.setColor(Color.parseColor(path.getFillcolor()));
                                Log.d("SvgDemoActivity", "inside of color change Id :" + path.getId() + " Color:" + path.getFillcolor());
                                break;
                            }
                        }
                    }

                    return element;
                }

                @Override
                public <T> void onSvgElementDrawn(@Nullable String elementId, @NonNull T element, @NonNull Canvas canvas,
                        @Nullable Paint paint) {
                }

                @Override
                public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
                }

                @Override
                public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
                }
            });
            try {
                mSvg.getSharpPicture(new Sharp.PictureCallback() {
                    /**
                     * Called when the picture has been loaded.
                     */
                    @Override
                    public void onPictureReady(SharpPicture picture) {
                        SharpDrawable sharpDrawable = picture.getDrawable(svgimageview);
                        svgimageview.setImageDrawable(sharpDrawable);
                        Bitmap resource = pictureDrawabletoBitmap(picture.getPicture());

                        int firstscreensticker_startX = (int) (bgimage.getWidth() / 2 - (svgSticker.getWidth() / 2.0));
                        int firstscreensticker_startY = (int) (bgimage.getHeight() / 2 - (svgSticker.getHeight() / 2.0));

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image after x " + firstscreensticker_startX);
                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image after y " + firstscreensticker_startY);

                        try {

                            DrawableSticker drawableSticker = getSVGDrawablesticker(svgSticker.getWidth().intValue(),
                                    svgSticker.getHeight().intValue(),
                                    resource,
                                    svgSticker.getImage(), true);
                            drawableSticker.setAlpha((svgSticker.getOpacity().intValue() * 255) / 100);
                            WACM_Utils.log(TAG, "inside of svgindex:" + stickerView.getStickerCount());

                            drawableSticker.setStickerindex(stickerView.getStickerCount());
                            drawableSticker.setIssvg(true);
                            svgSticker.setZindex(stickerView.getStickerCount());
                            drawableSticker.setRotation(svgSticker.getRotation());
                            drawableSticker.setIsinvisible(svgSticker.isInVisibility());
                            svgSticker.setPositionX(-500.0);
                            svgSticker.setPositionY(-500.0);
                            poster.getSVGSticker().add(svgSticker);
                            stickerView.addSticker(drawableSticker, firstscreensticker_startX, firstscreensticker_startY);

                        } catch (Exception e) {
                            WACM_Utils.log(TAG, "Inside exception:" + e.getMessage());
                        }

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + svgSticker.getRotation());

                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + firstscreensticker_startX);
                        WACM_Utils.log(TAG, "inside of zoom finishXXX: Image" + firstscreensticker_startY);

                        Gson gson = new Gson();
                        String finalJson = gson.toJson(poster);
                        Undolist.add(finalJson);
                        Redolist.clear();

                        mAttacher.update();
                    }
                });
            } catch (Exception e) {
            }
            WACM_Utils.log(TAG, "svgsticker on null");
        }


    }

    /**
     * Needs mSvg and mAttacher from an earlier loadnewSVgfile call. CurrentSVGstickerindex must
     * point at the poster entry of the selected sticker, and Currentdrawablesticker must be that
     * sticker.
     */
    private void reloadSvg(boolean isrecolor, String currentstickername) {

        Log.d("SvgDemoActivity", "inside of color change :");

        mSvg.setOnElementListener(new OnSvgElementListener() {
            @Override
            public <T> T onSvgElement(@Nullable String elementId, @NonNull T element, @Nullable RectF elementBounds,
                    @NonNull Canvas canvas, @Nullable RectF boundsFinal, @Nullable Paint paint) {

                // Colors come from the poster entry at CurrentSVGstickerindex, not from the
                // sticker passed when the file was first loaded. Changing that entry's paths and
                // calling this method recolors the artwork.
                for (Path path : poster.getSVGSticker().get(CurrentSVGstickerindex).getPaths()) {
                    if (path.getId().equals(elementId)) {
                        if (paint != null) {
                            paint.setColor(Color.parseColor(path.getFillcolor()));
                            Log.d("SvgDemoActivity", "inside of color change Id :" + path.getId() + " Color:" + path.getFillcolor());

                            break;
                        }
                    }
                }

                return element;
            }

            @Override
            public <T> void onSvgElementDrawn(@Nullable String elementId, @NonNull T element, @NonNull Canvas canvas,
                    @Nullable Paint paint) {
            }

            @Override
            public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }

            @Override
            public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }
        });
        try {
            mSvg.getSharpPicture(new Sharp.PictureCallback() {
                /**
                 * Called when the picture has been loaded.
                 */
                @Override
                public void onPictureReady(SharpPicture picture) {
                    SharpDrawable sharpDrawable = picture.getDrawable(svgimageview);
                    svgimageview.setImageDrawable(sharpDrawable);
                    Bitmap resource = pictureDrawabletoBitmap(picture.getPicture());
                    WACM_Utils.log(TAG, "inside aftre svg colro change width:" + poster.getSVGSticker().get(CurrentSVGstickerindex).getWidth().intValue());
                    WACM_Utils.log(TAG, "inside aftre svg colro change height:" + poster.getSVGSticker().get(CurrentSVGstickerindex).getHeight().intValue());

                    // The stored width and height are divided by the selected sticker's current
                    // scale, so a stored width of 300 at scale 1.5 gives a 200 px bitmap. This
                    // comes before replace puts the new sticker in place of the selected one.
                    DrawableSticker drawableSticker = getSVGDrawablesticker1(poster.getSVGSticker().get(CurrentSVGstickerindex).getWidth().intValue() / Currentdrawablesticker.getCurrentScale(),
                            poster.getSVGSticker().get(CurrentSVGstickerindex).getHeight().intValue() / Currentdrawablesticker.getCurrentScale(), resource, currentstickername);
                    drawableSticker.setAlpha((poster.getSVGSticker().get(CurrentSVGstickerindex).getOpacity().intValue() * 255) / 100);

                    drawableSticker.setStickerindex(poster.getSVGSticker().get(CurrentSVGstickerindex).getZindex());
                    drawableSticker.setRotation(poster.getSVGSticker().get(CurrentSVGstickerindex).getRotation());
                    stickerView.replace(drawableSticker);
                    // The new sticker becomes the current one, so the next recolor reads its scale
                    // and not the scale of the sticker it replaced.
                    Currentdrawablesticker = drawableSticker;
                    mAttacher.update();

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds the default text sticker model at size 32. Its size is measured with the same paint
     * the TextSticker draws with.
     */
    private Textstickerjson getNewTextsticker() {

        TextSticker sticker = new TextSticker(getApplicationContext());
        TextPaint textpaint = sticker.getpaint();
        textpaint.setTextSize(32);
        // The width comes from the full label. The layout below then lays out only its first word
        // at that width, so the height is one line.
        int width = (int) textpaint.measureText("Double tap");
        StaticLayout staticLayout = new StaticLayout("Double", textpaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
        int height = staticLayout.getHeight();


        Textstickerjson exStickerJson = new Textstickerjson();
        exStickerJson.setText("Double tap");
        exStickerJson.setWidth(width);
        exStickerJson.setHeight(height);
        exStickerJson.setSize(32);
        exStickerJson.setXposition(-500);
        exStickerJson.setYposition(-500);
        exStickerJson.setTypeface("");
        exStickerJson.setColor("#000000");
        exStickerJson.setCapital(0);
        exStickerJson.setAlinment(-1);
        exStickerJson.setBold(false);
        exStickerJson.setItalic(false);
        exStickerJson.setOpacity(100);
        exStickerJson.setLineSpacing(0);
        exStickerJson.setLetterSpacing(0);
        exStickerJson.setColor2("");
        exStickerJson.setShadowX(22);
        exStickerJson.setShadowY(22);
        exStickerJson.setShadowcolor("");
        // The z-index is the current sticker count plus one. The other builders use the bare
        // count.
        exStickerJson.setZindex(stickerView.getstickers().size() + 1);
        exStickerJson.setRotation(0);
        exStickerJson.setInVisibility(false);

        return exStickerJson;
    }

    /**
     * Same defaults as getNewTextsticker, but at size 72 and with the caller's text.
     */
    private Textstickerjson getNewTextstickerNew(String text) {

        int x = (bgimage.getWidth()) / 2;
        int y = (bgimage.getHeight()) / 2;

        TextSticker sticker = new TextSticker(getApplicationContext());
        TextPaint textpaint = sticker.getpaint();
        textpaint.setTextSize(72);
        // Measured in the font getTextsticker gives a text without a typeface name.
        textpaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular_0.ttf"));
        // The layout width is the longest line's width, so the text wraps only at its own line
        // breaks. The height then counts those lines.
        int width = (int) textpaint.measureText(sticker.setText(text).getmaxstring());
        StaticLayout staticLayout = new StaticLayout(text, textpaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
        int height = staticLayout.getHeight();

        Textstickerjson exStickerJson = new Textstickerjson();
        exStickerJson.setText(text);
        exStickerJson.setWidth(width);
        exStickerJson.setHeight(height);
        exStickerJson.setSize(72);
        exStickerJson.setXposition(-500);
        exStickerJson.setYposition(-500);
        exStickerJson.setTypeface("");
        exStickerJson.setColor("#000000");
        exStickerJson.setCapital(0);
        exStickerJson.setAlinment(-1);
        exStickerJson.setBold(false);
        exStickerJson.setItalic(false);
        exStickerJson.setOpacity(100);
        exStickerJson.setLineSpacing(0);
        exStickerJson.setLetterSpacing(0);
        exStickerJson.setColor2("");
        exStickerJson.setShadowX(22);
        exStickerJson.setShadowY(22);
        exStickerJson.setShadowcolor("");
        // Read before the sticker is added, so this equals the index the new sticker will take.
        exStickerJson.setZindex(stickerView.getStickerCount());
        exStickerJson.setRotation(0);
        exStickerJson.setInVisibility(false);


        return exStickerJson;
    }

    /**
     * The image model stores only the file name, not a path. The z-index is read before
     * addSticker, so it matches the sticker's own index.
     */
    private Imagesticker getNewImagesticker(int width, int height, String imagename, int opac, int angle) {
        Imagesticker exStickerJson = new Imagesticker();
        exStickerJson.setImage(imagename);
        exStickerJson.setWidth(width);
        exStickerJson.setHeight(height);
        exStickerJson.setPositionY(-500);
        exStickerJson.setPositionX(-500);
        exStickerJson.setOpacity(opac);
        WACM_Utils.log(TAG, "Newimage index" + stickerView.getStickerCount());
        exStickerJson.setZindex(stickerView.getStickerCount());
        exStickerJson.setRotation(angle);
        exStickerJson.setInVisibility(false);
        return exStickerJson;
    }

    /**
     * Writes one image per PDF page, scaled to the width between the margins. Errors are printed
     * and not rethrown, so the caller cannot tell whether the file was written.
     */
    private void saveimageinPDF(String imagePath, String nameofpdf) {

        Document doc = new Document();
        FileOutputStream pdfstream = null;

        try {
//create instance of PdfWriter class
            pdfstream = new FileOutputStream(nameofpdf);
            PdfWriter.getInstance(doc, pdfstream);

            //open the document for writing
            doc.open();

            // With iText's default A4 page (595pt wide) and 36pt margins, 523pt is usable. A
            // 1046px-wide image is scaled to 50%.
            Image image = Image.getInstance(imagePath);

            //scale the image to the page width between the margins
            image.scalePercent((doc.getPageSize().getWidth() - doc.leftMargin() - doc.rightMargin()
                    - 0) / image.getWidth() * 100);
            image.setAlignment(5);

            //add the image to the document
            doc.add(image);

            //close the document
            doc.close();

        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // doc.close() closes the stream; after a failure it is closed here.
            if (pdfstream != null) {
                try {
                    pdfstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks. read returns -1 at end of stream, which ends the loop. Errors during
     * the copy are logged, not thrown; only a failing close reaches the caller.
     */
    private void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            WACM_Utils.log(TAG, "Exception on save:" + e.getMessage());
        } finally {
            // Each stream that was opened is closed, the output even when closing the input fails.
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                if (os != null) {
                    os.close();
                }
            }

        }
    }

    /**
     * FileWriter truncates any existing file and uses the platform default charset.
     */
    public void mCreateAndSaveFile(String filepath, String data) {

        try {
            FileWriter out = new FileWriter(filepath);
            out.write(data);
            out.flush();
            out.close();
            WACM_Utils.log(TAG, "XXXXXXXXXX inside of save json interna");
        } catch (IOException e) {
            e.printStackTrace();
            WACM_Utils.log(TAG, "XXXXXXXXXX inside of save json Exception" + e.getMessage());

        }

    }


    /**
     * PNG is lossless, so the quality value 100 has no effect. An existing file at the path is
     * overwritten.
     */
    private void storeImage(Bitmap image, String filepath) {

        File pictureFile = new File(filepath);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * The transaction is not added to the back stack, so Back leaves the activity rather than
     * restoring the previous panel. commit() runs asynchronously.
     */
    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull Fragment fragment,
                                   @NonNull String fragmentTag,
                                   @Nullable String backStackStateName) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .commit();
    }

    @Override
    public void onClick(View v) {
        FrameLayout.LayoutParams l2param = (FrameLayout.LayoutParams) fragmentview.getLayoutParams();
        switch (v.getId()) {

            case R.id.lockall:

                // Locks or unlocks every sticker at once, then rebuilds the list so it reflects
                // the new state.
                if(!allstickerlock){
                    stickerView.setLocked(true);
                    allstickerlock = true;
                    lockall.setImageResource(R.drawable.lock);
                }
                else {
                    stickerView.setLocked(false);
                    allstickerlock = false;
                    lockall.setImageResource(R.drawable.unlock);
                }

                WACM_Utils.log(TAG,"inside of all sticker lock:"+allstickerlock);
                populateRecyclerView();
                break;

            case R.id.bgimageclick:
                currentFragment = bgImage_fragment;
                // Picking a background clears the sticker selection, so edits in this panel cannot
                // apply to a sticker.
                stickerView.setCurrentSticker(null);
                img_bg.setImageResource(R.drawable.ic_background_press);
                txt_bg.setTextColor(getResources().getColor(R.color.icon_color));
                img_graphics.setImageResource(R.drawable.ic_sticker);
                txt_graphics.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                img_shape.setImageResource(R.drawable.ic_shape);
                txt_shape.setTextColor(getResources().getColor(R.color.icon_color_unselect));

                edittextview.setVisibility(View.GONE);
                functionview.setVisibility(View.VISIBLE);
                card_fragmentview.setVisibility(View.VISIBLE);
                fragmentview.setVisibility(View.VISIBLE);
                fragmentview_for_all.setVisibility(View.VISIBLE);
                fragmentview_for_text.setVisibility(View.GONE);
                replaceFragment(R.id.fragmentview, bgImage_fragment, "bgImagefragment", null);
                break;
            case R.id.stickerclick:
                // Only a selected SVG sticker is deselected here. A selected bitmap sticker stays
                // selected while its own panel opens.
                if (stickerView.getCurrentSticker() instanceof DrawableSticker)
                    if (((DrawableSticker) stickerView.getCurrentSticker()).isIssvg()) {
                        stickerView.setCurrentSticker(null);
                        hideDelete();
                    }
                img_bg.setImageResource(R.drawable.ic_background);
                txt_bg.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                img_graphics.setImageResource(R.drawable.ic_sticker_press);
                txt_graphics.setTextColor(getResources().getColor(R.color.icon_color));
                img_shape.setImageResource(R.drawable.ic_shape);
                txt_shape.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                StickerFrgamentCall();
                currentFragment = sticker_list_fragment;

                fragmentview.setVisibility(View.VISIBLE);

                fragmentview.removeAllViews();

                edittextview.setVisibility(View.GONE);
                functionview.setVisibility(View.VISIBLE);
                card_fragmentview.setVisibility(View.VISIBLE);
                fragmentview_for_all.setVisibility(View.VISIBLE);
                fragmentview_for_text.setVisibility(View.GONE);
                replaceFragment(R.id.fragmentview, sticker_list_fragment, "svgStickerList", null);
                break;
            case R.id.shapesclick:


                // The mirror of the stickerclick case: only a selected bitmap sticker is
                // deselected, and a selected SVG stays selected.
                if (stickerView.getCurrentSticker() instanceof DrawableSticker && !((DrawableSticker) stickerView.getCurrentSticker()).isIssvg()) {
                    stickerView.setCurrentSticker(null);
                    hideDelete();
                }
                img_bg.setImageResource(R.drawable.ic_background);
                txt_bg.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                img_graphics.setImageResource(R.drawable.ic_sticker);
                txt_graphics.setTextColor(getResources().getColor(R.color.icon_color_unselect));
                img_shape.setImageResource(R.drawable.ic_shape_press);
                txt_shape.setTextColor(getResources().getColor(R.color.icon_color));

                SVGStickerFrgamentCalling();
                currentFragment = svg_stickers_list_fragmentOffline;
                fragmentview.setVisibility(View.VISIBLE);
                fragmentview.removeAllViews();

                edittextview.setVisibility(View.GONE);
                functionview.setVisibility(View.VISIBLE);
                card_fragmentview.setVisibility(View.VISIBLE);
                fragmentview_for_all.setVisibility(View.VISIBLE);

                fragmentview_for_text.setVisibility(View.GONE);


                // Uses the same tag as the sticker panel. Only one of them is in the container at
                // a time.
                replaceFragment(R.id.fragmentview, svg_stickers_list_fragmentOffline, "svgStickerList", null);
                break;
            case R.id.textclick:
                stickerView.setCurrentSticker(null);

                WACM_TextEditorDialogFragment.show(WACM_MainActivity.this, "", Color.parseColor("#000000"))
                        .setOnTextEditorListener(new WACM_TextEditorDialogFragment.TextEditor() {
                            @Override
                            public void onDone(String inputText, int colorCode) {
                                WACM_Utils.log("MYTEXTDIALOGS", "TEXT   " + inputText);
                                // Empty input creates no sticker. The user only gets a toast.
                                if (inputText.equals("")) {
                                    Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_LONG).show();
                                } else {
                                    addNewTextSticker(inputText);
                                }
                            }
                        });
                break;
            case R.id.closelayoutpanel:
                WACM_Utils.log(TAG,"inside animation end");
                // Hidden before the animation starts, and hidden again when it ends. The listener
                // is attached after startAnimation.
                layoutpanelview.setVisibility(View.GONE);

                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
                layoutpanelview.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        layoutpanelview.clearAnimation();
                        layoutpanelview.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Every accepted pick is sent on to
        // WACM_CropActivity with request code 3.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_FROMGALLERY_BG) {  // background image picked
                isforbg = true;
                Bundle bundle = new Bundle();
                // Each background crops to a file of its own, so undo still finds the one before.
                String resultPath = Imagefolder_path + "bg_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
                if (data != null) {
                    final Uri sourcePath = data.getData();
                    Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                    bundle.putParcelable("sourcepath", sourcePath);
                    bundle.putString("resultpath", resultPath);
                    // Only background crops get the canvas size, so the crop fits the poster.
                    // Sticker crops are not constrained.
                    bundle.putFloat("width", bitmapwidth);
                    bundle.putFloat("height", bitmapheight);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RESULT_FROM_CROP);
                } else {
                    Toast.makeText(WACM_MainActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == RESULT_FROM_CAMERA) {
                // Reads the picture from mFileTemp, not from the returned Intent.
                isforbg = false;
                Bundle bundle = new Bundle();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String timeStamp = format.format(new Date()); //to get current date
                // Names are unique only to the second. Two crops in the same second write the same
                // file.
                String resultPath = Imagefolder_path + "image_" + timeStamp + ".jpeg";
                Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                bundle.putParcelable("sourcepath", Uri.fromFile(mFileTemp));
                bundle.putString("resultpath", resultPath);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_FROM_CROP);
            } else if (requestCode == RESULT_FROM_GALLERY) {

                isforbg = false;

                Bundle bundle = new Bundle();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String timeStamp = format.format(new Date()); //to get current date
                String resultPath = Imagefolder_path + "image_" + timeStamp + ".jpeg";
                // The source comes from the returned Intent's data URI.
                Uri sourcePath = data.getData();
                Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                bundle.putParcelable("sourcepath", sourcePath);
                bundle.putString("resultpath", resultPath);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_FROM_CROP);
            } else if (requestCode == RESULT_FROM_CROP) {  // result of WACM_CropActivity

                // The temporary source is deleted before the crop output is read. Only the
                // "output" path is used after this.
                if (mFileTemp != null && mFileTemp.exists()) {
                    mFileTemp.delete();
                }

                String path = data.getStringExtra("output");


                handleCropResult(data);

                WACM_Utils.log(TAG, "Result from crop activity" + path);

            } else if (requestCode == RESULT_FROMCAMERA_BG) {
                // Like 114, but the source is mFileTemp instead of the returned URI.
                isforbg = true;
                Bundle bundle = new Bundle();
                String resultPath = Imagefolder_path + "bg_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
                Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                bundle.putParcelable("sourcepath", Uri.fromFile(mFileTemp));
                bundle.putString("resultpath", resultPath);
                bundle.putFloat("width", bitmapwidth);
                bundle.putFloat("height", bitmapheight);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_FROM_CROP);
            }
        }
    }

    /**
     * Applies a finished crop either as the background or as a new image sticker, depending on
     * isforbg. Either way it pushes an undo snapshot and clears redo.
     */
    private void handleCropResult(@NonNull Intent result) {
        if (isforbg) {

            Uri resultUri = Uri.fromFile(new File(result.getStringExtra("output")));
            Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
            // The background is stretched to the stored canvas size, which does not keep the
            // crop's aspect ratio.
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, (int) bitmapwidth, (int) bitmapheight, true);
            String singleImage = new File(resultUri.getPath()).getName();
            poster.setBgimage(singleImage);
            // A mutable copy, so the background can be drawn on later.
            bg = resized.copy(resized.getConfig(), true);
            bgimage.setImageBitmap(bg);
            String json = new Gson().toJson(poster);
            Undolist.add(json);
            Redolist.clear();
            setUndoicon();
            setRedoicon();
            openBGEditFragment();

        } else {
            Uri resultUri = Uri.fromFile(new File(result.getStringExtra("output")));
            Bitmap originalBitmap = BitmapFactory.decodeFile(resultUri.getPath());

            String singleImage = new File(resultUri.getPath()).getName();
            double aspectRatio = originalBitmap.getWidth() / (double) originalBitmap.getHeight();
            double newWidth = 0;
            double newHeight = 0;
            WACM_Utils.log(TAG, "inside after crop image: width:" + originalBitmap.getWidth() + "height:" + originalBitmap.getHeight());
            // fit the sticker into the shorter side of the background, keeping the aspect ratio
            if (bgimage.getWidth() < bgimage.getHeight()) {
                newWidth = bgimage.getWidth() - 50;

                newHeight = (newWidth) / aspectRatio;
            } else {
                newHeight = bgimage.getHeight() - 50;

                newWidth = aspectRatio * newHeight;
            }

            Bitmap finalbitmap = originalBitmap.copy(originalBitmap.getConfig(), false);

            finalbitmap = Bitmap.createScaledBitmap(finalbitmap, (int) newWidth, (int) newHeight, false);
            // The model is added to the poster before the sticker joins the view. Its z-index
            // therefore equals the count before insertion, matching setStickerindex below.
            poster.getImagesticker().add(getNewImagesticker((int) newWidth, (int) newHeight, singleImage, 100, 0));

            DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(getResources(), finalbitmap), false, singleImage);
            sticker.setRotation(0);
            sticker.setStickerindex(stickerView.getStickerCount());
            sticker.setIssvg(false);
            sticker.setIsinvisible(false);
            if (stickerView != null)
                stickerView.addSticker(sticker, (int) (bgimage.getWidth() / 2 - (newWidth / 2)), (int) (bgimage.getHeight() / 2 - (newHeight / 2)));

            // The snapshot is taken after the model list changes, so undo returns to the state
            // before this sticker.
            String json = new Gson().toJson(poster);
            Undolist.add(json);
            Redolist.clear();
        }

    }

    @Override
    public void onBackPressed() {

        Fragment closedFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentview);
        WACM_Utils.log("FFFclosedFragment", "closedFragment  " + closedFragment);
        // The panel is hidden only in onAnimationEnd, so it stays VISIBLE while it slides out. A
        // second back press during the slide runs this branch again.
        if (layoutpanelview.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
            layoutpanelview.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutpanelview.clearAnimation();
                    layoutpanelview.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (closedFragment instanceof WACM_ImageSticker_Fragment) {
            Log.e("ONBBSSA", "backpress  WACM_ImageSticker_Fragment");
            if (currentFragment instanceof WACM_Sticker_List_FragmentOffline) {
                Log.e("ONBBSSA", "backpress 11 WACM_Sticker_List_FragmentOffline");
                stickerclick.performClick();
            } else if (currentFragment instanceof WACM_SVG_Stickers_List_FragmentOffline) {
                Log.e("ONBBSSA", "backpress 11 WACM_SVG_Stickers_List_FragmentOffline");
                shapesclick.performClick();
            } else if (currentFragment instanceof WACM_SVGImage_Edit_Fragment) {
                Log.e("ONBBSSA", "backpress 11 WACM_SVGImage_Edit_Fragment");
                shapesclick.performClick();
            } else {
                bgimageclick.performClick();
                Log.e("ONBBSSA", "backpress 11 Else");
            }
        } else if (closedFragment instanceof WACM_SVGImage_Edit_Fragment) {
            Log.e("ONBBSSA", "backpress  WACM_SVGImage_Edit_Fragment");
            if (currentFragment instanceof WACM_Sticker_List_FragmentOffline) {
                stickerclick.performClick();
            } else if (currentFragment instanceof WACM_ImageSticker_Fragment) {
                stickerclick.performClick();
            } else if (currentFragment instanceof WACM_SVG_Stickers_List_FragmentOffline) {
                shapesclick.performClick();
            } else {
                bgimageclick.performClick();
            }
        }
        else if (currentFragment instanceof WACM_Sticker_List_FragmentOffline) {
            Log.e("ONBBSSA", "backpress  WACM_Sticker_List_FragmentOffline");
            bgimageclick.performClick();
        } else if (currentFragment instanceof WACM_SVG_Stickers_List_FragmentOffline) {
            Log.e("ONBBSSA", "backpress  BEICM_SVG_Stickers_List_FragmentOffline");
            bgimageclick.performClick();
        } else {
            // Leaving text editing restores every container hidden for it, then reopens the
            // background tab. Setting the visibilities before the click makes the tab's fragment
            // show in a visible container.
            if (fragmentview_for_text.getVisibility() == View.VISIBLE) {
                Log.e("ONBBSSA", "backpress  fragmentview_for_text visble");
                edittextview.setVisibility(View.GONE);
                functionview.setVisibility(View.VISIBLE);
                card_fragmentview.setVisibility(View.VISIBLE);
                fragmentview.setVisibility(View.VISIBLE);
                fragmentview_for_text.setVisibility(View.GONE);
                fragmentview_for_all.setVisibility(View.VISIBLE);
                bgimageclick.performClick();

            } else if (closedFragment instanceof WACM_BGImage_Filter_Fragment) {

                bgimageclick.performClick();

            } else if (currentFragment instanceof WACM_BG_List_FragmentOffline) {

                Log.e("ONBBSSA", "backpress  WACM_BG_List_FragmentOffline");
                ExitDialog(WACM_MainActivity.this);
                WACM_CreateCardActivity.item_clicked = 0;
                WACM_Category_Invitations_Fragment.item_clicked = 0;
            }
        }

    }


    /**
     * Runs before super.onPause(). The shared dialog is dismissed so it does not outlive the
     * window, and the open list panel is opened again through reopenCurrentPanel().
     */
    @Override
    protected void onPause() {
        WACM_Utils.log(TAG, "inside WACM_MainActivity of onPause");
        ispause = true;
        myDialog.dismiss();
        reopenCurrentPanel();
        // toggleSoftInput() flips the keyboard's state. When the flag says it is open, this call
        // closes it, and the flag is cleared to match.
        if (iskeyboardopen) {

            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            iskeyboardopen = false;

        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        WACM_Utils.log(TAG, "inside WACM_MainActivity of onResume");
        if (ispause) {

            ispause = false;
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        WACM_Utils.log(TAG, "inside WACM_MainActivity of onRestart");
        super.onRestart();
    }

    @Override
    protected void onStop() {
        WACM_Utils.log(TAG, "inside WACM_MainActivity of onStop");
        super.onStop();
    }


    /**
     * Reads a whole asset into a string as UTF-8. The buffer is sized from available(). Returns
     * null on any IOException, so callers must handle null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("add your json name here");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Deletes a directory tree depth-first. Files and subfolders go before their parent, because
     * File.delete() removes only empty directories. A path that is not a directory is left alone.
     * Per-file delete results are ignored.
     */
    private void deletefolder(String folderpath) {


        File dir = new File(folderpath);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (!new File(dir, children[i]).isDirectory()) {
                    new File(dir, children[i]).delete();
                } else {
                    deletefolder(new File(dir, children[i]).getAbsolutePath());
                }
            }
            dir.delete();
        }
    }


    /**
     * Converts pixels to density-independent pixels. At density 2.0, 300 px gives 150 dp.
     */
    public float pxTodp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    // toggles the soft keyboard depending on whether the input method is active
    public void isKeyBoardShow(Activity activity) {

        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {

            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        } else {

            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

        }
    }

    /**
     * Writes one saved card as <dir_path>/<mycreationname>/Custom_<yyyyMMddHHmmss>/. Inside are
     * Full_Images, Fonts, jsonformate.json and Save.pdf. The 14-digit stamp has one-second
     * resolution, so two saves in the same second share a folder.
     */
    private void saveposter() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();

        String timeStamp = dateFormat.format(date);
        WACM_Utils.log(TAG, "XXXXXXXXXX inside of onBackground");


        String folder_path = dir_path + File.separator + getResources().getString(R.string.mycreationname);
        File createposterfolder = new File(folder_path);
        if (!createposterfolder.exists()) {
            createposterfolder.mkdirs();
        }
        String offlinetemplatepath = createposterfolder + File.separator + "Custom" + "_" + timeStamp;
        File templatefolder = new File(offlinetemplatepath);

        File imagefolder, fontfolder;
        // Only this path is computed here, next to the template folder. No zip is written in this
        // method.
        File zipFile = new File(templatefolder.getAbsolutePath() + ".zip");
        File jsonFile = new File(offlinetemplatepath + File.separator + "jsonformate.json");
        imagefolder = new File(offlinetemplatepath + File.separator + "Full_Images");
        fontfolder = new File(offlinetemplatepath + File.separator + "Fonts");
        // Subfolders are created only when the template folder is new. A reused timestamp folder
        // relies on them already existing.
        if (!templatefolder.exists()) {
            templatefolder.mkdirs();
            imagefolder.mkdirs();
            fontfolder.mkdirs();
        }


        //  Saving Orignal poster
        String orignalImageName = poster.getOrignalimage();

        WACM_Utils.log(TAG, "XXXXXX inside save bg width:" + bitmapwidth + " height:" + bitmapheight);
        // Renders the composite at the on-screen size of bgimage, so sticker positions keep
        // matching the background. The PDF at the end is built from this file, so this step must
        // come first.
        stickerView.save(new File(imagefolder + File.separator + orignalImageName), bgimage.getWidth(), bgimage.getHeight());
        savedPosterPath = imagefolder + File.separator + orignalImageName;

        //  Saving Background of poster
        String bgImageName = poster.getBgimage();
        // Requires the background drawable to be a BitmapDrawable, otherwise the cast throws
        // ClassCastException. The bitmap is scaled to the view's size to stay aligned with the
        // composite.
        Bitmap b = ((BitmapDrawable) bgimage.getDrawable()).getBitmap();
        Bitmap bmp = Bitmap.createScaledBitmap(b, bgimage.getWidth(), bgimage.getHeight(), true);
        storeImage(bmp, imagefolder + File.separator + bgImageName);


        //saving stickers
        int stickercount = stickerView.getStickerCount();


        // Raster stickers are re-encoded from their bitmaps. SVG stickers are copied as files from
        // Imagefolder_path under the same name. In both cases getNameofFile() must match the name
        // recorded in the poster JSON.
        for (Sticker activesticker : stickerView.getstickers()) {

            if (activesticker instanceof DrawableSticker) {
                DrawableSticker sticker = (DrawableSticker) activesticker;

                if (!sticker.isIssvg()) {

                    storeImage(((BitmapDrawable) sticker.getDrawable()).getBitmap(), imagefolder + File.separator + sticker.getNameofFile());


                } else {

                    // The path is plain concatenation, so Imagefolder_path must end with a
                    // separator.
                    String inputPath = Imagefolder_path + sticker.getNameofFile();
                    String outputpath = imagefolder + File.separator + sticker.getNameofFile();
                    try {
                        copyFileUsingStream(new File(inputPath), new File(outputpath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        for (Textstickerjson textstickerjson : poster.getTextstickerjson()) {

            // An empty typeface means the default font, and nothing is copied. FontStyle_path is
            // concatenated directly, like Imagefolder_path.
            if (!textstickerjson.getTypeface().equals("")) {
                String inputPath = FontStyle_path + textstickerjson.getTypeface();
                String outputpath = fontfolder + File.separator + textstickerjson.getTypeface();
                WACM_Utils.log(TAG, "inputpath:" + inputPath);
                try {
                    copyFileUsingStream(new File(inputPath), new File(outputpath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The JSON is serialized after the asset loop, so it reflects the poster as it stands at
        // save time.
        String jsondata = new Gson().toJson(poster);
        WACM_Utils.log(TAG, "Saved json file:" + jsondata);
        mCreateAndSaveFile(jsonFile.getAbsolutePath(), jsondata);
        saveimageinPDF(imagefolder + File.separator + orignalImageName, offlinetemplatepath + File.separator + "Save" + ".pdf");

    }

    /**
     * Reuses the single activity-wide myDialog and replaces its content on every call. Listeners
     * from an earlier use do not carry over to the new views.
     */
    public void selectBackgroundDialog(final Context context) {

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_backgrounds_dialog);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        CardView cardView = myDialog.findViewById(R.id.trim_cardview);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // The card is sized to the screen: 85% of the width and 30% of the height. On 1080x1920
        // that is 918x576 px.
        cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
                (int) (height * 0.3)));

        TextView textView_heading_txt = myDialog.findViewById(R.id.txt_bg_dialog);
        TextView textView_heading_txt_camera = myDialog.findViewById(R.id.txt_camera);
        TextView textView_heading_gallery = myDialog.findViewById(R.id.txt_gallery);

        ImageView img_close = myDialog.findViewById(R.id.img_close_dialog);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });


        LinearLayout camera = myDialog.findViewById(R.id.lin_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the permission request so the result handler can tell a background
                // pick from a sticker pick. Request codes here are 4 for the camera and 114 for
                // the gallery.
                isforbg = true;
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task",
                        "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {
                                // Both branches build the same path, so the temp file does not
                                // depend on the storage state.
                                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                } else {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                }

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }


                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes its full-size image into mFileTemp through a
                                // content URI. The authority packageName + ".provider" must match
                                // the FileProvider declared for the app, or getUriForFile()
                                // throws.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp));
                                startActivityForResult(intent, RESULT_FROMCAMERA_BG);
                                // For the camera, the dialog closes only after the capture intent
                                // is launched, inside onSuccess.
                                myDialog.dismiss();
                            }

                            @Override
                            public void onFail() {
                                Log.e("MainActivityXXX", "inside of Fail button2");


                            }
                        })

                        .show(getFragmentManager(), "dialogframent");

            }
        });

        LinearLayout gallery = myDialog.findViewById(R.id.lin_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isforbg = true;
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera Permission for perform this task",
                        "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {
                                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                } else {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                }

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }


                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, RESULT_FROMGALLERY_BG);
                                Log.d("alfafa", "RESULT_FROM_GALLERY");

                            }

                            @Override
                            public void onFail() {
                                Log.e("MainActivityXXX", "inside of Fail button2");

                            }
                        })
                        .show(getFragmentManager(), "dialogframent");

                // For the gallery, the dialog closes as soon as the permission request is shown,
                // whatever its outcome.
                myDialog.dismiss();
            }
        });

        myDialog.show();

        // Returning false leaves the key event to the default handling after the dismiss.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)

                    dialog.dismiss();

                return false;
            }
        });

    }

    /**
     * Same dialog layout and sizing as the background picker, but results arrive with request
     * codes 1 (camera) and 2 (gallery). isforbg is not changed here.
     */
    public void selectStickersDialog(final Context context) {

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_backgrounds_dialog);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        CardView cardView = myDialog.findViewById(R.id.trim_cardview);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
                (int) (height * 0.3)));

        TextView textView_heading_txt = myDialog.findViewById(R.id.txt_bg_dialog);
        TextView textView_heading_txt_camera = myDialog.findViewById(R.id.txt_camera);
        TextView textView_heading_gallery = myDialog.findViewById(R.id.txt_gallery);

        ImageView img_close = myDialog.findViewById(R.id.img_close_dialog);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });


        LinearLayout camera = myDialog.findViewById(R.id.lin_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task",
                        "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {
                                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                } else {
                                    mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                                }

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }


                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Uses the same temp file as the background camera path, so a
                                // later capture overwrites an earlier one.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp));
                                startActivityForResult(intent, RESULT_FROM_CAMERA);
                                myDialog.dismiss();

                            }

                            @Override
                            public void onFail() {
                                Log.e("MainActivityXXX", "inside of Fail button2");

                            }
                        })
                        .show(getFragmentManager(), "dialogframent");

            }
        });

        LinearLayout gallery = myDialog.findViewById(R.id.lin_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the camera option, the gallery pick starts at once, with no permission
                // request first.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, RESULT_FROM_GALLERY);

                Log.d("alfafa", "RESULT_FROM_GALLERY");


                myDialog.dismiss();


            }
        });

        myDialog.show();

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)

                    dialog.dismiss();

                return false;
            }
        });

    }

    /**
     * myDialog is one shared Dialog. setContentView swaps the layout, and the dismiss listener set
     * here replaces the one an earlier edit call left attached.
     */
    public void addNewTextStickerDialog(final Context context) {
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_text_dialog);

        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        CardView cardView = myDialog.findViewById(R.id.trim_cardview);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        myDialogEditText = myDialog.findViewById(R.id.edittext);


        // toggleSoftInput flips the keyboard state rather than setting it. iskeyboardopen records
        // that it was shown here, so each close path toggles it back exactly once.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        iskeyboardopen = true;
        // Sized from the screen, not the window. A 1080x1920 display gives 918x672.
        cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (0.85 * width), (int) (0.35 * height)));

        ImageView cancel_dialog = myDialog.findViewById(R.id.img_close_dialog);

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every close path checks the flag and clears it before dismissing. A second path
                // that fires during the same dismiss then does nothing. If the flag is already
                // false, tapping close does nothing and the dialog stays open.
                if (iskeyboardopen) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    iskeyboardopen = false;
                    myDialog.dismiss();
                    // Cancelling an add restores the panel that was open before.
                    reopenCurrentPanel();
                }
            }
        });

        LinearLayout clear = myDialog.findViewById(R.id.lin_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogEditText.setText("");
            }
        });
        LinearLayout add_text = myDialog.findViewById(R.id.lin_add);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = myDialogEditText.getText().toString();
                // The add action only runs on API 19 and above. Below that, the button does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Only an exactly empty string is rejected. Whitespace-only text still makes a
                    // sticker.
                    if (text.equals("")) {
                        Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                    } else {
                        addNewTextSticker(myDialogEditText.getText().toString());
                        if (iskeyboardopen) {
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            iskeyboardopen = false;
                            myDialog.dismiss();
                        }
                    }

                }
            }
        });
        // Closes that skip the close button, such as a touch outside, run it too; after it ran,
        // the flag is false and this does nothing.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel_dialog.performClick();
            }
        });
        myDialog.show();

        myDialogEditText.requestFocus();

        myDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // onKey fires for both the down and up events of the back key; the close button
                // closes once and then does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancel_dialog.performClick();
                }
                return false;
            }
        });
    }

    /**
     * Re-selects the tab for currentFragment to restore its panel after the text dialog closes.
     * Any other fragment, or null, falls back to the background tab.
     */
    private void reopenCurrentPanel() {
        if (currentFragment instanceof WACM_Sticker_List_FragmentOffline) {
            stickerclick.performClick();
        } else if (currentFragment instanceof WACM_SVG_Stickers_List_FragmentOffline) {
            shapesclick.performClick();
        } else {
            bgimageclick.performClick();
        }
    }

    private void addNewTextSticker(String text) {
        int centerX = bgimage.getWidth() / 2;
        int centerY = bgimage.getHeight() / 2;
        Textstickerjson textstickerjson = getNewTextstickerNew(text);


        // bgimage.getWidth() / 2 is integer division before the half-width is subtracted. A
        // 1001-wide image and a 301-wide sticker give 500 - 150.5 = 349.5, stored as 349.
        int xPosition = (int) ((double) (bgimage.getWidth() / 2) - (textstickerjson.getWidth() / 2.0d));
        int yPosition = (int) ((double) (bgimage.getHeight() / 2) - (textstickerjson.getHeight() / 2.0d));

        // The model keeps -500 for both coordinates. Only the view gets the centred xPosition and
        // yPosition.
        textstickerjson.setYposition(-500.0);
        textstickerjson.setXposition(-500.0);
        // Fill and stroke are fully transparent. The drawable only gives the sticker its size from
        // the model width and height.
        int color = android.graphics.Color.parseColor("#00000000");
        int fcolor = android.graphics.Color.parseColor("#00000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fcolor);
        gd.setCornerRadius(1);
        gd.setStroke(1, color);
        gd.setSize(textstickerjson.getWidth().intValue(), textstickerjson.getHeight().intValue());
        TextSticker textSticker = getTextsticker(textstickerjson, true);
        Log.e("SticTEXTmytext", "stickerView.getStickerCount()     " + stickerView.getStickerCount());
        Log.e("SticTEXTmytext", "Index     " + CurrentTextstickerindex);
        textSticker.setDrawable(gd);
        // Uses the count before adding, so the first sticker gets index 0.
        textSticker.setStickerindex(stickerView.getStickerCount());
        textSticker.setAlpha(255);
        WACM_Utils.log(TAG, "New text position X:" + xPosition + "Y:" + yPosition + textSticker.isIsinvisible());
        WACM_Utils.log("CHECKPOSITuu", "X   " + centerX + "   Y   " + centerY);
        // The model is appended before the snapshot, so the saved JSON includes the new text,
        // and before addSticker, so onStickerAdded finds the new entry.
        poster.getTextstickerjson().add(textstickerjson);
        stickerView.addSticker(textSticker, xPosition, yPosition);
        Gson gson = new Gson();
        String json = gson.toJson(poster);
        // Each Undolist entry is a full Gson snapshot of poster. A new action invalidates redo
        // history.
        Undolist.add(json);
        Redolist.clear();

    }

    /**
     * Edits Currenttextsticker, which must be non-null before this is called because its text
     * fills the field.
     */
    public void editTextStickerDialog(final Context context) {
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_text_dialog);

        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        CardView cardView = myDialog.findViewById(R.id.trim_cardview);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        myDialogEditText = myDialog.findViewById(R.id.edittext);
        myDialogEditText.requestFocus();
        myDialogEditText.setText(Currenttextsticker.getText());
        // Puts the cursor after the existing text.
        myDialogEditText.setSelection(myDialogEditText.getText().length());

        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        iskeyboardopen = true;
        cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (0.85 * width), (int) (0.35 * height)));

        ImageView cancel_dialog = myDialog.findViewById(R.id.img_close_dialog);

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iskeyboardopen) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    iskeyboardopen = false;
                    myDialog.dismiss();


                }
            }
        });

        LinearLayout clear = myDialog.findViewById(R.id.lin_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogEditText.setText("");
            }
        });
        LinearLayout add_text = myDialog.findViewById(R.id.lin_add);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = myDialogEditText.getText().toString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (text.equals("")) {
                        Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                    } else {
                        editTextSticker();
                        if (iskeyboardopen) {
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            iskeyboardopen = false;
                            myDialog.dismiss();
                        }
                    }

                }
            }
        });
        // Covers closes that skip the close button, such as touch outside or cancel, so the
        // keyboard is toggled back. After the close button runs, the flag is already false and
        // this does nothing.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (iskeyboardopen) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    iskeyboardopen = false;
                    myDialog.dismiss();
                }
            }
        });
        myDialog.show();


        myDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }


    /**
     * Opens the editor with Currenttextsticker's text and black as the starting color, but applies
     * the result to textSticker. openEditTextDialog passes Currenttextsticker, so both refer to
     * the same sticker there.
     */
    public void editTextStickerDialogFromFragmentNew(final TextSticker textSticker) {

        final WACM_TextEditorDialogFragment textEditorDialogFragment = WACM_TextEditorDialogFragment.show(this,
                Currenttextsticker.getText(), android.graphics.Color.parseColor("#000000"));
        textEditorDialogFragment
                .setOnTextEditorListener(new WACM_TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode) {


                        WACM_Utils.log("MYTEXTDIALOGS", "TEXT   " + inputText);
                        // Rejects only the empty string, the same as the dialog paths.
                        if (inputText.equals("")) {
                            Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_LONG).show();
                        } else {

                            editTextStickerFromFragmentNew(textSticker, inputText);


                        }

                    }


                });

    }

    /**
     * Re-measures the sticker for new text and writes text, width and height back to both the view
     * and the model.
     */
    private void editTextStickerFromFragmentNew(TextSticker ts, String text) {
        if (ts != null) {
            int color = android.graphics.Color.parseColor("#00000000");
            int fcolor = android.graphics.Color.parseColor("#00000000");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fcolor);
            gd.setCornerRadius(1);
            gd.setStroke(1, color);
            TextPaint mTextPaint;
            mTextPaint = ts.getpaint();
            // split drops trailing empty strings, so trailing newlines add no lines to the count.
            String[] linewords = text.split("\n");

            // the longest line decides the sticker width
            String maxString = "";
            for (int i = 0; i < linewords.length; i++) {
                // Picks by character count, not measured width. The strict < keeps the first of
                // equal-length lines.
                if (maxString.length() < linewords[i].length()) {
                    maxString = linewords[i];
                }
            }

            // The width is truncated to whole pixels. Text of only newlines gives an empty
            // maxString and a width of 0.
            int widthInt = (int) mTextPaint.measureText(maxString);
            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(maxString, 0, maxString.length(), textBounds);
            int paddingTop = 20;
            // heightInt only feeds the log. The drawable takes the StaticLayout height. With a
            // bounds height of 30, 3 lines and 10 extra spacing: 30*4 + 30 + 20 = 170.
            int heightInt = (textBounds.height() * (linewords.length + 1)) + ((int) (((float) linewords.length) * ts.getLineSpacingExtra())) + paddingTop;
            // The layout width is the pixel width of the line with the most characters. Another
            // line with fewer but wider glyphs can wrap, which makes the layout taller.
            StaticLayout staticLayout = new StaticLayout(text, mTextPaint, widthInt, ts.getTextAlign(), 1.0f, ts.getLineSpacingExtra(), true);
            WACM_Utils.log(TAG, "height of view static :" + staticLayout.getHeight());
            WACM_Utils.log(TAG, "height of view :" + heightInt);
            // The drawable bounds set the sticker's size, so they are replaced before replace()
            // redraws it.
            gd.setSize(widthInt, staticLayout.getHeight());
            ts.setDrawable(gd);
            WACM_Utils.log(TAG, "double click after text" + text);
            WACM_Utils.log(TAG, "double click before text W:" + widthInt + " H:" + staticLayout.getHeight());
            ts.setText(text);
            ts.resizeText();
            // Runs after the drawable and text are set, so the view picks up the new size.
            stickerView.replace(ts);
            // The model entry is picked by CurrentTextstickerindex, not by ts. The caller must
            // keep that index pointing at the entry for ts, or another entry's text and size are
            // overwritten. Edits push no Undolist snapshot.
            poster.getTextstickerjson().get(CurrentTextstickerindex).setText(text);
            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Double.valueOf((double) widthInt));
            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Double.valueOf((double) staticLayout.getHeight()));


        }
    }

    /**
     * Same dialog as editTextStickerDialog. Every close path also reports to
     * WACM_TextSticker_Fragment.isDialogClosed(true).
     */
    public void editTextStickerDialogFromFragment(final TextSticker textSticker) {
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.setContentView(R.layout.add_text_dialog);

        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        CardView cardView = myDialog.findViewById(R.id.trim_cardview);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        myDialogEditText = myDialog.findViewById(R.id.edittext);
        myDialogEditText.requestFocus();
        myDialogEditText.setText(Currenttextsticker.getText());
        myDialogEditText.setSelection(myDialogEditText.getText().length());

        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        iskeyboardopen = true;
        cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (0.85 * width), (int) (0.35 * height)));

        ImageView cancel_dialog = myDialog.findViewById(R.id.img_close_dialog);

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iskeyboardopen) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    iskeyboardopen = false;
                    myDialog.dismiss();
                    WACM_TextSticker_Fragment.isDialogClosed(true);


                }
            }
        });

        LinearLayout clear = myDialog.findViewById(R.id.lin_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogEditText.setText("");
            }
        });
        LinearLayout add_text = myDialog.findViewById(R.id.lin_add);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = myDialogEditText.getText().toString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (text.equals("")) {
                        Toast.makeText(WACM_MainActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                    } else {
                        editTextStickerFromFragment(textSticker);
                        if (iskeyboardopen) {
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            iskeyboardopen = false;
                            myDialog.dismiss();
                            WACM_TextSticker_Fragment.isDialogClosed(true);
                        }
                    }

                }
            }
        });

        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (iskeyboardopen) {
                    dialog.dismiss();
                    WACM_TextSticker_Fragment.isDialogClosed(true);
                    // Hides the keyboard by window token instead of toggling, so it does not
                    // reopen it if the keyboard is already gone.
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    iskeyboardopen = false;
                }
                Log.e("MYDIALOGCLOSED", "iskeyboardopen   " + iskeyboardopen);
            }
        });
        myDialog.show();


        myDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Clears the flag before dismissing, so the dismiss listener skips its work and
                // isDialogClosed is reported once for this path.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (iskeyboardopen) {
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        iskeyboardopen = false;
                        dialog.dismiss();
                        WACM_TextSticker_Fragment.isDialogClosed(true);
                    }

                }
                return false;
            }
        });
    }

    /**
     * Reads the new text from myDialogEditText, so it only works while that field belongs to the
     * open edit dialog.
     */
    private void editTextSticker() {
        TextSticker ts = Currenttextsticker;
        if (ts != null) {
            int color = android.graphics.Color.parseColor("#00000000");
            int fcolor = android.graphics.Color.parseColor("#00000000");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fcolor);
            gd.setCornerRadius(1);
            gd.setStroke(1, color);
            TextPaint mTextPaint;
            mTextPaint = Currenttextsticker.getpaint();
            String[] linewords = myDialogEditText.getText().toString().split("\n");

            // the longest line decides the sticker width
            String maxString = "";
            for (int i = 0; i < linewords.length; i++) {
                if (maxString.length() < linewords[i].length()) {
                    maxString = linewords[i];
                }
            }

            int widthInt = (int) mTextPaint.measureText(maxString);
            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(maxString, 0, maxString.length(), textBounds);
            int paddingTop = 20;
            int heightInt = (textBounds.height() * (linewords.length + 1)) + ((int) (((float) linewords.length) * Currenttextsticker.getLineSpacingExtra())) + paddingTop;
            StaticLayout staticLayout = new StaticLayout(myDialogEditText.getText().toString(), mTextPaint, widthInt, Currenttextsticker.getTextAlign(), 1.0f, Currenttextsticker.getLineSpacingExtra(), true);
            WACM_Utils.log(TAG, "height of view static :" + staticLayout.getHeight());
            WACM_Utils.log(TAG, "height of view :" + heightInt);
            gd.setSize(widthInt, staticLayout.getHeight());
            ts.setDrawable(gd);
            WACM_Utils.log(TAG, "double click after text" + myDialogEditText.getText().toString());
            WACM_Utils.log(TAG, "double click before text W:" + widthInt + " H:" + staticLayout.getHeight());
            ts.setText(myDialogEditText.getText().toString());
            ts.resizeText();
            stickerView.replace(ts);
            Currenttextsticker = ts;
            poster.getTextstickerjson().get(CurrentTextstickerindex).setText(myDialogEditText.getText().toString());
            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Double.valueOf((double) widthInt));
            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Double.valueOf((double) staticLayout.getHeight()));

        }
    }


    @Override
    public void unSelectSticker() {

        // Clearing the current sticker deselects it, and the delete control is hidden to match.
        stickerView.setCurrentSticker(null);
        hideDelete();
    }


    @Override
    public void openEditTextDialog() {
        editTextStickerDialogFromFragmentNew(Currenttextsticker);
    }

    /**
     * Sizes and updates ts, but the text comes from myDialogEditText and the model entry from
     * CurrentTextstickerindex.
     */
    private void editTextStickerFromFragment(TextSticker ts) {

        if (ts != null) {
            int color = android.graphics.Color.parseColor("#00000000");
            int fcolor = android.graphics.Color.parseColor("#00000000");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fcolor);
            gd.setCornerRadius(1);
            gd.setStroke(1, color);
            TextPaint mTextPaint;
            mTextPaint = ts.getpaint();
            String[] linewords = myDialogEditText.getText().toString().split("\n");

            // the longest line decides the sticker width
            String maxString = "";
            for (int i = 0; i < linewords.length; i++) {
                if (maxString.length() < linewords[i].length()) {
                    maxString = linewords[i];
                }
            }

            int widthInt = (int) mTextPaint.measureText(maxString);
            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(maxString, 0, maxString.length(), textBounds);
            int paddingTop = 20;
            int heightInt = (textBounds.height() * (linewords.length + 1)) + ((int) (((float) linewords.length) * ts.getLineSpacingExtra())) + paddingTop;
            StaticLayout staticLayout = new StaticLayout(myDialogEditText.getText().toString(), mTextPaint, widthInt, ts.getTextAlign(), 1.0f, ts.getLineSpacingExtra(), true);
            WACM_Utils.log(TAG, "height of view static :" + staticLayout.getHeight());
            WACM_Utils.log(TAG, "height of view :" + heightInt);
            gd.setSize(widthInt, staticLayout.getHeight());
            ts.setDrawable(gd);
            WACM_Utils.log(TAG, "double click after text" + myDialogEditText.getText().toString());
            WACM_Utils.log(TAG, "double click before text W:" + widthInt + " H:" + staticLayout.getHeight());
            ts.setText(myDialogEditText.getText().toString());
            ts.resizeText();
            stickerView.replace(ts);
            poster.getTextstickerjson().get(CurrentTextstickerindex).setText(myDialogEditText.getText().toString());
            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(Double.valueOf((double) widthInt));
            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(Double.valueOf((double) staticLayout.getHeight()));

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        this.menu = menu;
        // The HTML font tag is only used to colour the DONE title.
        menu.findItem(R.id.done).setTitle(Html.fromHtml("<font color='#FF4A82'>DONE</font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.undo:
                Log.e("HELLOLISTS", "size   " + Undolist.size());
                // Undo starts only while clicks is 0 and sets it to 1 as it starts, so further undo
                // or redo taps are ignored until clicks returns to 0.
                if (clicks == 0) {
                    // Undo needs at least two entries, the same threshold setUndoicon uses, so the
                    // undo icon is disabled exactly when a tap here would do nothing.
                    if (Undolist.size() > 1) {
                        clicks = 1;
                        afterundo = true;

                        new Undooperation().execute();
                    }
                }
                return true;
            case R.id.delete:
                if (stickerView.getCurrentSticker() == null) {
                    Toast.makeText(this, "Select sticker to remove", Toast.LENGTH_SHORT).show();
                } else {
                    stickerView.removeCurrentSticker();
                    // Runs bgimageclick's click handler, the same path as a user tap on the
                    // background, after the sticker is gone.
                    bgimageclick.performClick();
                    hideDelete();
                }

                return true;
            case R.id.done:
                WACM_Utils.log("MYCOUNTSS", ">>>>>   " + stickerView.getStickerCount());
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return true;
                }
                // The time is recorded only for accepted taps. For example, a tap at 5000 ms is
                // accepted, one at 5800 ms is dropped, and one at 6000 ms is accepted again.
                mLastClickTime = SystemClock.elapsedRealtime();
                // A card with no stickers needs confirmation first; after that, both paths save
                // the same way.
                if (stickerView.getStickerCount() == 0) {
                    new AlertDialog.Builder(WACM_MainActivity.this).setMessage("Are you sure want to save this card without sticker or text? ").setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            if (ExistPath != null) {
                                new SaveInFolder().execute(ExistPath);
                            } else {

                                saveWithNameDialog(WACM_MainActivity.this);
                            }


                        }
                    }).setNegativeButton("NO", null).show();


                } else {

                    // A card that already has a path is saved under it without asking for a name;
                    // otherwise the user names it first.
                    if (ExistPath != null) {
                        new SaveInFolder().execute(ExistPath);
                    } else {

                        saveWithNameDialog(WACM_MainActivity.this);
                    }

                }

                return true;
            case R.id.redo:
                if (clicks == 0) {
                    // Redo needs at least one entry, matching setRedoicon, so the redo icon is
                    // enabled exactly when this branch can run.
                    if (Redolist.size() > 0) {
                        clicks = 1;
                        afterundo = true;

                        new Redooperation().execute();
                    }
                }

                return true;
            case R.id.layer:
                if (layoutpanelview.getVisibility() == View.GONE) {
                    layoutpanelview.setVisibility(View.VISIBLE);
                    // Accent tint marks the layer panel as open; selecteditem tint below marks it
                    // closed.
                    Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.layer).getIcon());
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorAccent));
                    menu.findItem(R.id.layer).setIcon(wrappedDrawable);


                    // The layer list is rebuilt before the panel slides in, so it shows the
                    // current stickers.
                    populateRecyclerView();

                    Animation slide_out = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.lefttoright);

                    layoutpanelview.startAnimation(slide_out);
                    slide_out.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationEnd(Animation animation) {
                            layoutpanelview.clearAnimation();


                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });


                } else {

                    layoutpanelview.setVisibility(View.GONE);


                    Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.layer).getIcon());
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.selecteditem));
                    menu.findItem(R.id.layer).setIcon(wrappedDrawable);

                    Animation slide_out = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.righttoleft);

                    layoutpanelview.startAnimation(slide_out);
                    slide_out.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationEnd(Animation animation) {
                            layoutpanelview.clearAnimation();


                            // Set GONE again after the animation so the panel stays hidden once
                            // the animation is cleared.
                            layoutpanelview.setVisibility(View.GONE);
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });


                }
                return true;
            case android.R.id.home:
                ExitDialog(WACM_MainActivity.this);
                // Both static item_clicked values are reset as soon as the exit dialog opens, even
                // if the user then dismisses it and stays.
                WACM_CreateCardActivity.item_clicked = 0;
                WACM_Category_Invitations_Fragment.item_clicked = 0;
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Lets the user choose a camera capture or a gallery image. The camera path needs storage and
     * camera permission; the dialog can only be closed by a choice or by cancel.
     */
    private void openDialogForAddSticker() {
        final Dialog dialog = new Dialog(WACM_MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing both flags lets the dialog window take focus and show the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.gallerydialogbox_layout);
        dialog.setCancelable(false);
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium_0.ttf");
        TextView cameratextview = dialog.findViewById(R.id.cameratext);
        cameratextview.setTypeface(customFont);
        TextView gallerytextview = dialog.findViewById(R.id.gallerytext);
        gallerytextview.setTypeface(customFont);
        LinearLayout cameralinear = dialog.findViewById(R.id.camera);
        cameralinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WACM_Utils.permissionFragment.CheckForPermission(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, "We need Storage and Camera permission for perform this task", "Grant all the permission inside your app setting.", new WACM_PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        String state = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            // Fixed file name, so each capture replaces the previous temporary
                            // background image.
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                        } else {
                            mFileTemp = new File(Environment.getExternalStorageDirectory() + File.separator + getApplicationContext().getResources().getString(R.string.appfolder_name), "tempBackgroung.jpg");
                        }

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The authority must equal the FileProvider authority declared for this
                        // package, and the file must lie under one of its configured paths, or
                        // getUriForFile throws IllegalArgumentException.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", mFileTemp));
                        // Request code 1 marks a camera capture; the result handling must use the
                        // same code.
                        startActivityForResult(cameraIntent, RESULT_FROM_CAMERA);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX", "inside of Fail button2");
                    }
                }).show(getFragmentManager(), "dialogframent");
            }
        });
        LinearLayout gallery = dialog.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                // Request code 2 marks a gallery pick.
                startActivityForResult(galleryIntent, RESULT_FROM_GALLERY);
                Log.d("alfafa", "RESULT_FROM_GALLERY");
                dialog.dismiss();
            }
        });
        LinearLayout cancle = dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Asks whether to save before leaving; saving follows the same path rules as DONE.
     */
    public void ExitDialog(Context context) {

        final Dialog myDialog = new Dialog(context);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.exit_save_dialog);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        CardView cardview = myDialog.findViewById(R.id.trim_cardview);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        double newHeight = ((screenHeight) * 0.45);
        double newWidth = ((screenWidth) * 0.85);

        // FrameLayout params assume the card's parent is a FrameLayout. With 1080x1920 pixels the
        // card is 918 wide and 864 high.
        cardview.setLayoutParams(new FrameLayout.LayoutParams((int) newWidth, (int) newHeight));
        TextView title = myDialog.findViewById(R.id.txt_exit_dialog);


        // btn_no leaves without saving; btn_yes, bound to yesbutton
        // below, saves.
        final CardView nobutton = myDialog.findViewById(R.id.btn_no);
        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leave without saving
                myDialog.dismiss();
                WACM_MainActivity.this.finish();

            }
        });

        final CardView yesbutton = myDialog.findViewById(R.id.btn_yes);
        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save before leaving
                if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (ExistPath != null) {

                        new SaveInFolder().execute(ExistPath);
                    } else {


                        saveWithNameDialog(WACM_MainActivity.this);
                    }
                    myDialog.dismiss();

                } else {
                    requestmyPermission(RC_STORAGE_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            }
        });
        myDialog.show();

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                }
                // Returning false lets the default back handling also run after the dismiss.
                return false;
            }
        });
    }

    /**
     * Asks for a card name, prefilled with a timestamp default, and starts the save only for a
     * non-empty name that is not already taken.
     */
    public void saveWithNameDialog(Context context) {

        final Dialog myDialog = new Dialog(context);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.save_with_name);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        CardView cardview = myDialog.findViewById(R.id.builderView);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        double newHeight = ((screenHeight) * 0.6);
        double newWidth = ((screenWidth) * 0.85);
        // Fourteen digits from year to second, so dialogs opened within the same second suggest
        // the same default name. The exists check below catches the clash.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // For example, a 1080x1920 screen gives a card 918 pixels wide and 1152 high.
        cardview.setLayoutParams(new FrameLayout.LayoutParams((int) newWidth, (int) newHeight));
        final EditText cardName = myDialog.findViewById(R.id.cardName);
        cardName.setText("Custom_" + timeStamp);
        cardName.setSelection(cardName.getText().length());

        TextView title = myDialog.findViewById(R.id.txt_save_song_dialog);

        final CardView yesbutton = myDialog.findViewById(R.id.btn_Save);
        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredCardName = (cardName.getText().toString());
                if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Only a fully empty name is rejected; the text is not trimmed, so
                    // whitespace-only names pass.
                    if (enteredCardName.equals("")) {
                        Toast.makeText(WACM_MainActivity.this, "Please enter card name to save", Toast.LENGTH_LONG).show();
                    } else {

                        // A name is taken if a file or folder with that name already exists under
                        // dir_path in the creations folder; the dialog then stays open.
                        File f = new File(dir_path + File.separator + getResources().getString(R.string.mycreationname) + File.separator + enteredCardName);


                        if (f.exists()) {
                            Toast.makeText(WACM_MainActivity.this, "This card name is already exist!", Toast.LENGTH_LONG).show();

                        } else {
                            new SaveInFolder().execute(enteredCardName);

                            // The dialog closes only once a save has started, so an empty or
                            // duplicate name keeps it open for correction.
                            myDialog.dismiss();
                        }
                    }

                } else {
                    // The name dialog stays open while permission is requested; the save has to be
                    // tapped again after granting.
                    requestmyPermission(RC_STORAGE_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }


            }
        });

        final CardView cancelButton = myDialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        myDialog.show();

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only for a permanently denied permission; otherwise a denial
        // is silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public void requestmyPermission(int requestCode, @NonNull @Size(min = 1) String... perms) {
        // Every request shows the same rationale string, whatever permissions are asked for.
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), requestCode, perms);
    }

    private boolean hasStoragePermission(@NonNull @Size(min = 1) String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * set undo icon color
     */
    private void setUndoicon() {
        if (Undolist.size() > 1) {
            menu.findItem(R.id.undo).setEnabled(true);
            Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.undo).getIcon());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorAccent));
            menu.findItem(R.id.undo).setIcon(wrappedDrawable);
        } else {
            menu.findItem(R.id.undo).setEnabled(false);
            Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.undo).getIcon());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.selecteditem));
            menu.findItem(R.id.undo).setIcon(wrappedDrawable);
        }
    }

    /**
     * set Redo icon color
     */
    private void setRedoicon() {
        if (Redolist.size() > 0) {
            menu.findItem(R.id.redo).setEnabled(true);
            Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.redo).getIcon());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorAccent));
            menu.findItem(R.id.redo).setIcon(wrappedDrawable);
        } else {
            menu.findItem(R.id.redo).setEnabled(false);
            Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.redo).getIcon());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.selecteditem));
            menu.findItem(R.id.redo).setIcon(wrappedDrawable);
        }
    }

    private void showDelete() {
        menu.findItem(R.id.delete).setVisible(true);
    }

    private void hideDelete() {
        menu.findItem(R.id.delete).setVisible(false);
    }

    private void showSnackBar(View view, String text) {
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(Color.GREEN);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    /**
     * Applies new text to the current text sticker, resizes its drawable to fit, and writes the
     * text and size back into the poster model.
     */
    private void editTextStickerNew(String text) {

        // Without a current text sticker the edit is dropped and neither the view nor the poster
        // changes.
        if (Currenttextsticker != null) {
            int strokecolor = Color.parseColor("#00000000");


            int backgroudcolor = Color.parseColor("#00000000");
            // The fully transparent fill and 1 px stroke only give the sticker a drawable with the
            // text's size; nothing visible is drawn behind the text.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(backgroudcolor);
            shape.setCornerRadius(1);
            shape.setStroke(1, strokecolor);
            TextSticker sticker = Currenttextsticker;


            TextPaint mTextPaint = Currenttextsticker.getpaint();


            // find the longest line to size the sticker
            String[] lines = text.split("\n");
            // Longest means most characters, not widest in pixels; its measured width becomes the
            // wrap width for every line.
            String longest = "";
            for (int i = 0; i < lines.length; i++) {

                if (longest.length() < lines[i].length()) {
                    longest = lines[i];
                }

            }

            int textWidth = (int) (mTextPaint.measureText(longest));

            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(longest, 0, longest.length(), textBounds);
            int textHeight = textBounds.height();

            // For example, textHeight 30, three lines and 5 extra spacing give 30*4 + 15 + 20 =
            // 155.
            int height = textHeight * (lines.length + 1) + ((int) (lines.length * Currenttextsticker.getLineSpacingExtra())) + 20;


            // The wrap width is the longest line's pixel width, with spacing multiplier 1.0 and
            // the sticker's extra spacing. This layout's height, not the estimate above, sizes the
            // drawable and is stored in the poster.
            StaticLayout mTextLayout = new StaticLayout(text, mTextPaint, textWidth, Currenttextsticker.getTextAlign(), 1.0f, Currenttextsticker.getLineSpacingExtra(), true);
            WACM_Utils.log(TAG, "height of view static :" + mTextLayout.getHeight());
            WACM_Utils.log(TAG, "height of view :" + height);
            shape.setSize(textWidth, mTextLayout.getHeight());

            sticker.setDrawable(shape);
            WACM_Utils.log(TAG, "double click after text" + text);
            WACM_Utils.log(TAG, "double click before text W:" + textWidth + " H:" + mTextLayout.getHeight());
            sticker.setText(text);
            sticker.resizeText();
            stickerView.replace(sticker);
            Currenttextsticker = sticker;

            // CurrentTextstickerindex must point at the poster entry for Currenttextsticker, or
            // another entry's text and size are overwritten (or the get throws if the index is out
            // of range).
            poster.getTextstickerjson().get(CurrentTextstickerindex).setText(text);
            poster.getTextstickerjson().get(CurrentTextstickerindex).setWidth(textWidth);
            poster.getTextstickerjson().get(CurrentTextstickerindex).setHeight(mTextLayout.getHeight());


        }
    }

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
            ImageView progressgif = dialog.findViewById(R.id.progressgif);
            ProgressBar progresssbar = dialog.findViewById(R.id.progressbar);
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
            File creationsfolder = new File(WACM_MainActivity.this.dir_path + File.separator + getResources().getString(R.string.mycreationname));
            if (!creationsfolder.exists()) {
                creationsfolder.mkdirs();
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
                deletefolder(creationsfolder + File.separator + file_name);
            }
            // This is recorded before the JSON is written, so the stored poster carries the folder
            // name it was saved under.
            poster.setLastmodified(file_name);
            File mycreation = new File(creationsfolder + File.separator + file_name);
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
                        Bitmap bitmap = ((BitmapDrawable) drawablesticker.getDrawable()).getBitmap();
                        storeImage(bitmap, bgimages + File.separator + drawablesticker.getNameofFile());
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

    // Undo and redo put back the background of the state they go to when it names another file.
    private void restoreBackground(String shownbg) {
        if (!poster.getBgimage().equals(shownbg)) {
            bg = Bitmap.createScaledBitmap(getBitmapFromLocalPath(Imagefolder_path + poster.getBgimage(), 1), (int) bitmapwidth, (int) bitmapheight, true);
            bgimage.setImageBitmap(bg);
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
        protected Void doInBackground(View... views) {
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
            final String shownbg = poster.getBgimage();
            // The JSON is parsed on the background thread. Stickers are cleared and rebuilt on the
            // UI thread, because views may only be touched there.
            jsonparsing(json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restoreBackground(shownbg);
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
        protected Void doInBackground(View... views) {
            // The newest redo entry moves back onto the undo list and becomes the state to show.
            // The redo list must not be empty.
            Undolist.add(Redolist.get(Redolist.size() - 1));
            Redolist.remove(Redolist.size() - 1);
            String json = Undolist.get(Undolist.size() - 1);
            final String shownbg = poster.getBgimage();
            jsonparsing(json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restoreBackground(shownbg);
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
