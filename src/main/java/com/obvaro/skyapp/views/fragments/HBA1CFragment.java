/*
 * Takes one HbA1c percentage, checks that it is a number, converts it to estimated average glucose
 * and shows the result in a dialog. ButterKnife binds the input and the button when the view is
 * created. A submit tap runs validation, then the calculation, then the dialog, so parseDouble
 * only sees text that Util.isNumber accepted.
 */
package com.obvaro.skyapp.views.fragments;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.enums.EnumCalculator;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;

/**
 * Screen that takes HbA1c (%) and shows the estimated average glucose.
 */
public class HBA1CFragment extends Fragment {

    /**
     * Kept as the root that ButterKnife bound the fields against.
     */
    private View view;
    public static final String TAG = HBA1CFragment.class.getSimpleName();
    @BindView(R.id.hba1c)
    EditText hba1c;
    @BindView(R.id.submit)
    Button submit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_hba1c, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    private boolean isCalculatorValid() {

        // An empty string means no error; the same test decides both whether a snackbar is shown
        // and what is returned.
        String errorMsg = "";

        if (!Util.isNumber(hba1c.getText().toString())) {
            errorMsg = "Please enter HbA1c";
        }

        if (!errorMsg.equalsIgnoreCase("")) {
            // Anchored on the activity's content view, so the fragment must still be attached to
            // an activity when the tap arrives.
            UiUtils.showSnackbar(getActivity().findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_LONG);
        }

        return errorMsg.equalsIgnoreCase("");
    }

    private double calculate() {
        // eAG (mg/dL) = 28.7 × HbA1c (%) - 46.7. Example: 7% gives 200.9 - 46.7 = 154.2.
        return 28.7 * Double.parseDouble(hba1c.getText().toString()) - 46.7;
    }

    @OnClick(R.id.submit)
    void onClick(View view) {
        // Validation comes first so calculate never parses empty or non-numeric text.
        if (isCalculatorValid()) {
            showDialog(calculate());
        }
    }

    private void showDialog(double result) {

        // Null parent because the AlertDialog provides the container for the view.
        View v = getLayoutInflater().inflate(R.layout.dialog_hba1c, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvResult = (TextView) v.findViewById(R.id.eag);

        // %.2f rounds to two decimals in the default locale, so 154.2 shows as "154.20 mg/dL", or
        // with a comma in comma-decimal locales.
        tvResult.setText(String.format("%.2f", result) + " mg/dL");
        tvTitle.setText(EnumCalculator.HBA1C.getDescription());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(v);
        // No buttons are set, so back or a tap outside is the only way to close it.
        alertDialog.setCancelable(true);
        alertDialog.create().show();
    }

}
