/*
 * Binds the details fragment's views and listeners using ButterKnife helpers. The constructor
 * looks up each required view, assigns it to a field on the fragment, and routes click, focus and
 * text-change events to the fragment's handler methods. It keeps every view that has a listener,
 * along with each TextWatcher instance, in its own fields, so that unbind can detach exactly those
 * listeners. unbind can run only once: it nulls the fragment's view fields, detaches the
 * listeners, and then calls the superclass unbind.
 */
package com.brivato.elfdroid.feature.addwish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddLinkOrTextWishDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment being bound; unbind sets this to null to mark the binding as cleared.
   */
  private AddLinkOrTextWishDetailsFragment target;

  /**
   * Each stored view below has a listener attached in the constructor, and unbind uses these
   * references to detach it.
   */
  private View viewImageViewBack;

  /**
   * Each watcher is kept so that unbind can remove the same instance; TextView removes a watcher
   * by matching the instance.
   */
  private TextWatcher editTextTitleTextWatcher;

  private View viewEditTextTitle;

  private TextWatcher editTextUrlTextWatcher;

  private View viewEditTextUrl;

  private TextWatcher editTextNoteTextWatcher;

  private View viewEditTextNote;

  private TextWatcher editTextQuantityTextWatcher;

  private View viewEditTextQuantity;

  private View viewButtonAddOrSave;

  private View viewButtonCancel;

  /**
   * The superclass binds its own views first. Each findRequired lookup fails with an exception
   * that names the field or method when the view is missing from the layout.
   */
  public AddLinkOrTextWishDetailsFragment_ViewBinding(
      final AddLinkOrTextWishDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.textViewAddLinkOrTextWish = Utils.findRequiredViewAsType(source, R.id.textViewAddLinkOrTextWish, "field 'textViewAddLinkOrTextWish'", TextView.class);
    View view;
    // The back image is both a field and a click target, so the view is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClickCancel'");
    target.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    viewImageViewBack = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls
    // onClickCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.frameLayoutImages = Utils.findRequiredViewAsType(source, R.id.frameLayoutImages, "field 'frameLayoutImages'", FrameLayout.class);
    target.textInputLayoutTitle = Utils.findRequiredViewAsType(source, R.id.textInputLayoutTitle, "field 'textInputLayoutTitle'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextTitle, "field 'editTextTitle', method 'onFocusChanged', and method 'onTextChangedTitle'");
    target.editTextTitle = Utils.castView(view, R.id.editTextTitle, "field 'editTextTitle'", TextInputEditText.class);
    viewEditTextTitle = view;
    // All four edit texts share onFocusChanged. The view is passed along so the fragment can tell
    // which field changed focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    // Only onTextChanged forwards to the fragment; the before and after callbacks do nothing.
    editTextTitleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedTitle();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextTitleTextWatcher);
    target.textInputLayoutUrl = Utils.findRequiredViewAsType(source, R.id.textInputLayoutUrl, "field 'textInputLayoutUrl'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextUrl, "field 'editTextUrl', method 'onFocusChanged', and method 'onTextChangedUrl'");
    target.editTextUrl = Utils.castView(view, R.id.editTextUrl, "field 'editTextUrl'", TextInputEditText.class);
    viewEditTextUrl = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    editTextUrlTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedUrl();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextUrlTextWatcher);
    // The spinner and the counter text only get field bindings, with no listeners attached.
    target.spinnerWishlists = Utils.findRequiredViewAsType(source, R.id.spinnerWishlists, "field 'spinnerWishlists'", Spinner.class);
    target.textInputLayoutNote = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNote, "field 'textInputLayoutNote'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextNote, "field 'editTextNote', method 'onFocusChanged', and method 'onTextChangedNote'");
    target.editTextNote = Utils.castView(view, R.id.editTextNote, "field 'editTextNote'", TextInputEditText.class);
    viewEditTextNote = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    editTextNoteTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedNote();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextNoteTextWatcher);
    target.textViewNoteCounter = Utils.findRequiredViewAsType(source, R.id.textViewNoteCounter, "field 'textViewNoteCounter'", TextView.class);
    target.textInputLayoutQuantity = Utils.findRequiredViewAsType(source, R.id.textInputLayoutQuantity, "field 'textInputLayoutQuantity'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextQuantity, "field 'editTextQuantity', method 'onFocusChanged', and method 'onTextChangedQuantity'");
    target.editTextQuantity = Utils.castView(view, R.id.editTextQuantity, "field 'editTextQuantity'", TextInputEditText.class);
    viewEditTextQuantity = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    editTextQuantityTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedQuantity();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextQuantityTextWatcher);
    // The back image and the Cancel button both call onClickCancel, so both routes close the
    // screen through the same handler.
    view = Utils.findRequiredView(source, R.id.buttonAddOrSave, "field 'buttonAddOrSave' and method 'onClickAddOrSave'");
    target.buttonAddOrSave = Utils.castView(view, R.id.buttonAddOrSave, "field 'buttonAddOrSave'", Button.class);
    viewButtonAddOrSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddOrSave();
      }
    });
    // The Cancel button has no field on the fragment and is stored here only so that unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // The list holds the title text, Cancel and Add/Save in that order. The lookups throw when a
    // view is missing, so nothing is actually filtered out.
    target.viewsToAnimate = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.textViewAddLinkOrTextWish, "field 'viewsToAnimate'"), 
        Utils.findRequiredView(source, R.id.buttonCancel, "field 'viewsToAnimate'"), 
        Utils.findRequiredView(source, R.id.buttonAddOrSave, "field 'viewsToAnimate'"));
  }

  /**
   * A second call throws IllegalStateException because target was already set to null. The
   * fragment's fields are cleared first, then the listeners are removed, and the superclass
   * unbinds last.
   */
  @Override
  public void unbind() {
    AddLinkOrTextWishDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAddLinkOrTextWish = null;
    target.imageViewBack = null;
    target.viewSwitcher = null;
    target.progressBar = null;
    target.frameLayoutImages = null;
    target.textInputLayoutTitle = null;
    target.editTextTitle = null;
    target.textInputLayoutUrl = null;
    target.editTextUrl = null;
    target.spinnerWishlists = null;
    target.textInputLayoutNote = null;
    target.editTextNote = null;
    target.textViewNoteCounter = null;
    target.textInputLayoutQuantity = null;
    target.editTextQuantity = null;
    target.buttonAddOrSave = null;
    target.viewsToAnimate = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the views no
    // longer hold onto the fragment.
    viewImageViewBack.setOnClickListener(null);
    viewImageViewBack = null;
    viewEditTextTitle.setOnFocusChangeListener(null);
    ((TextView) viewEditTextTitle).removeTextChangedListener(editTextTitleTextWatcher);
    editTextTitleTextWatcher = null;
    viewEditTextTitle = null;
    viewEditTextUrl.setOnFocusChangeListener(null);
    ((TextView) viewEditTextUrl).removeTextChangedListener(editTextUrlTextWatcher);
    editTextUrlTextWatcher = null;
    viewEditTextUrl = null;
    viewEditTextNote.setOnFocusChangeListener(null);
    ((TextView) viewEditTextNote).removeTextChangedListener(editTextNoteTextWatcher);
    editTextNoteTextWatcher = null;
    viewEditTextNote = null;
    viewEditTextQuantity.setOnFocusChangeListener(null);
    ((TextView) viewEditTextQuantity).removeTextChangedListener(editTextQuantityTextWatcher);
    editTextQuantityTextWatcher = null;
    viewEditTextQuantity = null;
    viewButtonAddOrSave.setOnClickListener(null);
    viewButtonAddOrSave = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;

    super.unbind();
  }
}
