/*
 * Binds the group picker's views to WishListSettingsGroupsFragment fields and click handlers, and
 * undoes the binding in unbind. Three views (buttonCancel, buttonCancelIfEmpty, imageViewUp) send
 * their clicks to onClickUp, buttonDone to onClickDone, and buttonStartAGiftExchange to
 * onClickStartAGiftExchange. Each clickable view is kept in a private field, so its listener can
 * still be cleared after the fragment's fields are nulled. unbind works once; a second call
 * throws.
 */
package com.brivato.elfdroid.feature.wishlistsettings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class WishListSettingsGroupsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * unbind clears this to mark the binding as spent.
   */
  private WishListSettingsGroupsFragment target;

  private View viewButtonCancel;

  private View viewButtonDone;

  private View viewButtonCancelIfEmpty;

  private View viewImageViewUp;

  private View viewButtonStartAGiftExchange;

  public WishListSettingsGroupsFragment_ViewBinding(final WishListSettingsGroupsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Views without handlers are bound by type only. The lookup throws if the id is missing or the
    // view has the wrong type.
    target.textViewWishListName = Utils.findRequiredViewAsType(source, R.id.textViewWishListName, "field 'textViewWishListName'", TextView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.recyclerViewGroups = Utils.findRequiredViewAsType(source, R.id.recyclerViewGroups, "field 'recyclerViewGroups'", RecyclerView.class);
    // buttonCancel is both a fragment field and a click source, so it is found once, cast for the
    // field, and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onClickUp'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDone, "field 'buttonDone' and method 'onClickDone'");
    target.buttonDone = Utils.castView(view, R.id.buttonDone, "field 'buttonDone'", Button.class);
    viewButtonDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    // Two different buttons route to onClickUp, so whichever cancel button is showing behaves like
    // the up arrow.
    view = Utils.findRequiredView(source, R.id.buttonCancelIfEmpty, "field 'buttonCancelIfEmpty' and method 'onClickUp'");
    target.buttonCancelIfEmpty = Utils.castView(view, R.id.buttonCancelIfEmpty, "field 'buttonCancelIfEmpty'", Button.class);
    viewButtonCancelIfEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUp();
      }
    });
    // imageViewUp and buttonStartAGiftExchange have handlers but no fragment field. They are kept
    // only here.
    view = Utils.findRequiredView(source, R.id.imageViewUp, "method 'onClickUp'");
    viewImageViewUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonStartAGiftExchange, "method 'onClickStartAGiftExchange'");
    viewButtonStartAGiftExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartAGiftExchange();
      }
    });
  }

  @Override
  public void unbind() {
    WishListSettingsGroupsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first, then each stored view has its listener removed.
    target.textViewWishListName = null;
    target.viewSwitcher = null;
    target.recyclerViewGroups = null;
    target.buttonCancel = null;
    target.buttonDone = null;
    target.buttonCancelIfEmpty = null;

    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonDone.setOnClickListener(null);
    viewButtonDone = null;
    viewButtonCancelIfEmpty.setOnClickListener(null);
    viewButtonCancelIfEmpty = null;
    viewImageViewUp.setOnClickListener(null);
    viewImageViewUp = null;
    viewButtonStartAGiftExchange.setOnClickListener(null);
    viewButtonStartAGiftExchange = null;

    // The base class unbind runs after this class's cleanup.
    super.unbind();
  }
}
