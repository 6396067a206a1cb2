/*
 * Binds the shop_search_results layout. The private constructor finds the results and filter
 * texts, the disclosure text, the refresh layout and the product list by id under the root. bind
 * is the only path to the constructor, used both by inflate and by ShopContentBinding for its
 * layoutSearchResults view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class ShopSearchResultsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.TextView textViewResults;
    @NonNull
    public final android.widget.TextView textViewShopFilter;
    @NonNull
    public final android.widget.TextView textViewAffiliateDisclosure;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewProducts;

    private ShopSearchResultsBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Lookups are scoped to this root, so ids shared with the gift guide layout pick this
        // layout's views when the binding is built on its own subtree.
        this.textViewResults = rootView.findViewById(R.id.textViewResults);
        this.textViewShopFilter = rootView.findViewById(R.id.textViewShopFilter);
        this.textViewAffiliateDisclosure = rootView.findViewById(R.id.textViewAffiliateDisclosure);
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        this.recyclerViewProducts = rootView.findViewById(R.id.recyclerViewProducts);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShopSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShopSearchResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached; a true attachToParent then requires a non-null parent
        // for addView.
        View root = inflater.inflate(R.layout.shop_search_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShopSearchResultsBinding bind(@NonNull View view) {
        return new ShopSearchResultsBinding(view);
    }
}
