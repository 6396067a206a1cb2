/*
 * Binds the chooser fragment's views and listeners using ButterKnife helpers. The constructor
 * assigns the required views to fields on the fragment and routes focus and text changes from the
 * two edit texts to shared or per-field handlers. It also wires the link, text and Cancel clicks
 * to the fragment's methods. Each listened-to view, along with each watcher instance, is kept here
 * so that unbind can detach those listeners once.
 */
package com.brivato.elfdroid.feature.addwish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddLinkOrTextWishFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment being bound; unbind sets it to null, and a second unbind then throws.
   */
  private AddLinkOrTextWishFragment target;

  /**
   * The two add texts and the Cancel button are click targets only, not fields on the fragment, so
   * these references exist just for unbind.
   */
  private View viewTextViewAddLinkWish;

  /**
   * The watcher instances are kept because removeTextChangedListener must be given the same object
   * that was added.
   */
  private TextWatcher editTextAddWishFromAnyStoreTextWatcher;

  private View viewEditTextAddWishFromAnyStore;

  private TextWatcher editTextJustTextTextWatcher;

  private View viewEditTextJustText;

  private View viewTextViewAddTextWish;

  private View viewButtonCancel;

  /**
   * After the superclass binds its views, the required lookups below throw with the quoted
   * description if the layout lacks a view.
   */
  public AddLinkOrTextWishFragment_ViewBinding(final AddLinkOrTextWishFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.textInputLayoutAddWishFromAnyStore = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAddWishFromAnyStore, "field 'textInputLayoutAddWishFromAnyStore'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.editTextAddWishFromAnyStore, "field 'editTextAddWishFromAnyStore', method 'onFocusChanged', and method 'onTextChangedLink'");
    target.editTextAddWishFromAnyStore = Utils.castView(view, R.id.editTextAddWishFromAnyStore, "field 'editTextAddWishFromAnyStore'", TextInputEditText.class);
    viewEditTextAddWishFromAnyStore = view;
    // Both edit texts call onFocusChanged, which uses the passed view to decide which field to
    // shift.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    // Only onTextChanged forwards, clearing this field's error on every edit.
    editTextAddWishFromAnyStoreTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedLink();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextAddWishFromAnyStoreTextWatcher);
    target.textInputLayoutJustText = Utils.findRequiredViewAsType(source, R.id.textInputLayoutJustText, "field 'textInputLayoutJustText'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextJustText, "field 'editTextJustText', method 'onFocusChanged', and method 'onTextChangedText'");
    target.editTextJustText = Utils.castView(view, R.id.editTextJustText, "field 'editTextJustText'", TextInputEditText.class);
    viewEditTextJustText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    editTextJustTextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedText();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextJustTextTextWatcher);
    // The debouncing listeners drop rapid repeat taps, so a double tap cannot push the details
    // fragment twice.
    view = Utils.findRequiredView(source, R.id.textViewAddLinkWish, "method 'onClickAddLinkWish'");
    viewTextViewAddLinkWish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddLinkWish();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewAddTextWish, "method 'onClickAddTextWish'");
    viewTextViewAddTextWish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddTextWish();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // The list has a single entry, the Cancel button, which the fragment animates when it receives
    // view-animation events.
    target.viewsToAnimate = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.buttonCancel, "field 'viewsToAnimate'"));
  }

  /**
   * The fragment's fields are cleared before the listeners are detached. Detaching them releases
   * the anonymous classes that capture the target, and the superclass unbinds last.
   */
  @Override
  public void unbind() {
    AddLinkOrTextWishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutAddWishFromAnyStore = null;
    target.editTextAddWishFromAnyStore = null;
    target.textInputLayoutJustText = null;
    target.editTextJustText = null;
    target.viewsToAnimate = null;

    viewEditTextAddWishFromAnyStore.setOnFocusChangeListener(null);
    ((TextView) viewEditTextAddWishFromAnyStore).removeTextChangedListener(editTextAddWishFromAnyStoreTextWatcher);
    editTextAddWishFromAnyStoreTextWatcher = null;
    viewEditTextAddWishFromAnyStore = null;
    viewEditTextJustText.setOnFocusChangeListener(null);
    ((TextView) viewEditTextJustText).removeTextChangedListener(editTextJustTextTextWatcher);
    editTextJustTextTextWatcher = null;
    viewEditTextJustText = null;
    viewTextViewAddLinkWish.setOnClickListener(null);
    viewTextViewAddLinkWish = null;
    viewTextViewAddTextWish.setOnClickListener(null);
    viewTextViewAddTextWish = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;

    super.unbind();
  }
}
