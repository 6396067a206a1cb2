/*
 * Binds the seven child views of a liked-gift row to the matching fields of a LikedGiftsViewHolder
 * and releases them again. The constructor looks each view up by id in the row and stores it in
 * the holder. unbind nulls the same fields and drops the holder reference, so it can succeed only
 * once per binding.
 */
package com.brivato.elfdroid.ui.fragments.likes;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class LikedGiftsAdapter$LikedGiftsViewHolder_ViewBinding implements Unbinder {

	private LikedGiftsAdapter.LikedGiftsViewHolder holder;

	public LikedGiftsAdapter$LikedGiftsViewHolder_ViewBinding(LikedGiftsAdapter.LikedGiftsViewHolder holder, View source) {
		this.holder = holder;

		// findRequiredViewAsType throws an exception naming the field when the id is missing from
		// the row or the view is not of the given class.
		holder.relativeLayoutContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'relativeLayoutContentWrapper'", RelativeLayout.class);
		holder.icon = Utils.findRequiredViewAsType(source, R.id.likes_item_icon, "field 'icon'", ImageView.class);
		holder.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_select_item, "field 'checkBox'", CheckBox.class);
		holder.title = Utils.findRequiredViewAsType(source, R.id.likes_item_title, "field 'title'", TextView.class);
		holder.imageViewActions = Utils.findRequiredViewAsType(source, R.id.imageViewActions, "field 'imageViewActions'", ImageView.class);
		holder.buttonAddToWishlist = Utils.findRequiredViewAsType(source, R.id.liked_gift_item_add_to_wishlist, "field 'buttonAddToWishlist'", Button.class);
		holder.buttonRemove = Utils.findRequiredViewAsType(source, R.id.liked_gift_item_remove, "field 'buttonRemove'", Button.class);
	}

	@Override
	public void unbind() {
		LikedGiftsAdapter.LikedGiftsViewHolder holder = this.holder;

		// A null holder means unbind already ran, so a second call throws.
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.holder = null;

		holder.relativeLayoutContentWrapper = null;
		holder.icon = null;
		holder.checkBox = null;
		holder.title = null;
		holder.imageViewActions = null;
		holder.buttonAddToWishlist = null;
		holder.buttonRemove = null;
	}
}
