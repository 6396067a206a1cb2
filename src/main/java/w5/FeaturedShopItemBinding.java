/*
 * Wraps the view tree inflated from the featured_shop_item layout and exposes its one looked-up
 * child, imageViewShop. Callers get an instance through inflate, which creates the tree and passes
 * it to bind, or through bind on a tree that already exists.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FeaturedShopItemBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewShop;

    private FeaturedShopItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewShop = rootView.findViewById(R.id.imageViewShop);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FeaturedShopItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeaturedShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach forced to false lets the inflater apply the parent's layout
        // parameters, and leaves any adding to the explicit addView below.
        View root = inflater.inflate(R.layout.featured_shop_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeaturedShopItemBinding bind(@NonNull View view) {
        return new FeaturedShopItemBinding(view);
    }
}
