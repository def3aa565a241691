/*
 * Connects ProjectDetails to its inflated layout. The constructor looks up each required view by
 * id, casts it into the matching activity field, and attaches debounced click listeners that
 * forward to the activity's handler methods. The clickable views are also kept in this object's
 * own fields so that unbind can detach their listeners later. unbind clears every activity field
 * and listener, and a second call throws.
 */
package com.zenredor.activity.pro;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;

public class ProjectDetails_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; that null is what marks the binding as already
   * cleared.
   */
  private ProjectDetails target;

  /**
   * Held only so unbind can remove the listener set in the constructor. The four view fields below
   * serve the same purpose for their own click targets.
   */
  private View view7f090088;

  private View view7f090318;

  private View view7f090319;

  private View view7f090099;

  private View view7f09008a;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set.
   * ProjectDetails calls setContentView before ButterKnife.bind.
   */
  @UiThread
  public ProjectDetails_ViewBinding(ProjectDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetails_ViewBinding(final ProjectDetails target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. A layout
    // mismatch therefore fails at bind time, not later in updateUI.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mLayoutAttachments = Utils.findRequiredViewAsType(source, R.id.ll_attachments, "field 'mLayoutAttachments'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescription'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'mLocation'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'mPhone'", TextView.class);
    // btn_attachment is both a field and a click target, so it is found once, cast into
    // mBtnAttachment and stored in view7f090088.
    view = Utils.findRequiredView(source, R.id.btn_attachment, "field 'mBtnAttachment' and method 'onAttachmentPressed'");
    target.mBtnAttachment = Utils.castView(view, R.id.btn_attachment, "field 'mBtnAttachment'", Button.class);
    view7f090088 = view;
    // A DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap on a button
    // reaches its handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentPressed();
      }
    });
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'mStatus'", TextView.class);
    target.mListAnswers = Utils.findRequiredViewAsType(source, R.id.list_answers, "field 'mListAnswers'", RecyclerView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mViewHeaderProfile = Utils.findRequiredViewAsType(source, R.id.view_header_profile, "field 'mViewHeaderProfile'", ViewHeaderProfile.class);
    target.mTxtCreditsBid = Utils.findRequiredViewAsType(source, R.id.txt_credits_bid, "field 'mTxtCreditsBid'", TextView.class);
    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.txt_category_name, "field 'mCategoryName'", TextView.class);
    target.mSubcategoryName = Utils.findRequiredViewAsType(source, R.id.txt_subcategory_name, "field 'mSubcategoryName'", TextView.class);
    target.mLayoutInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'mLayoutInvite'", LinearLayout.class);
    target.mVetInviteEmail = Utils.findRequiredViewAsType(source, R.id.vet_invite_email, "field 'mVetInviteEmail'", ViewEditText.class);
    target.mTxtInviteInfo = Utils.findRequiredViewAsType(source, R.id.txt_invite_info, "field 'mTxtInviteInfo'", TextView.class);
    // vhp_call and vhp_chat have no activity field and are looked up only to attach handlers. They
    // must exist in the layout even while the header keeps them hidden.
    view = Utils.findRequiredView(source, R.id.vhp_call, "method 'onCallPressed'");
    view7f090318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.vhp_chat, "method 'onChatPressed'");
    view7f090319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_invite, "method 'onSendInvitePressed'");
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendInvitePressed();
      }
    });
    // btn_bid lives in the bottom bar, which updateUI shows only for projects the user can still
    // bid on.
    view = Utils.findRequiredView(source, R.id.btn_bid, "method 'onBidPressed'");
    view7f09008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBidPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetails target = this.target;
    // Guards against a second unbind, which would otherwise dereference the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the view hierarchy after the
    // bindings are cleared.
    target.mToolbar = null;
    target.mProgress = null;
    target.mLayoutContent = null;
    target.mLayoutAttachments = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mLocation = null;
    target.mPhone = null;
    target.mBtnAttachment = null;
    target.mStatus = null;
    target.mListAnswers = null;
    target.mLayoutBottom = null;
    target.mViewHeaderProfile = null;
    target.mTxtCreditsBid = null;
    target.mCategoryName = null;
    target.mSubcategoryName = null;
    target.mLayoutInvite = null;
    target.mVetInviteEmail = null;
    target.mTxtInviteInfo = null;

    // Detaching the listeners drops the listeners' references to target; each view field is then
    // nulled as well.
    view7f090088.setOnClickListener(null);
    view7f090088 = null;
    view7f090318.setOnClickListener(null);
    view7f090318 = null;
    view7f090319.setOnClickListener(null);
    view7f090319 = null;
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
  }
}
