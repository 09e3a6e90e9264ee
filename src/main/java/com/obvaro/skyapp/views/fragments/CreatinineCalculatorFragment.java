/*
 * Takes sex, age, weight, serum creatinine and height and shows two figures in a dialog: a
 * creatinine clearance and an adjusted body weight. bind installs a listener that keeps sex in
 * step with the radio group, and the text fields are read when submit is tapped. onClick calls
 * isCalculatorValid, then calculate, then showDialog. calculate parses every field without checks,
 * so it relies on validation having passed.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.enums.EnumCalculator;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;

public class CreatinineCalculatorFragment extends Fragment {

    private View view;
    public static final String TAG = CreatinineCalculatorFragment.class.getSimpleName();
    @BindView(R.id.sex_group)
    RadioGroup sexRadioGroup;
    @BindView(R.id.height)
    EditText height;
    @BindView(R.id.kg)
    EditText kg;
    @BindView(R.id.age)
    EditText age;
    @BindView(R.id.creatinine)
    EditText creatinine;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Empty until the sex group reports a checked button, and validation rejects empty.
     */
    private String sex = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_creatinine_clearance, container, false);
        ButterKnife.bind(this, view);
        // Called after binding because it needs sexRadioGroup to be set.
        bind();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void bind() {

        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the two buttons, such as -1 on a cleared group, keeps the last
                // value.
                if (checkedId == R.id.male) {
                    sex = "male";
                } else if (checkedId == R.id.female) {
                    sex = "female";
                }
            }
        });
    }

    /**
     * Checks sex, age, weight, creatinine and height in that order and reports only the first
     * missing one. A number field whose text is not a number, or a creatinine of 0, counts as
     * missing.
     */
    private boolean isCalculatorValid() {

        String errorMsg = "";

        String a = age.getText().toString();
        String w = kg.getText().toString();
        String c = creatinine.getText().toString();
        String h = height.getText().toString();

        if (sex.equalsIgnoreCase("")) {
            errorMsg = "Please select sex";
        } else if (Util.textIsEmpty(a)) {
            errorMsg = "Please enter age";
        } else if (!Util.isNumber(w)) {
            errorMsg = "Please enter weight";
        } else if (!Util.isNumber(c) || Double.parseDouble(c) == 0) {
            errorMsg = "Please enter creatinine";
        } else if (!Util.isNumber(h)) {
            errorMsg = "Please enter height";
        }

        if (!errorMsg.equalsIgnoreCase("")) {
            UiUtils.showSnackbar(getActivity().findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_LONG);
        }

        return errorMsg.equalsIgnoreCase("");
    }

    private double[] calculate() {

        double[] result = new double[2];
        String a = age.getText().toString();
        String w = kg.getText().toString();
        String c = creatinine.getText().toString();
        String h = height.getText().toString();

        // cr is a divisor; validation keeps it from being 0.
        double cr = Double.parseDouble(c);

        if(sex.equalsIgnoreCase("male")) {
            // Male clearance. Example: age 40, weight 70 and creatinine 1.0 give (100 × 70 × 1.0)
            // / 72 ≈ 97.22.
            result[0] = ((140.0-Double.parseDouble(a))*(Double.parseDouble(w))*1.0)/(cr*72.0);
            // The base weight grows by 2.3 per height unit above 60, so a height of 70 gives 50 +
            // 23 = 73. The next line moves 40% of the way toward actual weight: 73 + 0.4 × (70 −
            // 73) = 71.8.
            double iw = 50+(2.3*(Double.parseDouble(h)-60.0));
            result[1] = iw + 0.4*(Double.parseDouble(w)-iw);
        } else  {
            // Any sex other than male lands here. The clearance is scaled by 0.85, so the example
            // becomes ≈ 82.64, and the base weight starts at 45.5 instead of 50.
            result[0] = ((140.0-Double.parseDouble(a))*(Double.parseDouble(w))*0.85)/(cr*72.0);
            double iw = 45.5+(2.3*(Double.parseDouble(h)-60.0));
            result[1] = iw + 0.4*(Double.parseDouble(w)-iw);
        }

        // Both results are written to the error log under these tags on every calculation.
        Log.e("Creatinine 1",result[0]+"");
        Log.e("Creatinine 2",result[1]+"");

        return result;
    }

    @OnClick(R.id.submit)
    void onClick(View view) {
        if (isCalculatorValid()) {
            showDialog(calculate());
        }
    }

    private void showDialog(double [] ar) {

        View v = getLayoutInflater().inflate(R.layout.dialog_creatinine, null);
        TextView tvTitle = (TextView)v.findViewById(R.id.title);
        TextView tv1 = (TextView)v.findViewById(R.id.val1);
        TextView tv2 = (TextView)v.findViewById(R.id.val2);

        // Both values are shown with two decimals: the clearance in mL/min, the adjusted body
        // weight in kg.
        tv1.setText(String.format("%.2f",ar[0]) + " mL/min");
        tv2.setText(String.format("%.2f",ar[1])+ " kg");
        tvTitle.setText(EnumCalculator.CREATININE.getDescription());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(v);
        alertDialog.setCancelable(true);
        // Cancelable, so back or an outside tap closes the dialog.
        alertDialog.create().show();
    }

}
