/*
 * Lets the user restyle one text sticker through panels for text type, spacing, shadow, colour and
 * font, which share one bottom area and are switched by tab buttons. The starting state comes from
 * constructor arguments and from a sticker JSON passed in the arguments bundle; setParameter
 * copies it into the controls. Each user change is forwarded to the WACM_Text_fragment_interface
 * registered through OnTextFuntionalityChangeListener, so that listener should be set before the
 * view is used. Colour picks are routed by shared flags: ismulticolorcheck (gradient on),
 * fromshadowcolor (shadow panel open) and iscolor1/iscolor2 (which gradient stop is edited).
 * Static shadow offsets and static tab buttons are shared with isDialogClosed, which reopens the
 * last tab.
 */
package com.braletra.cardmaker.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.gson.Gson;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_RecyclerColor_Adapter;
import com.braletra.cardmaker.adapter.WACM_RecyclerStyle_Adapter;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_RecyclerViewItemClickListener;
import com.braletra.cardmaker.interfaces.WACM_Text_fragment_interface;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.utilclasses.WACM_ColorPicker;
import com.braletra.cardmaker.utilclasses.WACM_OnSingleClickListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for every button and as the change listener for every SeekBar,
 * so onClick and onProgressChanged tell sources apart by view id.
 */
public class WACM_TextSticker_Fragment extends Fragment implements View.OnClickListener, WACM_RecyclerViewItemClickListener,
        SeekBar.OnSeekBarChangeListener {


    private FrameLayout TextEditView;

    private LinearLayout alignmentbtnleft;
    private LinearLayout alignmentbtncenter;
    private LinearLayout alignmentbtnright;

    private ImageView img_align_left;
    private ImageView img_align_center;
    private ImageView img_align_right;
    private ImageView img_bold;
    private ImageView img_italic;
    private ImageView img_capital;
    private ImageView img_edit;
    private ImageView img_type;
    private ImageView img_spacing;
    private ImageView img_shadow;
    private ImageView img_color;
    private ImageView img_style;

    private TextView txt_edit;
    private TextView txt_type;
    private TextView txt_spacing;
    private TextView txt_shadow;
    private TextView txt_color;
    private TextView txt_style;

    private LinearLayout boldbtn;
    private LinearLayout italicbtn;
    private LinearLayout textcapitalbtn;

    private ImageView lin_shadow_overlay;
    private ImageView lin_line_space_overlay;
    private RecyclerView textcolorrecycleview;
    /**
     * Static so that isDialogClosed, which has no instance, can click them; they hold the views of
     * the fragment whose onCreateView ran last.
     */
    private static LinearLayout edittextclick, textspacingbtn, textshadowbtn, textcolorbtn,
            textstylebtn, typebtn;
    private RelativeLayout textspacingview, textshadowview, textstyelview;
    private LinearLayout typeview;
    /**
     * Current shadow offsets in the range -10..11, stored as seekbar progress minus 10; static, so
     * every instance reads and writes the same pair.
     */
    public static int shadowX, shadowY;
    private WACM_RecyclerStyle_Adapter styleadapter;
    private RecyclerView textstylerecycleview;
    private TextView opacityvaluestring;
    private ImageView closetextcolorview, closetextstyleview, closetextspacingview, closetexttypeview, closetextshadowview;
    private ImageView noshadowclick;
    private LinearLayout defaultview;
    private FrameLayout textcolorview, color1view, color2view;
    private SeekBar textsizeseekbar, textopacityseekbar, letterspacingseekbar, linespacingseekbar, UpShadow_seek, DownShadow_Seek;
    private ColorSeekBar color_seek_bar, color_seek_bar_shadow;
    private EditText myDialogEditText;
    private TextView color1, color2, letterspacingvaluestr, linespacingvaluestr;
    private CardView color1bg, color2bg, Mutilne_cb, color1bgframe, color2bgframe;
    WACM_RecyclerColor_Adapter adapter;
    private ImageView multicolorselectionclick, checkimage;
    /**
     * Seed colours last given to a ColorSeekBar by setcolor; the first entry is the sticker's own
     * colour.
     */
    public int[] mColorSeed;
    String dir_path, unzip_file_path;
    /**
     * One flag per palette colour, all true at start; the colour adapter's click handler keeps at
     * most one entry false to mark the chosen colour.
     */
    List<Boolean> shadowlistclick = new ArrayList<>();
    List<Boolean> multicolorlistclick = new ArrayList<>();
    /**
     * These three paths are rebuilt in onCreateView from unzip_file_path before initialization
     * runs; FontStyle_path is what the font list reads.
     */
    String jsonfile_path = unzip_file_path + "/jsonformate.json";
    String Imagefolder_path = unzip_file_path + "/Full_Images/";
    String FontStyle_path = unzip_file_path + "/Fonts/";
    private String TAG = WACM_TextSticker_Fragment.class.getSimpleName();
    /**
     * True while the text uses two colours; it decides whether colour picks go to
     * onMulticolorSelection or onTextColorSelect and whether a shadow colour can be sent.
     */
    private boolean ismulticolorcheck = false;
    int colorcode;
    Textstickerjson Currenttextstickerjson;
    private boolean iskeyboardopen = false;
    /**
     * Exactly one of these is true after any colour-stop click; iscolor1 starts true, so picks go
     * to the first stop until color2bg is tapped.
     */
    private boolean iscolor1 = true, iscolor2;
    private InputMethodManager inputManager;
    private List<Integer> listColorImage = new ArrayList<>();
    private int selectedmulticolorvalue, color1value, color2value;
    private Dialog myDialog;
    private SimpleSearchView fontSearchView;
    private TextView fontclick, colorclick;
    private View fontstylebg, fontcolorbg;
    private String fontstyle;
    private Snackbar snackbar;
    /**
     * True while the shadow panel is the one opened, so the shared colour handlers write the
     * shadow colour instead of the text colour.
     */
    private boolean fromshadowcolor = false;
    /**
     * Used until the sticker JSON gives a non-empty shadow colour, and passed with every shadow
     * change.
     */
    private int shadowcolorvalue = Color.BLACK;
    /**
     * Toggled by the bold and italic buttons; both are sent together on each click so the receiver
     * always gets the full pair.
     */
    private Boolean boldbtnclick = false, italicbtnclick = false;
    private boolean capitalclick = false;

    public WACM_TextSticker_Fragment() {

    }

    /**
     * Gate for the spacing and shadow seekbars: changes are only sent while it is true.
     * onStartTrackingTouch sets it and onStopTrackingTouch clears it, so in practice it is true
     * only during a drag.
     */
    private boolean issetshadow = false;

    /*******
     * This sticker text fragment is implemented for editing the text of sticker and also giving other functionality about it,
     * like bold, italic, alignment, spacing, shadow, color and font style.
     * The WACM_EditTextListener is used for opening the edit text dialog, from which the text is changed.
     */


    @SuppressLint("ValidFragment")
    public WACM_TextSticker_Fragment(WACM_EditTextListener editTextListener, WACM_UnselectStickerListener unselectStickerListener,
                                     int textcolor1, int textcolor2, int textshadowcolor, String stickertext, int textopacity) {
        this.editTextListener = editTextListener;
        this.unselectStickerListener = unselectStickerListener;
        this.textcolor1 = textcolor1;
        this.textcolor2 = textcolor2;
        this.textshadowcolor = textshadowcolor;
        this.stickertext = stickertext;
        this.textopacity = textopacity;
        // Keeps only the RGB part as a six-digit hex string, for example 0xFFFF0000 gives
        // "#FF0000"; changeTextColor and changeTextShadowColor later parse these to seed the
        // colour bars.
        oriTextColor = String.format("#%06X", (0xFFFFFF & textcolor1));
        oriTextColor2 = String.format("#%06X", (0xFFFFFF & textcolor2));
        oriTextshadowColor = String.format("#%06X", (0xFFFFFF & textshadowcolor));

    }

    WACM_EditTextListener editTextListener;
    private WACM_UnselectStickerListener unselectStickerListener;
    private int textcolor1, textcolor2, textshadowcolor, textopacity;
    private String stickertext;
    private String[] textLines;
    private String oriTextColor,oriTextColor2,oriTextshadowColor;
    /**
     * Last tab opened: 0 type, 1 spacing, 2 shadow, 3 colour, 4 style; static so isDialogClosed
     * can read it.
     */
    private static int checkview;

    /**
     * Reopens the last tab after the edit dialog closes by clicking its button; checkview 0 or any
     * value outside 1..4 opens the type tab. The buttons are assigned in initialization, so a
     * fragment view must have been built first. Clicking a tab whose panel is already visible only
     * refreshes the tab icons.
     */
    public static void isDialogClosed(boolean isDialogClose) {
        if (isDialogClose) {
            if (checkview == 1) {
                textspacingbtn.performClick();
            } else if (checkview == 2) {
                textshadowbtn.performClick();
            } else if (checkview == 3) {
                textcolorbtn.performClick();
            } else if (checkview == 4) {
                textstylebtn.performClick();
            } else {
                // Falls through here for checkview 0, the type tab.
                typebtn.performClick();
            }
        }
    }

    private Context context;
    /**
     * Reset on every onCreateView because a new view has a new, empty font RecyclerView that needs
     * its adapter again.
     */
    private boolean fonttyleloaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_text_sticker_, container, false);
        context = view.getContext();

        // Every path hangs off the external storage root plus the app folder and unzip folder
        // names from string resources.
        dir_path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.appfolder_name);
        unzip_file_path = dir_path + File.separator
                + getResources().getString(R.string.unzipfilename);
        jsonfile_path = unzip_file_path + "/jsonformate.json";
        Imagefolder_path = unzip_file_path + "/Full_Images/";
        FontStyle_path = unzip_file_path + "/Fonts/";
        // The new view has no font adapter yet, so the style tab must build one.
        fonttyleloaded = false;

        // Must run before setParameter, which writes into the views found here.
        initialization(view);

        // The "paths" argument holds the sticker as a JSON string, not a file path; Gson turns it
        // into a Textstickerjson.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String path = bundle.getString("paths");
            WACM_Utils.log(TAG, "path in fragment:" + path);

            if (path != null) {
                Currenttextstickerjson = new Gson().fromJson(path, Textstickerjson.class);
                setParameter(Currenttextstickerjson);
            }
        }

        // TextView letter spacing needs API 21 (Lollipop), so on older devices the letter spacing
        // bar is marked not clickable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            letterspacingseekbar.setClickable(false);
        }

        // stickertext comes from the argument constructor, or from the saved state when the system
        // re-creates the fragment through the no-argument one. split drops trailing empty strings:
        // "Happy\nDay" gives 2 lines and "Happy\n" gives 1.
        if (savedInstanceState != null) {
            stickertext = savedInstanceState.getString("stickertext");
        }
        textLines = stickertext.split("\n");
        String largestString = "";
        for (String text : textLines) {
            WACM_Utils.log(TAG, "number of line:" + text);
            if (largestString.length() < text.length()) {
                largestString = text;
            }
        }

        // Line spacing is only available for multi-line text
        if (textLines.length > 1) {
            // With more than one line the overlay is removed, uncovering the line spacing control
            // and dropping its snackbar hint.
            lin_line_space_overlay.setClickable(false);
            lin_line_space_overlay.setVisibility(View.GONE);
        } else {
            lin_line_space_overlay.setClickable(true);
            lin_line_space_overlay.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreateView so a fragment re-created through the no-argument constructor
        // can still split the text into lines.
        outState.putString("stickertext", stickertext);
    }

    /**
     * Finds all views, wires this fragment as their listener and sets the seekbar ranges; spacing
     * and opacity bars go 0..100 while the shadow bars get their range later in settextshadowview.
     */
    private void initialization(View view) {

        TextEditView = view.findViewById(R.id.TextEditView);
        // Built from the hosting activity, so the fragment must be attached when onCreateView
        // runs.
        myDialog = new Dialog(getActivity());

        textsizeseekbar = view.findViewById(R.id.textsizeseekbar);
        textopacityseekbar = view.findViewById(R.id.textopacityseekbar);
        textstyelview = view.findViewById(R.id.textstyleview);
        defaultview = view.findViewById(R.id.defaultview);

        textcolorview = view.findViewById(R.id.textcolorview);
        textspacingview = view.findViewById(R.id.textspacingview);
        typeview = view.findViewById(R.id.typeview);
        textshadowview = view.findViewById(R.id.textshadowview);

        boldbtn = view.findViewById(R.id.boldbtn);
        italicbtn = view.findViewById(R.id.italicbtn);
        typebtn = view.findViewById(R.id.typebtn);
        edittextclick = view.findViewById(R.id.edittextclick);
        alignmentbtnleft = view.findViewById(R.id.alignmentbtnleft);
        alignmentbtncenter = view.findViewById(R.id.alignmentbtncenter);
        alignmentbtnright = view.findViewById(R.id.alignmentbtnright);
        img_align_left = view.findViewById(R.id.img_align_left);
        img_align_center = view.findViewById(R.id.img_align_center);
        img_align_right = view.findViewById(R.id.img_align_right);
        img_bold = view.findViewById(R.id.img_bold);
        img_italic = view.findViewById(R.id.img_italic);
        img_capital = view.findViewById(R.id.img_capital);
        img_edit = view.findViewById(R.id.img_edit);
        img_type = view.findViewById(R.id.img_type);
        img_spacing = view.findViewById(R.id.img_spacing);
        img_shadow = view.findViewById(R.id.img_shadow);
        img_color = view.findViewById(R.id.img_color);
        img_style = view.findViewById(R.id.img_style);
        txt_edit = view.findViewById(R.id.txt_edit);
        txt_type = view.findViewById(R.id.txt_type);
        txt_spacing = view.findViewById(R.id.txt_spacing);
        txt_shadow = view.findViewById(R.id.txt_shadow);
        txt_color = view.findViewById(R.id.txt_color);
        txt_style = view.findViewById(R.id.txt_style);

        // The type tab starts highlighted, matching isDialogClosed's default of reopening it.
        img_type.setImageResource(R.drawable.ic_text_press);
        txt_type.setTextColor(getActivity().getResources().getColor(R.color.icon_color));

        textcapitalbtn = view.findViewById(R.id.textcapitalbtn);
        textspacingbtn = view.findViewById(R.id.textspacingbtn);
        textshadowbtn = view.findViewById(R.id.textshadowbtn);
        textcolorbtn = view.findViewById(R.id.textcolorbtn);
        textstylebtn = view.findViewById(R.id.textstylebtn);

        // Info
        lin_shadow_overlay = view.findViewById(R.id.lin_shadow_overlay);
        // The overlay is shown over the shadow controls while a gradient is active (see
        // setTextshadowColor); tapping it only explains why.
        lin_shadow_overlay.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSnackBar(TextEditView, "Shadow color not allow with gradient text color.");
            }
        });

        lin_line_space_overlay = view.findViewById(R.id.lin_line_space_overlay);
        lin_line_space_overlay.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads textLines at click time, after onCreateView has split the text; the hint
                // is only shown for single-line text.
                if (textLines.length <= 1) {
                    showSnackBar(TextEditView, "For line spacing function text should have multiple line.");
                }
            }
        });

        //textcolorview
        color_seek_bar = view.findViewById(R.id.color_seek_bar);
        textcolorrecycleview = view.findViewById(R.id.textcolorrecycleview);
        closetextcolorview = view.findViewById(R.id.closetextcolorview);
        color1 = view.findViewById(R.id.color1);
        color2 = view.findViewById(R.id.color2);
        color1bg = view.findViewById(R.id.color1bg);
        color2bg = view.findViewById(R.id.color2bg);
        Mutilne_cb = view.findViewById(R.id.Mutilne_cb);
        checkimage = view.findViewById(R.id.checkimage);
        color1view = view.findViewById(R.id.color1view);
        color2view = view.findViewById(R.id.color2view);

        color2bgframe = view.findViewById(R.id.color2bgframe);
        color1bgframe = view.findViewById(R.id.color1bgframe);
        multicolorselectionclick = view.findViewById(R.id.multicolorselectionclick);
        //textstyelview
        textstylerecycleview = view.findViewById(R.id.textstylerecycleview);
        closetextstyleview = view.findViewById(R.id.closetextstyleview);
        opacityvaluestring = view.findViewById(R.id.opacityvaluestring);

        letterspacingseekbar = view.findViewById(R.id.letterspacingseekbar);
        linespacingseekbar = view.findViewById(R.id.linespacingseekbar);

        letterspacingvaluestr = view.findViewById(R.id.letterspacingvaluestr);
        linespacingvaluestr = view.findViewById(R.id.linespacingvaluestr);

        closetextspacingview = view.findViewById(R.id.closetextspacingview);
        closetexttypeview = view.findViewById(R.id.closetexttypeview);


        //TextSahdowSeekbar
        color_seek_bar_shadow = view.findViewById(R.id.color_seek_bar_shadow);
        DownShadow_Seek = view.findViewById(R.id.DownShadow_Seek);
        UpShadow_seek = view.findViewById(R.id.UpShadow_seek);
        closetextshadowview = view.findViewById(R.id.closetextshadowview);
        noshadowclick = view.findViewById(R.id.noshadowclick);

        //set on click listener
        typebtn.setOnClickListener(this);
        edittextclick.setOnClickListener(this);
        alignmentbtnleft.setOnClickListener(this);
        alignmentbtncenter.setOnClickListener(this);
        alignmentbtnright.setOnClickListener(this);
        boldbtn.setOnClickListener(this);
        italicbtn.setOnClickListener(this);
        textcapitalbtn.setOnClickListener(this);
        textspacingbtn.setOnClickListener(this);
        textshadowbtn.setOnClickListener(this);
        textcolorbtn.setOnClickListener(this);
        textstylebtn.setOnClickListener(this);

        textsizeseekbar.setOnSeekBarChangeListener(this);
        textopacityseekbar.setOnSeekBarChangeListener(this);

        //textcolortview
        closetextcolorview.setOnClickListener(this);
        color1bg.setOnClickListener(this);
        color2bg.setOnClickListener(this);
        Mutilne_cb.setOnClickListener(this);
        multicolorselectionclick.setOnClickListener(this);
        //textstyleview
        closetextstyleview.setOnClickListener(this);

        //textspacingClick
        closetextspacingview.setOnClickListener(this);
        letterspacingseekbar.setOnSeekBarChangeListener(this);
        linespacingseekbar.setOnSeekBarChangeListener(this);

        //textShadowChange
        DownShadow_Seek.setOnSeekBarChangeListener(this);
        UpShadow_seek.setOnSeekBarChangeListener(this);
        closetextshadowview.setOnClickListener(this);

        //typeview
        closetexttypeview.setOnClickListener(this);

        //noshadow
        noshadowclick.setOnClickListener(this);

        // Spacing bars are 0..100; letter spacing is later divided by 100, so 25 means 0.25.
        linespacingseekbar.setMax(100);
        letterspacingseekbar.setMax(100);

        textopacityseekbar.setMax(100);

        // The palette comes from WACM_ColorPicker.HSVColors; the two flag lists get one true entry
        // per colour at the same index.
        listColorImage.clear();
        listColorImage = WACM_ColorPicker.HSVColors();
        for (int i = 0; i < listColorImage.size(); i++) {
            shadowlistclick.add(i, true);
            multicolorlistclick.add(i, true);
        }
    }

    /*******
     * Updates the controls of this fragment from the given sticker json.
     */

    private void setParameter(Textstickerjson Currenttextstickerjson) {

        // Reads every field even though some are only logged; Color.parseColor below throws
        // IllegalArgumentException if the stored colour strings are not in a format it accepts.
        String text = Currenttextstickerjson.getText();
        int width = Currenttextstickerjson.getWidth();
        int height = Currenttextstickerjson.getHeight();
        int size = Currenttextstickerjson.getSize();
        String typeface = Currenttextstickerjson.getTypeface();
        String color = Currenttextstickerjson.getColor();
        int capital = Currenttextstickerjson.getCapital();
        int alinment = Currenttextstickerjson.getAlinment();
        boolean bold = Currenttextstickerjson.getBold();
        boolean italic = Currenttextstickerjson.getItalic();
        int opacity = Currenttextstickerjson.getOpacity();
        int linespacing = Currenttextstickerjson.getLineSpacing();
        float letterspacing = Currenttextstickerjson.getLetterSpacing();
        final String color2 = Currenttextstickerjson.getColor2();
        final int textstickershadowX = Currenttextstickerjson.getShadowX();
        final int textstickershadowY = Currenttextstickerjson.getShadowY();
        String textstyleshadowcolor = Currenttextstickerjson.getShadowcolor();
        int zindex = Currenttextstickerjson.getZindex();

        // Passed to the font adapter so it can mark the sticker's current font.
        fontstyle = typeface;

        // Alignment -1, 0 and 1 highlight left, centre and right; any other value leaves the icons
        // as the layout set them.
        switch (alinment) {
            case -1:
                img_align_left.setImageResource(R.drawable.ic_align_left_press);
                img_align_center.setImageResource(R.drawable.ic_align_center);
                img_align_right.setImageResource(R.drawable.ic_align_right);
                break;
            case 0:
                img_align_left.setImageResource(R.drawable.ic_align_left);
                img_align_center.setImageResource(R.drawable.ic_align_center_press);
                img_align_right.setImageResource(R.drawable.ic_align_right);
                break;
            case 1:
                img_align_left.setImageResource(R.drawable.ic_align_left);
                img_align_center.setImageResource(R.drawable.ic_align_center);
                img_align_right.setImageResource(R.drawable.ic_align_right_press);
                break;
        }
        // Bold and italic are only switched on here; a false value keeps the default off state and
        // icon.
        if (bold) {
            boldbtnclick = true;
            img_bold.setImageResource(R.drawable.ic_bold_press);
        }

        if (italic) {
            italicbtnclick = true;
            img_italic.setImageResource(R.drawable.ic_italic_press);
        }

        WACM_Utils.log("GGGGGGGG", "inside of textstickeropacity:" + opacity);

        // Opacity comes from the constructor on a 0-255 scale, the seekbar uses 0-100
        int opacityprogress = (textopacity * 100) / 255;
        // Integer division truncates: 255 gives 100, 128 gives 50 and 20 gives 7. Setting the
        // progress here sends nothing to the sticker (not the user's move).
        textopacityseekbar.setProgress(opacityprogress);
        // Shows the same truncated 0..100 value the bar was set to.
        opacityvaluestring.setText("" + opacityprogress);
        WACM_Utils.log(TAG, "inside of textletterspacing:" + letterspacing);
        WACM_Utils.log(TAG, "inside of textlinespacing:" + linespacing);
        // The cast truncates the stored float, so 12.7 shows and sets 12.
        letterspacingseekbar.setProgress((int) letterspacing);
        linespacingseekbar.setProgress(linespacing);

        letterspacingvaluestr.setText("" + (int) letterspacing);
        linespacingvaluestr.setText("" + linespacing);


        WACM_Utils.log(TAG, "inside of textstickershadowX:" + textstickershadowX);
        WACM_Utils.log(TAG, "inside of textstickershadowY:" + textstickershadowY);

        // Stored offsets of exactly 22 and 22 put both bars at 10, their zero offset, with
        // issetshadow false; otherwise each bar gets offset + 10, so X = 3 gives progress 13.
        // SeekBar clamps progress to its range, so X = -15 gives 0 and shadowX then reads back as
        // -10.
        if (textstickershadowX == 22 && textstickershadowY == 22) {
            DownShadow_Seek.setProgress(10);
            UpShadow_seek.setProgress(10);
            // issetshadow is assigned only after the setProgress calls above, so those calls, and
            // the spacing ones, run while it is still false and send nothing to the sticker.
            issetshadow = false;
        } else {
            DownShadow_Seek.setProgress(textstickershadowY + 10);
            UpShadow_seek.setProgress(textstickershadowX + 10);
            issetshadow = true;
        }
        // The bars' offsets are this sticker's; the other bar and the colour bar send them.
        shadowX = UpShadow_seek.getProgress() - 10;
        shadowY = DownShadow_Seek.getProgress() - 10;

        // When either offset is non-zero the no-shadow button loses its background.
        if (shadowX == 0 && shadowY == 0) {
            int selected = context.getResources().getColor(R.color.colorAccent);
        } else {
            noshadowclick.setBackground(null);
        }

        // The first colour stop is the sticker colour and starts selected: its frame shows and the
        // second frame is hidden.
        color1bg.setCardBackgroundColor(Color.parseColor(color));
        color1bgframe.setVisibility(View.VISIBLE);
        color2bgframe.setVisibility(View.GONE);
        color1value = Color.parseColor(color);
        // The gradient's second colour starts as the sticker's.
        color2value = textcolor2;
        // An empty second colour means single-colour text; otherwise the second stop is shown and
        // the gradient check is drawn as checked.
        if (color2.equals("")) {
            ismulticolorcheck = false;
        } else {
            WACM_Utils.log(TAG, "inside of textfragment color2:" + color2);
            color2view.setVisibility(View.VISIBLE);
            color2bg.setCardBackgroundColor(Color.parseColor(color2));
            color2value = Color.parseColor(color2);
            ismulticolorcheck = true;
            Mutilne_cb.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            checkimage.setImageResource(R.drawable.ic_done);
            checkimage.setColorFilter(context.getResources().getColor(R.color.white));
        }

        // Capital is on only for the value 1; any other value turns it off and resets the icon.
        if (capital == 1) {
            capitalclick = true;
            img_capital.setImageResource(R.drawable.ic_capital_press);
        } else {
            capitalclick = false;
            img_capital.setImageResource(R.drawable.ic_capital);
        }

        // An empty shadow colour keeps the previous shadowcolorvalue, black by default.
        if (!textstyleshadowcolor.equals("")) {
            shadowcolorvalue = Color.parseColor(textstyleshadowcolor);
        }

    }

    /*********
     * This WACM_RecyclerColor_Adapter is used for selecting the color of textsticker and also changing
     * the colors of a multi-color (gradient) text.
     */

    private void settextcolorview() {
        // The adapter gets the palette plus the flag list that marks the chosen colour.
        adapter = new WACM_RecyclerColor_Adapter(context, listColorImage, multicolorlistclick);
        adapter.setonRecycleViewItemClickListnerFiles(new WACM_RecyclerColor_Adapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position, View v, String text, boolean isImage) {
                // Only one flag should be false at a time, so the first false one is reset before
                // marking the new pick: with 3 chosen, a tap on 7 sets index 3 true and 7 false.
                for (int i = 0; i < multicolorlistclick.size(); i++) {
                    if (!multicolorlistclick.get(i)) {
                        multicolorlistclick.set(i, true);
                        break;
                    }
                }
                multicolorlistclick.set(position, false);
                // Redraws every item so the old selection mark goes and the new one shows.
                adapter.notifyDataSetChanged();
                // Four routes: gradient text colour, gradient with shadow panel open, single text
                // colour, single with shadow panel open.
                if (ismulticolorcheck) {
                    WACM_Utils.log(TAG, "inside of first if");

                    if (!fromshadowcolor) {
                        if (iscolor1) {
                            color1value = listColorImage.get(position);
                            color1bg.setCardBackgroundColor(color1value);
                        }
                        if (iscolor2) {
                            color2value = listColorImage.get(position);
                            color2bg.setCardBackgroundColor(color2value);
                        }
                        // Both stops are sent every time, so changing one stop keeps the other as
                        // last chosen.
                        if (text_fragment_interface != null) {
                            text_fragment_interface.onMulticolorSelection(true, color1value, color2value);
                        }
                    } else {
                        // With a gradient, setTextshadowColor does not send the colour; it shows
                        // the overlay and snackbar instead, and the second stop then takes this
                        // colour.
                        shadowcolorvalue = listColorImage.get(position);
                        setTextshadowColor(true, shadowX, shadowY);

                        color2value = shadowcolorvalue;
                    }


                } else {

                    WACM_Utils.log(TAG, "inside of first else");

                    if (!fromshadowcolor) {
                        WACM_Utils.log(TAG, "inside of first if in else");
                        color1value = listColorImage.get(position);
                        color1bg.setCardBackgroundColor(color1value);
                        if (text_fragment_interface != null) {
                            text_fragment_interface.onTextColorSelect(color1value);
                        }
                    } else {
                        WACM_Utils.log(TAG, "inside of first else in else");
                        shadowcolorvalue = listColorImage.get(position);
                        setTextshadowColor(true, shadowX, shadowY);
                    }
                }
            }
        });
        // Horizontal strip of colour swatches.
        textcolorrecycleview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        textcolorrecycleview.setAdapter(adapter);

    }

    /************
     * This function is used for listing font styles which are stored in the Fonts folder.
     */


    private void settextstyleview() {
        // Builds the font list once per view; the style tab click builds the same adapter under
        // the same flag, so whichever runs first wins.
        if (!fonttyleloaded) {
            styleadapter = new WACM_RecyclerStyle_Adapter(context, FontStyle_path, fontstyle);
            styleadapter.onReyccleviewItemClick(new WACM_RecyclerStyle_Adapter.RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(Typeface typeface, String fontstylenmae) {
                    if (text_fragment_interface != null) {
                        text_fragment_interface.onTextStyleSelect(typeface, fontstylenmae);
                    }

                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            textstylerecycleview.setLayoutManager(layoutManager);
            textstylerecycleview.setAdapter(styleadapter);

            fonttyleloaded = true;
        }

    }

    /**
     * Shadow bars run 0..21, that is offsets -10..11 after subtracting 10; the listener is set
     * again here though initialization already set it.
     */
    private void settextshadowview() {

        UpShadow_seek.setMax(21);
        UpShadow_seek.setOnSeekBarChangeListener(this);

        DownShadow_Seek.setMax(21);
        DownShadow_Seek.setOnSeekBarChangeListener(this);

    }

    /**
     * Sends the offsets with the current shadow colour, then stores them in the shared statics
     * used by the colour handlers.
     */
    public void setTextShadowAngle(boolean isShadowSet, int angleX, int angleY) {

        if (text_fragment_interface != null) {
            text_fragment_interface.onTextShadowChange(isShadowSet, angleX, angleY, shadowcolorvalue);
        }
        shadowX = angleX;
        shadowY = angleY;

    }

    /**
     * Sends the shadow colour only for single-colour text; with a gradient it shows the blocking
     * overlay and a snackbar instead. Nothing is sent or shown when no listener is registered, but
     * the offsets are stored either way.
     */
    public void setTextshadowColor(boolean isShadowSet, int angleX, int angleY) {

        if (text_fragment_interface != null) {
            if (!ismulticolorcheck) {
                text_fragment_interface.onTextShadowcolorChange(isShadowSet, angleX, angleY, shadowcolorvalue);
                lin_shadow_overlay.setVisibility(View.GONE);
                lin_shadow_overlay.setClickable(false);
            } else {
                lin_shadow_overlay.setVisibility(View.VISIBLE);
                lin_shadow_overlay.setClickable(true);
                showSnackBar(TextEditView, "Shadow color not allow with gradient text color.");
            }
        }
        shadowX = angleX;
        shadowY = angleY;
    }

    /**
     * Long snackbar anchored to the fragment's root view; the OK action does nothing except
     * dismiss it.
     */
    private void showSnackBar(View snack_v, String message) {
        snackbar = Snackbar.make(snack_v, message, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        snackbar.setActionTextColor(Color.GREEN);
        View sbview = snackbar.getView();
        TextView textView = sbview.findViewById(R.id.snackbar_text);
        // Allows up to five lines so longer hints are not cut off.
        textView.setMaxLines(5);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    /**
     * Tab buttons record checkview, swap which panel is visible and highlight one tab; style
     * buttons toggle state and forward it; close buttons hide their panel, go back and unselect
     * the sticker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.typebtn:
                // The panel set is changed only when the type panel is hidden; the tab icons are
                // refreshed every time.
                checkview = 0;
                if (typeview.getVisibility() == View.GONE) {
                    defaultview.setVisibility(View.VISIBLE);
                    typeview.setVisibility(View.VISIBLE);
                    textspacingview.setVisibility(View.GONE);
                    textshadowview.setVisibility(View.GONE);
                    textcolorview.setVisibility(View.GONE);
                    textstyelview.setVisibility(View.GONE);
                }

                img_type.setImageResource(R.drawable.ic_text_press);
                txt_type.setTextColor(getActivity().getResources().getColor(R.color.icon_color));

                img_spacing.setImageResource(R.drawable.ic_text_spacing);
                txt_spacing.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_shadow.setImageResource(R.drawable.ic_text_shadow);
                txt_shadow.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_color.setImageResource(R.drawable.ic_color);
                txt_color.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_style.setImageResource(R.drawable.ic_font);
                txt_style.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                break;
            case R.id.edittextclick:
                // Makes sure the type panel is showing before the edit dialog opens; checkview is
                // not changed, so isDialogClosed returns to the tab that was last chosen.
                if (defaultview.getVisibility() == View.GONE) {
                    defaultview.setVisibility(View.VISIBLE);
                    typeview.setVisibility(View.VISIBLE);
                    textspacingview.setVisibility(View.GONE);
                    textshadowview.setVisibility(View.GONE);
                    textcolorview.setVisibility(View.GONE);
                    textstyelview.setVisibility(View.GONE);
                }
                // The edit dialog belongs to the caller; after it closes, isDialogClosed restores
                // the tab.
                editTextListener.openEditTextDialog();
                break;
            case R.id.alignmentbtnleft:

                // Without a registered listener the alignment buttons change nothing, icons
                // included.
                if (text_fragment_interface != null) {
                    img_align_left.setImageResource(R.drawable.ic_align_left_press);
                    img_align_center.setImageResource(R.drawable.ic_align_center);
                    img_align_right.setImageResource(R.drawable.ic_align_right);

                    text_fragment_interface.onAlignmentChange(Layout.Alignment.ALIGN_NORMAL);

                }
                break;
            case R.id.alignmentbtncenter:
                if (text_fragment_interface != null) {
                    img_align_left.setImageResource(R.drawable.ic_align_left);
                    img_align_center.setImageResource(R.drawable.ic_align_center_press);
                    img_align_right.setImageResource(R.drawable.ic_align_right);
                    text_fragment_interface.onAlignmentChange(Layout.Alignment.ALIGN_CENTER);

                }
                break;
            case R.id.alignmentbtnright:
                if (text_fragment_interface != null) {
                    img_align_left.setImageResource(R.drawable.ic_align_left);
                    img_align_center.setImageResource(R.drawable.ic_align_center);
                    img_align_right.setImageResource(R.drawable.ic_align_right_press);
                    text_fragment_interface.onAlignmentChange(Layout.Alignment.ALIGN_OPPOSITE);
                }
                break;
            case R.id.boldbtn:
                if (text_fragment_interface != null) {
                    // The flag flips only when there is a listener, so the icon and the sent state
                    // stay in step.
                    boldbtnclick = !boldbtnclick;

                    if (boldbtnclick) {
                        img_bold.setImageResource(R.drawable.ic_bold_press);
                    } else {
                        img_bold.setImageResource(R.drawable.ic_bold);
                    }

                    // Sends the full bold and italic pair so the receiver can build the combined
                    // style.
                    text_fragment_interface.onBoldItalicClick(boldbtnclick, italicbtnclick);
                }
                break;

            case R.id.italicbtn:
                if (text_fragment_interface != null) {

                    italicbtnclick = !italicbtnclick;
                    if (italicbtnclick) {
                        img_italic.setImageResource(R.drawable.ic_italic_press);
                    } else {
                        img_italic.setImageResource(R.drawable.ic_italic);
                    }
                    text_fragment_interface.onBoldItalicClick(boldbtnclick, italicbtnclick);
                }
                break;
            case R.id.textcapitalbtn:
                if (text_fragment_interface != null) {
                    // Same pattern as bold: flip, update the icon, send the new state.
                    capitalclick = !capitalclick;

                    if (capitalclick) {
                        img_capital.setImageResource(R.drawable.ic_capital_press);
                    } else {
                        img_capital.setImageResource(R.drawable.ic_capital);
                    }

                    text_fragment_interface.onCapitalClick(capitalclick);

                }
                break;


            case R.id.textspacingbtn:
                // Highlight and panel switch for spacing; the spacing bars keep the values
                // setParameter gave them.
                checkview = 1;
                if (textspacingview.getVisibility() == View.GONE) {
                    defaultview.setVisibility(View.VISIBLE);
                    textspacingview.setVisibility(View.VISIBLE);
                    textshadowview.setVisibility(View.GONE);
                    typeview.setVisibility(View.GONE);
                    textcolorview.setVisibility(View.GONE);
                    textstyelview.setVisibility(View.GONE);
                }


                img_type.setImageResource(R.drawable.ic_text);
                txt_type.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_spacing.setImageResource(R.drawable.ic_text_spacing_press);
                txt_spacing.setTextColor(getActivity().getResources().getColor(R.color.icon_color));

                img_shadow.setImageResource(R.drawable.ic_text_shadow);
                txt_shadow.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_color.setImageResource(R.drawable.ic_color);
                txt_color.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_style.setImageResource(R.drawable.ic_font);
                txt_style.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                break;
            case R.id.textshadowbtn:
                checkview = 2;
                // Icons are refreshed even when the panel is already open; the set-up below runs
                // only when the panel was hidden.
                img_type.setImageResource(R.drawable.ic_text);
                txt_type.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_spacing.setImageResource(R.drawable.ic_text_spacing);
                txt_spacing.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_shadow.setImageResource(R.drawable.ic_text_shadow_press);
                txt_shadow.setTextColor(getActivity().getResources().getColor(R.color.icon_color));

                img_color.setImageResource(R.drawable.ic_color);
                txt_color.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_style.setImageResource(R.drawable.ic_font);
                txt_style.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));


                if (textshadowview.getVisibility() == View.GONE) {
                    // Routes the shared colour handlers to the shadow before the shadow colour bar
                    // is seeded and wired.
                    fromshadowcolor = true;
                    defaultview.setVisibility(View.VISIBLE);
                    textshadowview.setVisibility(View.VISIBLE);
                    typeview.setVisibility(View.GONE);
                    textspacingview.setVisibility(View.GONE);
                    textstyelview.setVisibility(View.GONE);
                    textcolorview.setVisibility(View.GONE);
                    settextshadowview();
                    changeTextShadowColor();
                }
                break;
            case R.id.textcolorbtn:
                checkview = 3;
                img_type.setImageResource(R.drawable.ic_text);
                txt_type.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_spacing.setImageResource(R.drawable.ic_text_spacing);
                txt_spacing.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_shadow.setImageResource(R.drawable.ic_text_shadow);
                txt_shadow.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_color.setImageResource(R.drawable.ic_color_press);
                txt_color.setTextColor(getActivity().getResources().getColor(R.color.icon_color));

                img_style.setImageResource(R.drawable.ic_font);
                txt_style.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                if (textcolorview.getVisibility() == View.GONE) {
                    // Routes colour picks back to the text colour; changeTextColor then reseeds
                    // the bar from the constructor's colours.
                    fromshadowcolor = false;
                    defaultview.setVisibility(View.VISIBLE);
                    textcolorview.setVisibility(View.VISIBLE);
                    textshadowview.setVisibility(View.GONE);
                    typeview.setVisibility(View.GONE);
                    textspacingview.setVisibility(View.GONE);
                    textstyelview.setVisibility(View.GONE);
                    changeTextColor();
                }
                break;
            case R.id.textstylebtn:
                checkview = 4;
                img_type.setImageResource(R.drawable.ic_text);
                txt_type.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_spacing.setImageResource(R.drawable.ic_text_spacing);
                txt_spacing.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_shadow.setImageResource(R.drawable.ic_text_shadow);
                txt_shadow.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_color.setImageResource(R.drawable.ic_color);
                txt_color.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                img_style.setImageResource(R.drawable.ic_font_press);
                txt_style.setTextColor(getActivity().getResources().getColor(R.color.icon_color));


                // Shows the font panel and builds its adapter on first use for this view.
                if (textstyelview.getVisibility() == View.GONE) {
                    textcolorview.setVisibility(View.GONE);
                    defaultview.setVisibility(View.VISIBLE);
                    textstyelview.setVisibility(View.VISIBLE);
                    textspacingview.setVisibility(View.GONE);
                    typeview.setVisibility(View.GONE);
                    textshadowview.setVisibility(View.GONE);

                    // Same code as settextstyleview; both set fonttyleloaded, so the adapter is
                    // built only once per view.
                    if (!fonttyleloaded) {
                        styleadapter = new WACM_RecyclerStyle_Adapter(context, FontStyle_path, fontstyle);
                        styleadapter.onReyccleviewItemClick(new WACM_RecyclerStyle_Adapter.RecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(Typeface typeface, String style) {
                                if (text_fragment_interface != null) {
                                    text_fragment_interface.onTextStyleSelect(typeface, style);
                                }

                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        textstylerecycleview.setLayoutManager(layoutManager);
                        textstylerecycleview.setAdapter(styleadapter);
                        fonttyleloaded = true;
                    }
                }
                break;
            case R.id.closetextcolorview:
                if (textcolorview.getVisibility() == View.VISIBLE) {
                    if (text_fragment_interface != null) {
                        // Asks the listener for the sticker's current colour so color1value
                        // matches it after the panel closes.
                        color1value = text_fragment_interface.onColorclick();
                    }
                    textcolorview.setVisibility(View.GONE);
                    defaultview.setVisibility(View.VISIBLE);
                    // Each close button goes back through the activity and then tells the owner to
                    // unselect the sticker, in that order.
                    getActivity().onBackPressed();
                    unselectStickerListener.unSelectSticker();
                }
                break;
            case R.id.closetextstyleview:
                if (textstyelview.getVisibility() == View.VISIBLE) {
                    textstyelview.setVisibility(View.GONE);

                    img_style.setImageResource(R.drawable.ic_font);
                    txt_style.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                    defaultview.setVisibility(View.VISIBLE);
                    getActivity().onBackPressed();
                    unselectStickerListener.unSelectSticker();
                }
                break;

            case R.id.closetextspacingview:
                if (textspacingview.getVisibility() == View.VISIBLE) {
                    textspacingview.setVisibility(View.GONE);
                    img_spacing.setImageResource(R.drawable.ic_text_spacing);
                    txt_spacing.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));
                    defaultview.setVisibility(View.VISIBLE);
                    getActivity().onBackPressed();
                    unselectStickerListener.unSelectSticker();
                }
                break;
            case R.id.closetexttypeview:
                if (typeview.getVisibility() == View.VISIBLE) {
                    typeview.setVisibility(View.GONE);

                    img_type.setImageResource(R.drawable.ic_text);
                    txt_type.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                    defaultview.setVisibility(View.VISIBLE);
                    getActivity().onBackPressed();
                    unselectStickerListener.unSelectSticker();
                }
                break;
            case R.id.closetextshadowview:
                if (textshadowview.getVisibility() == View.VISIBLE) {
                    textshadowview.setVisibility(View.GONE);
                    img_shadow.setImageResource(R.drawable.ic_text_shadow);
                    txt_shadow.setTextColor(getActivity().getResources().getColor(R.color.icon_color_unselect));

                    defaultview.setVisibility(View.VISIBLE);
                    getActivity().onBackPressed();
                    unselectStickerListener.unSelectSticker();
                }
                break;
            case R.id.color1bg:
                WACM_Utils.log(TAG, "insideXXX color1 click");
                // Makes the colour bar and swatch clicks edit the first stop, and moves the bar to
                // that stop's last colour.
                iscolor1 = true;
                iscolor2 = false;
                color_seek_bar.setColor(textcolor1);
                color1bgframe.setVisibility(View.VISIBLE);
                color2bgframe.setVisibility(View.GONE);

                break;
            case R.id.color2bg:

                WACM_Utils.log(TAG, "insideXXX color2 click");
                iscolor1 = false;
                iscolor2 = true;
                // textcolor2 is updated by the colour bar listener, so the bar shows the second
                // stop's last pick.
                color_seek_bar.setColor(textcolor2);
                color1bgframe.setVisibility(View.GONE);
                color2bgframe.setVisibility(View.VISIBLE);
                break;
            case R.id.Mutilne_cb:
                WACM_Utils.log(TAG, "inside of check box change listener.");

                // Turning the gradient on sends both stored stops at once; turning it off sends
                // false with zeros and returns editing to the first stop.
                if (!ismulticolorcheck) {
                    WACM_Utils.log(TAG, "inside of check box change listener. inside if ");

                    color1bg.setCardBackgroundColor(color1value);
                    color2bg.setCardBackgroundColor(color2value);
                    if (text_fragment_interface != null) {
                        // Sent before ismulticolorcheck is set, but the listener receives the
                        // colours directly, so the order does not change what it gets.
                        text_fragment_interface.onMulticolorSelection(true, color1value, color2value);
                    }
                    color1view.setVisibility(View.VISIBLE);
                    color2view.setVisibility(View.VISIBLE);
                    ismulticolorcheck = true;
                    Mutilne_cb.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                    checkimage.setImageResource(R.drawable.ic_done);
                    checkimage.setColorFilter(context.getResources().getColor(R.color.black));
                    checkimage.setBackground(null);

                } else {
                    WACM_Utils.log(TAG, "inside of check box change listener. inside else");
                    if (text_fragment_interface != null) {
                        // The zero colours are only placeholders for the disabled state.
                        text_fragment_interface.onMulticolorSelection(false, 0, 0);
                    }
                    color1view.setVisibility(View.VISIBLE);
                    color2view.setVisibility(View.GONE);
                    ismulticolorcheck = false;
                    Mutilne_cb.setCardBackgroundColor(null);
                    checkimage.setImageBitmap(null);
                    checkimage.setBackgroundResource(R.drawable.check_frame);
                    color1bgframe.setVisibility(View.VISIBLE);
                    color2bgframe.setVisibility(View.GONE);

                }
                break;
            case R.id.noshadowclick:
                // The flag is cleared first so the two setProgress calls below, which return the
                // bars to offset 0, send no second change.
                issetshadow = false;
                setTextShadowAngle(false, 0, 0);
                DownShadow_Seek.setProgress(10);
                UpShadow_seek.setProgress(10);
                break;
            default:
                break;
        }
    }

    /*****
     * This WACM_Text_fragment_interface receives every change made to the text in this fragment.
     */

    private WACM_Text_fragment_interface text_fragment_interface;

    /**
     * Must be called for anything to reach the sticker; every send in this class checks that this
     * listener is set.
     */
    public void OnTextFuntionalityChangeListener(WACM_Text_fragment_interface text_fragment_interface) {
        this.text_fragment_interface = text_fragment_interface;
    }

    /**
     * Required by WACM_RecyclerViewItemClickListener; no item clicks arrive through it here.
     */
    @Override
    public void onItemClick(int position, View v, String resfile, boolean isimage) {

    }

    /**
     * Text size changes are only logged; opacity is sent only for user moves; spacing and shadow
     * are sent only while issetshadow is true, that is during a drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {

            case R.id.textsizeseekbar:
                WACM_Utils.log(TAG, "Inside textsize change seekbar.");
                break;
            case R.id.textopacityseekbar:
                WACM_Utils.log("MUOUUA", "OPACITY:   " + progress);
                // Only the user's moves are sent: setParameter's setProgress only shows the
                // sticker's opacity.
                if (!fromUser) {
                    break;
                }
                // Opacity never goes below 10
                if (progress <= 10) {
                    // Snapping the bar to 10 calls this method again with fromUser false, which
                    // stops at the check above, so only one onAlphaValue(10) is sent; a drag to 4
                    // ends at 10.
                    seekBar.setProgress(10);
                    if (text_fragment_interface != null) {
                        text_fragment_interface.onAlphaValue(10);
                        opacityvaluestring.setText("" + 10);
                    }
                } else {
                    if (text_fragment_interface != null) {
                        text_fragment_interface.onAlphaValue(progress);
                        opacityvaluestring.setText("" + progress);
                    }
                }
                break;
            case R.id.letterspacingseekbar:
                // Sends both the raw progress and its fraction: progress 25 gives 0.25.
                float letterspacing = (float) progress / 100;
                if (text_fragment_interface != null && issetshadow) {
                    text_fragment_interface.onLetterSpacingChange(progress, letterspacing);
                    letterspacingvaluestr.setText("" + progress);
                }
                break;

            case R.id.linespacingseekbar:
                if (text_fragment_interface != null && issetshadow) {
                    // Sends the text size bar's progress with the line spacing so the receiver has
                    // both.
                    text_fragment_interface.onLineSpacingChange(textsizeseekbar.getProgress(), progress);
                    linespacingvaluestr.setText("" + progress);
                }
                break;

            case R.id.UpShadow_seek:
                WACM_Utils.log(TAG, "inside of upshadow:" + progress);
                if (issetshadow) {
                    // Progress 13 gives shadowX 3; the Y offset is taken unchanged from the shared
                    // static.
                    WACM_TextSticker_Fragment.shadowX = (progress - 10);
                    setTextShadowAngle(true, WACM_TextSticker_Fragment.shadowX, WACM_TextSticker_Fragment.shadowY);
                }

                break;

            case R.id.DownShadow_Seek:
                if (issetshadow) {
                    WACM_Utils.log(TAG, "inside of downshadow:" + progress);
                    // Progress 4 gives shadowY -6, sent together with the current X offset.
                    WACM_TextSticker_Fragment.shadowY = (progress - 10);
                    setTextShadowAngle(true, WACM_TextSticker_Fragment.shadowX, WACM_TextSticker_Fragment.shadowY);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        WACM_Utils.log(TAG, "inside of start traking touch in android.");
        // Any touch on any of this fragment's bars opens the gate for spacing and shadow changes.
        issetshadow = true;
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Closing the gate here makes later programmatic setProgress calls silent; the listener is
        // then told a drag has ended.
        issetshadow = false;

        if (text_fragment_interface != null) {
            text_fragment_interface.onSeekbarchangefinish();
        }
    }


    /**
     * Seeds the shadow bar from the constructor's shadow colour; each of the three branches does
     * the same, so the gradient flags do not change the seed here.
     */
    private void changeTextShadowColor() {
        color_seek_bar_shadow.setMaxPosition(100);
        color_seek_bar_shadow.setShowAlphaBar(false);
        color_seek_bar_shadow.setThumbHeight(15);
        color_seek_bar_shadow.setBarHeight(5);

        if (ismulticolorcheck) {
            if (iscolor1) {
                setcolor(oriTextshadowColor, 0);
            }
            if (iscolor2) {
                setcolor(oriTextshadowColor, 0);
            }
        } else {
            setcolor(oriTextshadowColor, 0);
        }

        // Replaces any earlier colour listener on the shadow bar; routing still depends on
        // fromshadowcolor and ismulticolorcheck at the time of each change.
        color_seek_bar_shadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

            @Override
            public void onColorChangeListener(int position, int alpha, int color) {
                selectedmulticolorvalue = color;
                WACM_Utils.log("SHADOWWSCOLOR", "check   " + selectedmulticolorvalue);
                if (ismulticolorcheck) {
                    // This bar only shows with the shadow panel, so the non-shadow branches run
                    // only if fromshadowcolor was cleared meanwhile.
                    if (!fromshadowcolor) {
                        if (iscolor1) {
                            color1value = selectedmulticolorvalue;
                            color1bg.setCardBackgroundColor(color1value);
                        }
                        if (iscolor2) {
                            color2value = selectedmulticolorvalue;
                            color2bg.setCardBackgroundColor(color2value);
                        }
                        if (text_fragment_interface != null) {
                            text_fragment_interface.onMulticolorSelection(true, color1value, color2value);
                        }
                    } else {
                        // Gradient text takes no shadow colour; its second colour stays.
                        setTextshadowColor(true, shadowX, shadowY);
                    }
                } else {
                    if (!fromshadowcolor) {
                        color1value = selectedmulticolorvalue;
                        color1bg.setCardBackgroundColor(color1value);
                        if (text_fragment_interface != null) {
                            text_fragment_interface.onTextColorSelect(color1value);
                        }
                    } else {
                        // Stored before setTextshadowColor so the send uses the new colour.
                        shadowcolorvalue = selectedmulticolorvalue;
                        setTextshadowColor(true, shadowX, shadowY);
                    }
                }
            }
        });

    }


    /**
     * Seeds the text colour bar from the constructor's colours, not from later picks; with a
     * gradient the seed follows whichever stop is selected.
     */
    private void changeTextColor() {

        color_seek_bar.setMaxPosition(100);
        color_seek_bar.setShowAlphaBar(false);
        color_seek_bar.setThumbHeight(15);
        color_seek_bar.setBarHeight(5);

        // iscolor1 and iscolor2 are never both true after a stop click, so only one seed call
        // runs.
        if (ismulticolorcheck) {
            if (iscolor1) {
                setcolor(oriTextColor, 1);
            }
            if (iscolor2) {
                setcolor(oriTextColor2, 1);
            }
        } else {
            setcolor(oriTextColor, 1);
        }


        // Unlike the shadow bar handler, this one also writes textcolor1 or textcolor2, which
        // color1bg and color2bg use to move the bar back to a stop's last pick.
        color_seek_bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

            @Override
            public void onColorChangeListener(int position, int alpha, int color) {
                selectedmulticolorvalue = color;

                if (ismulticolorcheck) {
                    if (!fromshadowcolor) {
                        if (iscolor1) {
                            color1value = selectedmulticolorvalue;
                            // Keeps the stop's last colour for the next color1bg click.
                            textcolor1 = selectedmulticolorvalue;
                            color1bg.setCardBackgroundColor(color1value);

                        }
                        if (iscolor2) {
                            color2value = selectedmulticolorvalue;
                            textcolor2 = selectedmulticolorvalue;
                            color2bg.setCardBackgroundColor(color2value);
                        }
                        if (text_fragment_interface != null) {
                            text_fragment_interface.onMulticolorSelection(true, color1value, color2value);
                        }
                    } else {
                        // The colour argument is not used on this route; the second stop then
                        // takes the stored shadow colour.
                        setTextshadowColor(true, shadowX, shadowY);
                        color2value = shadowcolorvalue;
                    }
                } else {
                    if (!fromshadowcolor) {
                        color1value = selectedmulticolorvalue;
                        // The single colour is kept as the first stop, so enabling the gradient
                        // later starts from it.
                        textcolor1 = selectedmulticolorvalue;
                        color1bg.setCardBackgroundColor(color1value);
                        if (text_fragment_interface != null) {
                            text_fragment_interface.onTextColorSelect(color1value);
                        }
                    } else {
                        shadowcolorvalue = selectedmulticolorvalue;
                        setTextshadowColor(true, shadowX, shadowY);
                    }
                }

            }
        });


    }

    // whichbar == 0 sets the seeds of the shadow color bar, otherwise of the text color bar
    private void setcolor(String oricolorstr, int whichbar) {

        if (whichbar == 0) {
            colorcode = Color.parseColor(oricolorstr);
            // Eleven seeds: the parsed colour first, then ten fixed colours.
            mColorSeed = new int[]{colorcode, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF,
                    0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000};

            // Same seed list as below; only the target bar differs.
            color_seek_bar_shadow.setColorSeeds(mColorSeed);
        } else {
            colorcode = Color.parseColor(oricolorstr);
            mColorSeed = new int[]{colorcode, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF,
                    0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000};

            color_seek_bar.setColorSeeds(mColorSeed);
        }


    }

}
