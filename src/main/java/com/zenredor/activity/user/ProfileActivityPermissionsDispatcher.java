/*
 * Opens ProfileActivity's image dialog only while storage write permission is held. The check
 * either calls changeProfileImagePermission at once or asks the system. ProfileActivity forwards
 * the answer, and the dialog opens only if every result is a grant; a denial does nothing.
 */
package com.zenredor.activity.user;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ProfileActivityPermissionsDispatcher {
    /**
     * Ties the system's answer back to this check; other request codes fall through and are
     * ignored.
     */
    private static final int REQUEST_CHANGEPROFILEIMAGEPERMISSION = 1;

    private static final String[] PERMISSION_CHANGEPROFILEIMAGEPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ProfileActivityPermissionsDispatcher() {
    }

    static void changeProfileImagePermissionWithPermissionCheck(ProfileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHANGEPROFILEIMAGEPERMISSION)) {
            target.changeProfileImagePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHANGEPROFILEIMAGEPERMISSION, REQUEST_CHANGEPROFILEIMAGEPERMISSION);
        }
    }

    static void onRequestPermissionsResult(ProfileActivity target, int requestCode, int[] grantResults) {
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
