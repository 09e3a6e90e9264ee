/*
 * Lets a signed-in user view and edit the stored profile and send the changes to the server.
 * onCreate fills the form from the user saved in preferences and checks the radio button that
 * matches the stored year text. The state and institute fields open a searchable picker dialog
 * instead of taking typed text. Submit runs isSignUpValid, builds a UserRegistration from the
 * fields and passes it to updateRequest. updateRequest sends it with the access token and saves
 * the returned user back to preferences on success.
 */
package com.obvaro.skyapp.views.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvaro.skyapp.Constants;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.enums.Department;
import com.obvaro.skyapp.models.BasicResponse;
import com.obvaro.skyapp.models.RestError;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.models.UserRegistration;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;
import com.obvaro.skyapp.views.adapter.StateAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_address_state)
    EditText etAddressState;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_institute)
    EditText etInstitute;
    @BindView(R.id.et_institute_state)
    EditText etInstituteState;
    @BindView(R.id.et_joining)
    EditText etJoining;
    @BindView(R.id.et_years)
    EditText etYears;
    @BindView(R.id.et_department)
    EditText etDepartment;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.year_group)
    RadioGroup yearGroup;
    /**
     * Holds the update call so onDestroy can unsubscribe it.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        compositeSubscription = new CompositeSubscription();

        // Requires a user saved in preferences; its getters fill every text field.
        User user = getApp().getPreferences().getUser();
        etName.setText(user.getName());
        etEmail.setText(user.getEmail());
        etAddress.setText(user.getAddress());
        etAddressState.setText(user.getAddressState());
        etMobile.setText(user.getMobile());
        etInstitute.setText(user.getInstitute());
        etInstituteState.setText(user.getInstituteState());
        etJoining.setText(user.getJoiningYear());
        etYears.setText(user.getYears());
        // The department id goes through the Department enum to its description. onClick later
        // upper-cases this text and passes it to Department.valueOf, so the field's text must
        // upper-case to a constant name.
        etDepartment.setText(Department.getDepartmentById(user.getDepartmentId()).getDescription());

        setSupportActionBar(toolbar);
        toolbar.setTitle("Profile");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
// Only the three year strings are matched, ignoring case; an empty or different value leaves every
// radio button unchecked.
String years=user.getYears();
if(!Util.textIsEmpty(years)){
    if(years.equalsIgnoreCase("first year")){
        RadioButton radioButton=(RadioButton) findViewById(R.id.one);
        radioButton.setChecked(true);
    }else if(years.equalsIgnoreCase("second year")){
        RadioButton radioButton=(RadioButton) findViewById(R.id.two);
        radioButton.setChecked(true);
    }
    else if(years.equalsIgnoreCase("third year")){
        RadioButton radioButton=(RadioButton) findViewById(R.id.three);
        radioButton.setChecked(true);
    }
}


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
    }

    /**
     * These fields open a picker instead of taking typed input. The institute field lists
     * Constants.INSTITUTES, and both state fields list Constants.STATES_AND_UNION_TERRITORIES.
     */
    @OnClick({R.id.et_address_state, R.id.et_institute, R.id.et_institute_state})
    void onState(View v) {
        EditText editText = (EditText) v;
        if (v.getId() == R.id.et_institute) {
            showStateSearchDialog(editText, "Select Institute", Constants.INSTITUTES);
            // Focus moves to the joining field after the picker opens, in both branches.
            etJoining.requestFocus();
        } else {
            showStateSearchDialog(editText, "Select State", Constants.STATES_AND_UNION_TERRITORIES);
            etJoining.requestFocus();
        }
    }

    /**
     * Builds a dialog with a search box over the args list. Typing filters the list, and tapping
     * an item writes it into editText and closes the dialog.
     */
    public void showStateSearchDialog(final EditText editText, String title, String[] args) {
        View view = getLayoutInflater().inflate(R.layout.dialog_state, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        EditText et_search_location = (EditText) view.findViewById(R.id.search);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // The full list is copied so every filter pass starts from all entries while the adapter
        // receives subsets.
        final List<String> states = new ArrayList<>(Arrays.asList(args));
        final StateAdapter adapter = new StateAdapter(states, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);
        tvTitle.setText(title);
        et_search_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching is a case-insensitive substring test; for example, typing "hill" keeps
                // an entry "North Hill" because its lower-cased form contains "hill".
                String text = charSequence.toString().toLowerCase();
                List<String> items = new ArrayList<>();
                if (!Util.textIsEmpty(text)) {
                    for (String item : states) {
                        if (item.toLowerCase().contains(text)) {
                            items.add(item);
                        }
                    }
                    // When nothing matches, the adapter keeps its previous list instead of going
                    // empty. Clearing the box restores the full list.
                    if (items.size() > 0)
                        adapter.addItems(items);
                } else {
                    adapter.addItems(states);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(true);
        // The dialog is created before the item listener is set so the listener can hold a final
        // reference and dismiss it.
        final AlertDialog dialog = builder.create();
        adapter.setOnItemClickListener(new StateAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The chosen text comes from the tag the adapter put on the tapped view.
                String state = (String) v.getTag();
                editText.setText(state);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks the fields in a fixed order and toasts only the first empty one. It returns true when
     * none is empty. Only emptiness is checked, so whitespace-only text counts as filled and email
     * and mobile formats are not tested.
     */
    private boolean isSignUpValid() {
        String msg = "";
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        String address = etAddress.getText().toString();
        String addressState = etAddressState.getText().toString();
        String mobile = etMobile.getText().toString();
        String institute = etInstitute.getText().toString();
        String instituteState = etInstituteState.getText().toString();
        String joining = etJoining.getText().toString();
        String years = etYears.getText().toString();
        String department = etDepartment.getText().toString();

        if (name.equalsIgnoreCase("")) {
            msg = "please enter name";
        } else if (email.equalsIgnoreCase("")) {
            msg = "please enter email";
        } else if (address.equalsIgnoreCase("")) {
            msg = "please enter address";
        } else if (addressState.equalsIgnoreCase("")) {
            msg = "please select permanent address state";
        } else if (mobile.equalsIgnoreCase("")) {
            msg = "please enter mobile";
        } else if (institute.equalsIgnoreCase("")) {
            msg = "please enter institute";
        } else if (instituteState.equalsIgnoreCase("")) {
            msg = "please select institute state";
        } else if (joining.equalsIgnoreCase("")) {
            msg = "please enter joining year";
        } else if (years.equalsIgnoreCase("")) {
            msg = "please select year";
        } else {
            if (department.equalsIgnoreCase("")) {
                msg = "please select department";
            }
        }

        if (!msg.equalsIgnoreCase("")) {
            UiUtils.showToast(this, msg);
        }

        // True exactly when no check set a message.
        return msg.equalsIgnoreCase("");
    }

    @OnClick(R.id.submit)
    void onClick(View v) {
        // Nothing is built or sent unless every field passed validation.
        if (isSignUpValid()) {
            UserRegistration user = new UserRegistration();
            user.setEmail(etEmail.getText().toString());
            // Department.valueOf throws IllegalArgumentException when the upper-cased text is not
            // a constant name; both the id and the description come from that constant.
            user.setDepartmentId(Department.valueOf(etDepartment.getText().toString().toUpperCase()).getId());
            user.setDepartmentname(Department.valueOf(etDepartment.getText().toString().toUpperCase()).getDescription());
            user.setInstituteName(etInstitute.getText().toString());
            // The institute text is sent as both the institute name and the college name.
            user.setCollegeName(etInstitute.getText().toString());
            user.setYearOfJoining(etJoining.getText().toString());
            user.setWhichYear(etYears.getText().toString());
            user.setName(etName.getText().toString());
            user.setPermanentAddress(etAddress.getText().toString());
            user.setPermanentAddressState(etAddressState.getText().toString());
            user.setInstituteState(etInstituteState.getText().toString());
            user.setMobile(etMobile.getText().toString());
            // The device type is always sent as "android".
            user.setDeviceType("android");
            user.setDeviceToken("");
            updateRequest(user);
        }
    }


    private void updateRequest(UserRegistration user) {
        // This needs a signed-in user from getLoggedInUser() for its access token.
        final String token = getApp().getLoggedInUser().getAccessToken();
        setProgressDialog("Profile", "Wait while we update your info");
        compositeSubscription.add(getAPIService().update(user, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<BasicResponse>>() {
                               @Override
                               public void call(Response<BasicResponse> response) {
                                   // The progress dialog is dismissed before either outcome is
                                   // handled.
                                   dismissDialog();
                                   if (response.isSuccessful()) {
                                       // On success the body is used without a null check. The
                                       // returned user replaces the stored one, so the next
                                       // onCreate shows the server's values.
                                       User user = response.body().getUser();
                                       // set user to preferences
                                       getApp().getPreferences().setUser(user);
                                       UiUtils.showSnackbar(findViewById(android.R.id.content), "Profile information updated", Snackbar.LENGTH_LONG);


                                   } else {
                                       dismissDialog();
                                       // For a non-2xx response, Util.handleError parses the error
                                       // body and its message is shown in a snackbar.
                                       RestError error = Util.handleError(response.errorBody());
                                       UiUtils.showSnackbar(findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure, the throwable's own message is shown in the
                                // snackbar.
                                dismissDialog();
                                UiUtils.showSnackbar(findViewById(android.R.id.content), throwable.getMessage(), Snackbar.LENGTH_LONG);
                            }
                        })

        );
    }

}
