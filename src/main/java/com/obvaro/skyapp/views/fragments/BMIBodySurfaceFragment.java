/*
 * Collects weight and height from two text fields and, when submit is tapped, shows body mass
 * index and body surface area in a dialog. Views are bound in onCreateView through the matching
 * binding class, which sends submit clicks to onClick. onClick runs isCalculatorValid first and
 * calls calculate and showDialog only when it passes, so the parsing in calculate happens only
 * after validation.
 */
package com.obvaro.skyapp.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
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
import com.obvaro.skyapp.models.Calculator;
import com.obvaro.skyapp.util.UiUtils;
import com.obvaro.skyapp.util.Util;

public class BMIBodySurfaceFragment extends Fragment{

    private View view;

    public static final String TAG = BMIBodySurfaceFragment.class.getSimpleName();

    @BindView(R.id.basal_height)
    EditText basalHeight;
    @BindView(R.id.basal_kg)
    EditText basalKg;
    @BindView(R.id.submit)
    Button submit;
    Calculator calculator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.layout_bmi_body_surface, container, false);
        // Binding must follow inflation: it fills basalHeight, basalKg and submit from this view
        // and attaches the click handler, and any earlier use of those fields finds null.
        ButterKnife.bind(this, view);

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

    /**
     * Checks weight before height and reports only the first empty field in a snackbar. Returns
     * true only when both fields hold a number.
     */
    private boolean isCalculatorValid() {

        String errorMsg = "";
        String w = basalKg.getText().toString();
        String h = basalHeight.getText().toString();

        if (!Util.isNumber(w)) {
            errorMsg = "Please enter weight";
        } else if (!Util.isNumber(h)) {
            errorMsg = "Please enter height";
        }

        // An empty message means both checks passed, so no snackbar is shown.
        if(!errorMsg.equalsIgnoreCase("")){
            UiUtils.showSnackbar(getActivity().findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_LONG);
        }

        return errorMsg.equalsIgnoreCase("");
    }

    // this function will be helpers both bsa and bmi
    private double[] calculate() {

        String w = basalKg.getText().toString();
        String h = basalHeight.getText().toString();
        double[] result = new double[2];
        // Height is squared in whatever unit was typed and scaled by 10000. With 70 kg and 175 cm
        // this is 70 / 30625 × 10000 ≈ 22.86, the value in kg/m² when height is in centimetres.
        result[0] = (Double.parseDouble(w) / Math.pow(Double.parseDouble(h), 2)) * 10000;
        // Square root of height times weight over 3600. For 175 and 70 this is 12250 / 3600 ≈
        // 3.403, whose root is about 1.84.
        result[1] = Math.sqrt((Double.parseDouble(h) * Double.parseDouble(w)) / 3600);
        return result;
    }

    @OnClick(R.id.submit)
    void onClick(View view) {
        // The dialog is shown only when validation passes. Otherwise the snackbar from
        // isCalculatorValid is the only feedback.
        if (isCalculatorValid()) {
            showDialog(calculate());
        }
    }

    private void showDialog(double [] results) {

        // Inflated with a null parent because the dialog takes the view over once setView attaches
        // it.
        View v = getLayoutInflater().inflate(R.layout.dialog_bmi_body_surface, null);
        TextView tvTitle = (TextView)v.findViewById(R.id.title);
        TextView tvBMI = (TextView)v.findViewById(R.id.bmi);
        TextView tvBSA = (TextView)v.findViewById(R.id.bsa);

        // Html.fromHtml renders the squared unit as a small superscript. results[0] is the index
        // and results[1] the surface area, each shown to two decimals.
        tvBMI.setText(Html.fromHtml(String.format("%.2f",results[0]) + " kg/m<sup><small>2</small></sup>"));
        tvBSA.setText(Html.fromHtml(String.format("%.2f",results[1]) + " m<sup><small>2</small></sup>"));
        tvTitle.setText(EnumCalculator.BMI_BODY_SURFACE.getDescription());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(v);
        alertDialog.setCancelable(true);
        // Cancelable, so a back press or a tap outside the dialog dismisses it.
        alertDialog.create().show();
    }

}
