/*
 * Puts the profile image chooser behind the storage write permission. The check method opens the
 * chooser at once when the permission is held, and otherwise requests it. The activity forwards
 * the result here, and the chooser opens only if verifyPermissions accepts the grant results.
 */
package com.zenredor.activity.pro;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ProfileActivityPermissionsDispatcher {
  /**
   * Results with any other request code are ignored by onRequestPermissionsResult.
   */
  private static final int REQUEST_CHANGEPROFILEIMAGEPERMISSION = 0;

  private static final String[] PERMISSION_CHANGEPROFILEIMAGEPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ProfileActivityPermissionsDispatcher() {
  }

  static void changeProfileImagePermissionWithPermissionCheck(ProfileActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHANGEPROFILEIMAGEPERMISSION)) {
      target.changeProfileImagePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHANGEPROFILEIMAGEPERMISSION, REQUEST_CHANGEPROFILEIMAGEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(ProfileActivity target, int requestCode,
      int[] grantResults) {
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
