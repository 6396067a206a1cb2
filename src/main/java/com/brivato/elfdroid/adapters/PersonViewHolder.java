/*
 * Binds one person row and sends every tap to the listener's callbacks, together with the tapped
 * view, the bound person and the row's adapter position. The constructor binds the views, then
 * picks its click wiring by the root view type: a SwipeLayout root gets content, actions-toggle,
 * unfollow and block handlers, while any other root gets row, follow and action handlers. bind
 * stores the person for those handlers. It then shows the birthday and the following marker, and
 * either a "(You)" label with all actions hidden or follow and unfollow controls. Several views
 * are optional because the layouts this holder serves do not all contain them.
 */
package com.brivato.elfdroid.adapters;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.DateTime;
import com.brivato.elfdroid.models.http.Person;

import e1.SessionManager;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import i6.KeyboardUtils;

import viewholders.BaseViewHolder;

public class PersonViewHolder extends BaseViewHolder<Person> {

	@BindView(R.id.item_person_image)
	ImageView iconView;

	@BindView(R.id.item_person_status)
	View followingView;

	@BindView(R.id.item_person_name)
	TextView personName;

	/**
	 * Optional views stay null when the inflated layout lacks their id, so every use below checks
	 * for null first.
	 */
	@BindView(R.id.textViewBirthday)
	@Nullable
	TextView textViewBirthday;

	@BindView(R.id.buttonUserFollow)
	@Nullable
	Button buttonUserFollow;

	@BindView(R.id.imageViewActions)
	@Nullable
	ImageView imageViewActions;

	@BindView(R.id.item_person_unfollow)
	Button actionButton;

	@BindView(R.id.item_person_block)
	@Nullable
	protected Button blockButton;

	@BindView(R.id.progressBarFollowUnfollow)
	@Nullable
	ContentLoadingProgressBar progressBarFollowUnfollow;

	/**
	 * Its callbacks receive every tap from this row; the shown handlers do nothing else.
	 */
	private final PersonActionListener listener;

	/**
	 * Set by bind and read by the click handlers, so a tap before the first bind passes null.
	 */
	private Person person;

	public PersonViewHolder(PersonActionListener listener, View itemView) {
		super(itemView);
		this.listener = listener;
		// Binding has to come before the wiring below, because the view fields are null until
		// ButterKnife fills them.
		ButterKnife.bind(this, itemView);

		// Only the swipe layout has a content wrapper and a hidden action menu, so it gets its own
		// set of handlers; the plain layout makes the whole row clickable.
		if (itemView instanceof SwipeLayout) {
			itemView.findViewById(R.id.content_wrapper).setOnClickListener(this::onContentClick);

			if (imageViewActions != null)
				imageViewActions.setOnClickListener(v -> onActionsClick(itemView, v));

			actionButton.setOnClickListener(this::onUnfollowClick);
			if (blockButton != null)
				blockButton.setOnClickListener(this::onBlockClick);
		} else {
			itemView.setOnClickListener(this::onRootClick);

			if (buttonUserFollow != null)
				buttonUserFollow.setOnClickListener(this::onFollowClick);

			// In the plain layout the same button is the single follow/unfollow toggle or the
			// unfollow button, depending on whether buttonUserFollow exists.
			actionButton.setOnClickListener(this::onActionClick);
		}
	}

	/**
	 * Every handler forwards the clicked view, so the receiver tells the controls apart by view;
	 * getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION while the list is
	 * being updated.
	 */
	private void onContentClick(View v) {
		listener.callbacks.onItemClick(v, person, getAdapterPosition());
	}

	private void onUnfollowClick(View v) {
		listener.callbacks.onItemClick(v, person, getAdapterPosition());
	}

	private void onFollowClick(View v) {
		listener.callbacks.onItemClick(v, person, getAdapterPosition());
	}

	private void onActionClick(View v) {
		listener.callbacks.onItemClick(v, person, getAdapterPosition());
	}

	private void onRootClick(View v) {
		listener.callbacks.onItemClick(v, person, getAdapterPosition());
	}

	private void onBlockClick(View v) {
		listener.callbacks.onItemClick(v, person, getAdapterPosition());
	}

	/**
	 * Static because it needs only the root passed in; toggling opens or closes the swipe menu
	 * behind the row.
	 */
	private static void onActionsClick(View itemView, View v) {
		((SwipeLayout) itemView).toggle();
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void bind(@NonNull Person item) {
		KeyboardUtils.loadImage(item.ImageUrl, 4, iconView);
		// Stored after the image request so that the click handlers act on this item from now on.
		person = item;

		if (textViewBirthday != null) {
			// A null date hides the field, so a recycled row does not keep the previous person's
			// birthday.
			if (item.Date == null)
				textViewBirthday.setVisibility(View.GONE);
			else {
				textViewBirthday.setText(item.Date.toString("MMMM d"));
				textViewBirthday.setVisibility(View.VISIBLE);
			}
		}

		followingView.setVisibility(item.IsCurrentUserFollowing ? VISIBLE : GONE);

		// Only the signed-in user's own row takes this branch; that row gets a label and no follow
		// actions.
		if (SessionManager.getInstance().getUserId() == item.Id) {
			String fullName = item.getFullName();
			SpannableStringBuilder ssb = new SpannableStringBuilder(fullName);
			ssb.append(" (You)");
			// The span starts after the space and the opening parenthesis and is three characters
			// long, so it covers just "You": for a 7-character name the text is 13 characters and
			// the span runs from index 9 to 12, leaving ")" at 12 unstyled.
			ssb.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(itemView.getContext().getAssets(), "fonts/Raleway-Bold.ttf")), fullName.length() + 2, fullName.length() + 2 + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			personName.setText(ssb, TextView.BufferType.SPANNABLE);
			if (imageViewActions != null)
				imageViewActions.setVisibility(GONE);
			actionButton.setVisibility(GONE);
			if (buttonUserFollow != null)
				buttonUserFollow.setVisibility(GONE);
		} else {
			personName.setText(item.getFullName());
			if (imageViewActions != null)
				imageViewActions.setVisibility(VISIBLE);
			// Layouts without a separate follow button use actionButton as one toggle whose text
			// and selected state follow IsCurrentUserFollowing; otherwise exactly one of the two
			// buttons is visible.
			if (buttonUserFollow == null) {
				actionButton.setText(item.IsCurrentUserFollowing ? "Unfollow" : "Follow");
				actionButton.setSelected(item.IsCurrentUserFollowing);
				actionButton.setVisibility(VISIBLE);
			} else {
				buttonUserFollow.setVisibility(item.IsCurrentUserFollowing ? GONE : VISIBLE);
				actionButton.setVisibility(item.IsCurrentUserFollowing ? VISIBLE : GONE);
			}

			// Every bind of another user's row ends with the progress bar hidden and gone.
			if (progressBarFollowUnfollow != null) {
				progressBarFollowUnfollow.hide();
				progressBarFollowUnfollow.setVisibility(View.GONE);
			}
		}
	}
}
