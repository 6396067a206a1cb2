/*
 * Shows users as single-choice radio rows and keeps the chosen user id inside the adapter. Each
 * bind checks the row whose user id equals that id. A tap stores the tapped user's id and rebinds
 * every row, so the earlier check clears. The caller reads the choice through getSelectedId once
 * the user is done.
 */
package com.brivato.elfdroid.feature.wishlistsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.UserModel;

import java.util.List;

/**
 * The person a wish list can be shown to; one row can be chosen.
 */
class UsersSelectionAdapter extends RecyclerView.Adapter<UsersSelectionAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<UserModel> users;
    /**
     * Starts as the id passed in; if no user has that id, or it is null, no row is checked until a
     * tap.
     */
    private String selectedId;

    UsersSelectionAdapter(Context context, List<UserModel> users, String selectedId) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.selectedId = selectedId;
    }

    String getSelectedId() {
        return selectedId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserModel user = users.get(position);
        holder.radioButton.setText(user.firstName + " " + user.lastName);
        // Every user needs a non-null userId, since equals is called on it.
        holder.radioButton.setChecked(user.userId.equals(selectedId));
        holder.radioButton.setOnClickListener(view -> {
            selectedId = user.userId;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton radioButton;

        ViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButtonChoice);
        }
    }
}
