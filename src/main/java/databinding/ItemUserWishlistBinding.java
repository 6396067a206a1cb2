/*
 * Wraps the item_user_wishlist layout and exposes its image, title text and count text. inflate
 * builds the tree and bind wraps an existing one; both reach the private constructor, which does
 * the three lookups once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ItemUserWishlistBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewWishlist;
    @NonNull
    public final android.widget.TextView textViewWishlistTitle;
    @NonNull
    public final android.widget.TextView textViewWishesCount;

    /**
     * Lookups run once here, so callers reading the fields later pay no search cost; a missing id
     * leaves its field null.
     */
    private ItemUserWishlistBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewWishlist = rootView.findViewById(R.id.imageViewWishlist);
        this.textViewWishlistTitle = rootView.findViewById(R.id.textViewWishlistTitle);
        this.textViewWishesCount = rootView.findViewById(R.id.textViewWishesCount);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserWishlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserWishlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attach flag with a null parent makes the addView call below throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_user_wishlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserWishlistBinding bind(@NonNull View view) {
        return new ItemUserWishlistBinding(view);
    }
}
