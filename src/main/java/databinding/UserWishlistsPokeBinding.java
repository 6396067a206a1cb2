/*
 * Binds the user_wishlists_poke layout, finding the wishlist count text, the poke button and the
 * poke text by id under the root in the private constructor. UserWishlistsBinding builds one from
 * its pokeLayout view through bind. inflate builds one from the layout directly, and both paths
 * run the same three lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class UserWishlistsPokeBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.TextView wishlistCount;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonPoke;
    @NonNull
    public final android.widget.TextView pokeText;

    private UserWishlistsPokeBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.wishlistCount = rootView.findViewById(R.id.wishlistCount);
        this.materialButtonPoke = rootView.findViewById(R.id.materialButtonPoke);
        this.pokeText = rootView.findViewById(R.id.pokeText);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UserWishlistsPokeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserWishlistsPokeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view, so the addView below is the only attach; it needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.user_wishlists_poke, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserWishlistsPokeBinding bind(@NonNull View view) {
        return new UserWishlistsPokeBinding(view);
    }
}
