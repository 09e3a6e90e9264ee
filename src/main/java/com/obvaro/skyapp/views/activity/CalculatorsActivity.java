/*
 * Lists every calculator and opens the one the user taps. onCreate builds one Calculator per
 * EnumCalculator value, in declaration order, and shows them in a vertical RecyclerView through
 * CalculatorAdapter. The adapter's click listener starts CalculatorActivity and puts the tapped
 * Calculator under its CALCULATOR key. The toolbar's back arrow and title are set up after the
 * list.
 */
package com.obvaro.skyapp.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.VerticalSpaceItemDecoration;
import com.obvaro.skyapp.enums.EnumCalculator;
import com.obvaro.skyapp.models.Calculator;
import com.obvaro.skyapp.views.adapter.CalculatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalculatorsActivity extends BaseActivity{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Filled once in onCreate, with one entry per enum value.
     */
    List<Calculator> items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculators);
        ButterKnife.bind(this);
        getApp().getPreferences().getUser();
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final CalculatorAdapter adapter = new CalculatorAdapter(items,this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(16,false));
        adapter.setOnItemClickListener(new CalculatorAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The Calculator is taken from the clicked row view's tag and cast directly; the
                // position argument is not used.
                Calculator calculator = (Calculator)v.getTag();
                Intent intent = new Intent(CalculatorsActivity.this, CalculatorActivity.class);
                // Calculator is passed as a parcelable, and CalculatorActivity reads it back with
                // the same key.
                intent.putExtra(CalculatorActivity.CALCULATOR, calculator);

                startActivity(intent);
            }
        });

        // Each entry copies the id and description from its enum constant. It also keeps the
        // constant, because CalculatorActivity switches on it to pick a fragment.
        for (EnumCalculator e : EnumCalculator.values()){
            Calculator calculator = new Calculator(e.getId(),e.getDescription());
            calculator.setEnumCalculator(e);
            items.add(calculator);
        }
        // Items reach the adapter only after the loop has filled the list.
        adapter.addItems(items);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("Calculators");
        getMixpanelEvents().customEvent("Calculators");


    }
}
