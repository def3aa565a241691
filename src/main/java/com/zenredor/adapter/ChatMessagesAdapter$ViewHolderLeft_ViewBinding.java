/*
 * Fills the message, date and profile-image fields of a left-side chat row holder from its
 * inflated row layout, and empties them again on unbind. The constructor looks up each view by id
 * and checks its class, and unbind may run only once, after which the holder keeps no view
 * references.
 */
package com.zenredor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ChatMessagesAdapter$ViewHolderLeft_ViewBinding implements Unbinder {
  private ChatMessagesAdapter.ViewHolderLeft target;

  @UiThread
  public ChatMessagesAdapter$ViewHolderLeft_ViewBinding(ChatMessagesAdapter.ViewHolderLeft target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the row layout lacks the id or the view found is of another
    // class, and the quoted field name appears in the error message.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'mMessage'", TextView.class);
    target.mCreationDate = Utils.findRequiredViewAsType(source, R.id.txt_creation_date, "field 'mCreationDate'", TextView.class);
    target.mProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'mProfile'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessagesAdapter.ViewHolderLeft target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mCreationDate = null;
    target.mProfile = null;
  }
}
