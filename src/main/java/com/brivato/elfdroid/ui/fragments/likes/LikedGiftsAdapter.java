/*
 * Shows a list of liked items in a RecyclerView, with an optional footer row, a case-insensitive
 * text filter over product titles and a multi-select mode. Titles and images come from a product
 * map filled through putProduct and keyed by each item's entityId. Selected ids live in a list the
 * caller passes in, so checkbox changes are visible outside the adapter. Each row holder registers
 * itself as a selection-mode listener when created or bound and is removed when recycled, so
 * setSelectionMode can update the shown rows without a full refresh.
 */
package com.brivato.elfdroid.ui.fragments.likes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.LikeModel;
import com.brivato.elfdroid.models.http.v1.Product;

import viewholders.BaseViewHolder;
import viewholders.FooterViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import i6.KeyboardUtils;

class LikedGiftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * One swipeable row; the inflated item view must be a SwipeLayout because the handlers cast
	 * itemView to it.
	 */
	protected class LikedGiftsViewHolder extends BaseViewHolder<LikeModel> implements OnSelectionModeListener {

		@BindView(R.id.liked_gift_item_add_to_wishlist)
		Button buttonAddToWishlist;
		@BindView(R.id.liked_gift_item_remove)
		Button buttonRemove;
		@BindView(R.id.cb_select_item)
		CheckBox checkBox;
		@BindView(R.id.likes_item_icon)
		ImageView icon;
		@BindView(R.id.imageViewActions)
		ImageView imageViewActions;
		@BindView(R.id.content_wrapper)
		RelativeLayout relativeLayoutContentWrapper;
		@BindView(R.id.likes_item_title)
		TextView title;

		public LikedGiftsViewHolder(@NonNull View itemView) {
			super(itemView);

			// The fields must be bound before the listener setup below, which uses them.
			ButterKnife.bind(this, itemView);

			((SwipeLayout) itemView).close(false);

			addSelectionListener(this);

			// Content click / long-click
			relativeLayoutContentWrapper.setOnClickListener(this::onContentClick);
			relativeLayoutContentWrapper.setOnLongClickListener(this::onContentLongClick);

			// Checkbox listener.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The change is ignored when the holder has no current adapter position.
					int position = getAdapterPosition();

					if (position == RecyclerView.NO_POSITION) {
						return;
					}

					LikeModel likeModel = items.get(position);

					if (isChecked) {
						// The contains check keeps an id from being added twice, since the
						// setChecked call in bind also fires this listener.
						if (!selectedIds.contains(likeModel.entityId)) {
							selectedIds.add(likeModel.entityId);
						}
					} else {
						selectedIds.remove(likeModel.entityId);
					}
				}
			});

			// Actions
			imageViewActions.setOnClickListener(v -> onActionsClick(itemView, v));

			// Button actions
			buttonAddToWishlist.setOnClickListener(this::onAddToWishlistClick);
			buttonRemove.setOnClickListener(this::onRemoveClick);
		}

		/**
		 * Called by setSelectionMode for each registered holder: an open swipe is closed without
		 * animation and swiping is disabled while selecting, and the add and remove handlers also
		 * ignore clicks in that mode.
		 */
		@Override
		public void onSelectionModeChanged(boolean selectionMode) {
			((SwipeLayout) itemView).close(false);
			((SwipeLayout) itemView).setSwipeEnabled(!selectionMode);
			checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		}

		@Override
		protected void bind(@NonNull LikeModel item) {
			// A product not yet passed to putProduct gives a null title and a null image url.
			Product product = products.get(item.entityId);

			title.setText(product == null ? null : product.title());

			// Checked?
			checkBox.setChecked(selectedIds.contains(item.entityId));
			// The mode is applied again here because a reused holder may still show the state of
			// its previous row.
			checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
			((SwipeLayout) itemView).setSwipeEnabled(!selectionMode);

			// onViewRecycled unregisters the holder, so it is registered again when bound; the
			// check prevents a duplicate entry.
			if (!selectionListeners.contains(this)) {
				addSelectionListener(this);
			}

			String imageUrl = product != null ? product.imageUrl() : null;

			KeyboardUtils.loadImage(imageUrl, 3, LikedGiftsAdapter.LikedGiftsViewHolder.this.icon);
		}

		//---------------------------------------------------------------------------------------------
		// Private Methods
		//---------------------------------------------------------------------------------------------

		private static void onActionsClick(View itemView, View v) {
			((SwipeLayout) itemView).toggle();
		}

		private void onAddToWishlistClick(View v) {
			// The listener gets only the position in the visible list.
			if (!isSelectionMode() && listener != null) {
				listener.onWishlistClick(getAdapterPosition());
			}
		}

		private void onContentClick(View v) {
			if (listener != null) {
				int position = getAdapterPosition();

				// items is the visible list, so with a filter active the position indexes the
				// matches.
				listener.onItemClick(v, position, items.get(position));
			}
		}

		private boolean onContentLongClick(View v) {
			// Enable selection mode.
			setSelectionMode(true);

			// Returning true consumes the long click, so no regular click follows it.
			return true;
		}

		private void onRemoveClick(View v) {
			if (!isSelectionMode() && listener != null) {
				listener.onRemoveClick(getAdapterPosition());
			}
		}
	}

	public interface OnSelectionModeListener {

		void onSelectionModeChanged(boolean selectionMode);
	}

	public interface OnItemActionListener {

		void onItemClick(View view, int position, LikeModel item);

		void onRemoveClick(int position);

		void onWishlistClick(int position);
	}

	/**
	 * The list the rows show; while a filter is active it holds only the matches.
	 */
	private List<LikeModel> items;
	/**
	 * Null when no filter is active; otherwise the full unfiltered list, kept so filter and
	 * clearFilter can restore it.
	 */
	private List<LikeModel> filteredItems;

	private OnItemActionListener listener;
	private List<OnSelectionModeListener> selectionListeners;

	private Map<String, Product> products;

	/**
	 * Supplied by the caller and changed here in place.
	 */
	private List<String> selectedIds;
	private boolean selectionMode;
	private boolean showFooter;

	//---------------------------------------------------------------------------------------------
	// Public Methods
	//---------------------------------------------------------------------------------------------

	public LikedGiftsAdapter(List<String> selectedIds) {
		items = new ArrayList<>();
		showFooter = false;
		selectionListeners = new ArrayList<>();

		this.selectedIds = selectedIds;

		products = new HashMap<>();
	}

	/**
	 * With a filter active the new items go into both lists, so they show in the visible list
	 * without being matched against the query until filter runs again.
	 */
	public void addItems(List<LikeModel> items) {
		this.items.addAll(items);

		if (filteredItems != null) {
			filteredItems.addAll(items);
		}

		refresh();
	}

	public void addSelectionListener(OnSelectionModeListener selectionListener) {
		selectionListeners.add(selectionListener);
	}

	public void filter(CharSequence query) {
		// A filter was applied before: restore the original items and filter those.
		if (filteredItems != null) {
			items = filteredItems;
		}

		int itemCount = items.size();
		filteredItems = new ArrayList<>(itemCount);

		// LITERAL makes the query plain text, so characters such as '.' or '(' are not regex
		// syntax, and find matches anywhere in the title: the query "lamp" keeps "Desk Lamp".
		Pattern pattern = Pattern.compile(query.toString(), Pattern.LITERAL | Pattern.CASE_INSENSITIVE);

		// Filter.
		for (int i = 0; i < itemCount; i++) {
			LikeModel item = items.get(i);

			// The title is read from products. Items without a product added through putProduct
			// do not match.
			Product product = products.get(item.entityId);

			if (product != null && pattern.matcher(product.title()).find()) {
				filteredItems.add(item);
			}
		}

		// Swap the two lists.
		List<LikeModel> oldItems = items;
		// After the swap items holds the matches and filteredItems the full list. Example: for a
		// full list A, B, C where only B's title matches, items becomes [B] and filteredItems [A,
		// B, C].
		items = filteredItems;
		filteredItems = oldItems;

		refresh();
	}

	public List<LikeModel> getItems() {
		return items;
	}

	/**
	 * position is in the visible list; the result is null for an item whose product was never put.
	 */
	public Product getProduct(int position) {
		return products.get(items.get(position).entityId);
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void selectAll() {
		// Only the visible items are selected, so with a filter active the non-matching items end
		// up unselected.
		selectedIds.clear();

		for (LikeModel item : items) {
			selectedIds.add (item.entityId);
		}

		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void putProduct(Product product) {
		products.put(product.id(), product);
	}

	public void removeItems(List<String> ids) {
		// Both lists are pruned so the removed items stay gone after clearFilter.
		for (Iterator<LikeModel> iterator = items.iterator(); iterator.hasNext(); ) {
			LikeModel item = iterator.next();

			if (ids.contains(item.entityId)) {
				iterator.remove();
			}
		}

		if (filteredItems != null) {
			for (Iterator<LikeModel> iterator = filteredItems.iterator(); iterator.hasNext(); ) {
				LikeModel item = iterator.next();

				if (ids.contains(item.entityId)) {
					iterator.remove();
				}
			}
		}

		notifyDataSetChanged();
	}

	public void clearFilter() {
		// Restores the full list saved by filter; with no filter active there is nothing to
		// restore.
		if (filteredItems == null) {
			return;
		}

		items = filteredItems;
		filteredItems = null;
		refresh();
	}

	public void clearSelection() {
		selectedIds.clear();

		notifyDataSetChanged();
	}

	public void setSelectionMode(boolean selectionMode) {
		// Nothing to do?
		if (this.selectionMode == selectionMode) {
			return;
		}

		// Rows are not rebound here; each registered holder updates its own checkbox and swipe
		// state through onSelectionModeChanged.
		this.selectionMode = selectionMode;

		for (OnSelectionModeListener selectionListener : selectionListeners) {
			selectionListener.onSelectionModeChanged(selectionMode);
		}
	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public void setShowFooter(boolean showFooter) {
		if (this.showFooter != showFooter) {
			this.showFooter = showFooter;

			notifyDataSetChanged();
		}
	}

	//---------------------------------------------------------------------------------------------
	// RecyclerView.Adapter
	//---------------------------------------------------------------------------------------------

	@Override
	public int getItemCount() {
		// The footer takes one extra position after the last item. Example: three items with the
		// footer give a count of 4, and getItemViewType returns 1 for position 3.
		if (showFooter) {
			return items.size() + 1;
		} else {
			return items.size();
		}
	}

	@Override
	public int getItemViewType(int position) {
		return showFooter && items.size() == position ? 1 : 0;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof LikedGiftsViewHolder) {
			((LikedGiftsViewHolder) holder).bind(items.get(position));
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
		// Type 0 is a liked row; any other type is the footer.
		if (viewType == 0) {
			return new LikedGiftsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.liked_gift_item, parent, false));
		} else {
			return new FooterViewHolder(parent);
		}
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);

		// Removes a recycled liked row so it no longer receives mode changes until bind registers
		// it again; a footer holder was never added, so nothing is removed for it.
		selectionListeners.remove(holder);
	}
}
