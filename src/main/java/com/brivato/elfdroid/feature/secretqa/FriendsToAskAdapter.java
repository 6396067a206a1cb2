/*
 * Binds a list of UserModel friends, owned by the caller, into item_friend_to_ask rows, each
 * showing the built name and the avatar. The adapter handles no taps itself: it forwards them to
 * the FriendSelectListener. A tap on the whole row calls onFriendClicked, and a tap on the avatar
 * alone calls onFriendProfileClicked. The list is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.UserModel;

import java.util.List;

import i6.KeyboardUtils;

/**
 * Friends to send a secret question to: the row asks, the photo opens the profile.
 */
public class FriendsToAskAdapter extends RecyclerView.Adapter<FriendsToAskAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<UserModel> friends;
    private final FriendSelectListener listener;

    public FriendsToAskAdapter(Context context, List<UserModel> friends, FriendSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.friends = friends;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row gets the right layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_friend_to_ask, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final UserModel friend = friends.get(position);
        holder.textViewName.setText(friend.buildName());
        KeyboardUtils.loadImage(friend.imageUrl, holder.imageViewAvatar, R.dimen.secret_qa_avatar);
        // Listeners are set again on every bind, and the lambda captures the friend now at this
        // position. A recycled holder therefore never reports the friend it showed before.
        holder.itemView.setOnClickListener(v -> listener.onFriendClicked(friend));
        // The avatar has its own click listener, so a tap on it is used there and goes to
        // onFriendProfileClicked instead of the row's onFriendClicked.
        holder.imageViewAvatar.setOnClickListener(v -> listener.onFriendProfileClicked(friend));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewName;
        final ImageView imageViewAvatar;

        ViewHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
            imageViewAvatar = itemView.findViewById(R.id.imageViewAvatar);
        }
    }
}
