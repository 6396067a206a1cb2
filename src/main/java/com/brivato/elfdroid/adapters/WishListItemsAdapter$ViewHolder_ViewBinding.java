/*
 * Fills every view field of the wish row holder from the inflated source view and clears them all
 * on unbind. Every lookup is required, so the row layout must contain all fourteen ids with the
 * declared types, or construction throws. This includes imageViewActions and the note views, which
 * the adapter uses without null checks. unbind clears the target first and throws on a repeated
 * call.
 */
package com.brivato.elfdroid.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class WishListItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder between construction and unbind; null means the bindings are already cleared.
   */
  private WishListItemsAdapter.ViewHolder target;

  @UiThread
  public WishListItemsAdapter$ViewHolder_ViewBinding(WishListItemsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The edit and remove buttons and the content wrapper are the controls the adapter attaches
    // click listeners to.
    target.buttonEdit = Utils.findRequiredViewAsType(source, R.id.item_wish_list_btn_edit, "field 'buttonEdit'", Button.class);
    target.buttonRemove = Utils.findRequiredViewAsType(source, R.id.item_wish_list_btn_remove, "field 'buttonRemove'", Button.class);
    target.relativeLayoutContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'relativeLayoutContentWrapper'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_wish_list_iv_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_wish_list_tv_title, "field 'title'", TextView.class);
    // Required here, unlike in the person row, so the adapter can show, hide and wire it without
    // checking for null.
    target.imageViewActions = Utils.findRequiredViewAsType(source, R.id.imageViewActions, "field 'imageViewActions'", ImageView.class);
    target.textViewWishedForAndReceived = Utils.findRequiredViewAsType(source, R.id.textViewWishedForAndReceived, "field 'textViewWishedForAndReceived'", TextView.class);
    target.textViewYouPurchased = Utils.findRequiredViewAsType(source, R.id.textViewYouPurchased, "field 'textViewYouPurchased'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.item_wish_list_tv_age, "field 'age'", TextView.class);
    // The checkbox is always bound; selection mode only changes whether it is visible.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_select_item, "field 'checkBox'", CheckBox.class);
    // The note container, its icon, its text and its "more" label together make the wish
    // description area that the adapter shows or hides.
    target.constraintLayoutWishNote = Utils.findRequiredViewAsType(source, R.id.constraintLayoutWishNote, "field 'constraintLayoutWishNote'", ConstraintLayout.class);
    target.imageViewWishNote = Utils.findRequiredViewAsType(source, R.id.imageViewWishNote, "field 'imageViewWishNote'", ImageView.class);
    target.textViewWishNote = Utils.findRequiredViewAsType(source, R.id.textViewWishNote, "field 'textViewWishNote'", TextView.class);
    target.textViewWishNoteMore = Utils.findRequiredViewAsType(source, R.id.textViewWishNoteMore, "field 'textViewWishNoteMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishListItemsAdapter.ViewHolder target = this.target;
    // Reading then nulling the target makes unbind one-shot: a second call throws instead of
    // touching a holder that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is set back to null so the row's views are no longer reachable through the
    // holder.
    target.buttonEdit = null;
    target.buttonRemove = null;
    target.relativeLayoutContentWrapper = null;
    target.icon = null;
    target.title = null;
    target.imageViewActions = null;
    target.textViewWishedForAndReceived = null;
    target.textViewYouPurchased = null;
    target.age = null;
    target.checkBox = null;
    target.constraintLayoutWishNote = null;
    target.imageViewWishNote = null;
    target.textViewWishNote = null;
    target.textViewWishNoteMore = null;
  }
}
