// Stand-in for com.xiaopo.flying.sticker.StickerView, the sticker library as modified for this
// app (its fork). Written from the app's calls, not from the library's source.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws its stickers over its children (the card background), in list
 * order, the first one lowest. The current sticker gets a border and the installed icons.
 * All positions are view pixels. A sticker added at (x, y) has its unrotated box's top-left
 * there at scale 1, its drawable's intrinsic size being its displayed size; its rotation turns
 * it around the box centre. Locked (sticker or whole view) and invisible stickers don't move.
 */
public class StickerView extends FrameLayout {

    /**
     * Sticker events. onBackgroundClick is a tap that hits no sticker.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onBackgroundClick();
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ICON = 2;

    // The live list: callers sort and reorder it in place, so it is never replaced.
    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;
    // Set while save() draws, so no border or icons end up in the image.
    private boolean saving;

    private int mode = NONE;
    private boolean moved;
    private float downX, downY;
    private final Matrix downMatrix = new Matrix();
    private float[] midPoint = new float[2];
    private float oldDistance, oldRotation;
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        iconRadius = 15 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    // When set, a dragged sticker's centre stays inside the view.
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
        return this;
    }

    OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    // Puts the sticker on top with its unrotated top-left at view pixel (x, y), scale 1, turned
    // by its rotation around its centre; it becomes the current sticker, then onStickerAdded.
    public void addSticker(Sticker sticker, int x, int y) {
        sticker.matrix.reset();
        sticker.matrix.postRotate(sticker.rotation, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        sticker.matrix.postTranslate(x, y);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public List<Sticker> getstickers() {
        return stickers;
    }

    // Takes the list's order and content; the same list object as getstickers() is fine.
    public void setSticker(List<Sticker> list) {
        if (list != stickers) {
            List<Sticker> copy = new ArrayList<>(list);
            stickers.clear();
            stickers.addAll(copy);
        }
        if (!stickers.contains(handlingSticker)) {
            handlingSticker = null;
        }
        invalidate();
    }

    public void invalidatestickerview() {
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    // null deselects.
    public void setCurrentSticker(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    // Puts the sticker in place of the current one, keeping the current one's matrix (with the
    // same sticker this just redraws it). False when there is no current sticker.
    public boolean replace(Sticker sticker) {
        if (handlingSticker == null || sticker == null) {
            return false;
        }
        if (sticker != handlingSticker) {
            sticker.matrix.set(handlingSticker.matrix);
            int index = stickers.indexOf(handlingSticker);
            if (index >= 0) {
                stickers.set(index, sticker);
            }
            handlingSticker = sticker;
        }
        invalidate();
        return true;
    }

    // Unrotated top-left of the current sticker's displayed box: centre minus half the scaled
    // size, the same point addSticker takes. 0 with no current sticker.
    public float getCurrentStickerpositionX() {
        return handlingSticker == null ? 0 : handlingSticker.getMappedCenter()[0] - getcurrentstickerwidth() / 2f;
    }

    public float getCurrentStickerpositionY() {
        return handlingSticker == null ? 0 : handlingSticker.getMappedCenter()[1] - getcurrentstickerheight() / 2f;
    }

    // Displayed (scaled, unrotated) size of the current sticker.
    public float getcurrentstickerwidth() {
        return handlingSticker == null ? 0 : handlingSticker.getWidth() * handlingSticker.getCurrentScale();
    }

    public float getcurrentstickerheight() {
        return handlingSticker == null ? 0 : handlingSticker.getHeight() * handlingSticker.getCurrentScale();
    }

    public float getrotationvalue() {
        return handlingSticker == null ? 0 : handlingSticker.getCurrentAngle();
    }

    // Turns the current sticker to the given angle around its centre.
    public void setrotation(int rotation) {
        if (handlingSticker != null) {
            float[] c = handlingSticker.getMappedCenter();
            handlingSticker.matrix.postRotate(rotation - handlingSticker.getCurrentAngle(), c[0], c[1]);
            handlingSticker.rotation = rotation;
            invalidate();
        }
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        // Still current while the listener runs, so it can read the sticker's geometry.
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    // No callback.
    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    // Writes the view as drawn (children, then stickers; no border or icons) into a
    // width x height JPEG at quality 100, 1:1 from the view's top-left.
    public void save(File file, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        saving = true;
        try {
            draw(new Canvas(bitmap));
        } finally {
            saving = false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("StickerView", "save failed: " + e);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (!sticker.isIsinvisible()) {
                sticker.draw(canvas);
            }
        }
        Sticker s = handlingSticker;
        if (saving || s == null || s.isIsinvisible() || !stickers.contains(s)) {
            return;
        }
        float[] p = {0, 0, s.getWidth(), 0, s.getWidth(), s.getHeight(), 0, s.getHeight()};
        s.matrix.mapPoints(p);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
        }
        if (canMove(s)) {
            for (BitmapStickerIcon icon : icons) {
                float[] c = icon.getPosition(s);
                icon.draw(canvas, c[0], c[1], iconRadius);
            }
        }
    }

    private boolean canMove(Sticker sticker) {
        return !locked && !sticker.isIsloack() && !sticker.isIsinvisible();
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        Sticker s = handlingSticker;
        if (s == null || !stickers.contains(s) || !canMove(s)) {
            return null;
        }
        for (BitmapStickerIcon icon : icons) {
            float[] c = icon.getPosition(s);
            if (Math.hypot(x - c[0], y - c[1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    // The topmost visible sticker under the point.
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker s = stickers.get(i);
            if (!s.isIsinvisible() && s.contains(x, y)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                currentIcon = null;
                break;
        }
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        mode = NONE;
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = ICON;
            midPoint = handlingSticker.getMappedCenter();
            oldDistance = (float) Math.hypot(downX - midPoint[0], downY - midPoint[1]);
            oldRotation = pointAngle(midPoint, downX, downY);
            downMatrix.set(handlingSticker.matrix);
            if (currentIcon.getIconEvent() != null) {
                currentIcon.getIconEvent().onActionDown(this, event);
            }
        } else {
            handlingSticker = findSticker(downX, downY);
            if (handlingSticker != null) {
                mode = DRAG;
                downMatrix.set(handlingSticker.matrix);
            }
        }
        invalidate();
    }

    private void onTouchMove(MotionEvent event) {
        if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
            moved = true;
        }
        if (mode == DRAG && moved && canMove(handlingSticker)) {
            handlingSticker.matrix.set(downMatrix);
            handlingSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
            if (constrained) {
                float[] c = handlingSticker.getMappedCenter();
                float dx = Math.min(Math.max(c[0], 0), getWidth()) - c[0];
                float dy = Math.min(Math.max(c[1], 0), getHeight()) - c[1];
                handlingSticker.matrix.postTranslate(dx, dy);
            }
            invalidate();
        } else if (mode == ICON && currentIcon.getIconEvent() != null) {
            currentIcon.getIconEvent().onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        OnStickerOperationListener l = onStickerOperationListener;
        if (mode == ICON) {
            if (currentIcon.getIconEvent() != null) {
                currentIcon.getIconEvent().onActionUp(this, event);
            }
        } else if (mode == DRAG) {
            if (moved) {
                if (canMove(handlingSticker) && l != null) {
                    l.onStickerDragFinished(handlingSticker);
                }
            } else if (handlingSticker == lastTapSticker
                    && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTapSticker = null;
                if (l != null) {
                    l.onStickerDoubleTapped(handlingSticker);
                }
            } else {
                lastTapSticker = handlingSticker;
                lastTapTime = event.getEventTime();
                if (l != null) {
                    l.onStickerClicked(handlingSticker);
                }
            }
        } else if (mode == NONE && !moved && handlingSticker == null) {
            lastTapSticker = null;
            if (l != null) {
                l.onBackgroundClick();
            }
        }
        mode = NONE;
        currentIcon = null;
    }

    // Used by ZoomIconEvent: scales the current sticker by the finger's distance from its
    // centre and turns it by the finger's angle around it, relative to where the touch began.
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        float distance = (float) Math.hypot(event.getX() - midPoint[0], event.getY() - midPoint[1]);
        float scale = oldDistance > 0 ? distance / oldDistance : 1f;
        handlingSticker.matrix.set(downMatrix);
        handlingSticker.matrix.postScale(scale, scale, midPoint[0], midPoint[1]);
        handlingSticker.matrix.postRotate(pointAngle(midPoint, event.getX(), event.getY()) - oldRotation, midPoint[0], midPoint[1]);
        invalidate();
    }

    private static float pointAngle(float[] centre, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }
}
