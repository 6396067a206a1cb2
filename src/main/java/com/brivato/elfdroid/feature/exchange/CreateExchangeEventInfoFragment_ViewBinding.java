/*
 * Connects CreateExchangeEventInfoFragment to its inflated layout. The constructor looks up each
 * view by id and assigns it to the fragment's matching field. It also attaches listeners that
 * forward clicks, budget text changes and location focus changes to the fragment's handler
 * methods. Views that get listeners are also kept here so unbind can detach them, and unbind
 * clears the fragment's view fields and every listener, then calls the base binding; it can
 * succeed only once per binding.
 */
package com.brivato.elfdroid.feature.exchange;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CreateExchangeEventInfoFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; the null check there is what makes a second unbind throw.
   */
  private CreateExchangeEventInfoFragment fragment;

  private View viewTextInputLayoutGiftExchangeDate;

  private View viewEditTextGiftExchangeDate;

  private View viewTextInputLayoutSignUpDeadline;

  private View viewEditTextSignUpDeadline;

  private View viewEditTextBudget;

  /**
   * Held so unbind can remove this exact instance, since removeTextChangedListener needs the
   * watcher that was added.
   */
  private TextWatcher editTextBudgetTextWatcher;

  private View viewEditTextPartyLocation;

  private View viewTextInputLayoutPartyTime;

  private View viewEditTextPartyTime;

  private View viewImageButtonBudgetIncrement;

  private View viewImageButtonBudgetDecrement;

  private View viewButtonCancel;

  private View viewButtonNextInvitations;

  /**
   * findRequiredView and findRequiredViewAsType throw, naming the field or method, when an id is
   * absent from source, so the layout must contain every id bound here.
   */
  public CreateExchangeEventInfoFragment_ViewBinding(final CreateExchangeEventInfoFragment fragment,
      View source) {
    super(fragment, source);
    this.fragment = fragment;

    View view;
    fragment.textViewSecretSantaGenerator = Utils.findRequiredViewAsType(source, R.id.textViewSecretSantaGenerator, "field 'textViewSecretSantaGenerator'", TextView.class);
    // This view both fills a field and takes a listener, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.textInputLayoutGiftExchangeDate, "field 'textInputLayoutGiftExchangeDate' and method 'onClickGiftExchangeDate'");
    fragment.textInputLayoutGiftExchangeDate = Utils.castView(view, R.id.textInputLayoutGiftExchangeDate, "field 'textInputLayoutGiftExchangeDate'", TextInputLayout.class);
    viewTextInputLayoutGiftExchangeDate = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickGiftExchangeDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextGiftExchangeDate, "field 'editTextGiftExchangeDate' and method 'onClickGiftExchangeDate'");
    fragment.editTextGiftExchangeDate = Utils.castView(view, R.id.editTextGiftExchangeDate, "field 'editTextGiftExchangeDate'", TextInputEditText.class);
    viewEditTextGiftExchangeDate = view;
    // The layout and its edit text call the same handler, so a tap on either part of the field
    // opens the picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickGiftExchangeDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.textInputLayoutSignUpDeadline, "field 'textInputLayoutSignUpDeadline' and method 'onClickSignUpDeadline'");
    fragment.textInputLayoutSignUpDeadline = Utils.castView(view, R.id.textInputLayoutSignUpDeadline, "field 'textInputLayoutSignUpDeadline'", TextInputLayout.class);
    viewTextInputLayoutSignUpDeadline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickSignUpDeadline();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextSignUpDeadline, "field 'editTextSignUpDeadline' and method 'onClickSignUpDeadline'");
    fragment.editTextSignUpDeadline = Utils.castView(view, R.id.editTextSignUpDeadline, "field 'editTextSignUpDeadline'", TextInputEditText.class);
    viewEditTextSignUpDeadline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickSignUpDeadline();
      }
    });
    fragment.spinnerBudgetCurrency = Utils.findRequiredViewAsType(source, R.id.spinnerBudgetCurrency, "field 'spinnerBudgetCurrency'", Spinner.class);
    // Only onTextChanged forwards to the fragment; the other two watcher callbacks are left empty.
    view = Utils.findRequiredView(source, R.id.editTextBudget, "field 'editTextBudget' and method 'onBudgetChanged'");
    fragment.editTextBudget = Utils.castView(view, R.id.editTextBudget, "field 'editTextBudget'", EditText.class);
    viewEditTextBudget = view;
    editTextBudgetTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        fragment.onBudgetChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextBudgetTextWatcher);
    fragment.radioGroupHowWillGiftsBeExchanged = Utils.findRequiredViewAsType(source, R.id.radioGroupHowWillGiftsBeExchanged, "field 'radioGroupHowWillGiftsBeExchanged'", RadioGroup.class);
    // Looked up as a plain View with no type check, since the fragment only changes its visibility
    // and alpha.
    fragment.constraintLayoutAtAParty = Utils.findRequiredView(source, R.id.constraintLayoutAtAParty, "field 'constraintLayoutAtAParty'");
    fragment.textInputLayoutPartyLocation = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPartyLocation, "field 'textInputLayoutPartyLocation'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextPartyLocation, "field 'editTextPartyLocation' and method 'onPartyLocationFocusChanged'");
    fragment.editTextPartyLocation = Utils.castView(view, R.id.editTextPartyLocation, "field 'editTextPartyLocation'", AutoCompleteTextView.class);
    viewEditTextPartyLocation = view;
    // Focus changes are forwarded directly, not debounced, together with the view whose focus
    // changed.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        fragment.onPartyLocationFocusChanged(focused, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.textInputLayoutPartyTime, "field 'textInputLayoutPartyTime' and method 'onClickPartyTime'");
    fragment.textInputLayoutPartyTime = Utils.castView(view, R.id.textInputLayoutPartyTime, "field 'textInputLayoutPartyTime'", TextInputLayout.class);
    viewTextInputLayoutPartyTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickPartyTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextPartyTime, "field 'editTextPartyTime' and method 'onClickPartyTime'");
    fragment.editTextPartyTime = Utils.castView(view, R.id.editTextPartyTime, "field 'editTextPartyTime'", TextInputEditText.class);
    viewEditTextPartyTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickPartyTime();
      }
    });
    // The budget step buttons are bound only for their click methods, and the fragment keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.imageButtonBudgetIncrement, "method 'incrementBudget'");
    viewImageButtonBudgetIncrement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.incrementBudget();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonBudgetDecrement, "method 'decrementBudget'");
    viewImageButtonBudgetDecrement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.decrementBudget();
      }
    });
    // Cancel and next are stored here only so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonNextInvitations, "method 'onClickNextInvitations'");
    viewButtonNextInvitations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClickNextInvitations();
      }
    });
  }

  /**
   * The fragment reference is cleared first, so a repeat call throws IllegalStateException instead
   * of detaching again.
   */
  @Override
  public void unbind() {
    CreateExchangeEventInfoFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // The fragment's view fields are nulled so it no longer holds the views; code reading them
    // afterwards sees null.
    fragment.textViewSecretSantaGenerator = null;
    fragment.textInputLayoutGiftExchangeDate = null;
    fragment.editTextGiftExchangeDate = null;
    fragment.textInputLayoutSignUpDeadline = null;
    fragment.editTextSignUpDeadline = null;
    fragment.spinnerBudgetCurrency = null;
    fragment.editTextBudget = null;
    fragment.radioGroupHowWillGiftsBeExchanged = null;
    fragment.constraintLayoutAtAParty = null;
    fragment.textInputLayoutPartyLocation = null;
    fragment.editTextPartyLocation = null;
    fragment.textInputLayoutPartyTime = null;
    fragment.editTextPartyTime = null;

    // Each stored view loses its listener before its reference is dropped, because those listeners
    // still refer to the fragment.
    viewTextInputLayoutGiftExchangeDate.setOnClickListener(null);
    viewTextInputLayoutGiftExchangeDate = null;
    viewEditTextGiftExchangeDate.setOnClickListener(null);
    viewEditTextGiftExchangeDate = null;
    viewTextInputLayoutSignUpDeadline.setOnClickListener(null);
    viewTextInputLayoutSignUpDeadline = null;
    viewEditTextSignUpDeadline.setOnClickListener(null);
    viewEditTextSignUpDeadline = null;
    ((TextView) viewEditTextBudget).removeTextChangedListener(editTextBudgetTextWatcher);
    // The watcher reference is dropped only after it has been removed from the budget view just
    // above.
    editTextBudgetTextWatcher = null;
    viewEditTextBudget = null;
    // Cleared with setOnFocusChangeListener(null), matching how it was set.
    viewEditTextPartyLocation.setOnFocusChangeListener(null);
    viewEditTextPartyLocation = null;
    viewTextInputLayoutPartyTime.setOnClickListener(null);
    viewTextInputLayoutPartyTime = null;
    viewEditTextPartyTime.setOnClickListener(null);
    viewEditTextPartyTime = null;
    viewImageButtonBudgetIncrement.setOnClickListener(null);
    viewImageButtonBudgetIncrement = null;
    viewImageButtonBudgetDecrement.setOnClickListener(null);
    viewImageButtonBudgetDecrement = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonNextInvitations.setOnClickListener(null);
    viewButtonNextInvitations = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
