/*
 * Links a ViewHeaderProfile's eight child fields to views found by id in a source view, and nulls
 * them again on unbind.
 */
package com.zenredor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ViewHeaderProfile_ViewBinding implements Unbinder {
  private ViewHeaderProfile target;

  /**
   * Uses the target itself as the source, so ids are looked up within the header's own view tree.
   */
  public ViewHeaderProfile_ViewBinding(ViewHeaderProfile target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is absent or the view has another type, naming the field in the
   * message, so a layout missing any of the eight views fails here rather than later on a null
   * field.
   */
  public ViewHeaderProfile_ViewBinding(ViewHeaderProfile target, View source) {
    this.target = target;

    target.mTxtUserFullname = Utils.findRequiredViewAsType(source, R.id.vhp_txt_fullname, "field 'mTxtUserFullname'", TextView.class);
    target.mImgProfile = Utils.findRequiredViewAsType(source, R.id.vhp_img_profile, "field 'mImgProfile'", ImageView.class);
    target.mBtnProfileEdit = Utils.findRequiredViewAsType(source, R.id.vhp_profile_edit, "field 'mBtnProfileEdit'", ImageView.class);
    target.mBtnCall = Utils.findRequiredViewAsType(source, R.id.vhp_call, "field 'mBtnCall'", ImageView.class);
    target.mBtnChat = Utils.findRequiredViewAsType(source, R.id.vhp_chat, "field 'mBtnChat'", ImageView.class);
    target.mTxtCredits = Utils.findRequiredViewAsType(source, R.id.vhp_txt_credits, "field 'mTxtCredits'", TextView.class);
    target.mTxtLabel = Utils.findRequiredViewAsType(source, R.id.vhp_label, "field 'mTxtLabel'", TextView.class);
    target.mTxtChatNotifications = Utils.findRequiredViewAsType(source, R.id.vhp_chat_notifications, "field 'mTxtChatNotifications'", TextView.class);
  }

  /**
   * A second call throws because target was already cleared; nulling the fields drops the header's
   * references to its child views.
   */
  @Override
  public void unbind() {
    ViewHeaderProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtUserFullname = null;
    target.mImgProfile = null;
    target.mBtnProfileEdit = null;
    target.mBtnCall = null;
    target.mBtnChat = null;
    target.mTxtCredits = null;
    target.mTxtLabel = null;
    target.mTxtChatNotifications = null;
  }
}
