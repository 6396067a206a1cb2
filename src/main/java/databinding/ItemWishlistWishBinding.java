/*
 * Wraps the item_wishlist_wish layout, exposing an image, title, quantity and link texts, and one
 * button. inflate builds the tree, bind wraps an existing one, and both reach the private
 * constructor, which looks up all five children once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ItemWishlistWishBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewWish;
    @NonNull
    public final android.widget.TextView textViewTitle;
    @NonNull
    public final android.widget.TextView textViewQuantity;
    @NonNull
    public final android.widget.TextView textViewLink;
    @NonNull
    public final android.widget.Button buttonIGotThis;

    /**
     * Each lookup searches the subtree under rootView; if an id is absent, its field is null even
     * though it is annotated NonNull.
     */
    private ItemWishlistWishBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewWish = rootView.findViewById(R.id.imageViewWish);
        this.textViewTitle = rootView.findViewById(R.id.textViewTitle);
        this.textViewQuantity = rootView.findViewById(R.id.textViewQuantity);
        this.textViewLink = rootView.findViewById(R.id.textViewLink);
        this.buttonIGotThis = rootView.findViewById(R.id.buttonIGotThis);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWishlistWishBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument overload with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWishlistWishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false only supplies layout params; the branch below adds the
        // root, and a true flag with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_wishlist_wish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWishlistWishBinding bind(@NonNull View view) {
        return new ItemWishlistWishBinding(view);
    }
}
