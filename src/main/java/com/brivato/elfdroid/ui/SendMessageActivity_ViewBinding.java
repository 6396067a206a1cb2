/*
 * Binds SendMessageActivity's spinner, send button and two text fields, and routes their events.
 * Send and cancel clicks go through debounced listeners. A TextWatcher on each of the subject and
 * message fields calls onChangeMessageText on every change, so the send button's enabled state
 * follows both fields. Each listener's view, and each watcher, is stored so unbind can detach
 * exactly the instances that were attached.
 */
package com.brivato.elfdroid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class SendMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SendMessageActivity target;

  private View sendButtonView;

  private View cancelButtonView;

  private View subjectView;

  private TextWatcher subjectTextWatcher;

  private View messageView;

  private TextWatcher messageTextWatcher;

  public SendMessageActivity_ViewBinding(final SendMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.participantsSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_participants, "field 'participantsSpinner'", Spinner.class);
    // The activity declares sendButton as a plain View, so no cast is needed. The same view is
    // stored both on the activity and here.
    view = Utils.findRequiredView(source, R.id.button_send, "field 'sendButton' and method 'onClickSend'");
    target.sendButton = view;
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_subject, "field 'subjectEdit' and method 'onChangeMessageText'");
    target.subjectEdit = Utils.castView(view, R.id.edit_subject, "field 'subjectEdit'", TextView.class);
    subjectView = view;
    // Only onTextChanged forwards, so each change to the subject triggers one re-check of both
    // fields.
    subjectTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onChangeMessageText();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(subjectTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_message, "field 'messageEdit' and method 'onChangeMessageText'");
    target.messageEdit = Utils.castView(view, R.id.edit_message, "field 'messageEdit'", TextView.class);
    messageView = view;
    messageTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onChangeMessageText();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(messageTextWatcher);
    // Cancel has no activity field; its view is kept only so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SendMessageActivity target = this.target;
    // Copying target to a local first lets unbind go on clearing the activity's fields while the
    // nulled field already marks the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.participantsSpinner = null;
    target.sendButton = null;
    target.subjectEdit = null;
    target.messageEdit = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    ((TextView) subjectView).removeTextChangedListener(subjectTextWatcher);
    subjectTextWatcher = null;
    subjectView = null;
    ((TextView) messageView).removeTextChangedListener(messageTextWatcher);
    messageTextWatcher = null;
    messageView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;

    super.unbind();
  }
}
