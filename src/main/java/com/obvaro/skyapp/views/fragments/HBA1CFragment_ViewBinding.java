/*
 * Created by ButterKnife.bind in HBA1CFragment.onCreateView. It writes straight into the
 * fragment's package-private fields, which is why those fields are not private. A second call to
 * unbind throws.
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
 * Looks up the HbA1c input and the submit button in the inflated layout and sends submit clicks to
 * onClick. unbind reverses both.
 */
public class HBA1CFragment_ViewBinding implements Unbinder {
  private HBA1CFragment target;

  /**
   * Kept apart from target.submit so unbind can still reach the button after that field is
   * cleared.
   */
  private View viewSubmit;

  @UiThread
  public HBA1CFragment_ViewBinding(final HBA1CFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the layout has no such id or the view is of
    // another type.
    target.hba1c = Utils.findRequiredViewAsType(source, R.id.hba1c, "field 'hba1c'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    // DebouncingOnClickListener ignores clicks until the main thread re-enables it after a click,
    // so a fast double tap normally opens one dialog.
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
    HBA1CFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails on the check above.
    this.target = null;

    target.hba1c = null;
    target.submit = null;

    // Removes the listener so the button no longer holds the fragment through the anonymous class.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
