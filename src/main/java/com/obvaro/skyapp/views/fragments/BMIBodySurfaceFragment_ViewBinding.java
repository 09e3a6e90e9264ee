/*
 * Connects BMIBodySurfaceFragment's fields to views in an inflated layout and routes submit clicks
 * to its onClick, and unbind undoes both. The constructor runs on the UI thread after inflation.
 * unbind may be called only once, because a second call finds target null and throws.
 */
package com.obvaro.skyapp.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class BMIBodySurfaceFragment_ViewBinding implements Unbinder {
  private BMIBodySurfaceFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View view2131231168;

  @UiThread
  public BMIBodySurfaceFragment_ViewBinding(final BMIBodySurfaceFragment target, View source) {
    this.target = target;

    View view;
    target.basalHeight = Utils.findRequiredViewAsType(source, R.id.basal_height, "field 'basalHeight'", EditText.class);
    target.basalKg = Utils.findRequiredViewAsType(source, R.id.basal_kg, "field 'basalKg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131231168 = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BMIBodySurfaceFragment target = this.target;
    // Clearing target straight after this check makes a repeated unbind fail here instead of
    // touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basalHeight = null;
    target.basalKg = null;
    target.submit = null;

    view2131231168.setOnClickListener(null);
    view2131231168 = null;
  }
}
