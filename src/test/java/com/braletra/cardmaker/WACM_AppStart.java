package com.braletra.cardmaker;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app as its host would: the launcher activity of the manifest, the 3 s of the splash,
 * then every screen it hands over to; each screen shown is written as a PNG to target/screens/.
 * Run with: mvn -B test -Dtest=WACM_AppStart (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class WACM_AppStart {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        WACM_AppHost.grantPermissions();
        Activity activity = WACM_AppHost.launch();
        for (int i = 1; activity != null; i++) {
            WACM_AppHost.shoot(activity, new File(screens, i + "-" + activity.getClass().getSimpleName() + ".png"));
            WACM_AppHost.idle(3000);
            activity = WACM_AppHost.next();
        }
    }
}
