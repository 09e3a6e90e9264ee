/*
 * Checks that ScrollingActivity slides the toolbar and the scroll view up by the toolbar's full
 * height when the content is scrolled to y=200, and slides both back to zero at the top. gesture
 * simulates the end of a drag: it scrolls, sends a lone ACTION_UP, then advances the main looper
 * 700 ms so the translation animation finishes before the asserts run.
 */
package com.obvaro.skyapp.views;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.obvaro.skyapp.R;
import com.obvaro.skyapp.views.activity.ScrollingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {

    @Test
    public void toolbarHidesOnScrollUpAndShowsOnScrollDown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollingActivity.class);
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class, intent).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ObservableScrollView scrollView = activity.findViewById(R.id.scrollView);
        int height = toolbar.getHeight();
        // A zero height would make the hidden and shown translations equal, so the test first
        // requires that layout gave the toolbar a real height.
        assertTrue(height > 0);

        gesture(scrollView, 200);
        // Both views move by the same amount; a toolbar 56 px tall gives -56 for each.
        assertEquals(-height, toolbar.getTranslationY(), 0f);
        assertEquals(-height, scrollView.getTranslationY(), 0f);

        gesture(scrollView, 0);
        assertEquals(0f, toolbar.getTranslationY(), 0f);
        assertEquals(0f, scrollView.getTranslationY(), 0f);
    }

    /** Scrolls to y, ends the gesture and lets the toolbar animation run out. */
    private static void gesture(ObservableScrollView scrollView, int y) {
        scrollView.scrollTo(0, y);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP with matching down and event times at (10,10) is what lets the scroll view
        // treat the scroll as ended.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0);
        scrollView.onTouchEvent(up);
        up.recycle();
        // Idling for 700 ms advances Robolectric's clock, so the animation's posted frames run to
        // the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }
}
