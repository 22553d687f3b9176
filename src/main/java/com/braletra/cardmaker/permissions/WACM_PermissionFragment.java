package com.braletra.cardmaker.permissions;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Asks for runtime permissions on behalf of the screen that shows it:
 * WACM_Utils.permissionFragment.CheckForPermission(perms, rationale, settingsText, result)
 * .show(getFragmentManager(), tag).
 * It has no view of its own. Once added it checks the permissions: when all are held it calls
 * onSuccess() at once, otherwise it requests them and answers onSuccess() or onFail() from the
 * result. When the user has turned the request down before, the rationale is shown first. A
 * permission denied with "don't ask again" is explained with settingsText and a button that opens
 * the app's settings page. After answering it removes itself, so the one static instance can be
 * shown again from any screen.
 */
public class WACM_PermissionFragment extends DialogFragment {

    private static final int PERMISSION_REQUEST_CODE = 1101;

    private String[] permissions;
    private String rationaleText;     //  shown before asking again after a refusal
    private String settingsText;     //  shown when a permission is permanently denied
    private OnPermissionresult onPermissionresult;

    public interface OnPermissionresult {
        void onSuccess();

        void onFail();
    }

    public WACM_PermissionFragment() {
    }

    public WACM_PermissionFragment CheckForPermission(String[] permissions, String rationaleText, String settingsText, OnPermissionresult onPermissionresult) {
        this.permissions = permissions;
        this.rationaleText = rationaleText;
        this.settingsText = settingsText;
        this.onPermissionresult = onPermissionresult;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no dialog window: the system permission dialog is the only thing the user sees
        setShowsDialog(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            finish(true);
        } else if (needsRationale()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(rationaleText)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish(false);
                        }
                    })
                    .show();
        } else {
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean needsRationale() {
        for (String permission : permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        boolean permanentlyDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    permanentlyDenied = true;
                }
            }
        }
        if (!granted && permanentlyDenied) {
            showSettingsDialog();
        }
        finish(granted);
    }

    /**
     * Points the user to the app's settings page, where a permanently denied permission can still
     * be granted.
     */
    private void showSettingsDialog() {
        final android.app.Activity activity = getActivity();
        new AlertDialog.Builder(activity)
                .setMessage(settingsText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AppSettingsDialog.Builder(activity).build().show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Removes this fragment first, so the callback may show it again, then answers once.
     */
    private void finish(boolean success) {
        OnPermissionresult result = onPermissionresult;
        permissions = null;
        onPermissionresult = null;
        dismissAllowingStateLoss();
        if (success) {
            result.onSuccess();
        } else {
            result.onFail();
        }
    }
}
