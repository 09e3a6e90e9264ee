/*
 * Binds CalculatorsActivity's recycler view and toolbar fields to views found by id, either in the
 * decor view or in a given root view. unbind nulls them before the superclass clears its own
 * bindings.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class CalculatorsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CalculatorsActivity target;

  @UiThread
  public CalculatorsActivity_ViewBinding(CalculatorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalculatorsActivity_ViewBinding(CalculatorsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if R.id.recycler_view is missing from the layout or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CalculatorsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;

    super.unbind();
  }
}
