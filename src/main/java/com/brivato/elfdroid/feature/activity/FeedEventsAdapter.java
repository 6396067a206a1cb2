/*
 * Shows feed events, plus one loading row at index events.size() while loadingMore is set. The
 * event list and the wish purchase map are the caller's objects; this adapter only reads them, so
 * changes the caller makes need their own notify calls. Each event row rebuilds its comment views
 * on every bind. The delete icons open a confirmation dialog, and on confirm the fragment's
 * onActivityResult is called directly with the ids and the row position in a bundle.
 */
package com.brivato.elfdroid.feature.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.EventCommentModel;
import com.brivato.elfdroid.models.http.v1.EventModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel;

import java.util.List;
import java.util.Map;

import i6.DialogHelper;
import i6.KeyboardUtils;

/**
 * The activity feed's rows, with a loading row at the end while the next page loads. Deleting an
 * event (request 10000) or a comment (10001) is confirmed here and handed to the fragment's
 * onActivityResult with a "data" bundle: eventId, eventCommentId, eventIdPosition.
 */
public class FeedEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EVENT = 0;
    private static final int TYPE_LOAD_MORE = 1;

    private final Fragment fragment;
    private final UserModel currentUser;
    /**
     * Held by reference from the caller; the adapter never adds or removes events.
     */
    private final List<EventModel> events;
    private final Map<String, WishPurchaseModel> wishPurchases;
    /**
     * True while the loading row is shown after the events.
     */
    private boolean loadingMore;

    public FeedEventsAdapter(Fragment fragment, FragmentManager fragmentManager, FragmentManager childFragmentManager,
                             UserModel currentUser, List<EventModel> events, Map<String, WishPurchaseModel> wishPurchases) {
        this.fragment = fragment;
        this.currentUser = currentUser;
        this.events = events;
        this.wishPurchases = wishPurchases;
    }

    public void showLoadMore() {
        if (!loadingMore) {
            loadingMore = true;
            // The loading row goes just after the last event.
            notifyItemInserted(events.size());
        }
    }

    public void endRefresh() {
        if (loadingMore) {
            loadingMore = false;
            // The whole list is redrawn, which also picks up any events the caller appended while
            // the row was shown.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return events.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // Events are identified by the hash of their event id; the loading row gets
        // Long.MIN_VALUE.
        return position < events.size() ? events.get(position).eventId.hashCode() : Long.MIN_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        return position < events.size() ? TYPE_EVENT : TYPE_LOAD_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOAD_MORE) {
            // The loading row has nothing to bind, so a plain anonymous holder is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_feed_more, parent, false)) {
            };
        }
        return new EventViewHolder(inflater.inflate(R.layout.item_feed_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof EventViewHolder)) {
            return;
        }
        final EventViewHolder row = (EventViewHolder) holder;
        final EventModel event = events.get(position);
        // The row is mine when the event's user id equals the signed-in user's id.
        final boolean mine = event.user != null && currentUser != null && currentUser.userId.equals(event.user.userId);
        KeyboardUtils.loadImage(event.user == null ? null : event.user.imageUrl, row.imageViewAvatar, R.dimen.secret_qa_avatar);
        row.textViewEventText.setText(describe(event));
        // At most the first ten characters are shown; a shorter value, say seven characters, is
        // shown whole.
        row.textViewAge.setText(event.createdAt == null ? "" : event.createdAt.substring(0, Math.min(10, event.createdAt.length())));
        row.imageViewDelete.setVisibility(mine ? View.VISIBLE : View.GONE);
        // The position is read when the icon is tapped, so it matches the row's place at that
        // time.
        row.imageViewDelete.setOnClickListener(v -> confirmDelete(10000, event.eventId, null, row.getAdapterPosition()));
        // Recycled rows still hold the previous event's comment views, so they are cleared before
        // adding this event's comments.
        row.linearLayoutCommentsContainer.removeAllViews();
        if (event.comments == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(row.itemView.getContext());
        for (final EventCommentModel comment : event.comments) {
            View commentView = inflater.inflate(R.layout.item_feed_comment, row.linearLayoutCommentsContainer, false);
            // Each comment view is tagged with its comment id.
            commentView.setTag(comment.commentId);
            // Comments without a user get no author prefix.
            String author = comment.user == null ? "" : comment.user.buildName() + ": ";
            ((TextView) commentView.findViewById(R.id.textViewComment)).setText(author + comment.text);
            // The owner of the event may delete any comment on it; anyone else only the comments
            // they wrote.
            boolean canDelete = mine || (comment.user != null && currentUser != null
                    && currentUser.userId.equals(comment.user.userId));
            View delete = commentView.findViewById(R.id.imageViewDeleteComment);
            delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(v -> confirmDelete(10001, event.eventId, comment.commentId, row.getAdapterPosition()));
            row.linearLayoutCommentsContainer.addView(commentView);
        }
    }

    private String describe(EventModel event) {
        String name = event.user == null ? "" : event.user.buildName();
        WishModel wish = event.eventObjects == null ? null : event.eventObjects.wish;
        UserModel other = event.eventObjects == null ? null : event.eventObjects.user;
        // A wish object decides the text before the event type does, so any event carrying a wish
        // reads as an added wish.
        if (wish != null) {
            WishPurchaseModel purchase = wishPurchases.get(wish.wishId);
            // A missing purchase or a count of zero adds nothing; otherwise the bought text is
            // appended after the wish text.
            String bought = purchase == null || purchase.purchasedCount == 0 ? ""
                    : fragment.getString(R.string.feed_you_bought, purchase.purchasedCount);
            return fragment.getString(R.string.feed_added_wish, name, wish.title) + bought;
        }
        if ("follow".equals(event.eventType) && other != null) {
            return fragment.getString(R.string.feed_followed, name, other.buildName());
        }
        if ("answer".equals(event.eventType)) {
            return fragment.getString(R.string.feed_answered, name);
        }
        // Any other event shows just the user's name, or an empty string without a user.
        return name;
    }

    private void confirmDelete(final int requestCode, final String eventId, final String commentId, final int position) {
        // The request code picks the prompt: 10000 asks about the event, any other code about a
        // comment.
        DialogHelper.showConfirmDialog(fragment.getContext(), null,
                fragment.getString(requestCode == 10000 ? R.string.feed_delete_event : R.string.feed_delete_comment),
                R.string.delete, (dialog, which) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("eventId", eventId);
                    // For an event delete the comment id is null.
                    bundle.putString("eventCommentId", commentId);
                    bundle.putInt("eventIdPosition", position);
                    // The result is passed straight into the fragment's onActivityResult rather
                    // than through an activity result.
                    fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("data", bundle));
                });
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewAvatar;
        final TextView textViewEventText;
        final TextView textViewAge;
        final ImageView imageViewDelete;
        final LinearLayout linearLayoutCommentsContainer;

        EventViewHolder(View itemView) {
            super(itemView);
            imageViewAvatar = itemView.findViewById(R.id.imageViewAvatar);
            textViewEventText = itemView.findViewById(R.id.textViewEventText);
            textViewAge = itemView.findViewById(R.id.textViewAge);
            imageViewDelete = itemView.findViewById(R.id.imageViewDelete);
            linearLayoutCommentsContainer = itemView.findViewById(R.id.linearLayoutCommentsContainer);
        }
    }
}
