/*
 * Holds typed references to the views of the wishlist layout: a toolbar, a ViewFlipper, and two
 * included layouts. Each included layout is wrapped in its own binding by passing its root view to
 * that binding's bind method. Instances come from inflate, which builds the view tree, or from
 * bind, which wraps a tree that already exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class WishlistBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.ViewFlipper viewState;
    @NonNull
    public final WishlistContentBinding layoutContent;
    @NonNull
    public final WishlistEmptyBinding layoutEmpty;

    private WishlistBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.viewState = rootView.findViewById(R.id.viewState);
        this.layoutContent = WishlistContentBinding.bind(rootView.findViewById(R.id.layoutContent));
        this.layoutEmpty = WishlistEmptyBinding.bind(rootView.findViewById(R.id.layoutEmpty));
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WishlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WishlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so parent only lends layout parameters. Attaching is
        // done afterwards by addView when attachToParent is true, and that needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.wishlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WishlistBinding bind(@NonNull View view) {
        return new WishlistBinding(view);
    }
}
