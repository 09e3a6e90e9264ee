/*
 * Binds the question-detail screen's views into fields of a QuestionDetailActivity through
 * ButterKnife, and sends clicks on the attachment view to the activity's onAttachmentClick. The
 * constructor finds each view under a root view, casts it and assigns it. It keeps the clickable
 * view so that unbind can detach its listener. unbind then clears every field and hands off to the
 * base binding. Binding must happen before any bound field is read, and unbind may run only once
 * per instance.
 */
package com.obvaro.skyapp.views.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvaro.skyapp.R;

public class QuestionDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which also marks that the bindings were already
   * cleared.
   */
  private QuestionDetailActivity target;

  /**
   * Attachment view, kept only so unbind can remove the click listener set on it.
   */
  private View view7f0801f5;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
    // Without an explicit root, the window's decor view is searched, so any view in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
    // The base binding runs first, so fields declared on BaseActivity are filled before this
    // class's own fields.
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.imageQuestion = Utils.findRequiredViewAsType(source, R.id.imageQuestion, "field 'imageQuestion'", ImageView.class);
    target.ivselector = Utils.findRequiredViewAsType(source, R.id.ivselector, "field 'ivselector'", LinearLayout.class);
    // The view is fetched untyped first because it serves both as a field and as a click source; a
    // missing view throws IllegalStateException with this description in its message.
    View view = Utils.findRequiredView(source, R.id.viewAttachment, "field 'viewAttachment' and method 'onAttachmentClick'");
    target.viewAttachment = Utils.castView(view, R.id.viewAttachment, "field 'viewAttachment'", TextView.class);
    view7f0801f5 = view;
    // Debouncing ignores a second click that arrives before the main thread re-enables clicks, so
    // a fast double tap reaches onAttachmentClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentClick(p0);
      }
    });
    target.option1 = Utils.findRequiredViewAsType(source, R.id.option1, "field 'option1'", TextView.class);
    target.option2 = Utils.findRequiredViewAsType(source, R.id.option2, "field 'option2'", TextView.class);
    target.option3 = Utils.findRequiredViewAsType(source, R.id.option3, "field 'option3'", TextView.class);
    target.option4 = Utils.findRequiredViewAsType(source, R.id.option4, "field 'option4'", TextView.class);
    target.currectAnswer = Utils.findRequiredViewAsType(source, R.id.currectAnswer, "field 'currectAnswer'", TextView.class);
    target.cardoption1 = Utils.findRequiredViewAsType(source, R.id.cardoption1, "field 'cardoption1'", CardView.class);
    target.cardoption2 = Utils.findRequiredViewAsType(source, R.id.cardoption2, "field 'cardoption2'", CardView.class);
    target.cardoption3 = Utils.findRequiredViewAsType(source, R.id.cardoption3, "field 'cardoption3'", CardView.class);
    target.cardoption4 = Utils.findRequiredViewAsType(source, R.id.cardoption4, "field 'cardoption4'", CardView.class);
    target.cardview_currentanswer = Utils.findRequiredViewAsType(source, R.id.cardview_currentanswer, "field 'cardview_currentanswer'", CardView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.question = null;
    target.imageQuestion = null;
    target.ivselector = null;
    target.viewAttachment = null;
    target.option1 = null;
    target.option2 = null;
    target.option3 = null;
    target.option4 = null;
    target.currectAnswer = null;
    target.cardoption1 = null;
    target.cardoption2 = null;
    target.cardoption3 = null;
    target.cardoption4 = null;
    target.cardview_currentanswer = null;
    target.submit = null;

    // Removing the listener drops the view's reference to the activity, which the anonymous
    // listener holds.
    view7f0801f5.setOnClickListener(null);
    view7f0801f5 = null;

    super.unbind();
  }
}
