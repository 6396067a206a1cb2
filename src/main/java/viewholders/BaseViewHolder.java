package viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that shows one item. bindItem keeps the item for getItem, so click handlers can read the
 * row's current item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T item;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindItem(@NonNull T item) {
        this.item = item;
        bind(item);
    }

    protected abstract void bind(@NonNull T item);

    public T getItem() {
        return item;
    }
}
