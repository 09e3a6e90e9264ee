/*
 * Runs every medical calculator screen in Robolectric, starting from the dashboard of the
 * logged-in seeded user. Each test opens one calculator through the calculator list and checks the
 * validation messages, which appear as snackbars in a fixed order. It then submits valid input and
 * reads the formatted result from the dialog that opens. The Framingham tests also cover the
 * online score with a local fallback, the fully offline path, and replies that arrive after the
 * fragment is gone.
 */
package com.obvaro.skyapp.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvaro.skyapp.R;
import com.obvaro.skyapp.TestSupport;
import com.obvaro.skyapp.enums.EnumCalculator;
import com.obvaro.skyapp.views.activity.CalculatorActivity;
import com.obvaro.skyapp.views.activity.CalculatorsActivity;
import com.obvaro.skyapp.views.activity.MainActivity;
import com.obvaro.skyapp.views.fragments.BMIBodySurfaceFragment;
import com.obvaro.skyapp.views.fragments.BasalEnergyCalculatorFragment;
import com.obvaro.skyapp.views.fragments.CreatinineCalculatorFragment;
import com.obvaro.skyapp.views.fragments.FraminghamCalculatorFragment;
import com.obvaro.skyapp.views.fragments.HBA1CFragment;
import com.obvaro.skyapp.views.fragments.HomaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /** Dashboard -> the list shows every calculator; a tap opens its screen with its fragment. */
    @Test
    public void listOpensEachCalculator() {
        // Indexed by ordinal, so this list must follow the enum's declaration order and have one
        // entry per constant.
        Class<?>[] fragments = {FraminghamCalculatorFragment.class, BasalEnergyCalculatorFragment.class,
                BMIBodySurfaceFragment.class, HBA1CFragment.class, CreatinineCalculatorFragment.class,
                HomaFragment.class};
        for (EnumCalculator e : EnumCalculator.values()) {
            CalculatorActivity screen = open(e);
            Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.frame);
            assertEquals(fragments[e.ordinal()], fragment.getClass());
            android.support.v7.widget.Toolbar bar = screen.findViewById(R.id.toolbar);
            assertEquals(e.getDescription(), bar.getTitle());
            // Clicks every ImageButton in the toolbar; the back arrow is one of them, and it
            // finishes the screen.
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
            }
            assertTrue("back arrow goes back", screen.isFinishing());
        }
    }

    /** Online score unreachable, so the local point tables give the result. */
    @Test
    public void framinghamFallsBackToLocalTables() {
        CalculatorActivity a = open(EnumCalculator.FRAMINGHAM);
        // Submitting an empty form stops at the first check (age) and opens no dialog.
        submit(a);
        assertEquals("Please enter age", TestSupport.snackbar(a));
        assertNull(ShadowDialog.getLatestDialog());

        framingham(a, "50", R.id.male, R.id.smoker_no, "210", "55", "125", R.id.med_no);
        TestSupport.idleUntil("risk dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // The first dialog shown is the progress dialog of the online attempt, already closed when
        // the local result appears.
        Dialog progress = ShadowDialog.getShownDialogs().get(0); // online path taken, then closed
        assertTrue(progress instanceof android.app.ProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals("10 year risk of MI or Death", dialogText(R.id.label));
        assertEquals("5%", dialogText(R.id.risk));

        // Leaving the screen while the online score is pending drops its reply.
        a.findViewById(R.id.submit).performClick();
        Dialog pending = ShadowDialog.getLatestDialog();
        a.getSupportFragmentManager().beginTransaction()
                .remove(a.getSupportFragmentManager().findFragmentById(R.id.frame)).commitNow();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler crash = main.getUncaughtExceptionHandler();
        // Turns any crash during the wait into a test failure; the saved handler is restored
        // afterwards.
        main.setUncaughtExceptionHandler((t, e) -> { throw new AssertionError(e); });
        long end = System.currentTimeMillis() + 1000;
        // Keeps the looper running for about one second of real time, so a late reply is
        // processed.
        TestSupport.idleUntil("reply time", () -> System.currentTimeMillis() > end);
        main.setUncaughtExceptionHandler(crash);
        // No newer dialog appeared after the fragment was removed.
        assertSame(pending, ShadowDialog.getLatestDialog());
    }

    /** Framingham offline: radio tags pick tables and rows; below- and above-range labels. */
    @Test
    public void framinghamOfflineRulesAndValidation() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the score comes straight from the local tables and no progress
        // dialog opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        CalculatorActivity a = open(EnumCalculator.FRAMINGHAM);
        type(a, R.id.age, "50");
        submit(a);
        assertEquals("Please select gender", TestSupport.snackbar(a));
        a.findViewById(R.id.female).performClick();
        submit(a);
        assertEquals("Are you smoker?", TestSupport.snackbar(a));
        assertNull(ShadowDialog.getLatestDialog());

        // Five inputs covering both sexes, including results below the table range ("<1%") and
        // above it (">30%").
        framingham(a, "60", R.id.female, R.id.smoker_yes, "250", "45", "145", R.id.med_yes);
        assertEquals("14%", dialogText(R.id.risk));
        framingham(a, "30", R.id.male, R.id.smoker_no, "150", "65", "110", R.id.med_no);
        assertEquals("<1%", dialogText(R.id.risk));
        framingham(a, "70", R.id.male, R.id.smoker_yes, "290", "35", "170", R.id.med_yes);
        assertEquals(">30%", dialogText(R.id.risk));
        framingham(a, "45", R.id.female, R.id.smoker_no, "150", "60", "110", R.id.med_no);
        assertEquals("<1%", dialogText(R.id.risk));
        framingham(a, "75", R.id.female, R.id.smoker_yes, "290", "30", "170", R.id.med_yes);
        assertEquals(">30%", dialogText(R.id.risk));
    }

    /** Basal energy expenditure, sex required first, activity level multiplies. */
    @Test
    public void basalEnergy() {
        CalculatorActivity a = open(EnumCalculator.BASAL_ENERGY);
        submit(a);
        assertEquals("Please select Gender", TestSupport.snackbar(a));
        a.findViewById(R.id.male).performClick();
        submit(a);
        assertEquals("Please enter weight", TestSupport.snackbar(a));
        assertNull(ShadowDialog.getLatestDialog());

        // A weight of only "." is refused, and no result dialog opens.
        type(a, R.id.basal_kg, ".");
        type(a, R.id.basal_height, "175");
        type(a, R.id.basal_age, "30");
        a.findViewById(R.id.level1).performClick();
        submit(a);
        assertNull(ShadowDialog.getLatestDialog());
        type(a, R.id.basal_kg, "70");
        submit(a);
        // The expected value equals (66.5 + 13.75×70 + 5.003×175 − 6.755×30) × 1.2 = 1701.875 ×
        // 1.2 = 2042.25.
        assertEquals("2042.25 Kcal/day", dialogText(R.id.risk));
    }

    /** BMI and body surface area. */
    @Test
    public void bmiBodySurface() {
        CalculatorActivity a = open(EnumCalculator.BMI_BODY_SURFACE);
        type(a, R.id.basal_height, "175");
        submit(a);
        assertEquals("Please enter weight", TestSupport.snackbar(a));
        type(a, R.id.basal_kg, ".");
        submit(a);
        assertNull(ShadowDialog.getLatestDialog());

        type(a, R.id.basal_kg, "70");
        submit(a);
        // 70 / (1.75 × 1.75) = 22.857, shown as 22.86; 1.84 equals √(175 × 70 / 3600) = √3.403
        // rounded.
        assertEquals("22.86 kg/m2", dialogText(R.id.bmi));
        assertEquals("1.84 m2", dialogText(R.id.bsa));
    }

    /** HbA1c to estimated average glucose. */
    @Test
    public void hba1c() {
        CalculatorActivity a = open(EnumCalculator.HBA1C);
        submit(a);
        assertEquals("Please enter HbA1c", TestSupport.snackbar(a));
        type(a, R.id.hba1c, ".");
        submit(a);
        assertNull(ShadowDialog.getLatestDialog());

        type(a, R.id.hba1c, "7");
        submit(a);
        assertEquals(EnumCalculator.HBA1C.getDescription(), dialogText(R.id.title));
        // 28.7 × 7 − 46.7 = 154.2.
        assertEquals("154.20 mg/dL", dialogText(R.id.eag));
    }

    /** Creatinine clearance and adjusted body weight, male and female factors. */
    @Test
    public void creatinineClearance() {
        CalculatorActivity a = open(EnumCalculator.CREATININE);
        submit(a);
        assertEquals("Please select sex", TestSupport.snackbar(a));
        a.findViewById(R.id.male).performClick();
        type(a, R.id.age, "60");
        type(a, R.id.kg, "70");
        type(a, R.id.creatinine, "1.0");
        submit(a);
        // Height is checked after sex, age, weight and creatinine, so it is the last field still
        // missing here.
        assertEquals("Please enter height", TestSupport.snackbar(a));
        assertNull(ShadowDialog.getLatestDialog());

        type(a, R.id.height, "70");
        submit(a);
        // (140 − 60) × 70 / (72 × 1.0) = 77.78; 71.80 equals 73 + 0.4 × (70 − 73), where 73 = 50 +
        // 2.3 × (70 − 60).
        assertEquals("77.78 mL/min", dialogText(R.id.val1));
        assertEquals("71.80 kg", dialogText(R.id.val2));
        a.findViewById(R.id.female).performClick();
        type(a, R.id.height, "65");
        submit(a);
        // 77.78 × 0.85 = 66.11; 62.20 equals 57 + 0.4 × (70 − 57), where 57 = 45.5 + 2.3 × (65 −
        // 60).
        assertEquals("66.11 mL/min", dialogText(R.id.val1));
        assertEquals("62.20 kg", dialogText(R.id.val2));
        // A creatinine of 0 or a weight of just a decimal point asks again.
        type(a, R.id.creatinine, "0");
        submit(a);
        assertEquals("Please enter creatinine", TestSupport.snackbar(a));
        type(a, R.id.creatinine, "1.0");
        type(a, R.id.kg, ".");
        submit(a);
        assertEquals("Please enter weight", TestSupport.snackbar(a));
    }

    /** HOMA-IR from fasting glucose and insulin. */
    @Test
    public void homa() {
        CalculatorActivity a = open(EnumCalculator.HOMA);
        submit(a);
        assertEquals("Please enter fasting glucose", TestSupport.snackbar(a));
        type(a, R.id.glucose, "100");
        type(a, R.id.insulin, ".");
        submit(a);
        assertEquals("Please enter fasting insulin", TestSupport.snackbar(a));
        assertNull(ShadowDialog.getLatestDialog());

        type(a, R.id.insulin, "10");
        submit(a);
        assertEquals(EnumCalculator.HOMA.getDescription(), dialogText(R.id.title));
        // 100 × 10 / 405 = 2.469, shown as 2.47.
        assertEquals("2.47", dialogText(R.id.homa_ir));
    }

    /**
     * From the dashboard of a logged-in user: Calculators, then the row for e (checked), then the
     * screen it opened.
     */
    private static CalculatorActivity open(EnumCalculator e) {
        // Logs in again on each call, so every calculator opens for the seeded user.
        TestSupport.logIn(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.calculators).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(CalculatorsActivity.class.getName(), toList.getComponent().getClassName());
        CalculatorsActivity list = Robolectric.buildActivity(CalculatorsActivity.class, toList).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(EnumCalculator.values().length, rows.getAdapter().getItemCount());
        // The row must be scrolled into view and laid out; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        rows.scrollToPosition(e.ordinal());
        shadowOf(getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(e.ordinal()).itemView;
        assertEquals(e.getDescription(), ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), intent.getComponent().getClassName());
        CalculatorActivity screen = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /**
     * Fills every Framingham field, clicks the sex, smoker and medication radio buttons by id,
     * then submits.
     */
    private static void framingham(Activity a, String age, int sex, int smoker, String chol, String hdl,
                                   String sbp, int med) {
        type(a, R.id.age, age);
        a.findViewById(sex).performClick();
        a.findViewById(smoker).performClick();
        type(a, R.id.cholesterol, chol);
        type(a, R.id.hdl_cholesterol, hdl);
        type(a, R.id.systolic, sbp);
        a.findViewById(med).performClick();
        submit(a);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper after the click, so snackbars and dialogs posted by the click exist
     * before the checks.
     */
    private static void submit(Activity a) {
        a.findViewById(R.id.submit).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Text of the newest snackbar on the screen. */
    private static String dialogText(int id) {
        // Fails unless the newest dialog is showing, then returns the text of its view with the
        // given id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
