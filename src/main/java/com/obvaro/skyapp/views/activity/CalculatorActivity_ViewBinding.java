/*
 * Binds CalculatorActivity's toolbar and frame fields to views found by id, either in the
 * activity's decor view or in a given root view. unbind clears them again. The superclass binding
 * handles the views that BaseActivity declares.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class CalculatorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CalculatorActivity target;

  @UiThread
  public CalculatorActivity_ViewBinding(CalculatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalculatorActivity_ViewBinding(CalculatorActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain both views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CalculatorActivity target = this.target;
    // unbind works once only. It clears target first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.frame = null;

    super.unbind();
  }
}
