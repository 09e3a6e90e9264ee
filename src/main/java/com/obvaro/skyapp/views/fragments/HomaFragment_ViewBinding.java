/*
 * Created by ButterKnife.bind in HomaFragment.onCreateView. It fills the fragment's
 * package-private glucose, insulin and submit fields and hands submit clicks to its onClick.
 * unbind clears the target first, so a second call throws.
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

/**
 * Looks up the glucose and insulin inputs and the submit button in the inflated layout and sends
 * submit clicks to onClick. unbind reverses both.
 */
public class HomaFragment_ViewBinding implements Unbinder {
  private HomaFragment target;

  /**
   * Kept apart from target.submit so unbind can reach the button after that field is cleared.
   */
  private View viewSubmit;

  @UiThread
  public HomaFragment_ViewBinding(final HomaFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view has another type.
    target.glucose = Utils.findRequiredViewAsType(source, R.id.glucose, "field 'glucose'", EditText.class);
    target.insulin = Utils.findRequiredViewAsType(source, R.id.insulin, "field 'insulin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    // The debouncing listener ignores clicks until the main thread re-enables it after a click, so
    // a quick double tap normally opens one dialog.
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
    HomaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails on the check above.
    this.target = null;

    target.glucose = null;
    target.insulin = null;
    target.submit = null;

    // Detaching the listener drops the button's reference to the fragment held by the anonymous
    // class.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
