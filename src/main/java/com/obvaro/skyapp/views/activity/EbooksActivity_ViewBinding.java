/*
 * Binds EbooksActivity's recycler view, toolbar and the click on the internet label when it is
 * constructed, and releases them in unbind; the parent binding handles the views BaseActivity
 * declares.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class EbooksActivity_ViewBinding extends BaseActivity_ViewBinding {
    private EbooksActivity target;

    private View internetView;

    @UiThread
    public EbooksActivity_ViewBinding(EbooksActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EbooksActivity_ViewBinding(final EbooksActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.internet, "method 'onInternetClick'");
        internetView = view;
        // Butter Knife's debouncing listener drops repeat clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onInternetClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        EbooksActivity target = this.target;
        // A second unbind fails here, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;

        // Detaching the listener stops the view from calling back into the activity after
        // unbinding.
        internetView.setOnClickListener(null);
        internetView = null;

        super.unbind();
    }
}
