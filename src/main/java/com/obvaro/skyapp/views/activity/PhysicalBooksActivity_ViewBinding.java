/*
 * Connects PhysicalBooksActivity's annotated fields and click handlers to the views found under a
 * root view, and undoes this on unbind. The constructor looks up each required view by id and
 * assigns it to the activity. It also attaches click listeners that call onRequestPhysicalBooks
 * and onInternetClick, keeping those two views in fields so unbind can detach them. The superclass
 * binds its own views first and releases them last.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class PhysicalBooksActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhysicalBooksActivity target;

  /**
   * Holds the add-book button so unbind can remove its click listener.
   */
  private View view2131230789;

  /**
   * Holds the view with id internet, kept only so unbind can remove its click listener.
   */
  private View view2131230967;

  @UiThread
  public PhysicalBooksActivity_ViewBinding(PhysicalBooksActivity target) {
    // With a single argument, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhysicalBooksActivity_ViewBinding(final PhysicalBooksActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws when the id is absent, naming the field and method from this
    // description in the message.
    view = Utils.findRequiredView(source, R.id.btnAddBook, "field 'btnAddBook' and method 'onRequestPhysicalBooks'");
    target.btnAddBook = Utils.castView(view, R.id.btnAddBook, "field 'btnAddBook'", Button.class);
    view2131230789 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRequestPhysicalBooks(clicked);
      }
    });
    target.llBooks = Utils.findRequiredViewAsType(source, R.id.llBooks, "field 'llBooks'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.internet, "method 'onInternetClick'");
    view2131230967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInternetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PhysicalBooksActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnAddBook = null;
    target.llBooks = null;
    target.toolbar = null;

    view2131230789.setOnClickListener(null);
    view2131230789 = null;
    view2131230967.setOnClickListener(null);
    view2131230967 = null;

    super.unbind();
  }
}
