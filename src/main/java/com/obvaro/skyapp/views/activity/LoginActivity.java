/*
 * A combined sign-in and registration screen: it toggles one form between the two modes, checks
 * that the visible fields are filled, and posts the data to the app's REST API through RxJava. A
 * successful sign-in saves the department name and starts a QuickBlox chat login. A successful
 * registration first calls a chat-registration endpoint, then starts the same QuickBlox login.
 * Each of these callbacks ends in saveUserAndNavigate, which stores the user and opens
 * MainActivity, whether or not the chat steps succeed. All pending API calls share one
 * CompositeSubscription, which is cleared in onDestroy.
 */
package com.obvaro.skyapp.views.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.obvaro.skyapp.Constants;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.chatQuickBlox.ChatHelper;
import com.obvaro.skyapp.enums.Department;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.ChatRegister;
import com.obvaro.skyapp.models.RestError;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.models.UserRegistration;
import com.obvaro.skyapp.util.PreferencesHelper;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;
import com.obvaro.skyapp.views.adapter.StateAdapter;
import com.onesignal.OneSignal;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The current mode is not kept in a field. It lives in the selected state of the login and signup
 * tabs, which loginView and signupView set and the submit branch of onClick reads back.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.signup)
    TextView signup;
    @BindView(R.id.name)
    CardView name;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.password)
    CardView password;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.address)
    CardView address;
    @BindView(R.id.address_state)
    CardView addressState;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_address_state)
    EditText etAddressState;
    @BindView(R.id.mobile)
    CardView mobile;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.email)
    CardView email;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.institute)
    CardView institute;
    @BindView(R.id.institute_state)
    CardView instituteState;
    @BindView(R.id.et_institute)
    EditText etInstitute;
    @BindView(R.id.et_institute_state)
    EditText etInstituteState;
    @BindView(R.id.joining)
    CardView joining;
    @BindView(R.id.et_joining)
    EditText etJoining;
    @BindView(R.id.years)
    CardView years;
    @BindView(R.id.et_years)
    EditText etYears;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.forgot_password)
    TextView forgotPassword;
    /**
     * Created in onCreate from the context inherited from the base activity. The login and signup
     * callbacks use it to save the department name.
     */
    PreferencesHelper pHelper;

    @BindView(R.id.year_group)
    RadioGroup yearGroup;
    @BindView(R.id.department_group)
    RadioGroup departmentGroup;
    @BindView(R.id.department)
    CardView department;
    @BindView(R.id.et_department)
    EditText etDepartment;
    @BindView(R.id.secret_code)
    CardView secretCode;
    @BindView(R.id.et_secret_code)
    EditText etSecretCode;
    @BindView(R.id.form)
    LinearLayout form;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private FirebaseAuth mAuth;
    private FirebaseUser firebaseUser;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private DatabaseReference myRef;
    /**
     * Every API subscription is added here, so it must exist before the first request. onCreate
     * creates it before any click can reach loginRequest or signupRequest.
     */
    CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Reference to the "users" node of the app's Firebase database, fetched once per activity
        // instance.
        myRef = getApp().getFirebaseDBRef("users");
        compositeSubscription = new CompositeSubscription();
        pHelper = new PreferencesHelper(context);
        setSupportActionBar(toolbar);
        // The screen opens in registration mode. This is called before the radio listeners are
        // attached, so no radio callback runs during setup.
        signupView();

        // Each year button writes a readable label into the years field and a short tag.
        // Registration sends the label text, for example "Second Year", as whichYear. An id
        // outside the three branches leaves the field unchanged.
        yearGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.one) {
                    etYears.setText("First Year");
                    etYears.setTag("first");
                } else if (checkedId == R.id.two) {
                    etYears.setText("Second Year");
                    etYears.setTag("second");
                } else if (checkedId == R.id.three) {
                    etYears.setText("Third Year");
                    etYears.setTag("third");
                }
            }
        });

        // The label written here is uppercased later and passed to Department.valueOf. It must
        // spell an enum constant name, for example "Cardiology" becomes "CARDIOLOGY".
        departmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cardiology) {
                    etDepartment.setText("Cardiology");
                } else if (checkedId == R.id.endo) {
                    etDepartment.setText("Endocrinology");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // hide the soft keyboard if a view currently has focus
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending API calls are unsubscribed so their callbacks never touch views after
        // destruction.
        compositeSubscription.clear();
    }

    /**
     * Sign-in mode shows only the email and password cards plus the forgot-password link, and
     * marks the login tab selected. That selection is what onClick later tests to choose the
     * sign-in path.
     */
    private void loginView() {
        login.setSelected(true);
        signup.setSelected(false);
        name.setVisibility(View.GONE);
        password.setVisibility(View.VISIBLE);
        address.setVisibility(View.GONE);
        mobile.setVisibility(View.GONE);
        email.setVisibility(View.VISIBLE);
        institute.setVisibility(View.GONE);
        joining.setVisibility(View.GONE);
        years.setVisibility(View.GONE);
        department.setVisibility(View.GONE);
        addressState.setVisibility(View.GONE);
        instituteState.setVisibility(View.GONE);
        secretCode.setVisibility(View.GONE);
        forgotPassword.setVisibility(View.VISIBLE);
        etName.requestFocus();
    }

    /**
     * Registration mode shows every input card and marks the signup tab selected.
     */
    private void signupView() {
        login.setSelected(false);
        signup.setSelected(true);
        name.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);
        address.setVisibility(View.VISIBLE);
        mobile.setVisibility(View.VISIBLE);
        email.setVisibility(View.VISIBLE);
        institute.setVisibility(View.VISIBLE);
        joining.setVisibility(View.VISIBLE);
        years.setVisibility(View.VISIBLE);
        department.setVisibility(View.VISIBLE);
        addressState.setVisibility(View.VISIBLE);
        instituteState.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the link's layout space, so the form does not shift when
        // switching tabs.
        forgotPassword.setVisibility(View.INVISIBLE);
        secretCode.setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves both tab buttons and the submit button. Any id other than the two tabs is
     * treated as submit.
     */
    @OnClick({R.id.login, R.id.signup, R.id.submit})
    void onClick(View view) {
        if (view.getId() == R.id.login) {
            // In sign-in mode the password is the last visible field, so its keyboard action is
            // Done. In registration mode it is Next, so the user moves on to the following field.
            etPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
            loginView();
        } else if (view.getId() == R.id.signup) {
            etPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            etEmail.requestFocus();
            signupView();
        } else {
            try {
                // The mode comes from the tab's selected flag. Switching tabs between typing and
                // submitting therefore changes which validator and request run.
                if (login.isSelected()) {
                    if (isLoginValid()) {
                        User user = new User();
                        user.setEmail(etEmail.getText().toString());
                        user.setPassword(etPassword.getText().toString());
                        loginRequest(user);
                    }
                } else {
                    getApp().getPreferences().getUser();
                    if (isSignUpValid()) {
                        UserRegistration registration = new UserRegistration();
                        registration.setEmail(etEmail.getText().toString());
                        registration.setPassword(etPassword.getText().toString());
                        // The department text is uppercased and looked up by enum constant name.
                        // "Endocrinology" becomes ENDOCRINOLOGY, and the id and description come
                        // from that constant. Text with no matching constant makes valueOf throw
                        // IllegalArgumentException. The catch below then absorbs it, and no
                        // request is sent.
                        registration.setDepartmentId(Department.valueOf(etDepartment.getText().toString().toUpperCase()).getId());
                        registration.setDepartmentname(Department.valueOf(etDepartment.getText().toString().toUpperCase()).getDescription());
                        registration.setInstituteName(etInstitute.getText().toString());
                        // The single institute field fills both the institute name and the college
                        // name of the registration.
                        registration.setCollegeName(etInstitute.getText().toString());
                        registration.setYearOfJoining(etJoining.getText().toString());
                        registration.setWhichYear(etYears.getText().toString());
                        registration.setName(etName.getText().toString());
                        registration.setPermanentAddress(etAddress.getText().toString());
                        registration.setPermanentAddressState(etAddressState.getText().toString());
                        registration.setInstituteState(etInstituteState.getText().toString());
                        registration.setSecretCode(etSecretCode.getText().toString());
                        registration.setMobile(etMobile.getText().toString());
                        registration.setDeviceType("android");


                        signupRequest(registration);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * The institute field opens a searchable picker over the institute list. Either state field
     * opens the picker over the states and union territories. The clicked view is cast to
     * EditText, so only EditText ids may be bound here.
     */
    @OnClick({R.id.et_institute_state, R.id.et_address_state, R.id.et_institute})
    void onState(View view) {
        try {
            EditText editText = (EditText) view;
            if (view.getId() == R.id.et_institute) {
                showStateSearchDialog(editText, "Select Institute", Constants.INSTITUTES);
                etJoining.requestFocus();
            } else {
                showStateSearchDialog(editText, "Select State", Constants.STATES_AND_UNION_TERRITORIES);
                // Focus moves on right after the dialog is shown, not after a choice is made. The
                // dialog is modal, so the picked value still lands in the field that was clicked.
                etJoining.requestFocus();
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns true only if no required signup field is empty. At most one toast is shown, naming
     * the first empty field.
     */
    private boolean isSignUpValid() {
        String message = "";

        try {
            String name = etName.getText().toString();
            String email = etEmail.getText().toString();
            String password = etPassword.getText().toString();
            String address = etAddress.getText().toString();
            String addressState = etAddressState.getText().toString();
            String mobile = etMobile.getText().toString();
            String institute = etInstitute.getText().toString();
            String instituteState = etInstituteState.getText().toString();
            String joining = etJoining.getText().toString();
            String years = etYears.getText().toString();
            String department = etDepartment.getText().toString();
            String secretCode = etSecretCode.getText().toString();

            // The checks run in form order, and the first empty field wins. With both name and
            // mobile empty, only "please enter name" is shown. A field holding only spaces counts
            // as filled, because the test is equality with the empty string.
            if (name.equalsIgnoreCase(""))
                message = "please enter name";
            else if (email.equalsIgnoreCase(""))
                message = "please enter email";
            else if (password.equalsIgnoreCase(""))
                message = "please enter password";
            else if (address.equalsIgnoreCase(""))
                message = "please enter address";
            else if (addressState.equalsIgnoreCase(""))
                message = "please select permanent address state";
            else if (mobile.equalsIgnoreCase(""))
                message = "please enter mobile";
            else if (institute.equalsIgnoreCase(""))
                message = "please enter institute";
            else if (instituteState.equalsIgnoreCase(""))
                message = "please select institute state";
            else if (joining.equalsIgnoreCase(""))
                message = "please enter joining year";
            else if (years.equalsIgnoreCase(""))
                message = "please select year";
            else if (department.equalsIgnoreCase(""))
                message = "please select department";
            else if (secretCode.equalsIgnoreCase(""))
                message = "please enter secret code";


            if (!message.equalsIgnoreCase(""))
                UiUtils.showToast(LoginActivity.this, message);
        } catch (Exception e){
            e.printStackTrace();
        }


        // The result is derived from the message, not from a separate flag. If an exception occurs
        // before any check sets a message, the method returns true.
        return message.equalsIgnoreCase("");
    }

    /**
     * The same first-empty-field rule, limited to the two fields that are visible in sign-in mode.
     */
    private boolean isLoginValid() {
        String message = "";
        try {
            String email = etEmail.getText().toString();
            String password = etPassword.getText().toString();
            if (email.equalsIgnoreCase(""))
                message = "please enter email";
            else if (password.equalsIgnoreCase(""))
                message = "please enter password";

            if (!message.equalsIgnoreCase(""))
                UiUtils.showToast(LoginActivity.this, message);
        } catch (Exception e){
            e.printStackTrace();
        }
        return message.equalsIgnoreCase("");
    }

    /**
     * Shows a plain list dialog of Constants.STATES and writes the tapped entry into the given
     * field. The index from the click selects directly into that same array.
     */
    public void showOptions(final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select State");
        builder.setCancelable(true);
        builder.setItems(Constants.STATES, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                editText.setText(Constants.STATES[item]);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens a progress dialog and posts the credentials. The error branches dismiss the dialog
     * themselves. The success branch hands off to quickbloxLogin and leaves the dialog to that
     * chain.
     */
    private void loginRequest(final User user) {
        try {
            setProgressDialog("Login", "Wait while we log you in");
            // The request runs on the IO scheduler, and the callbacks are delivered on the main
            // thread, so they may update views and dialogs directly.
            compositeSubscription.add(getAPIService().login(user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response<BasicResponse>>() {
                @Override
                public void call(Response<BasicResponse> response) {
                    if (response.isSuccessful()) {
                        User userData = response.body().getUser();
                        pHelper.saveDepartmentName(userData.getDepartmentname());
                        // The user object returned by the server, not the one built from the form,
                        // is passed on. It must carry the email and chat password that
                        // quickbloxLogin reads.
                        quickbloxLogin(userData);
                    } else {
                        dismissDialog();
                        // A non-2xx response has its error body parsed into a RestError. Its
                        // message is shown in a long Snackbar anchored to the content root.
                        RestError restError = Util.handleError(response.errorBody());
                        UiUtils.showSnackbar(findViewById(android.R.id.content), restError.getMessage(), Snackbar.LENGTH_LONG);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissDialog();
                    UiUtils.showSnackbar(findViewById(android.R.id.content), throwable.getMessage(), Snackbar.LENGTH_LONG);
                }
            }));
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posts the registration and, on success, continues with chat registration using the user the
     * server returned. Failures dismiss the progress dialog and show the server or transport
     * message.
     */
    private void signupRequest(final UserRegistration user) {
        try {
            setProgressDialog("Registration", "Wait while we register you");
            compositeSubscription.add(getAPIService().registration(user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response<BasicResponse>>() {
                @Override
                public void call(Response<BasicResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            User userData = response.body().getUser();
                            // The department name saved here comes from the submitted
                            // registration, not from the response, unlike the sign-in path.
                            pHelper.saveDepartmentName(user.getDepartmentname());
                            chatregistration(userData);
                        } else {
                            dismissDialog();
                            RestError restError = Util.handleError(response.errorBody());
                            UiUtils.showSnackbar(findViewById(android.R.id.content), restError.getMessage(), Snackbar.LENGTH_LONG);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissDialog();
                    UiUtils.showSnackbar(findViewById(android.R.id.content), throwable.getMessage(), Snackbar.LENGTH_LONG);
                }
            }));
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Registers the new account for chat, then logs in to QuickBlox with the user returned by that
     * call. Every failure path here still calls saveUserAndNavigate with the account user, so a
     * chat problem does not keep a newly registered user on this screen.
     */
    private void chatregistration(final User userData) {

        try {
            ChatRegister chatRegister=new ChatRegister();
            // The chat request carries only the account id as a string. If getId() returned null,
            // toString would throw here, and the outer catch would send the user on without chat.
            chatRegister.userid=userData.getId().toString();

            // Replaces the progress dialog text for the chat step, and the error branches below
            // dismiss it.
            setProgressDialog("Chatregistration", "Wait while we register you");
            compositeSubscription.add(getAPIService().chatregistration(chatRegister).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response<BasicResponse>>() {
                @Override
                public void call(Response<BasicResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            User chatUser = response.body().getUser();
                            // On success the chat user from this response drives the QuickBlox
                            // lookup. Its email and chatuserpassword must therefore be filled in.
                            quickbloxLogin(chatUser);


                        } else {
                            dismissDialog();
                            RestError restError = Util.handleError(response.errorBody());
                            UiUtils.showSnackbar(findViewById(android.R.id.content), restError.getMessage(), Snackbar.LENGTH_LONG);
                            // The error is shown first, and then the screen navigates away with
                            // the account user from the registration step.
                            saveUserAndNavigate(userData);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        saveUserAndNavigate(userData);
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissDialog();
                    UiUtils.showSnackbar(findViewById(android.R.id.content), throwable.getMessage(), Snackbar.LENGTH_LONG);
                    saveUserAndNavigate(userData);
                }
            }));
        } catch (Exception e){
            e.printStackTrace();
            saveUserAndNavigate(userData);
        }

    }

    /**
     * Builds a dialog holding a search box and a RecyclerView list, shows the given title, and
     * writes the tapped entry into editText.
     */
    public void showStateSearchDialog(final EditText editText, String title, String[] stateArray) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_state, null);
            TextView titleTextView = (TextView) dialogView.findViewById(R.id.title);
            EditText searchEditText = (EditText) dialogView.findViewById(R.id.search);
            RecyclerView contactsRecyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
            // The array is copied into a list that stays the complete, unfiltered source for every
            // search.
            final List<String> stateList = new ArrayList<>(Arrays.asList(stateArray));
            final StateAdapter stateAdapter = new StateAdapter(stateList, LoginActivity.this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LoginActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            contactsRecyclerView.setLayoutManager(linearLayoutManager);
            contactsRecyclerView.setAdapter(stateAdapter);

            titleTextView.setText(title);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The filter is a case-insensitive substring match. Typing "ERA" is lowercased
                    // to "era", which keeps an entry such as "Kerala" because "kerala" contains
                    // it.
                    String searchStr = s.toString().toLowerCase();
                    List<String> matchStates = new ArrayList<>();
                    if (!Util.textIsEmpty(searchStr)) {
                        for (String state : stateList) {
                            if (state.toLowerCase().contains(searchStr)) {
                                matchStates.add(state);
                            }
                        }

                        // When nothing matches, the adapter is not updated, so the list keeps
                        // showing the results of the previous query.
                        if (matchStates.size() > 0) {
                            stateAdapter.addItems(matchStates);
                        }
                    } else {
                        // An empty query hands the full list back to the adapter.
                        stateAdapter.addItems(stateList);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoginActivity.this);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);

            // The dialog is created before the item listener is attached, so the final local can
            // be captured and dismissed from inside the click callback.
            final AlertDialog alertDialog = dialogBuilder.create();

            stateAdapter.setOnItemClickListener(new StateAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The chosen text is read from the clicked row's tag, not looked up by
                    // position. It therefore depends on the adapter tagging each row with its
                    // string.
                    String state = (String) v.getTag();
                    editText.setText(state);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens the password-recovery screen and leaves this activity on the back stack.
     */
    @OnClick(R.id.forgot_password)
    void onForgotPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    private void registerUserOnFirebase(final User user) {
        try {
            mAuth.createUserWithEmailAndPassword(user.getEmail(), user.getEmail()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    try {
                        if (task.isSuccessful()) {
                            FirebaseUser firebaseUser = task.getResult().getUser();
                            String keyId = firebaseUser.getUid();
                            user.setDevice("android");
                            user.setLastLogin(System.currentTimeMillis());
                            user.setFirebaseId(keyId);
                            getMixpanelEvents(user).createUserInMixpanel(false);
                            myRef.child(keyId).setValue(user).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    dismissDialog();
                                    Log.d("Firebase Registration", String.valueOf(task.isSuccessful()));
                                    saveUserAndNavigate(user);
                                }
                            });
                        } else {
                            Log.d("Firebase Registration", task.getException().getMessage());
                            dismissDialog();
                            saveUserAndNavigate(user);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void signinUserOnFirebase(final User user) {
        try {
            mAuth.signInWithEmailAndPassword(user.getEmail(), user.getEmail()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    try {
                        if (task.isSuccessful()) {
                            FirebaseUser firebaseUser = task.getResult().getUser();
                            String keyId = firebaseUser.getUid();
                            user.setDevice("android");
                            user.setLastLogin(System.currentTimeMillis());
                            user.setFirebaseId(keyId);
                            getMixpanelEvents(user).createUserInMixpanel(true);
                            myRef.child(keyId).setValue(user).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    dismissDialog();
                                    saveUserAndNavigate(user);
                                }
                            });
                        } else {
                            dismissDialog();
                            saveUserAndNavigate(user);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The final step of every sign-in and registration path. It registers the email with
     * OneSignal, stores the user in app preferences, refreshes the app-level user, and opens
     * MainActivity. Any exception is printed, and the user stays on this screen.
     */
    private void saveUserAndNavigate(User user) {
        try {
            OneSignal.setEmail(user.getEmail());
            getApp().getPreferences().setUser(user);
            getApp().setUser();
            startActivity(new Intent(this, MainActivity.class));
            // finish removes this activity from the back stack, so pressing Back in MainActivity
            // does not return to the login form.
            finish();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches the QuickBlox account matching the user's email, attaches the chat password from the
     * server user, and passes both to login. A lookup error still navigates forward, and then
     * shows a short toast.
     */
    private void quickbloxLogin(final User userData) {
        try {
            final String email = userData.getEmail();
            final String password = userData.getChatuserpassword();
            QBUsers.getUserByEmail(email).performAsync(new QBEntityCallback<QBUser>() {

                @Override
                public void onSuccess(QBUser userbyemail, Bundle bundle) {
                    try {
                        String qbEmail = userbyemail.getEmail();
                        // The password from the app's own user record is set on the fetched
                        // QBUser, so the object handed to the chat login carries it.
                        userbyemail.setPassword(password);

                        Log.e("TAG", "Login " + qbEmail);

                        login(userbyemail, userData);

                    } catch (Exception e){
                        saveUserAndNavigate(userData);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(QBResponseException errors) {
                    saveUserAndNavigate(userData);
                    Toast.makeText(LoginActivity.this, "OnError", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Signs in to chat through the ChatHelper singleton. On success the QBUser is saved to
     * preferences before navigating. On error the app navigates anyway and then toasts the error
     * text.
     */
    private void login(final QBUser user, final User userData) {
        try {
            ChatHelper.getInstance().login(user, new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle bundle) {
                    // The QuickBlox user is saved before saveUserAndNavigate calls finish, so it
                    // is stored before the activity closes.
                    PreferencesHelper.getInstance().saveQbUser(user);
                    saveUserAndNavigate(userData);

                }

                @Override
                public void onError(QBResponseException errors) {
                    saveUserAndNavigate(userData);
                    Toast.makeText(LoginActivity.this, errors.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            saveUserAndNavigate(userData);
        }

    }
}
