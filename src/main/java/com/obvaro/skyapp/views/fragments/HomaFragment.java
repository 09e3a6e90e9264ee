/*
 * Takes fasting glucose and fasting insulin, checks both are numbers, computes HOMA-IR and shows
 * it in a dialog. ButterKnife binds the two inputs and the button when the view is created. A
 * submit tap validates first and only then parses and calculates, so parseDouble only sees text
 * that passed Util.isNumber. The dialog's title text comes from EnumCalculator.HOMA.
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
 * Screen that takes fasting glucose and fasting insulin and shows the HOMA-IR score.
 */
public class HomaFragment extends Fragment {

    /**
     * Kept as the root that ButterKnife bound the fields against.
     */
    private View view;
    public static final String TAG = HomaFragment.class.getSimpleName();
    @BindView(R.id.glucose)
    EditText glucose;
    @BindView(R.id.insulin)
    EditText insulin;
    @BindView(R.id.submit)
    Button submit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_homa, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Checks glucose before insulin and reports only the first empty field or one that is not a
     * number.
     */
    private boolean isCalculatorValid() {

        String errorMsg = "";
        // Read once here so both checks see the same text.
        String g = glucose.getText().toString();
        String i = insulin.getText().toString();

        if (!Util.isNumber(g)) {
            errorMsg = "Please enter fasting glucose";
        } else if (!Util.isNumber(i)) {
            errorMsg = "Please enter fasting insulin";
        }

        // An empty string means both fields passed; the same test sets the return value below.
        if (!errorMsg.equalsIgnoreCase("")) {
            // Anchored on the activity's content view, so the fragment must still be attached when
            // the tap arrives.
            UiUtils.showSnackbar(getActivity().findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_LONG);
        }

        return errorMsg.equalsIgnoreCase("");
    }

    /**
     * A zero in either field gives 0, shown as 0.00. The result rises linearly with each input.
     */
    private double calculate() {
        // HOMA-IR = glucose (mg/dL) × insulin (uU/mL) / 405. Example: 100 and 10 give 2.47.
        return Double.parseDouble(glucose.getText().toString()) * Double.parseDouble(insulin.getText().toString()) / 405;
    }

    @OnClick(R.id.submit)
    void onClick(View view) {
        // Validation runs first, so calculate never parses an empty or non-numeric field.
        if (isCalculatorValid()) {
            showDialog(calculate());
        }
    }

    private void showDialog(double result) {

        // Null parent because the AlertDialog provides the view's container.
        View v = getLayoutInflater().inflate(R.layout.dialog_homa, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvResult = (TextView) v.findViewById(R.id.homa_ir);

        // No unit is added, since the result is a bare index. 1000 / 405 = 2.469… shows as 2.47,
        // with the decimal mark of the default locale.
        tvResult.setText(String.format("%.2f", result));
        tvTitle.setText(EnumCalculator.HOMA.getDescription());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(v);
        // No buttons are set, so back or a tap outside closes it.
        alertDialog.setCancelable(true);
        alertDialog.create().show();
    }

}
