/*
 * Binds CaseDiscussionChatActivity's two recycler views, toolbar and message field to views found
 * by id. It also wires a click on the send view to the activity's onSend. unbind nulls these
 * fields, removes the click listener and then runs the superclass unbind.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;
import com.xw.repo.XEditText;

public class CaseDiscussionChatActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CaseDiscussionChatActivity target;

  /**
   * Kept in a field so unbind can remove its click listener.
   */
  private View sendView;

  @UiThread
  public CaseDiscussionChatActivity_ViewBinding(CaseDiscussionChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaseDiscussionChatActivity_ViewBinding(final CaseDiscussionChatActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.caseRecyclerView = Utils.findRequiredViewAsType(source, R.id.case_recycler_view, "field 'caseRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", XEditText.class);
    // Throws if the layout has no R.id.send view.
    sendView = Utils.findRequiredView(source, R.id.send, "method 'onSend'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so a
    // rapid double tap calls onSend only once.
    sendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSend();
      }
    });
  }

  @Override
  public void unbind() {
    CaseDiscussionChatActivity target = this.target;
    // unbind works once only. The second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.caseRecyclerView = null;
    target.toolbar = null;
    target.message = null;

    // Removing the listener stops a later click from calling onSend on the unbound activity.
    sendView.setOnClickListener(null);
    sendView = null;

    super.unbind();
  }
}
