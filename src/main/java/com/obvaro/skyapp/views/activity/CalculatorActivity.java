/*
 * Shows one calculator screen, chosen by the caller. onCreate reads a Calculator parcelable from
 * the launching intent under the CALCULATOR key and titles the toolbar with its description. It
 * then switches on the calculator's enum to build the matching fragment through FragmentUtils and
 * load it into the frame container. An enum value with no case leaves the frame empty. Last, it
 * passes the same description to the calculator event on getMixpanelEvents().
 */
package com.obvaro.skyapp.views.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.models.Calculator;
import com.obvaro.skyapp.util.FragmentUtils;
import com.obvaro.skyapp.views.fragments.BMIBodySurfaceFragment;
import com.obvaro.skyapp.views.fragments.BasalEnergyCalculatorFragment;
import com.obvaro.skyapp.views.fragments.CreatinineCalculatorFragment;
import com.obvaro.skyapp.views.fragments.FraminghamCalculatorFragment;
import com.obvaro.skyapp.views.fragments.HBA1CFragment;
import com.obvaro.skyapp.views.fragments.HomaFragment;

public class CalculatorActivity extends BaseActivity{

    /**
     * Extra key under which the launching Intent must put the Calculator parcelable.
     * CalculatorsActivity uses it when it starts this screen.
     */
    public static final String CALCULATOR = "calculator";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.frame)
    FrameLayout frame;

    /**
     * Taken from the intent extras with no null check, so the intent must carry it before onCreate
     * reads its enum.
     */
    Calculator calculator;
    /**
     * Each onCreate sets at most one of these fragment fields, the one matching the calculator's
     * enum. The others stay null.
     */
    HomaFragment homaFragment;
    HBA1CFragment hba1CFragment;
    CreatinineCalculatorFragment creatinineCalculatorFragment;
    FraminghamCalculatorFragment framinghamCalculatorFragment;
    BasalEnergyCalculatorFragment basalEnergyCalculatorFragment;
    BMIBodySurfaceFragment bmiBodySurfaceFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        // Must follow setContentView so the toolbar and frame can be found in the inflated layout.
        ButterKnife.bind(this);
        calculator = getIntent().getExtras().getParcelable(CALCULATOR);
        getApp().getPreferences().getUser();
        toolbar.setTitle(calculator.getEnumCalculator().getDescription());
        setBackNavigation();

        // Each case builds its fragment through FragmentUtils and loads it into R.id.frame, tagged
        // with that fragment class's TAG.
        switch (calculator.getEnumCalculator()){
            case HOMA:
                homaFragment = FragmentUtils.homaFragment();
                FragmentUtils.loadFragment(this,homaFragment,R.id.frame, HomaFragment.TAG);
                break;
            case HBA1C:
                hba1CFragment = FragmentUtils.hba1CFragment();
                FragmentUtils.loadFragment(this,hba1CFragment,R.id.frame, HBA1CFragment.TAG);
                break;
            case CREATININE:
                creatinineCalculatorFragment = FragmentUtils.creatinineCalculatorFragment();
                FragmentUtils.loadFragment(this,creatinineCalculatorFragment,R.id.frame, CreatinineCalculatorFragment.TAG);
                break;
            case FRAMINGHAM:
                framinghamCalculatorFragment = FragmentUtils.framinghamCalculatorFragment();
                FragmentUtils.loadFragment(this,framinghamCalculatorFragment,R.id.frame, FraminghamCalculatorFragment.TAG);
                break;
            case BASAL_ENERGY:
                basalEnergyCalculatorFragment = FragmentUtils.basalEnergyCalculatorFragment();
                FragmentUtils.loadFragment(this,basalEnergyCalculatorFragment,R.id.frame, BasalEnergyCalculatorFragment.TAG);
                break;
            case BMI_BODY_SURFACE:
                bmiBodySurfaceFragment = FragmentUtils.bmiBodySurfaceFragment();
                FragmentUtils.loadFragment(this,bmiBodySurfaceFragment,R.id.frame, BMIBodySurfaceFragment.TAG);
                break;
            default:
                break;
        }
        getMixpanelEvents().calculator(calculator.getEnumCalculator().getDescription());
    }
}
