/*
 * Static helpers that create new calculator fragments, attach a fragment to an activity's
 * container, and build a cancelable dialog from a layout with its title filled in. The factory
 * methods hold no state, so each call returns a new fragment that a caller can hand to
 * loadFragment.
 */
package com.obvaro.skyapp.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.views.fragments.BMIBodySurfaceFragment;
import com.obvaro.skyapp.views.fragments.BasalEnergyCalculatorFragment;
import com.obvaro.skyapp.views.fragments.CreatinineCalculatorFragment;
import com.obvaro.skyapp.views.fragments.FraminghamCalculatorFragment;
import com.obvaro.skyapp.views.fragments.HBA1CFragment;
import com.obvaro.skyapp.views.fragments.HomaFragment;

public class FragmentUtils {

    public static BasalEnergyCalculatorFragment basalEnergyCalculatorFragment() {
        return new BasalEnergyCalculatorFragment();
    }

    public static BMIBodySurfaceFragment bmiBodySurfaceFragment() {
        return new BMIBodySurfaceFragment();
    }

    public static HBA1CFragment hba1CFragment() {
        return new HBA1CFragment();
    }

    public static CreatinineCalculatorFragment creatinineCalculatorFragment() {
        return new CreatinineCalculatorFragment();
    }

    public static HomaFragment homaFragment() {
        return new HomaFragment();
    }

    public static FraminghamCalculatorFragment framinghamCalculatorFragment() {
        return new FraminghamCalculatorFragment();
    }

    /**
     * The fragment is added rather than replaced, so a fragment already in the container stays
     * underneath it. commitAllowingStateLoss lets the transaction run even after the activity has
     * saved its state, but the change can be lost if the activity is later restored.
     */
    public static void loadFragment(FragmentActivity activity, Fragment fragment, int containerResId, String tag){
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(containerResId, fragment, tag)
                .commitAllowingStateLoss();
    }

    public static AlertDialog getDialog(Activity activity, int resourceId, String title) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated with a null parent, so its root layout parameters are not
        // applied. The layout must contain a TextView with id title; without it the next line
        // fails.
        View dialogView = inflater.inflate(resourceId, null);
        ((TextView) dialogView.findViewById(R.id.title)).setText(title);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        // The dialog is created but not shown; the caller decides when to call show.
        AlertDialog dialog = dialogBuilder.create();
        return dialog;
    }
}
