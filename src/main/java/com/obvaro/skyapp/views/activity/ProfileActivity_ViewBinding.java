/*
 * Binds the views of ProfileActivity to its fields and connects click handlers, working from a
 * root view that defaults to the window's decor view. Every lookup is required, so a missing id
 * fails at bind time with the quoted field name in the message. The address-state, institute and
 * institute-state fields all route taps to onState, and the submit view routes taps to onClick.
 * unbind clears the target's fields, detaches each listener, and then lets the base binding clear
 * its own views.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null, which is how it detects a second call.
   */
  private ProfileActivity target;

  /**
   * These views are kept only so unbind can remove their listeners. Submit has no field on the
   * activity, so this is its only reference.
   */
  private View etAddressStateView;
  private View etInstituteView;
  private View etInstituteStateView;
  private View submitView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the decor view as the root, so ids anywhere in the activity's content hierarchy are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    // The base binding runs first and binds the views declared on BaseActivity, such as shared
    // ones.
    super(target, source);

    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    // One lookup serves both the field and the click target. The description string only feeds the
    // exception thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.et_address_state, "field 'etAddressState' and method 'onState'");
    target.etAddressState = Utils.castView(view, R.id.et_address_state, "field 'etAddressState'", EditText.class);
    etAddressStateView = view;
    // DebouncingOnClickListener drops taps that arrive before its posted reset runs, so a quick
    // double tap calls onState once. All three fields share onState, which must tell them apart by
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onState(clicked);
      }
    });
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_institute, "field 'etInstitute' and method 'onState'");
    target.etInstitute = Utils.castView(view, R.id.et_institute, "field 'etInstitute'", EditText.class);
    etInstituteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_institute_state, "field 'etInstituteState' and method 'onState'");
    target.etInstituteState = Utils.castView(view, R.id.et_institute_state, "field 'etInstituteState'", EditText.class);
    etInstituteStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onState(clicked);
      }
    });
    target.etJoining = Utils.findRequiredViewAsType(source, R.id.et_joining, "field 'etJoining'", EditText.class);
    target.etYears = Utils.findRequiredViewAsType(source, R.id.et_years, "field 'etYears'", EditText.class);
    target.etDepartment = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'etDepartment'", EditText.class);
    target.yearGroup = Utils.findRequiredViewAsType(source, R.id.year_group, "field 'yearGroup'", RadioGroup.class);
    // The submit view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etAddress = null;
    target.etAddressState = null;
    target.etMobile = null;
    target.etInstitute = null;
    target.etInstituteState = null;
    target.etJoining = null;
    target.etYears = null;
    target.etDepartment = null;
    target.yearGroup = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    etAddressStateView.setOnClickListener(null);
    etAddressStateView = null;
    etInstituteView.setOnClickListener(null);
    etInstituteView = null;
    etInstituteStateView.setOnClickListener(null);
    etInstituteStateView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // The base binding is cleared last, after this subclass's own views.
    super.unbind();
  }
}
