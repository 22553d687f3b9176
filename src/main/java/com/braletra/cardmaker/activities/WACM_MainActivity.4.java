package com.braletra.cardmaker.activities;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_LayoutPanelAdapter;
import com.braletra.cardmaker.extraclass.WACM_ItemMoveCallback;
import com.braletra.cardmaker.fragments.WACM_BGImage_Filter_Fragment;
import com.braletra.cardmaker.fragments.WACM_BG_List_FragmentOffline;
import com.braletra.cardmaker.fragments.WACM_ImageSticker_Fragment;
import com.braletra.cardmaker.interfaces.WACM_BGimage_Fragment_Listener;
import com.braletra.cardmaker.interfaces.WACM_EditTextListener;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.modelclass.Poster;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.modelclass.Textstickerjson;
import com.braletra.cardmaker.permissions.WACM_PermissionFragment;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class WACM_MainActivity extends AppCompatActivity implements View.OnClickListener, WACM_EditTextListener, WACM_StartDragListener, EasyPermissions.PermissionCallbacks, WACM_UnselectStickerListener {

    private String TAG;
    private LinearLayout posterViewArea;
    private WACM_BGImage_Filter_Fragment bgImage_filter_fragment;
    private ArrayList<String> Undolist, Redolist;
    private LinearLayout fragmentview, fragmentview_for_all, fragmentview_for_text;
    private boolean layoutpanelset;
    private File mFileTemp;
    private float bitmapheight;
    private float bitmapwidth;
    private Toolbar toolbar;
    private int BottomViewheight;
    private CardView card_fragmentview;
    private RecyclerView layoutpanelrecyclerview;
    WACM_LayoutPanelAdapter mAdapter;
    ItemTouchHelper touchHelper;
    private WACM_BG_List_FragmentOffline bgImage_fragment;
    private RelativeLayout functionview;

    ImageView bgimage;
    private LinearLayout edittextview;
    private LinearLayout bgimageclick;
    private boolean isforbg;
    StickerView stickerView;
    Bitmap bg;
    private int CurrentImagestickerindex;
    private DrawableSticker Currentdrawablesticker;

    private WACM_ImageSticker_Fragment imageSticker_fragment;


    private Poster poster;
    String Imagefolder_path;
    private int card_size;

    private Runnable runnable;
   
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
            requestmyPermission(111, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
                    }

                    @Override
                    public void onStickerlockclick(List<Sticker> newlist, int position) {
                        // Lock changes are pushed to the sticker view only. The poster is not
                        // touched and no undo snapshot is taken.
                        WACM_Utils.log(TAG, "isstickerlock" + newlist.get(position).isIsloack());
                        stickerView.setSticker(newlist);
                    }

                    @Override
                    public void onStickervisibility(List<Sticker> newlist, int position, boolean toVisibility) {
                        WACM_Utils.log(TAG,"istickervisible"+newlist.get(position).isIsinvisible());
                        stickerView.setSticker(newlist);
                        if (stickerView.getstickers().get(position) instanceof TextSticker) {


                            for (int i = 0; i < poster.getTextstickerjson().size(); i++) {
                                WACM_Utils.log(TAG, "inside textstickevisibility:"+toVisibility);
                                // This matches a poster entry by zindex == position. That only
                                // finds the right entry while zindex equals the sticker's list
                                // position, as onScrollfinish leaves it.
                                if (poster.getTextstickerjson().get(i).getZindex() ==
                                        position) {
                                    poster.getTextstickerjson().get(i).setInVisibility(toVisibility);
                                    break;
                                }
                            }
                        } else if(((DrawableSticker) stickerView.getstickers().get(position)).isIssvg()){
                            for (int i = 0; i < poster.getSVGSticker().size(); i++) {
                                if (poster.getSVGSticker().get(i).getZindex() ==
                                        position) {
                                    poster.getSVGSticker().get(i).setInVisibility(toVisibility);
                                    break;
                                }
                            }
                        }else {
                            for (int i = 0; i < poster.getImagesticker().size(); i++) {
                                if (poster.getImagesticker().get(i).getZindex() ==
                                        position) {
                                    poster.getImagesticker().get(i).setInVisibility(toVisibility);
                                    break;
                                }
                            }
                        }

                        String json = new Gson().toJson(poster);
                        Undolist.add(json);
                        Redolist.clear();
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
                    // (request code 3). The crop result is written to onlinebg.jpg with the
                    // poster's width and height as the target size.
                    if (!path.equals(Imagefolder_path + "bg.jpg")) {
                        WACM_Utils.log(TAG, "selected path:" + path);
                        // The extension is taken from the last '.'. A path with no '.' makes
                        // lastIndexOf return -1, and substring(-1) throws
                        // StringIndexOutOfBoundsException.
                        String extention = path.substring(path.lastIndexOf("."));
                        if (!extention.equals(".gif")) {
                            isforbg=true;
                            Bundle bundle = new Bundle();
                            new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            String resultpath = Imagefolder_path + "onlinebg.jpg";
                            Intent intent = new Intent(getApplicationContext(), WACM_CropActivity.class);
                            WACM_Utils.log("MYCROPSEDD","selected path:   "+path);
                            bundle.putParcelable("sourcepath", Uri.fromFile(new File(path)));
                            bundle.putString("resultpath", resultpath);
                            bundle.putFloat("width", bitmapwidth);
                            bundle.putFloat("height", bitmapheight);
                            intent.putExtras(bundle);

                            startActivityForResult(intent, 3);

                        } else {
                            showSnackBar(stickerView, "File May be corrupted or not supportable!");
                        }
                    } else {
                        WACM_Utils.log(TAG, "inside of bg selection in android.");
                        // bg.jpg is decoded directly and scaled to the poster bitmap size,
                        // skipping the crop step. The poster stores only the file name, which is
                        // resolved against Imagefolder_path elsewhere, as in openBGEditFragment.
                        Bitmap bgimage1 = BitmapFactory.decodeFile(path);
                        bgimage1 = Bitmap.createScaledBitmap(bgimage1, (int) bitmapwidth, (int) bitmapheight, true);
                        String bgimage = new File(path).getName();
                        poster.setBgimage(bgimage);
                        // This copy is created with mutable = true, so later drawing onto bg
                        // works. Bitmaps decoded from files are immutable by default.
                        bg = bgimage1.copy(bgimage1.getConfig(), true);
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

                                    startActivityForResult(intent, 4);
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
                }
            }
        });


    }





}
