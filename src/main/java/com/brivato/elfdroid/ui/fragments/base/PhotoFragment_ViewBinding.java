/*
 * Connects PhotoFragment to its layout. It binds photoView and routes the remove and change
 * buttons to the fragment's click methods. It keeps both button views so unbind can detach their
 * listeners.
 */
package com.brivato.elfdroid.ui.fragments.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class PhotoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PhotoFragment target;

  private View removeButton;
  private View changeButton;

  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.profile_photo_user_avatar, "field 'photoView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profile_photo_remove_btn, "method 'onClickRemoveButton'");
    removeButton = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap on change does
    // not open two choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoveButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_photo_change_btn, "method 'onClickChangeButton'");
    changeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeButton();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoFragment target = this.target;
    // Clearing target makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;

    // Listeners are removed before the views are dropped, so a tap after unbind no longer reaches
    // the fragment.
    removeButton.setOnClickListener(null);
    removeButton = null;
    changeButton.setOnClickListener(null);
    changeButton = null;

    super.unbind();
  }
}
