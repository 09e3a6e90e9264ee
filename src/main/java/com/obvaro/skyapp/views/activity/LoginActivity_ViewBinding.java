/*
 * Connects LoginActivity's form widgets to its fields and routes their clicks, extending the base
 * binding so the optional message view is bound too. Each lookup here is required, so a missing id
 * fails at bind time with the quoted description. Clicks on login, signup and submit go to
 * onClick, and clicks on the address-state, institute and institute-state fields go to onState.
 * The forgot-password link goes to onForgotPassword. unbind clears the fields and listeners, then
 * hands over to the base unbind.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

/**
 * Binds LoginActivity's form and its click handlers. Every lookup is required.
 */
public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * A typed reference to the activity kept apart from the base class's own; unbind nulls it to
   * mark the binding cleared.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners; the other views need no
   * such handle.
   */
  private View loginView;
  private View signupView;
  private View submitView;
  private View etInstituteStateView;
  private View etAddressStateView;
  private View etInstituteView;
  private View forgotPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, the root of the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base constructor runs first and binds the optional message view.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names both the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    // castView checks that the found view has the expected type before it is assigned.
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    loginView = view;
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so that a single onClick can tell login, signup and submit
        // apart by id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup, "field 'signup' and method 'onClick'");
    target.signup = Utils.castView(view, R.id.signup, "field 'signup'", TextView.class);
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", CardView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", CardView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", CardView.class);
    target.addressState = Utils.findRequiredViewAsType(source, R.id.address_state, "field 'addressState'", CardView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    // Although it is a text field, the address state is bound to a click, which goes to onState
    // rather than to typing.
    view = Utils.findRequiredView(source, R.id.et_address_state, "field 'etAddressState' and method 'onState'");
    target.etAddressState = Utils.castView(view, R.id.et_address_state, "field 'etAddressState'", EditText.class);
    etAddressStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onState is shared by three fields; it receives the clicked view so it can tell which
        // field was tapped.
        target.onState(clicked);
      }
    });
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", CardView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", CardView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.institute = Utils.findRequiredViewAsType(source, R.id.institute, "field 'institute'", CardView.class);
    target.instituteState = Utils.findRequiredViewAsType(source, R.id.institute_state, "field 'instituteState'", CardView.class);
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
    target.joining = Utils.findRequiredViewAsType(source, R.id.joining, "field 'joining'", CardView.class);
    target.etJoining = Utils.findRequiredViewAsType(source, R.id.et_joining, "field 'etJoining'", EditText.class);
    target.years = Utils.findRequiredViewAsType(source, R.id.years, "field 'years'", CardView.class);
    target.etYears = Utils.findRequiredViewAsType(source, R.id.et_years, "field 'etYears'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // onForgotPassword takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'forgotPassword' and method 'onForgotPassword'");
    target.forgotPassword = Utils.castView(view, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForgotPassword();
      }
    });
    // Both radio groups are required lookups like the rest.
    target.yearGroup = Utils.findRequiredViewAsType(source, R.id.year_group, "field 'yearGroup'", RadioGroup.class);
    target.departmentGroup = Utils.findRequiredViewAsType(source, R.id.department_group, "field 'departmentGroup'", RadioGroup.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", CardView.class);
    target.etDepartment = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'etDepartment'", EditText.class);
    target.secretCode = Utils.findRequiredViewAsType(source, R.id.secret_code, "field 'secretCode'", CardView.class);
    target.etSecretCode = Utils.findRequiredViewAsType(source, R.id.et_secret_code, "field 'etSecretCode'", EditText.class);
    target.form = Utils.findRequiredViewAsType(source, R.id.form, "field 'form'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding views after unbind.
    target.login = null;
    target.signup = null;
    target.name = null;
    target.etName = null;
    target.password = null;
    target.etPassword = null;
    target.address = null;
    target.addressState = null;
    target.etAddress = null;
    target.etAddressState = null;
    target.mobile = null;
    target.etMobile = null;
    target.email = null;
    target.etEmail = null;
    target.institute = null;
    target.instituteState = null;
    target.etInstitute = null;
    target.etInstituteState = null;
    target.joining = null;
    target.etJoining = null;
    target.years = null;
    target.etYears = null;
    target.submit = null;
    target.forgotPassword = null;
    target.yearGroup = null;
    target.departmentGroup = null;
    target.department = null;
    target.etDepartment = null;
    target.secretCode = null;
    target.etSecretCode = null;
    target.form = null;
    target.toolbar = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // saved view is released.
    loginView.setOnClickListener(null);
    loginView = null;
    signupView.setOnClickListener(null);
    signupView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    etInstituteStateView.setOnClickListener(null);
    etInstituteStateView = null;
    etAddressStateView.setOnClickListener(null);
    etAddressStateView = null;
    etInstituteView.setOnClickListener(null);
    etInstituteView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;

    // The base unbind runs last and clears the message view and the base target.
    super.unbind();
  }
}
