/*
 * Binds NeedHelpActivity's three text fields, send button and cancel button, and routes their
 * events to the activity. Email, subject and question each get their own TextWatcher, and each one
 * calls onTextChangeListener on every change, so an edit in any of the three reaches the same
 * handler. Send and cancel clicks reach onClickSend and onClickCancel through debounced listeners.
 * Views and watchers are stored in fields because unbind needs the exact instances that were
 * attached in order to remove them.
 */
package com.brivato.elfdroid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class NeedHelpActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NeedHelpActivity target;

  private View emailView;

  /**
   * Kept so unbind can pass this same instance to removeTextChangedListener, because a new watcher
   * would not match the attached one.
   */
  private TextWatcher emailTextWatcher;

  private View subjectView;

  private TextWatcher subjectTextWatcher;

  private View questionView;

  private TextWatcher questionTextWatcher;

  private View sendView;

  private View cancelView;

  public NeedHelpActivity_ViewBinding(final NeedHelpActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.need_help_email, "field 'email' and method 'onTextChangeListener'");
    target.email = Utils.castView(view, R.id.need_help_email, "field 'email'", EditText.class);
    emailView = view;
    // Only onTextChanged forwards; the before and after callbacks do nothing, so the handler runs
    // once per change, after the text has already been replaced.
    emailTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangeListener();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.need_help_subject, "field 'subject' and method 'onTextChangeListener'");
    target.subject = Utils.castView(view, R.id.need_help_subject, "field 'subject'", EditText.class);
    subjectView = view;
    subjectTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangeListener();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(subjectTextWatcher);
    view = Utils.findRequiredView(source, R.id.need_help_question, "field 'question' and method 'onTextChangeListener'");
    target.question = Utils.castView(view, R.id.need_help_question, "field 'question'", EditText.class);
    questionView = view;
    questionTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangeListener();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(questionTextWatcher);
    view = Utils.findRequiredView(source, R.id.need_help_send, "field 'send' and method 'onClickSend'");
    target.send = Utils.castView(view, R.id.need_help_send, "field 'send'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSend();
      }
    });
    // The activity has no field for cancel, so only the raw view is kept, and only so its listener
    // can be cleared later.
    view = Utils.findRequiredView(source, R.id.need_help_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    NeedHelpActivity target = this.target;
    // Clearing target before any other step makes a repeated unbind fail here instead of touching
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first. Then each watcher and click listener is detached
    // from the view it was attached to, so those views stop calling into the released activity.
    target.email = null;
    target.subject = null;
    target.question = null;
    target.send = null;

    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    ((TextView) subjectView).removeTextChangedListener(subjectTextWatcher);
    subjectTextWatcher = null;
    subjectView = null;
    ((TextView) questionView).removeTextChangedListener(questionTextWatcher);
    questionTextWatcher = null;
    questionView = null;

    sendView.setOnClickListener(null);
    sendView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // The base bindings are released last, after this class's own views.
    super.unbind();
  }
}
