/*
 * Collects age, sex, smoking status, total and HDL cholesterol, systolic pressure and
 * blood-pressure medication from a form, and shows a ten-year risk figure in a dialog. On submit
 * the inputs are checked for presence. With a connection the numbers go to a remote service
 * through the host activity's API; otherwise, or when that request fails, a local points tally
 * computes the figure. The radio listeners fill the sex, smoker and med strings that validation
 * reads, while the numeric codes sent or used as table indices come from each checked button's
 * tag. The local path finds each input's band by matching range-string keys, sums the points and
 * maps the total to a percent.
 */
package com.obvaro.skyapp.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvaro.skyapp.ConnectivityReceiver;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.enums.EnumCalculator;
import com.obvaro.skyapp.models.FraminghamCalculatorResponse;
import com.obvaro.skyapp.util.FraminghamFemale;
import com.obvaro.skyapp.util.FraminghamMale;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;
import com.obvaro.skyapp.views.activity.CalculatorActivity;

import java.util.ArrayList;
import java.util.Set;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FraminghamCalculatorFragment extends Fragment {
    @BindView(R.id.age)
    EditText age;
    @BindView(R.id.sex_group)
    RadioGroup sexGroup;
    @BindView(R.id.smoker_group)
    RadioGroup smokerGroup;
    @BindView(R.id.cholesterol)
    EditText cholesterol;
    @BindView(R.id.hdl_cholesterol)
    EditText hdlCholesterol;
    @BindView(R.id.systolic)
    EditText systolic;
    @BindView(R.id.med_group)
    RadioGroup medGroup;
    @BindView(R.id.submit)
    Button submit;
    public static final String TAG = "FraminghamCalculatorFragment";
    /**
     * These stay empty until a button in the matching radio group is checked, and
     * isCalculatorValid treats empty as unanswered, so they also record that each group has a
     * selection.
     */
    private String sex = "";
    private String smoker = "";
    private String med = "";
    private double ldlp = 0;
    private double chp = 0;
    /**
     * Created fresh in each onCreateView and cleared in onDestroyView, so it only ever holds
     * requests started for the current view.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Root of the inflated layout, kept so getIntTagfromRbtnID can look up checked buttons by id.
     */
    private View view;

    public FraminghamCalculatorFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.layout_framingham, container, false);
        // Binding has to run before bind(), which dereferences the radio group fields that
        // ButterKnife fills.
        ButterKnife.bind(this, view);
        compositeSubscription = new CompositeSubscription();
        bind();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running is dropped, so its callback never reaches a gone activity.
        compositeSubscription.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each listener maps one of two button ids to a string; any other checked id leaves the
     * previous string unchanged.
     */
    private void bind() {


        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male) {
                    sex = "male";
                } else if (checkedId == R.id.female) {
                    sex = "female";
                }
            }
        });

        smokerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.smoker_yes) {
                    smoker = "yes";
                } else if (checkedId == R.id.smoker_no) {
                    smoker = "no";
                }
            }
        });

        medGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.med_yes) {
                    med = "yes";
                } else if (checkedId == R.id.med_no) {
                    med = "no";
                }
            }
        });

    }

    /**
     * Checks fields in form order and reports only the first gap, e.g. age filled but no sex
     * chosen gives "Please select gender". Only presence is checked here; the text is parsed to
     * int later in fetchData and calculate.
     */
    private boolean isCalculatorValid() {
        String msg = "";
        String ageString = age.getText().toString();
        String cholesterolString = cholesterol.getText().toString();
        String hdlCholesterolString = hdlCholesterol.getText().toString();
        String systolicString = systolic.getText().toString();

        if (Util.textIsEmpty(ageString)) {
            msg = "Please enter age";
        } else if (Util.textIsEmpty(sex)) {
            msg = "Please select gender";
        } else if (Util.textIsEmpty(smoker)) {
            msg = "Are you smoker?";
        } else if (Util.textIsEmpty(cholesterolString)) {
            msg = "Enter Total cholesterol";
        } else if (Util.textIsEmpty(hdlCholesterolString)) {
            msg = "Enter HDL cholesterol";
        } else if (Util.textIsEmpty(systolicString)) {
            msg = "Enter Systolic BP";
        } else if (Util.textIsEmpty(med)) {
            msg = "Are you taking medicines to treat Blood Pressure?";
        }

        // The snackbar is attached to the activity's content view, so it shows over the whole
        // screen rather than just this fragment.
        if (!msg.equalsIgnoreCase(""))
            UiUtils.showSnackbar(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);

        return msg.equalsIgnoreCase("");

    }

    private void showDialog(double data) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_farmingham, null);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView risk = (TextView) dialogView.findViewById(R.id.risk);

        risk.setText(String.format("%.2f", data));
        title.setText(EnumCalculator.FRAMINGHAM.getDescription());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setCancelable(true);
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @OnClick(R.id.submit)
    void onClick(View view) {

        // Passing validation means all three radio groups have a checked button, which
        // getIntTagfromRbtnID relies on further down.
        if (isCalculatorValid()) {
            if (ConnectivityReceiver.isConnected(getActivity())) {
                fetchData();
            } else {
                calculate();
            }
        }
    }

    /**
     * Parses the four numbers, reads the three tags, shows a progress dialog and subscribes to the
     * remote score request; every failure path, whether parsing, HTTP status, body reading or a
     * stream error, ends in calculate().
     */
    private void fetchData() {

        try {
            String strAge = age.getText().toString().trim();
            String strChelestrol = cholesterol.getText().toString().trim();
            String strHDL = hdlCholesterol.getText().toString().trim();
            String strSBP = systolic.getText().toString().trim();
            // Text that is not an integer throws NumberFormatException here, which the outer catch
            // turns into a local calculation.
            int iAge = Integer.parseInt(strAge);
            int iChelestrol = Integer.parseInt(strChelestrol);
            int iHDL = Integer.parseInt(strHDL);
            int iSBP = Integer.parseInt(strSBP);
            int iSex = getIntTagfromRbtnID(sexGroup.getCheckedRadioButtonId());
            int iBP = getIntTagfromRbtnID(medGroup.getCheckedRadioButtonId());
            int iSmoker = getIntTagfromRbtnID(smokerGroup.getCheckedRadioButtonId());

            ((CalculatorActivity) getActivity()).setProgressDialog("Risk Score", "Calculating...");

            Log.e(TAG, "fetchData WebLanguage: english");
            Log.e(TAG, "fetchData BP: " + iBP);
            Log.e(TAG, "fetchData: Systolic BP: " + iSBP);
            Log.e(TAG, "fetchData: Hdl Col: " + iHDL);
            Log.e(TAG, "fetchData: Cholesterol: " + iChelestrol);
            Log.e(TAG, "fetchData: Smoker: " + iSmoker);
            Log.e(TAG, "fetchData: Sex: " + iSex);
            Log.e(TAG, "fetchData: Age: " + iAge);
            Log.e(TAG, "fetchData: UOMSystem: " + true);

            // The request runs on the IO scheduler and its callbacks on the main thread, so they
            // can dismiss dialogs and show new ones directly.
            Subscription subscription = ((CalculatorActivity) getActivity())
                    .getAPIService()

                    .getFraminghamRiskScore("MDCalcWeb",
                            "english",
                            iBP,
                            iSBP,
                            iHDL,
                            iChelestrol,
                            iSmoker,
                            iSex,
                            iAge,
                            true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Response<FraminghamCalculatorResponse>>() {
                        @Override
                        public void call(Response<FraminghamCalculatorResponse> response) {
                            ((CalculatorActivity) getActivity()).dismissDialog();
                            // A non-successful HTTP status is not reported to the user; it falls
                            // back to the local tally instead.
                            if (response.isSuccessful()) {
                                Log.e("Api call", "response: " + new Gson().toJson(response.body()));
                                try {
                                    ArrayList<FraminghamCalculatorResponse.Output> output = response.body().getOutput();
                                    if (output != null && output.size() > 0) {
                                        // Shows the element at index 1 of the output list, its
                                        // value followed by its text; any exception while reading
                                        // the body goes to the catch below and computes locally.
                                        FraminghamCalculatorResponse.Output output1 = output.get(1);
                                        showDialog("10 year risk of MI or Death", output1.getValue() + output1.getValueText());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    calculate();
                                }
                            } else {
                                calculate();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a stream error the progress dialog is dismissed first, so it does
                            // not stay over the locally computed result.
                            Log.e(TAG, "error message: " + throwable.getMessage());
                            ((CalculatorActivity) getActivity()).dismissDialog();
                            calculate();
                        }
                    });
            // Registered so onDestroyView can drop the request if the view goes away first.
            compositeSubscription.add(subscription);
        } catch (Exception e) {
            e.printStackTrace();
            calculate();
        }
    }

    /**
     * Reads and parses the form itself instead of taking values from fetchData, so the same method
     * serves both the offline path and every fallback.
     */
    private void calculate() {
        String strAge = age.getText().toString().trim();
        String strChelestrol = cholesterol.getText().toString().trim();
        String strHDL = hdlCholesterol.getText().toString().trim();
        String strSBP = systolic.getText().toString().trim();


        int iAge = Integer.parseInt(strAge);
        int iChelestrol = Integer.parseInt(strChelestrol);
        int iHDL = Integer.parseInt(strHDL);
        int iSBP = Integer.parseInt(strSBP);
        int iSex = getIntTagfromRbtnID(sexGroup.getCheckedRadioButtonId());
        if (iSex == 0) {
            //0 for male
            calculateForMale(iAge, iChelestrol, iHDL, iSBP);
        } else {
            //1 for female
            calculateForFemale(iAge, iChelestrol, iHDL, iSBP);
        }

    }

    /**
     * Adds five contributions, each found by getKeyLimit on a table's key set: age points;
     * cholesterol from a grid indexed [cholesterol band][age band]; smoking from [smoker tag][age
     * band]; HDL points; systolic from [systolic band][med tag]. The smoker and med tags are
     * therefore used directly as array indices and must lie within those grids.
     */
    private void calculateForMale(int iAge, int iChelestrol, int iHDL, int iSBP) {
        FraminghamMale framinghamMale = new FraminghamMale();
        int points;
        int totalPoints = 0;
        points = framinghamMale.getMapAgePoints().get(getKeyLimit(framinghamMale.getMapAgePoints().keySet(), iAge));
        Log.v(TAG, "Age" + points);
        totalPoints = totalPoints + points;
        points = framinghamMale.getArrayColl()[framinghamMale.getMapCollestol().get(getKeyLimit(framinghamMale.getMapCollestol().keySet(), iChelestrol))][framinghamMale.getMapAge().get(getKeyLimit(framinghamMale.getMapAge().keySet(), iAge))];
        Log.v(TAG, "Collestroll" + (totalPoints + points));
        totalPoints = totalPoints + points;
        points = framinghamMale.getArraySmoker()[getIntTagfromRbtnID(smokerGroup.getCheckedRadioButtonId())][framinghamMale.getMapAge().get(getKeyLimit(framinghamMale.getMapAge().keySet(), iAge))];
        Log.v(TAG, "Smoking" + (totalPoints + points));
        totalPoints = totalPoints + points;
        points = framinghamMale.getMapHdl().get(getKeyLimit(framinghamMale.getMapHdl().keySet(), iHDL));
        Log.v(TAG, "Hdl" + (totalPoints + points));
        totalPoints = totalPoints + points;
        points = framinghamMale.getArraySystolic()[framinghamMale.getMapSystolic().get(getKeyLimit(framinghamMale.getMapSystolic().keySet(), iSBP))][getIntTagfromRbtnID(medGroup.getCheckedRadioButtonId())];
        Log.v(TAG, "Systolic" + (totalPoints + points));
        totalPoints = totalPoints + points;

        // Totals below 0 show "<1%" and 17 or more show ">30%"; anything between is looked up as a
        // string key, e.g. a total of 10 uses key "10" and shows its value followed by "%".
        if (totalPoints < 0) {
            //<1%
            showDialog("10 year risk of MI or Death", "<1%");
        } else if (totalPoints >= 17) {
            //30%
            showDialog("10 year risk of MI or Death", ">30%");
        } else {
            String strPercent = framinghamMale.getPointToPercent().get(totalPoints + "");
            showDialog("10 year risk of MI or Death", strPercent + "%");
        }
    }

    /**
     * Same five lookups against the female tables; only the cut-offs differ, below 9 for "<1%" and
     * 25 or more for ">30%".
     */
    private void calculateForFemale(int iAge, int iChelestrol, int iHDL, int iSBP) {
        FraminghamFemale framinghamFemale = new FraminghamFemale();
        int points;
        int totalPoints = 0;
        points = framinghamFemale.getMapAgePoints().get(getKeyLimit(framinghamFemale.getMapAgePoints().keySet(), iAge));
        Log.v(TAG, "Age" + points);
        totalPoints = totalPoints + points;
        points = framinghamFemale.getArrayColl()[framinghamFemale.getMapCollestol().get(getKeyLimit(framinghamFemale.getMapCollestol().keySet(), iChelestrol))][framinghamFemale.getMapAge().get(getKeyLimit(framinghamFemale.getMapAge().keySet(), iAge))];
        Log.v(TAG, "Collestroll" + (totalPoints + points));
        totalPoints = totalPoints + points;
        points = framinghamFemale.getArraySmoker()[getIntTagfromRbtnID(smokerGroup.getCheckedRadioButtonId())][framinghamFemale.getMapAge().get(getKeyLimit(framinghamFemale.getMapAge().keySet(), iAge))];
        Log.v(TAG, "Smoking" + (totalPoints + points));
        totalPoints = totalPoints + points;
        points = framinghamFemale.getMapHdl().get(getKeyLimit(framinghamFemale.getMapHdl().keySet(), iHDL));
        Log.v(TAG, "Hdl" + (totalPoints + points));
        totalPoints = totalPoints + points;
        points = framinghamFemale.getArraySystolic()[framinghamFemale.getMapSystolic().get(getKeyLimit(framinghamFemale.getMapSystolic().keySet(), iSBP))][getIntTagfromRbtnID(medGroup.getCheckedRadioButtonId())];
        Log.v(TAG, "Systolic" + (totalPoints + points));
        totalPoints = totalPoints + points;

        if (totalPoints < 9) {
            //<1%
            showDialog("10 year risk of MI or Death", "<1%");
        } else if (totalPoints >= 25) {
            //30%
            showDialog("10 year risk of MI or Death", ">30%");
        } else {
            // A total in range, e.g. 20, is turned into the key "20" for the percent table.
            String strPercent = framinghamFemale.getPointToPercent().get(totalPoints + "");
            showDialog("10 year risk of MI or Death", strPercent + "%");
        }
    }

    /**
     * Finds the button with this id in the fragment's view and parses its tag as an int; a button
     * must be checked and its tag must hold a whole number.
     */
    protected int getIntTagfromRbtnID(int checkedId) {
        /* the selected radio button's tag value as int */
        RadioButton radioButton = (RadioButton) view.findViewById(checkedId);
        int tagValue = Integer.parseInt(radioButton.getTag().toString().trim());
        return tagValue;
    }

    /**
     * Returns the first key, in the set's iteration order, whose range contains val, or null when
     * none does; if ranges overlap, that order decides which band wins.
     */
    private String getKeyLimit(Set<String> keySet, int val) {
        for (String key : keySet) {
            if (isWithingLimits(key, val)) {
                Log.v("tag ", "key " + key);
                return key;
            }
        }
        return null;
    }

    /**
     * Three key forms are accepted: ">=N" matches val at least N, "<N" matches val below N, and
     * "A-B" matches A through B inclusive. ">=" is tested first because such a key would not
     * contain "<" anyway but must not reach the range branch. Example: "40-49" with 49 matches,
     * "<35" with 35 does not.
     */
    private boolean isWithingLimits(String key, int val) {
        if (key.contains(new String(">="))) {
            String arr[] = key.split(new String(">="));
            int start = Integer.parseInt(arr[1].trim());
            if (val >= start)
                return true;
        } else if (key.contains(new String("<"))) {
            String arr[] = key.split(new String("<"));
            int start = Integer.parseInt(arr[1].trim());
            if (val < start)
                return true;
        } else {
            // The second test makes both ends inclusive, so a value equal to start or end matches.
            String arr[] = key.split("-");
            int start = Integer.parseInt(arr[0].trim());
            int end = Integer.parseInt(arr[1].trim());
            if (val > start && val < end)
                return true;
            else if (val == start || val == end)
                return true;
            else
                return false;

        }
        return false;
    }

    /**
     * Fills the label and risk views of the dialog layout; it is inflated with a null parent
     * because the dialog supplies its own, and it is cancelable so back dismisses it.
     */
    private void showDialog(String title, String data) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_farmingham, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.label);
        TextView risk = (TextView) dialogView.findViewById(R.id.risk);

        tvTitle.setText(title);
        risk.setText(data);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setCancelable(true);
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
