/*
 * Runs SignupActivity's changeProfileImagePermission only once write-external-storage and camera
 * access are held. The check method either calls it at once or asks the system with request code 3. The
 * activity then hands the system's answer to onRequestPermissionsResult, which matches that same
 * code and calls the method when every requested permission was granted.
 */
package com.zenredor.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SignupActivityPermissionsDispatcher {
    private static final int REQUEST_CHANGEPROFILEIMAGEPERMISSION = 3;

    private static final String[] PERMISSION_CHANGEPROFILEIMAGEPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"};

    private SignupActivityPermissionsDispatcher() {
    }

    static void changeProfileImagePermissionWithPermissionCheck(SignupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHANGEPROFILEIMAGEPERMISSION)) {
            target.changeProfileImagePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHANGEPROFILEIMAGEPERMISSION, REQUEST_CHANGEPROFILEIMAGEPERMISSION);
        }
    }

    /**
     * Only request code 3 is acted on. A denial, or any other code, does nothing, so the activity
     * gets no callback when the permission is refused.
     */
    static void onRequestPermissionsResult(SignupActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHANGEPROFILEIMAGEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.changeProfileImagePermission();
                }
                break;
            default:
                break;
        }
    }
}
