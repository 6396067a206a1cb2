package viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a list with several kinds of rows (items and the loading footer).
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
