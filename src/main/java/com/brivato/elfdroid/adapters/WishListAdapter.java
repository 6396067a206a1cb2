/*
 * Shows wish lists as tiles in the order held in wishLists, which setItems replaces wholesale.
 * When a drag ends, onItemMoved reorders that list and, if a sort listener is set, reports the
 * moved list's objectGuid as placed "before" the tile that now follows it, or "after" the tile
 * before it when it landed last. A tap on the tile and a tap on its remove button go to the same
 * item listener, which tells them apart by the view passed.
 */
package com.brivato.elfdroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.v1.EntitySortModel;

import java.util.ArrayList;
import java.util.List;

import dragdrop.DragDropManager;

/**
 * A person's wish lists as tiles. In edit mode each tile shows its remove button, and a tile
 * dropped at a new place is reported as a move before or after its new neighbour.
 */
public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> implements DragDropManager.Draggable {
    /**
     * Display order; sort reports name neighbours by their place in this list.
     */
    private final ArrayList<WishList> wishLists = new ArrayList<>();
    private AdapterCallbacks.OnItemClickListener<WishList> onItemClickListener;
    private AdapterCallbacks.OnSortChangedListener onSortChangedListener;
    /**
     * Controls whether each tile shows its remove button.
     */
    private boolean editMode;

    public void setOnItemClickListener(AdapterCallbacks.OnItemClickListener<WishList> listener) {
        onItemClickListener = listener;
    }

    public void setOnSortChangedListener(AdapterCallbacks.OnSortChangedListener listener) {
        onSortChangedListener = listener;
    }

    public ArrayList<WishList> getWishLists() {
        return wishLists;
    }

    public void setItems(List<WishList> items) {
        wishLists.clear();
        wishLists.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position out of range is ignored rather than thrown.
        if (position >= 0 && position < wishLists.size()) {
            wishLists.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every tile is rebound so the remove button visibility follows the new mode.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WishList wishList = wishLists.get(position);
        holder.name.setText(wishList.Name);
        holder.count.setText(String.valueOf(wishList.WishesCount));
        holder.remove.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The listeners read the position when tapped, so a tile moved after binding still reports
        // its current item.
        holder.itemView.setOnClickListener(view -> onClick(view, holder));
        holder.remove.setOnClickListener(view -> onClick(view, holder));
    }

    private void onClick(View view, ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClick(view, wishLists.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return wishLists.size();
    }

    @Override
    public boolean canDropItem(int draggingPosition, int dropPosition) {
        // Any drop target is accepted.
        return true;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Removing first shifts the later indices: moving index 0 to 2 in [A, B, C] gives [B, C]
        // and then [B, C, A].
        WishList moved = wishLists.remove(fromPosition);
        wishLists.add(toPosition, moved);
        // The local order is updated even with no listener; with fewer than two lists there is no
        // neighbour to report against.
        if (onSortChangedListener == null || wishLists.size() < 2) {
            return;
        }
        EntitySortModel sort = new EntitySortModel();
        sort.entityId = moved.objectGuid;
        // In the example above A lands last, so it is reported as after C.
        if (toPosition == wishLists.size() - 1) {
            sort.relativeEntityId = wishLists.get(toPosition - 1).objectGuid;
            sort.position = "after";
        } else {
            // Otherwise the tile that now follows is used: moving index 2 to 0 in [A, B, C] gives
            // [C, A, B], reported as C before A.
            sort.relativeEntityId = wishLists.get(toPosition + 1).objectGuid;
            sort.position = "before";
        }
        onSortChangedListener.onSortChanged(sort);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;
        final ImageView remove;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textViewWishListName);
            count = itemView.findViewById(R.id.textViewWishesCount);
            remove = itemView.findViewById(R.id.imageViewRemove);
        }
    }
}
