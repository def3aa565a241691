/*
 * Wires the details fragment to its layout. The constructor resolves each bound view by id into
 * the fragment's fields and attaches click listeners to the attachment and delete buttons, which
 * call onAttachmentPressed and onDeletePressed. It keeps its own references to those two buttons
 * so unbind can detach the listeners after clearing the fragment's fields. An instance can be
 * unbound only once.
 */
package com.zenredor.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ProjectDetailsFragment_ViewBinding implements Unbinder {
  private ProjectDetailsFragment target;

  /**
   * Held apart from the fragment's fields so unbind can still remove the listener after nulling
   * mBtnAttachment.
   */
  private View attachmentButtonView;

  /**
   * The delete button has no field in the fragment, so this is the only reference used to detach
   * its listener.
   */
  private View deleteButtonView;

  @UiThread
  public ProjectDetailsFragment_ViewBinding(final ProjectDetailsFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the binding fail right here rather than at
    // first use.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'mScrollView'", NestedScrollView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLayoutDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLayoutDelete'", LinearLayout.class);
    target.mLayoutAttachments = Utils.findRequiredViewAsType(source, R.id.ll_attachments, "field 'mLayoutAttachments'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescription'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'mLocation'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'mPhone'", TextView.class);
    // The attachment button is both stored in a field and given a click handler, so it is found
    // untyped first and cast separately. The message names both uses for error reporting.
    view = Utils.findRequiredView(source, R.id.btn_attachment, "field 'mBtnAttachment' and method 'onAttachmentPressed'");
    target.mBtnAttachment = Utils.castView(view, R.id.btn_attachment, "field 'mBtnAttachment'", Button.class);
    attachmentButtonView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAttachmentPressed();
      }
    });
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'mStatus'", TextView.class);
    target.mListAnswers = Utils.findRequiredViewAsType(source, R.id.list_answers, "field 'mListAnswers'", RecyclerView.class);
    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.txt_category_name, "field 'mCategoryName'", TextView.class);
    target.mSubcategoryName = Utils.findRequiredViewAsType(source, R.id.txt_subcategory_name, "field 'mSubcategoryName'", TextView.class);
    // Only a listener is needed here, so the view is fetched without a cast and is not stored in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onDeletePressed'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeletePressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailsFragment target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mProgress = null;
    target.mLayoutDelete = null;
    target.mLayoutAttachments = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mLocation = null;
    target.mPhone = null;
    target.mBtnAttachment = null;
    target.mStatus = null;
    target.mListAnswers = null;
    target.mCategoryName = null;
    target.mSubcategoryName = null;

    // Removing the listeners stops the button views from referencing the fragment through the
    // anonymous listener classes.
    attachmentButtonView.setOnClickListener(null);
    attachmentButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
