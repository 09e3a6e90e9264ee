/*
 * Connects BasalEnergyCalculatorFragment's two radio groups, three text fields and submit button
 * to views in the inflated layout, and routes submit clicks to onClick. Each lookup requires its
 * id to be present and of the stated type. unbind clears every field and the listener, and it can
 * run only once per binding.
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

public class BasalEnergyCalculatorFragment_ViewBinding implements Unbinder {
  private BasalEnergyCalculatorFragment target;

  /**
   * Holds the submit view so unbind can still detach its listener after target's submit field has
   * been cleared.
   */
  private View view2131231168;

  @UiThread
  public BasalEnergyCalculatorFragment_ViewBinding(final BasalEnergyCalculatorFragment target,
      View source) {
    this.target = target;

    View view;
    // Sex and activity groups are bound before the fragment's bind method runs, because that
    // method attaches listeners to them.
    target.basalRadioGroup = Utils.findRequiredViewAsType(source, R.id.basal_sex_group, "field 'basalRadioGroup'", RadioGroup.class);
    target.activityGroup = Utils.findRequiredViewAsType(source, R.id.activity, "field 'activityGroup'", RadioGroup.class);
    target.basalHeight = Utils.findRequiredViewAsType(source, R.id.basal_height, "field 'basalHeight'", EditText.class);
    target.basalKg = Utils.findRequiredViewAsType(source, R.id.basal_kg, "field 'basalKg'", EditText.class);
    target.basalAge = Utils.findRequiredViewAsType(source, R.id.basal_age, "field 'basalAge'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131231168 = view;
    // The debouncing listener lets one tap through and ignores rapid repeats, so one press opens
    // one dialog.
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
    BasalEnergyCalculatorFragment target = this.target;
    // Clearing target first makes a second unbind throw here rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basalRadioGroup = null;
    target.activityGroup = null;
    target.basalHeight = null;
    target.basalKg = null;
    target.basalAge = null;
    target.submit = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment.
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
  }
}
