/*
 * Binds the user_wishlists layout, finding the toolbar, avatar image and placeholder, title, share
 * text and state flipper by id in the private constructor. It also builds two nested bindings:
 * UserWishlistsContentBinding on the view with id content and UserWishlistsPokeBinding on the view
 * with id pokeLayout. bind is the only entry to the constructor, reached directly or through
 * inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class UserWishlistsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView shapeableImageViewAvatar;
    @NonNull
    public final android.widget.TextView avatarPlaceholder;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView textViewShareWishlists;
    @NonNull
    public final android.widget.ViewFlipper stateView;
    @NonNull
    public final UserWishlistsContentBinding content;
    @NonNull
    public final UserWishlistsPokeBinding pokeLayout;

    private UserWishlistsBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.shapeableImageViewAvatar = rootView.findViewById(R.id.shapeableImageViewAvatar);
        this.avatarPlaceholder = rootView.findViewById(R.id.avatarPlaceholder);
        this.title = rootView.findViewById(R.id.title);
        this.textViewShareWishlists = rootView.findViewById(R.id.textViewShareWishlists);
        this.stateView = rootView.findViewById(R.id.stateView);
        // The view with id content must be a SwipeRefreshLayout, since
        // UserWishlistsContentBinding.bind casts it; the nested bindings then search only within
        // their own subtrees.
        this.content = UserWishlistsContentBinding.bind(rootView.findViewById(R.id.content));
        this.pokeLayout = UserWishlistsPokeBinding.bind(rootView.findViewById(R.id.pokeLayout));
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UserWishlistsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserWishlistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; a true attachToParent requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.user_wishlists, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserWishlistsBinding bind(@NonNull View view) {
        return new UserWishlistsBinding(view);
    }
}
