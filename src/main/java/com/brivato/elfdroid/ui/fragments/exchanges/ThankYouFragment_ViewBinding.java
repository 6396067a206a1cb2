/*
 * Connects ThankYouFragment's annotated fields and handlers to views in the inflated layout. The
 * constructor looks up each required id in source and assigns the fields. It attaches a text
 * watcher that forwards to onMessageChanged, plus click listeners that forward to
 * onClickTakePhoto, onClickCancel and onClickSend. unbind reverses each step. The views that carry
 * listeners are kept in private fields so they can be detached after the fragment's own fields are
 * cleared.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ThankYouFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ThankYouFragment target;

  private View messageView;

  private TextWatcher messageTextWatcher;

  private View takePhotoView;

  private View cancelView;

  private View sendView;

  public ThankYouFragment_ViewBinding(final ThankYouFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and its message names the field and
    // method involved. castView then checks that the view is a TextView.
    target.messageEditView = Utils.castView(view = Utils.findRequiredView(source, R.id.thank_you_message, "field 'messageEditView' and method 'onMessageChanged'"), R.id.thank_you_message, "field 'messageEditView'", TextView.class);
    messageView = view;
    // Only onTextChanged forwards anything, passing the current text as p0; the other two
    // callbacks are left empty.
    messageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMessageChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(messageTextWatcher);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.thank_you_image, "field 'imageView'", ImageView.class);
    target.addPhotoBtn = Utils.findRequiredView(source, R.id.thank_you_take_photo, "field 'addPhotoBtn' and method 'onClickTakePhoto'");
    // The take-photo view is both the addPhotoBtn field and a click target, so it is reused rather
    // than looked up twice.
    view = target.addPhotoBtn;
    takePhotoView = view;
    // The debouncing listener collapses rapid repeated taps into one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakePhoto();
      }
    });
    // Cancel and send have no fragment field. Only their views are kept, in cancelView and
    // sendView, so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSend, "method 'onClickSend'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
    // Wraps the single buttons container into the list used for animation.
    target.viewsToAnimate = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.constraintLayoutButtons, "field 'viewsToAnimate'"));
  }

  @Override
  public void unbind() {
    ThankYouFragment target = this.target;
    // Nulling target on the next line marks the bindings as cleared, so a second unbind throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared so it keeps no views after unbinding.
    target.messageEditView = null;
    target.imageView = null;
    target.addPhotoBtn = null;
    target.viewsToAnimate = null;

    ((TextView) messageView).removeTextChangedListener(messageTextWatcher);
    messageTextWatcher = null;
    messageView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    // The base class unbinds last, after this level's views and listeners are released.
    super.unbind();
  }
}
