/*
 * Binds the fragment's views and callbacks by resource id. The constructor looks up every view,
 * assigns the fragment's fields, attaches focus listeners that forward to onFocusChanged and
 * debounced click listeners that forward to onClickCancel and onClickSave. unbind reverses this:
 * it clears the fields, detaches the listeners and then hands off to the base binding.
 */
package com.brivato.elfdroid.feature.exchange.shipping;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class ShippingInfoForGiftSentToDialogFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind; unbind uses it to reject a second call.
   */
  private ShippingInfoForGiftSentToDialogFragment target;

  /**
   * The views carrying listeners are kept here so unbind can detach them after the target's fields
   * are already cleared.
   */
  private View otherCarrierNameView;

  private View trackingNumberView;

  private View notesView;

  private View cancelButtonView;

  private View saveButtonView;

  public ShippingInfoForGiftSentToDialogFragment_ViewBinding(
      final ShippingInfoForGiftSentToDialogFragment target, View source) {
    super(target, source);
    this.target = target;

    // A missing id throws IllegalStateException naming the field, and a view of the wrong type
    // fails the cast, so the layout must contain every bound id.
    target.imageViewRecipient = Utils.findRequiredViewAsType(source, R.id.imageViewRecipient, "field 'imageViewRecipient'", ImageView.class);
    target.textViewRecipient = Utils.findRequiredViewAsType(source, R.id.textViewRecipient, "field 'textViewRecipient'", TextView.class);
    target.spinnerShippingCompany = Utils.findRequiredViewAsType(source, R.id.spinnerShippingCompany, "field 'spinnerShippingCompany'", Spinner.class);
    target.textInputLayoutOtherCarrierName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutOtherCarrierName, "field 'textInputLayoutOtherCarrierName'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.editTextOtherCarrierName, "field 'editTextOtherCarrierName' and method 'onFocusChanged'");
    // Cast only to EditText, while onFocusChanged later casts the same view to TextInputEditText.
    target.editTextOtherCarrierName = Utils.castView(view, R.id.editTextOtherCarrierName, "field 'editTextOtherCarrierName'", EditText.class);
    otherCarrierNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    target.textInputLayoutTrackingNumber = Utils.findRequiredViewAsType(source, R.id.textInputLayoutTrackingNumber, "field 'textInputLayoutTrackingNumber'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextTrackingNumber, "field 'editTextTrackingNumber' and method 'onFocusChanged'");
    target.editTextTrackingNumber = Utils.castView(view, R.id.editTextTrackingNumber, "field 'editTextTrackingNumber'", EditText.class);
    trackingNumberView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    target.textInputLayoutNotes = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNotes, "field 'textInputLayoutNotes'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextNotes, "field 'editTextNotes' and method 'onFocusChanged'");
    target.editTextNotes = Utils.castView(view, R.id.editTextNotes, "field 'editTextNotes'", EditText.class);
    notesView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    target.textViewNotesCounter = Utils.findRequiredViewAsType(source, R.id.textViewNotesCounter, "field 'textViewNotesCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    cancelButtonView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not send two saves or two pops.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSave, "method 'onClickSave'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    // The two buttons are looked up a second time for the list; findRequiredView never returns
    // null, so both end up in it.
    target.viewsToAnimate = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.buttonCancel, "field 'viewsToAnimate'"),
        Utils.findRequiredView(source, R.id.buttonSave, "field 'viewsToAnimate'")
    );
  }

  @Override
  public void unbind() {
    ShippingInfoForGiftSentToDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewRecipient = null;
    target.textViewRecipient = null;
    target.spinnerShippingCompany = null;
    target.textInputLayoutOtherCarrierName = null;
    target.editTextOtherCarrierName = null;
    target.textInputLayoutTrackingNumber = null;
    target.editTextTrackingNumber = null;
    target.textInputLayoutNotes = null;
    target.editTextNotes = null;
    target.textViewNotesCounter = null;
    target.viewsToAnimate = null;

    // The listeners are removed through the stored views because the target's fields were nulled
    // just above.
    otherCarrierNameView.setOnFocusChangeListener(null);
    otherCarrierNameView = null;
    trackingNumberView.setOnFocusChangeListener(null);
    trackingNumberView = null;
    notesView.setOnFocusChangeListener(null);
    notesView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    // The base binding is released last, after this class's own views are cleared.
    super.unbind();
  }
}
