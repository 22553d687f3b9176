/*
 * Stand-in for pub.devrel.easypermissions.AppSettingsDialog (EasyPermissions library, the
 * support-library API): sends the user to the app's page in the system settings, where a
 * permanently denied permission can be turned on.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    private final Context mContext;

    private AppSettingsDialog(Context context) {
        mContext = context;
    }

    // Opens the app's details page in the settings (this stand-in asks nothing first).
    public void show() {
        mContext.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null)));
    }

    public static class Builder {

        private final Context mContext;

        public Builder(Activity activity) {
            mContext = activity;
        }

        public Builder(Fragment fragment) {
            mContext = fragment.getContext();
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mContext);
        }
    }
}
