/*
 * Connects CreatinineCalculatorFragment's sex group, four text fields and submit button to views
 * in the inflated layout, and sends submit clicks to onClick. Every lookup requires its id to
 * exist with the stated type. unbind nulls each field, removes the listener and may be called only
 * once.
 */
package com.obvaro.skyapp.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class CreatinineCalculatorFragment_ViewBinding implements Unbinder {
  private CreatinineCalculatorFragment target;

  /**
   * Keeps the submit view so its listener can be removed in unbind even after target's fields are
   * cleared.
   */
  private View view2131231168;

  @UiThread
  public CreatinineCalculatorFragment_ViewBinding(final CreatinineCalculatorFragment target,
      View source) {
    this.target = target;

    View view;
    // The sex group must be set here before the fragment's bind method attaches its listener.
    target.sexRadioGroup = Utils.findRequiredViewAsType(source, R.id.sex_group, "field 'sexRadioGroup'", RadioGroup.class);
    target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", EditText.class);
    target.kg = Utils.findRequiredViewAsType(source, R.id.kg, "field 'kg'", EditText.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", EditText.class);
    target.creatinine = Utils.findRequiredViewAsType(source, R.id.creatinine, "field 'creatinine'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131231168 = view;
    // Debouncing filters rapid repeat taps, so validation and the dialog run once per press.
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
    CreatinineCalculatorFragment target = this.target;
    // Reading target into a local and then nulling the field makes any later unbind call throw at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sexRadioGroup = null;
    target.height = null;
    target.kg = null;
    target.age = null;
    target.creatinine = null;
    target.submit = null;

    // Detaching the listener releases the reference to the fragment that the anonymous listener
    // captured.
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
  }
}
