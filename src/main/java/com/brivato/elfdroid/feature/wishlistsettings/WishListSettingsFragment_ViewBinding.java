/*
 * Wires the views of an inflated layout into a WishListSettingsFragment's fields, and sends
 * clicks, focus changes and text edits on those views to the fragment's handler methods. The
 * constructor looks up each view by id and stores every view that gets a listener in a private
 * field. It also hands three views to the fragment as a list. unbind reverses this: it nulls the
 * fragment's fields, detaches each listener and watcher it attached, and then calls the base class
 * unbind. unbind can run once per binding; a second call throws.
 */
package com.brivato.elfdroid.feature.wishlistsettings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class WishListSettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound. unbind clears it, so a repeated unbind can be detected.
   */
  private WishListSettingsFragment target;

  /**
   * Views that received listeners are kept here, so unbind can still reach them after the
   * fragment's own fields are nulled.
   */
  private View viewImageViewMenu;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added; a new watcher would not match.
   */
  private TextWatcher editTextWishListNameTextWatcher;

  private View viewEditTextWishListName;

  private View viewImageViewUp;

  private View viewConstraintLayoutPublic;

  private View viewConstraintLayoutGroups;

  private View viewConstraintLayoutIndividual;

  private View viewConstraintLayoutPrivate;

  private View viewButtonCancel;

  private View viewButtonSave;

  private TextWatcher editTextWishListNoteTextWatcher;

  private View viewEditTextWishListNote;

  public WishListSettingsFragment_ViewBinding(final WishListSettingsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and method that needed the view and goes into the error message.
    view = Utils.findRequiredView(source, R.id.imageViewMenu, "field 'imageViewMenu' and method 'onClickMenu'");
    // castView throws, naming the field, if the view found is not an ImageView.
    target.imageViewMenu = Utils.castView(view, R.id.imageViewMenu, "field 'imageViewMenu'", ImageView.class);
    viewImageViewMenu = view;
    // A debouncing listener ignores a tap that follows too quickly after another, so a fast double
    // tap calls onClickMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    target.textInputLayoutWishListName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutWishListName, "field 'textInputLayoutWishListName'", TextInputLayout.class);
    // This one view serves three bindings: it fills a fragment field and gets both a focus
    // listener and a text watcher.
    view = Utils.findRequiredView(source, R.id.editTextWishListName, "field 'editTextWishListName', method 'onFocusChanged', and method 'onTextChangedWishListName'");
    target.editTextWishListName = Utils.castView(view, R.id.editTextWishListName, "field 'editTextWishListName'", TextInputEditText.class);
    viewEditTextWishListName = view;
    // Both edit texts forward to the same onFocusChanged and pass the view along, so the fragment
    // can tell which one changed.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    // Only onTextChanged forwards, and it passes no arguments, so the fragment's handler has to
    // read the edit text itself. The before and after callbacks are left empty.
    editTextWishListNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedWishListName();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWishListNameTextWatcher);
    // Views that have no handler are bound straight by type and are not stored here, since unbind
    // has nothing to detach from them.
    target.radioGroupWishListType = Utils.findRequiredViewAsType(source, R.id.radioGroupWishListType, "field 'radioGroupWishListType'", RadioGroup.class);
    target.radioButtonPublic = Utils.findRequiredViewAsType(source, R.id.radioButtonPublic, "field 'radioButtonPublic'", RadioButton.class);
    target.radioButtonGroups = Utils.findRequiredViewAsType(source, R.id.radioButtonGroups, "field 'radioButtonGroups'", RadioButton.class);
    target.imageViewGroups = Utils.findRequiredViewAsType(source, R.id.imageViewGroups, "field 'imageViewGroups'", ImageView.class);
    target.radioButtonIndividual = Utils.findRequiredViewAsType(source, R.id.radioButtonIndividual, "field 'radioButtonIndividual'", RadioButton.class);
    target.imageViewIndividual = Utils.findRequiredViewAsType(source, R.id.imageViewIndividual, "field 'imageViewIndividual'", ImageView.class);
    target.radioButtonPrivate = Utils.findRequiredViewAsType(source, R.id.radioButtonPrivate, "field 'radioButtonPrivate'", RadioButton.class);
    target.textInputLayoutWishListNote = Utils.findRequiredViewAsType(source, R.id.textInputLayoutWishListNote, "field 'textInputLayoutWishListNote'", TextInputLayout.class);
    // The note field is wired the same way as the name field: a shared focus handler plus its own
    // text handler, onTextChangedWishListNote.
    view = Utils.findRequiredView(source, R.id.editTextWishListNote, "field 'editTextWishListNote', method 'onFocusChanged', and method 'onTextChangedWishListNote'");
    target.editTextWishListNote = Utils.castView(view, R.id.editTextWishListNote, "field 'editTextWishListNote'", TextInputEditText.class);
    viewEditTextWishListNote = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    editTextWishListNoteTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedWishListNote();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWishListNoteTextWatcher);
    // Views that are bound only for a click have no field in the fragment. They are found by id
    // and kept here solely so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.imageViewUp, "method 'onClickUp'");
    viewImageViewUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUp();
      }
    });
    // Each of the four container views named after a list type (public, groups, individual,
    // private) gets its own click handler.
    view = Utils.findRequiredView(source, R.id.constraintLayoutPublic, "method 'onClickPublic'");
    viewConstraintLayoutPublic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublic();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintLayoutGroups, "method 'onClickGroups'");
    viewConstraintLayoutGroups = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroups();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintLayoutIndividual, "method 'onClickIndividual'");
    viewConstraintLayoutIndividual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIndividual();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintLayoutPrivate, "method 'onClickPrivate'");
    viewConstraintLayoutPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivate();
      }
    });
    // buttonCancel and buttonSave are looked up again below for viewsToAnimate, so each of them is
    // both a click source and a list member.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSave, "method 'onClickSave'");
    viewButtonSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });

    // listFilteringNull leaves nulls out of the list. findRequiredView throws instead of returning
    // null, so the list always holds three views in this order: title text, cancel, save.
    target.viewsToAnimate = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.textViewWishListSettings, "field 'viewsToAnimate'"),
        Utils.findRequiredView(source, R.id.buttonCancel, "field 'viewsToAnimate'"),
        Utils.findRequiredView(source, R.id.buttonSave, "field 'viewsToAnimate'")
    );
  }

  @Override
  public void unbind() {
    // The field is read into a local first so it can be cleared before the cleanup starts.
    WishListSettingsFragment target = this.target;
    // This guard makes unbind one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields means it no longer points at views once the binding is gone.
    target.imageViewMenu = null;
    target.textInputLayoutWishListName = null;
    target.editTextWishListName = null;
    target.radioGroupWishListType = null;
    target.radioButtonPublic = null;
    target.radioButtonGroups = null;
    target.imageViewGroups = null;
    target.radioButtonIndividual = null;
    target.imageViewIndividual = null;
    target.radioButtonPrivate = null;
    target.textInputLayoutWishListNote = null;
    target.editTextWishListNote = null;
    target.viewsToAnimate = null;

    // Each listener is detached before the reference is dropped. Otherwise the views would keep
    // the anonymous listeners, and those hold the fragment.
    viewImageViewMenu.setOnClickListener(null);
    viewImageViewMenu = null;
    // Edit texts need two steps: clearing the focus listener and removing the stored watcher.
    viewEditTextWishListName.setOnFocusChangeListener(null);
    ((TextView) viewEditTextWishListName).removeTextChangedListener(editTextWishListNameTextWatcher);
    editTextWishListNameTextWatcher = null;
    viewEditTextWishListName = null;
    viewEditTextWishListNote.setOnFocusChangeListener(null);
    ((TextView) viewEditTextWishListNote).removeTextChangedListener(editTextWishListNoteTextWatcher);
    editTextWishListNoteTextWatcher = null;
    viewEditTextWishListNote = null;
    viewImageViewUp.setOnClickListener(null);
    viewImageViewUp = null;
    viewConstraintLayoutPublic.setOnClickListener(null);
    viewConstraintLayoutPublic = null;
    viewConstraintLayoutGroups.setOnClickListener(null);
    viewConstraintLayoutGroups = null;
    viewConstraintLayoutIndividual.setOnClickListener(null);
    viewConstraintLayoutIndividual = null;
    viewConstraintLayoutPrivate.setOnClickListener(null);
    viewConstraintLayoutPrivate = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;

    // The base class unbind runs last, after this class has finished its own cleanup.
    super.unbind();
  }
}
