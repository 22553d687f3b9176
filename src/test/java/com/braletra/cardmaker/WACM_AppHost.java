package com.braletra.cardmaker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.braletra.cardmaker.activities.WACM_HomeActivity;
import com.braletra.cardmaker.activities.WACM_MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts activities as Android would (the launcher of the
 * manifest, then each activity the app starts), grants the permissions the user would allow, lets
 * time pass on the main thread while background work finishes, and draws a screen to a PNG.
 */
public class WACM_AppHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants every permission the manifest asks for, as the user would when asked. */
    public static void grantPermissions() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    /** Starts the launcher activity of the manifest. */
    public static Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Creates, starts and resumes the activity the intent names, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Starts the activity the app asked for last, or returns null when it asked for none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    private static final AtomicInteger running = new AtomicInteger();

    /** The app's background tasks, run as AsyncTask runs them, counted until each has finished. */
    private static final Executor TASKS = new Executor() {
        @Override
        public void execute(final Runnable task) {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        running.decrementAndGet();
                    }
                }
            });
        }
    };

    /** Lets the given time pass on the main thread, running background tasks as they finish. */
    public static void idle(long millis) throws InterruptedException {
        long step = 50;
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
        for (long passed = 0; ; passed += step) {
            shadowOf(Looper.getMainLooper()).idle();
            while (running.get() > 0) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (passed >= millis) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Every view of the activity's window (list rows included) that has the id. */
    public static List<View> views(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Taps the first view of the window with the id and lets the app settle. */
    public static void tap(Activity activity, int id) throws InterruptedException {
        views(activity, id).get(0).performClick();
        idle(0);
    }

    /** Home, as the splash leaves it, with the permissions granted. */
    public static WACM_HomeActivity home() throws Exception {
        grantPermissions();
        forgetFileProviderRoots();
        return (WACM_HomeActivity) start(new Intent(app(), WACM_HomeActivity.class));
    }

    /** From Home: Templates, a tap on the template at the index, then the editor once it has loaded. */
    public static WACM_MainActivity editorOnTemplate(int index) throws Exception {
        tap(home(), R.id.btn_template);
        Activity category = next();
        views(category, R.id.posterimage).get(index).performClick();
        idle(1500);
        WACM_MainActivity editor = (WACM_MainActivity) next();
        idle(2500);
        return editor;
    }

    /** Draws the activity's window to a PNG file and returns the bitmap. */
    public static Bitmap shoot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /** From the editor: done, the name typed into the name dialog, save; returns the screen it opens. */
    public static Activity saveCard(Activity editor, String name) throws Exception {
        tap(editor, R.id.done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cardName)).setText(name);
        dialog.findViewById(R.id.btn_Save).performClick();
        idle(2500);
        return next();
    }

    /**
     * FileProvider keeps the storage root it saw first in a static cache, while each test has
     * storage of its own: forget it before the app hands out a file's Uri (the camera's output).
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A finger on the view: the MotionEvent action at (x, y) in the view's pixels; then the app settles. */
    public static void touch(View view, int action, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle(0);
    }
}
