/*
 * Wraps the user_wishlists_content layout, whose root must itself be a SwipeRefreshLayout. bind
 * casts the view to that type. The constructor exposes the root both through getRoot and as the
 * swipeRefresh field, then finds the wishlists list by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class UserWishlistsContentBinding {
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView wishlistsList;

    private UserWishlistsContentBinding(@NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        // The root is the refresh layout, so no lookup is needed, and swipeRefresh and getRoot
        // return the same object.
        this.swipeRefresh = rootView;
        this.wishlistsList = rootView.findViewById(R.id.wishlistsList);
    }

    @NonNull
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserWishlistsContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserWishlistsContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_wishlists_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserWishlistsContentBinding bind(@NonNull View view) {
        // A view of any other class throws ClassCastException here.
        return new UserWishlistsContentBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view);
    }
}
