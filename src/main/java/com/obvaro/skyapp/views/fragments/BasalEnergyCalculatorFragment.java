/*
 * Estimates daily energy needs from sex, weight, height, age and an activity level, and shows the
 * result in a dialog. Two radio-group listeners installed by bind keep sex and actitityValue
 * current as the user picks options. The text fields are read only at submit time. onClick
 * validates first and computes only afterwards, and the order of the checks decides which single
 * error the user sees.
 */
package com.obvaro.skyapp.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.obvaro.skyapp.models.Calculator;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;

public class BasalEnergyCalculatorFragment extends Fragment{

    private View view;
    public static final String TAG = BasalEnergyCalculatorFragment.class.getSimpleName();
    @BindView(R.id.basal_sex_group)
    RadioGroup basalRadioGroup;
    @BindView(R.id.activity)
    RadioGroup activityGroup;
    @BindView(R.id.basal_height)
    EditText basalHeight;
    @BindView(R.id.basal_kg)
    EditText basalKg;
    @BindView(R.id.basal_age)
    EditText basalAge;
    @BindView(R.id.submit)
    Button submit;
    Calculator calculator;
    /**
     * Stays empty until a sex button is checked, and validation treats empty as no choice.
     */
    private String sex = "";
    /**
     * 0.0 means no activity level has been chosen yet, and calculateBasalEnergyExpenditure then
     * skips the multiplier.
     */
    private double actitityValue = 0.0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_basal_enerygy_calculator, container, false);
        ButterKnife.bind(this, view);
        // Listeners are installed after ButterKnife.bind because they need the bound radio groups,
        // which are null before that.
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

    private void bind(){

        basalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId that matches neither button, such as the -1 a cleared group reports,
                // leaves the previous sex in place.
                if (checkedId == R.id.male) {
                    sex = "male";
                } else if (checkedId == R.id.female) {
                    sex = "female";
                }
            }
        });

        activityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each level button to a fixed multiplier rising from 1.2 to 1.9. Any other
                // id keeps the last value.
                if(checkedId == R.id.level1){
                    actitityValue = 1.2;
                } else if(checkedId == R.id.level2){
                    actitityValue = 1.375;
                } else if(checkedId == R.id.level3){
                    actitityValue = 1.55;
                } else if(checkedId == R.id.level4){
                    actitityValue = 1.725;
                } else if(checkedId == R.id.level5){
                    actitityValue = 1.9;
                }
            }
        });
    }

    private boolean isBasalCalculatorValid(){

        String errorMsg = "";

        String w = basalKg.getText().toString();
        String h = basalHeight.getText().toString();
        String a = basalAge.getText().toString();

        // Only the first failing check sets the message, so a missing sex is reported before
        // weight, height and age.
        if(Util.textIsEmpty(sex)){
            errorMsg ="Please select Gender";
        } else if(!Util.isNumber(w)){
            errorMsg = "Please enter weight";
        } else if(!Util.isNumber(h)){
            errorMsg = "Please enter height";
        } else if(Util.textIsEmpty(a)){
            errorMsg = "Please enter age";
        }

        // The snackbar appears only when a check failed, and the same empty-string test decides
        // the return value.
        if(!errorMsg.equalsIgnoreCase("")){
            UiUtils.showSnackbar(getActivity().findViewById(android.R.id.content),errorMsg, Snackbar.LENGTH_LONG);
        }

        return errorMsg.equalsIgnoreCase("");
    }

    private double calculateBasalEnergyExpenditure(){
        String w = basalKg.getText().toString();
        String h = basalHeight.getText().toString();
        String a = basalAge.getText().toString();
        double result = 0.0;

        // Male coefficients. Example: 70 kg, 175 cm, 30 years gives 66.5 + 962.5 + 875.525 -
        // 202.65 = 1701.88.
        if(sex.equalsIgnoreCase("male")) {
            result = (66.5+(13.75*Double.parseDouble(w)) + (5.003*Double.parseDouble(h)) - (6.755*Double.parseDouble(a)));
        } else {
            // Every sex other than male takes this branch. Example: 70 kg, 165 cm, 30 years gives
            // 655.1 + 669.41 + 305.25 − 140.28 = 1489.48.
            result = (655.1 + (9.563*Double.parseDouble(w)) + (1.850*Double.parseDouble(h)) - (4.676*Double.parseDouble(a)));
        }

        // Example: with level1 the male value above becomes 1701.875 × 1.2 = 2042.25. With no
        // level chosen, the bare value is returned.
        if(actitityValue > 0){
            result = result * actitityValue;
        }

        return result;
    }

    public void calculatorResultDialog(double results){

        View v = getLayoutInflater().inflate(R.layout.dialog_basal, null);
        TextView tvTitle = (TextView)v.findViewById(R.id.title);
        TextView tvResult = (TextView)v.findViewById(R.id.risk);

        // String.format with no locale uses the device default, so the decimal separator may be a
        // comma.
        tvResult.setText(String.format("%.2f",results)+" Kcal/day");
        tvTitle.setText(EnumCalculator.BASAL_ENERGY.getDescription());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(v);
        alertDialog.setCancelable(true);
        alertDialog.create().show();
    }

    @OnClick(R.id.submit)
    void onClick(View view) {
        // calculateBasalEnergyExpenditure parses the fields with no checks of its own, so it runs
        // only after validation succeeds.
        if(isBasalCalculatorValid()){
            calculatorResultDialog(calculateBasalEnergyExpenditure());
        }
    }

}
