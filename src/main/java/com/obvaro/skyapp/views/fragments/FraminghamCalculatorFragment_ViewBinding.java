/*
 * Finds each annotated view in the given layout by id, stores it in the fragment's field and
 * routes clicks on the submit button to the fragment's onClick. Every lookup is required, failing
 * with the quoted field name if the id is missing or the view has the wrong type. unbind reverses
 * all of this once.
 */
package com.obvaro.skyapp.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class FraminghamCalculatorFragment_ViewBinding implements Unbinder {
    private FraminghamCalculatorFragment target;

    /**
     * Keeps the submit view so unbind can detach its click listener.
     */
    private View view2131231168;

    @UiThread
    public FraminghamCalculatorFragment_ViewBinding(final FraminghamCalculatorFragment target, View source) {
        this.target = target;

        View view;
        target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", EditText.class);
        target.sexGroup = Utils.findRequiredViewAsType(source, R.id.sex_group, "field 'sexGroup'", RadioGroup.class);
        target.smokerGroup = Utils.findRequiredViewAsType(source, R.id.smoker_group, "field 'smokerGroup'", RadioGroup.class);
        target.cholesterol = Utils.findRequiredViewAsType(source, R.id.cholesterol, "field 'cholesterol'", EditText.class);
        target.hdlCholesterol = Utils.findRequiredViewAsType(source, R.id.hdl_cholesterol, "field 'hdlCholesterol'", EditText.class);
        target.systolic = Utils.findRequiredViewAsType(source, R.id.systolic, "field 'systolic'", EditText.class);
        target.medGroup = Utils.findRequiredViewAsType(source, R.id.med_group, "field 'medGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        view2131231168 = view;
        // The debouncing listener ignores a click that arrives before the main thread re-enables
        // clicks, so a rapid double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FraminghamCalculatorFragment target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.age = null;
        target.sexGroup = null;
        target.smokerGroup = null;
        target.cholesterol = null;
        target.hdlCholesterol = null;
        target.systolic = null;
        target.medGroup = null;
        target.submit = null;

        // Removing the listener stops the view from keeping the fragment reachable through the
        // anonymous listener.
        view2131231168.setOnClickListener(null);
        view2131231168 = null;
    }
}
