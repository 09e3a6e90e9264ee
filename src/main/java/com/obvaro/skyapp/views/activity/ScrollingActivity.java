/*
 * Hides or shows the toolbar when a scroll gesture ends, sliding the toolbar and the scroll view
 * together. ObservableScrollView reports the finished gesture's state to onUpOrCancelMotionEvent,
 * which picks a target translation. moveToolbar animates both views to that target over 500 ms and
 * stretches the scroll view so its bottom stays at the content bottom. The scroll view's layout
 * params must be FrameLayout.LayoutParams, or the cast in the animation fails.
 */
package com.obvaro.skyapp.views.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.obvaro.skyapp.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ScrollingActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {
    private Toolbar toolbar;
    private ObservableScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        setSupportActionBar(toolbar);
        scrollView.setScrollViewCallbacks(this);
    }

    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Only a toolbar fully at rest is moved; in mid-animation it is neither shown nor hidden,
        // so a new gesture does not restart the slide.
        if(scrollState == ScrollState.UP){
            if(toolbarIsShown()){
                hideToolbar();
            }
        }else if(scrollState == ScrollState.DOWN){
            if(toolbarIsHidden()){
                showToolbar();
            }
        }
    }

    private boolean toolbarIsShown(){
        return ViewHelper.getTranslationY(toolbar) == 0;
    }

    private boolean toolbarIsHidden(){
        // The exact float comparison holds because hideToolbar animates to exactly -height.
        return ViewHelper.getTranslationY(toolbar) == -toolbar.getHeight();
    }

    private void showToolbar(){
        moveToolbar(0);
    }

    private void hideToolbar(){
        moveToolbar(-toolbar.getHeight());
    }

    private void moveToolbar(float toTranslationY) {
        // The toolbar is already at the target, so no animation starts.
        if (ViewHelper.getTranslationY(toolbar) == toTranslationY) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(toolbar), toTranslationY).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float translationY = (Float) valueAnimator.getAnimatedValue();
                ViewHelper.setTranslationY(toolbar, translationY);
                ViewHelper.setTranslationY(scrollView, translationY);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                // The height grows by the distance slid up. With content height 1000, topMargin 56
                // and toolbar 56, shown gives 0+1000-56=944 and hidden gives 56+1000-56=1000,
                // which fills the freed space.
                lp.height = (int) -translationY + getScreenHeight() - lp.topMargin;
                scrollView.requestLayout();
            }
        });
        animator.start();
    }

    protected int getScreenHeight() {
        // Height of the activity's content view, which is 0 until the first layout pass.
        return findViewById(android.R.id.content).getHeight();
    }
}
