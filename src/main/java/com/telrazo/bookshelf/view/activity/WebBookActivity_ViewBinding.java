/*
 * Connects WebBookActivity's view fields to their layout ids and clears them again. The
 * one-argument constructor searches the activity's decor view; each lookup finds the view by id
 * and casts it to the field's type, and the quoted field name appears in the error when the view
 * is missing. unbind sets the same eight fields back to null.
 */
package com.telrazo.bookshelf.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrazo.bookshelf.R;

public class WebBookActivity_ViewBinding implements Unbinder {
  private WebBookActivity target;

  public WebBookActivity_ViewBinding(WebBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebBookActivity_ViewBinding(WebBookActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tvUrl, "field 'tvUrl'", TextView.class);
    target.mlWebLayout = Utils.findRequiredViewAsType(source, R.id.lWebLayout, "field 'mlWebLayout'", LinearLayout.class);
    target.btnTranscod = Utils.findRequiredViewAsType(source, R.id.btnTranscod, "field 'btnTranscod'", AppCompatButton.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", AppCompatImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", AppCompatImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    WebBookActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvUrl = null;
    target.mlWebLayout = null;
    target.btnTranscod = null;
    target.ivClose = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivRefresh = null;
  }
}
