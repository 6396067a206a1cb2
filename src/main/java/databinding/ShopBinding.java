/*
 * Binds the fragment_shop layout, looking up the toolbar, banner text and flipper under the root
 * in the private constructor. It also builds a nested ShopContentBinding from the view with id
 * content, which binds its own children in turn. Both inflate overloads end in bind, which only
 * calls the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ShopBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView textViewBanner;
    @NonNull
    public final android.widget.ViewFlipper viewFlipperShop;
    @NonNull
    public final ShopContentBinding content;

    private ShopBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.textViewBanner = rootView.findViewById(R.id.textViewBanner);
        this.viewFlipperShop = rootView.findViewById(R.id.viewFlipperShop);
        // The view found by id content becomes the root of the nested binding, so
        // ShopContentBinding's lookups search only within that subtree.
        this.content = ShopContentBinding.bind(rootView.findViewById(R.id.content));
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView call below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_shop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShopBinding bind(@NonNull View view) {
        return new ShopBinding(view);
    }
}
