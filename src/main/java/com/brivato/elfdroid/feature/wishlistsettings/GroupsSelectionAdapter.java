/*
 * Tracks the checked groups in selectedIds. The set starts with the ids passed in and changes as
 * boxes are toggled; getSelectedIds exposes it for the caller to read when saving. Rows only
 * mirror the set: each bind sets the check state from it. Ids passed in that match no group stay
 * in the set.
 */
package com.brivato.elfdroid.feature.wishlistsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GroupModel;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The groups a wish list can be shown to; each row is a check box.
 */
class GroupsSelectionAdapter extends RecyclerView.Adapter<GroupsSelectionAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<GroupModel> groups;
    /**
     * LinkedHashSet keeps first-seen order and drops repeated ids; for example, ["a", "b", "a"]
     * becomes [a, b].
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();

    GroupsSelectionAdapter(Context context, List<GroupModel> groups, String[] selectedIds) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        // A null array means nothing is preselected.
        if (selectedIds != null) {
            this.selectedIds.addAll(Arrays.asList(selectedIds));
        }
    }

    /**
     * Returns the adapter's own set, not a copy, so the caller's changes show in the rows at their
     * next bind.
     */
    Set<String> getSelectedIds() {
        return selectedIds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_selectable_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GroupModel group = groups.get(position);
        // Cleared before setChecked so the listener left from the row's previous group does not
        // fire on this programmatic check and change the wrong group's id.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(group.name);
        holder.checkBox.setChecked(selectedIds.contains(group.groupId));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectedIds.add(group.groupId);
            } else {
                selectedIds.remove(group.groupId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBoxChoice);
        }
    }
}
