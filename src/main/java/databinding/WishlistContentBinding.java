/*
 * Holds typed references to the views of the wishlist content layout. These are a refresh
 * container, description, share and copy text views, an add-items button, a search field and icon,
 * a count label, a results ViewFlipper and the wishes RecyclerView. Each lookup searches only
 * under this binding's root. An id repeated in another layout, such as swipeRefreshLayout in the
 * empty layout, therefore resolves to this layout's own view. Build it with inflate for a new tree
 * or with bind for an existing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class WishlistContentBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final android.view.View layoutDescription;
    @NonNull
    public final android.widget.TextView textViewDescription;
    @NonNull
    public final android.widget.TextView textViewShareWishlist;
    @NonNull
    public final android.widget.TextView textViewCopyWishlist;
    @NonNull
    public final android.widget.Button buttonAddItems;
    @NonNull
    public final android.widget.EditText editTextSearch;
    @NonNull
    public final android.widget.ImageView imageViewSearch;
    @NonNull
    public final android.widget.TextView textViewWishCount;
    @NonNull
    public final android.widget.ViewFlipper layoutResults;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewWishes;

    /**
     * All lookups run once here, so the fields point at the views present at bind time; views
     * added or replaced later are not seen.
     */
    private WishlistContentBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        this.layoutDescription = rootView.findViewById(R.id.layoutDescription);
        this.textViewDescription = rootView.findViewById(R.id.textViewDescription);
        this.textViewShareWishlist = rootView.findViewById(R.id.textViewShareWishlist);
        this.textViewCopyWishlist = rootView.findViewById(R.id.textViewCopyWishlist);
        this.buttonAddItems = rootView.findViewById(R.id.buttonAddItems);
        this.editTextSearch = rootView.findViewById(R.id.editTextSearch);
        this.imageViewSearch = rootView.findViewById(R.id.imageViewSearch);
        this.textViewWishCount = rootView.findViewById(R.id.textViewWishCount);
        this.layoutResults = rootView.findViewById(R.id.layoutResults);
        this.recyclerViewWishes = rootView.findViewById(R.id.recyclerViewWishes);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WishlistContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WishlistContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root itself when attachToParent is true; in
        // that case parent must not be null.
        View root = inflater.inflate(R.layout.wishlist_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WishlistContentBinding bind(@NonNull View view) {
        return new WishlistContentBinding(view);
    }
}
