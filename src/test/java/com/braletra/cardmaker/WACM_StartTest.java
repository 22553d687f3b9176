package com.braletra.cardmaker;

import android.app.Activity;

import com.braletra.cardmaker.activities.WACM_HomeActivity;
import com.braletra.cardmaker.activities.WACM_Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the launcher is the splash, which opens Home after 3 s and finishes. */
@RunWith(RobolectricTestRunner.class)
public class WACM_StartTest {

    @Test
    public void splashOpensHomeAfterThreeSecondsAndFinishes() throws Exception {
        Activity splash = WACM_AppHost.launch();
        assertTrue(splash instanceof WACM_Splash_Screen);
        WACM_AppHost.idle(2500);
        assertNull(WACM_AppHost.next());
        WACM_AppHost.idle(600);
        assertTrue(WACM_AppHost.next() instanceof WACM_HomeActivity);
        assertTrue(splash.isFinishing());
    }
}
