/*
 * Binds SplashActivity's root layout and Lottie logo into the activity's fields by id, looking
 * them up under the window's decor view or a given view. unbind clears both fields and works only
 * once.
 */
package com.zenredor.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zenredor.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // The decor view becomes the lookup root, so both ids must already be in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.rr_root, "field 'mRoot'", RelativeLayout.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogo'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mLogo = null;
  }
}
