/*
 * Connects WelcomeActivity's ivBg and tvGzh fields to the iv_bg and tv_gzh views under the decor
 * view or a given root, and unbind sets them to null; because the first unbind clears target, a
 * second one throws IllegalStateException.
 */
package com.telrazo.bookshelf.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrazo.bookshelf.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvGzh = Utils.findRequiredViewAsType(source, R.id.tv_gzh, "field 'tvGzh'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvGzh = null;
  }
}
