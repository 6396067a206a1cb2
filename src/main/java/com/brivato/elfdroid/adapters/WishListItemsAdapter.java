/*
 * Shows wishes in a RecyclerView, with an optional footer row after the last wish. Each wish row
 * is a SwipeLayout with edit and remove actions, an optional selection checkbox and an expandable
 * description. Selection state lives on each WishModel's selected flag, and selectedCount mirrors
 * it for the all/none checks. Text filtering swaps the visible list and the full list in place, so
 * restoreFilter must run to get the full list back. Drag moves reorder the visible list and report
 * the new place as before or after a neighbour to the sort listener, if one is set.
 */
package com.brivato.elfdroid.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.wishlists.AboutThisWishFragment;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishSortModel;
import com.squareup.picasso.Picasso;

import swipe.SwipeAdapter;
import swipe.SwipeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import util.CollectionUtils;
import com.brivato.util.ViewUtils;

import viewholders.FooterViewHolder;
import viewholders.ItemViewHolder;

@SuppressWarnings("unused")
public class WishListItemsAdapter extends RecyclerView.Adapter<ItemViewHolder> implements SwipeAdapter<ItemViewHolder> {

	/**
	 * Footer rows get this type; every other position is a wish.
	 */
	private static final int VIEW_TYPE_WISH = 0;
	private static final int VIEW_TYPE_FOOTER = 1;

	private Context context;
	private FragmentManager fragmentManager;
	private boolean showActions;
	/**
	 * Besides adding received counts to the row text, this also turns off swiping on every row.
	 */
	protected boolean showPurchased;
	private LayoutInflater layoutInflater;
	private OnSelectionChangeListener selectionListener;
	private ArrayList<WishModel> wishes = new ArrayList<>();
	/**
	 * Null when no filter is active; while a filter is active it holds the complete list, and
	 * wishes holds only the matches.
	 */
	private ArrayList<WishModel> filteredWishes;
	private OnWishActionListener actionListener;
	private OnWishSortListener sortListener;

	private boolean selectionMode;
	private boolean hasFooter;
	/**
	 * Counts wishes whose selected flag is set; selectAll, deselectAll and the listener callbacks
	 * rely on it matching the flags.
	 */
	private int selectedCount;

	public WishListItemsAdapter(Context context, FragmentManager fragmentManager, boolean showActions, boolean showPurchased, OnWishActionListener listener) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		layoutInflater = LayoutInflater.from(context);
		this.showActions = showActions;
		this.showPurchased = showPurchased;
		this.actionListener = listener;
		// Stable ids come from getItemId below and must be declared before an observer attaches,
		// which is why this happens in the constructor.
		setHasStableIds(true);
	}

	public void setSelectionMode(boolean selectionMode) {
		// Skips a full rebind when the mode is unchanged.
		if (this.selectionMode == selectionMode)
			return;

		this.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	public void setSelectionListener(OnSelectionChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void addWishes(List<WishModel> wishes) {
		// New rows start where the list ended, so the insert notification covers the old size
		// through the old size plus the added count.
		int start = this.wishes.size();
		this.wishes.addAll(wishes);
		// With a filter active the full list grows too, so the new wishes survive restoreFilter.
		if (filteredWishes != null)
			filteredWishes.addAll(wishes);
		notifyItemRangeInserted(start, wishes.size());
	}

	public void setWishes(List<WishModel> wishes) {
		// Copying keeps later changes to the caller's list from reaching the adapter.
		this.wishes = new ArrayList<>(wishes);
		this.selectedCount = 0;
		notifyDataSetChanged();
	}

	public void removeWishes(List<WishModel> wishes) {
		this.wishes.removeAll(wishes);
		// Removed wishes may have been selected, so the count is recomputed from the remaining
		// flags.
		this.selectedCount = getSelectedWishes().size();
		notifyDataSetChanged();
	}

	public List<WishModel> getWishes() {
		// Returns the live list, not a copy, so changes through it bypass change notification.
		return wishes;
	}

	public List<WishModel> getSelectedWishes() {
		List<WishModel> selectedWishes = new ArrayList<>();
		for (WishModel model : wishes) {
			if (model.selected)
				selectedWishes.add(model);
		}

		return selectedWishes;
	}

	public void showFooter() {
		hasFooter = true;
		// The footer always sits at index wishes.size(), just past the last wish.
		notifyItemInserted(wishes.size());
	}

	public void removeFooter() {
		// Only notifies when a footer was present, so calling this twice is harmless.
		if (hasFooter)
			notifyItemRemoved(wishes.size());
		hasFooter = false;
	}

	public void selectAll() {
		// Uses selectedCount to skip the rebind when every wish is already selected.
		if (!isAllSelected()) {
			for (WishModel wish : wishes) {
				wish.selected = true;
			}
			selectedCount = wishes.size();
			notifyDataSetChanged();
		}
	}

	public void deselectAll() {
		if (!isNoneSelected()) {
			for (WishModel wish : wishes) {
				wish.selected = false;
			}
			selectedCount = 0;
			notifyDataSetChanged();
		}
	}


	private boolean isAllSelected() {
		// True for an empty list too, since 0 equals 0.
		return selectedCount == wishes.size();
	}

	private boolean isNoneSelected() {
		return selectedCount == 0;
	}

	@NonNull
	@Override
	public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_FOOTER)
			return new FooterViewHolder(layoutInflater, parent);

		return new ViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
		// Footer rows need no binding, so only wish rows are handled.
		switch (getItemViewType(position)) {
			case VIEW_TYPE_WISH:
				bindWish((ViewHolder) holder, position);
				break;
		}
	}

	/**
	 * Hook for subclasses to fill extra row fields; here it only hides the purchased label.
	 */
	protected void bindExtras(ViewHolder viewHolder, WishModel wish) {
		viewHolder.textViewYouPurchased.setVisibility(View.GONE);
	}

	private void bindWish(final ViewHolder viewHolder, final int position) {
		final WishModel wish = wishes.get(position);
		// The index is looked up when tapped rather than taken from the bind position, so clicks
		// report the wish's current place after moves or removals.
		viewHolder.relativeLayoutContentWrapper.setOnClickListener(v -> onWishClick(wish, wishes.indexOf(wish), v));
		viewHolder.buttonEdit.setOnClickListener(v -> onEditClick(wish, v));
		viewHolder.buttonRemove.setOnClickListener(v -> onRemoveClick(wish, wishes.indexOf(wish), v));
		// The listener is attached before setChecked below; because onWishSelectedChanged ignores
		// a state equal to the model's, the rebind call changes nothing.
		viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onWishSelectedChanged(wish, buttonView, isChecked));
		viewHolder.title.setText(wish.title);

		if (showActions) {
			viewHolder.imageViewActions.setOnClickListener(v -> onSwipeActionsClick(viewHolder, v));
			viewHolder.imageViewActions.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageViewActions.setVisibility(View.GONE);
		}

		viewHolder.age.setText(ViewUtils.formatDate(wish.dateCreated));

		// For example quantity 3 with 1 received and showPurchased set gives "Wished For: 3
		// Received: 1"; a quantity of 0 hides the line.
		if (wish.quantity > 0) {
			StringBuilder wishedForText = new StringBuilder("Wished For: ").append(wish.quantity);
			if (showPurchased && wish.quantityPurchased > 0)
				wishedForText.append("  Received: ").append(wish.quantityPurchased);
			viewHolder.textViewWishedForAndReceived.setText(wishedForText);
			viewHolder.textViewWishedForAndReceived.setVisibility(View.VISIBLE);
		} else {
			viewHolder.textViewWishedForAndReceived.setVisibility(View.GONE);
		}

		bindExtras(viewHolder, wish);

		viewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		viewHolder.checkBox.setChecked(wish.selected);
		((SwipeLayout) viewHolder.itemView).setSwipeEnabled(!selectionMode && !showPurchased);
		((SwipeLayout) viewHolder.itemView).close(false);

		// Rewrites the stored URL itself, so the model keeps the https form after this bind.
		if (wish.imageUrl != null && wish.imageUrl.startsWith("http://"))
			wish.imageUrl = wish.imageUrl.replaceFirst("http://", "https://");
		Picasso.get().load(wish.imageUriOrDefault()).into(viewHolder.icon);
		if (TextUtils.isEmpty(wish.description))
			viewHolder.constraintLayoutWishNote.setVisibility(View.GONE);
		else {
			// Ellipsis is known only after layout, so the check runs in a pre-draw listener once
			// the note text below is set and measured.
			viewHolder.constraintLayoutWishNote.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				private void showDescription(WishModel wish, View v) {
					AboutThisWishFragment.newInstance(wish.description).show(fragmentManager, "AboutThisWishFragment");
				}

				@Override
				public boolean onPreDraw() {
					// Removed right away so the check runs once per bind and not before every
					// frame.
					viewHolder.constraintLayoutWishNote.getViewTreeObserver().removeOnPreDrawListener(this);

					Layout layout = viewHolder.textViewWishNote.getLayout();
					// The note is ellipsized when its second line is cut
					boolean ellipsized = layout != null && layout.getEllipsisCount(1) != 0;

					if (ellipsized) {
						// A cut note opens the full description in a dialog on tap, using the
						// background saved when the holder was built; a note that fits stays
						// selectable and not clickable.
						viewHolder.textViewWishNote.setTextIsSelectable(false);
						viewHolder.textViewWishNoteMore.setVisibility(View.VISIBLE);
						viewHolder.constraintLayoutWishNote.setBackground(viewHolder.defaultBackground);
						viewHolder.constraintLayoutWishNote.setOnClickListener(v -> showDescription(wish, v));
					} else {
						viewHolder.textViewWishNote.setTextIsSelectable(true);
						viewHolder.textViewWishNoteMore.setVisibility(View.GONE);
						viewHolder.constraintLayoutWishNote.setBackground(null);
						viewHolder.constraintLayoutWishNote.setClickable(false);
					}
					// Returning true lets the current frame draw.
					return true;
				}
			});
			viewHolder.textViewWishNote.setText(wish.description);
			viewHolder.constraintLayoutWishNote.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		int count = wishes.size();
		if (hasFooter)
			count++;
		return count;
	}

	@Override
	public long getItemId(int position) {
		// The footer has no id; wish ids come from the hash of wishId, which keeps each wish's id
		// fixed as it moves.
		if (isFooterPosition(position))
			return RecyclerView.NO_ID;
		return wishes.get(position).wishId.hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		if (isFooterPosition(position))
			return VIEW_TYPE_FOOTER;
		return VIEW_TYPE_WISH;
	}


	@Override
	public void onSwipeStateChanged(int position, int swipedDirection, boolean menuOpened) {
		notifyDataSetChanged();
	}

	@Override
	public void onSwipeClosed(int position) {
		notifyDataSetChanged();
	}

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {
		// Example: with [A,B,C], moving A from 0 to 2 gives [B,C,A]; A is last, so it is reported
		// as after C. Moving C from 2 to 0 gives [C,A,B], reported as before A.
		if (fromPosition == toPosition)
			return;

		WishModel fromWish = wishes.remove(fromPosition);
		wishes.add(toPosition, fromWish);

		if (sortListener != null) {
			WishSortModel sortModel = new WishSortModel();
			sortModel.wishId = fromWish.wishId;

			if (toPosition == wishes.size() - 1) {
				WishModel prevWish = wishes.get(toPosition - 1);
				sortModel.relativeWishId = prevWish.wishId;
				sortModel.position = "after";
			} else {
				WishModel nextWish = wishes.get(toPosition + 1);
				sortModel.relativeWishId = nextWish.wishId;
				sortModel.position = "before";
			}

			sortListener.onSortChanged(sortModel);
		}
	}

	@Override
	public boolean canDropItem(int draggingPosition, int dropPosition) {
		// Nothing may be dropped onto the footer position.
		return !isFooterPosition(dropPosition);
	}

	@Override
	public boolean isSwipeable(ItemViewHolder itemViewHolder, int position, int side, int swipeDirection) {
		return getItemViewType(position) == VIEW_TYPE_WISH;
	}

	@Override
	public SwipeProvider getSwipeProvider(ItemViewHolder itemViewHolder, int i) {
		return null;
	}

	private boolean isFooterPosition(int position) {
		// Relies on getItemCount, which already includes the footer, so the footer is the last
		// position.
		return hasFooter && position == getItemCount() - 1;
	}

	private void onWishClick(WishModel model, int position, View v) {
		actionListener.onItemClick(model, position);
	}

	private void onEditClick(WishModel model, View v) {
		actionListener.onEdit(model);
	}

	private void onRemoveClick(WishModel model, int position, View v) {
		actionListener.onRemove(model, position);
	}

	private static void onSwipeActionsClick(ViewHolder viewHolder, View v) {
		((SwipeLayout) viewHolder.itemView).toggle();
	}

	private void onWishSelectedChanged(WishModel model, CompoundButton buttonView, boolean isChecked) {
		// Only a real change adjusts the count. With 3 wishes and 2 selected, checking the third
		// makes the count 3 and calls onAllSelected; unchecking the last selected one makes it 0
		// and calls onNoneSelected.
		if (isChecked != model.selected) {
			selectedCount += isChecked ? 1 : -1;
			if (selectionListener != null) {
				if (selectedCount == wishes.size())
					selectionListener.onAllSelected();
				else if (selectedCount == 0)
					selectionListener.onNoneSelected();
			}
			model.selected = isChecked;
		}
	}

	public void setSortListener(OnWishSortListener sortListener) {
		this.sortListener = sortListener;
	}

	public void clearWishes() {
		// Notifies removal of the whole former range only when there was something to remove.
		if (!CollectionUtils.isEmpty(wishes)) {
			int count = wishes.size();
			wishes.clear();
			notifyItemRangeRemoved(0, count);
		}
	}

	public void filterWishes(CharSequence filter) {
		// A second filter starts again from the full list, not from the previous matches.
		if (filteredWishes != null) {
			wishes = filteredWishes;
		}
		int count = wishes.size();

		filteredWishes = new ArrayList<>(count);
		// LITERAL treats the text as plain characters and CASE_INSENSITIVE ignores case, so "lego"
		// finds a title "My LEGO set" by substring.
		Pattern pattern = Pattern.compile(filter.toString(), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
		for (int i = 0; i < count; i++) {
			WishModel wishModel = wishes.get(i);
			if (pattern.matcher(wishModel.title).find()) {
				filteredWishes.add(wishModel);
			}
		}
		// Swap: the matches become the visible list and the full list is kept in filteredWishes
		// for the next filter or for restoreFilter.
		ArrayList<WishModel> temporaryWishes = wishes;
		wishes = filteredWishes;
		filteredWishes = temporaryWishes;
		notifyDataSetChanged();
	}

	public void restoreFilter() {
		// Puts the full list back and ends filtering; it does nothing when no filter is active.
		if (filteredWishes != null) {
			wishes = filteredWishes;
			filteredWishes = null;
			notifyDataSetChanged();
		}
	}

	public interface OnWishActionListener {
		void onItemClick(@NonNull WishModel model, int position);

		void onEdit(@NonNull WishModel model);

		void onRemove(@NonNull WishModel model, int position);
	}

	public interface OnWishSortListener {
		void onSortChanged(@NonNull WishSortModel model);
	}

	public interface OnSelectionChangeListener {

		void onAllSelected();

		void onNoneSelected();
	}

	/**
	 * Inner, not static, so it can use the adapter's context to inflate the row.
	 */
	public class ViewHolder extends ItemViewHolder {
		@BindView(R.id.item_wish_list_tv_title)
		TextView title;
		@BindView(R.id.item_wish_list_tv_age)
		TextView age;
		@BindView(R.id.item_wish_list_iv_icon)
		ImageView icon;
		@BindView(R.id.content_wrapper)
		RelativeLayout relativeLayoutContentWrapper;
		@BindView(R.id.item_wish_list_btn_edit)
		Button buttonEdit;
		@BindView(R.id.item_wish_list_btn_remove)
		Button buttonRemove;

		@BindView(R.id.imageViewActions)
		ImageView imageViewActions;

		@BindView(R.id.textViewWishedForAndReceived)
		TextView textViewWishedForAndReceived;
		@BindView(R.id.textViewYouPurchased)
		TextView textViewYouPurchased;

		@BindView(R.id.cb_select_item)
		CheckBox checkBox;

		@BindView(R.id.constraintLayoutWishNote)
		ConstraintLayout constraintLayoutWishNote;
		@BindView(R.id.imageViewWishNote)
		ImageView imageViewWishNote;
		@BindView(R.id.textViewWishNote)
		TextView textViewWishNote;
		@BindView(R.id.textViewWishNoteMore)
		TextView textViewWishNoteMore;

		Drawable defaultBackground;

		public ViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(context).inflate(R.layout.item_wish, parent, false));
			ButterKnife.bind(this, itemView);
			// Saved so the note area can get its background back after a non-ellipsized note
			// cleared it.
			defaultBackground = constraintLayoutWishNote.getBackground();
		}
	}
}
