/*
 * Fills the message and date fields of a right-side chat row holder from its row layout and
 * empties them on unbind; unlike the left-side binding, it looks up no profile image.
 */
package com.zenredor.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ChatMessagesAdapter$ViewHolderRight_ViewBinding implements Unbinder {
  private ChatMessagesAdapter.ViewHolderRight target;

  @UiThread
  public ChatMessagesAdapter$ViewHolderRight_ViewBinding(ChatMessagesAdapter.ViewHolderRight target,
      View source) {
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'mMessage'", TextView.class);
    target.mCreationDate = Utils.findRequiredViewAsType(source, R.id.txt_creation_date, "field 'mCreationDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessagesAdapter.ViewHolderRight target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call fails at the null check
    // above instead of silently running again.
    this.target = null;

    target.mMessage = null;
    target.mCreationDate = null;
  }
}
