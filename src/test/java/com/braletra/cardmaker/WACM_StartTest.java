/*
 * Tests the launcher splash's timed hand-off to Home, with time passed through WACM_AppHost.idle.
 * Nothing has started at 2.5 s and Home has started by 3.1 s. After a pause and resume, the 3 s
 * count starts over from the resume and Home opens only once.
 */
package com.braletra.cardmaker;

import android.app.Activity;

import com.braletra.cardmaker.activities.WACM_HomeActivity;
import com.braletra.cardmaker.activities.WACM_Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher is the splash, which opens Home after 3 s and finishes. */
@RunWith(RobolectricTestRunner.class)
public class WACM_StartTest {

    @Test
    public void splashOpensHomeAfterThreeSecondsAndFinishes() throws Exception {
        Activity splash = WACM_AppHost.launch();
        assertTrue(splash instanceof WACM_Splash_Screen);
        WACM_AppHost.idle(2500);
        // At 2.5 s nothing has started; the 600 ms that follow pass the 3 s mark.
        assertNull(WACM_AppHost.next());
        WACM_AppHost.idle(600);
        assertTrue(WACM_AppHost.next() instanceof WACM_HomeActivity);
        assertTrue(splash.isFinishing());
    }

    /** Left at 1 s and back at 2 s: Home opens once, 3 s after the return. */
    @Test
    public void splashLeftAndResumedOpensHomeOnce() throws Exception {
        ActivityController<WACM_Splash_Screen> splash = Robolectric.buildActivity(WACM_Splash_Screen.class).setup();
        WACM_AppHost.idle(1000);
        splash.pause();
        WACM_AppHost.idle(1000);
        splash.resume();
        // Counting from the resume at 2 s, 2.5 s more is 4.5 s, still short of 5 s.
        WACM_AppHost.idle(2500);
        assertNull(WACM_AppHost.next());
        WACM_AppHost.idle(600);
        assertTrue(WACM_AppHost.next() instanceof WACM_HomeActivity);
        // A further 3 s starts no second Home, so the count from before the pause did not also run
        // out.
        WACM_AppHost.idle(3000);
        assertNull(WACM_AppHost.next());
    }
}
