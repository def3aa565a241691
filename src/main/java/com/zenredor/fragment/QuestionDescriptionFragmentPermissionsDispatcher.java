/*
 * Runs selectFilePermission only while READ_EXTERNAL_STORAGE is granted. If the permission is
 * already held the picker opens at once; otherwise the fragment requests it, and the fragment's
 * onRequestPermissionsResult forwards the outcome here to retry.
 */
package com.zenredor.fragment;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class QuestionDescriptionFragmentPermissionsDispatcher {
  /**
   * This code is what sends the permission result back to the right case below, so it must not
   * clash with any other permission request code the fragment uses.
   */
  private static final int REQUEST_SELECTFILEPERMISSION = 2;

  private static final String[] PERMISSION_SELECTFILEPERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

  private QuestionDescriptionFragmentPermissionsDispatcher() {
  }

  static void selectFilePermissionWithPermissionCheck(QuestionDescriptionFragment target) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SELECTFILEPERMISSION)) {
      target.selectFilePermission();
    } else {
      target.requestPermissions(PERMISSION_SELECTFILEPERMISSION, REQUEST_SELECTFILEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(QuestionDescriptionFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTFILEPERMISSION:
        // If the permission is denied nothing happens and the user sees no message.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.selectFilePermission();
        }
        break;
      default:
        break;
    }
  }
}
