/*
 * Holds typed references to the empty wishlist layout's refresh container and start-wishing
 * button. It is created either by inflating that layout or by binding a tree that already holds
 * it, as WishlistBinding does for its included empty layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class WishlistEmptyBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonStartWishing;

    private WishlistEmptyBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        this.materialButtonStartWishing = rootView.findViewById(R.id.materialButtonStartWishing);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WishlistEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WishlistEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout parameters here. The root is added to it afterwards when
        // attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(R.layout.wishlist_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WishlistEmptyBinding bind(@NonNull View view) {
        return new WishlistEmptyBinding(view);
    }
}
