/*
 * Holds typed references to the views of the wishlist fragment layout: a back icon, two radio
 * buttons, skip and subtitle text views, a wishes RecyclerView and a ViewFlipper. Get one from
 * inflate, which builds the tree, or from bind, which wraps an existing root. getRoot returns that
 * root for the host to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class WishlistFragmentBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewBack;
    @NonNull
    public final android.widget.RadioButton radioButtonUseCurrent;
    @NonNull
    public final android.widget.RadioButton radioButtonCreateNew;
    @NonNull
    public final android.widget.TextView textViewSkip;
    @NonNull
    public final android.widget.TextView textViewSubtitle;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewWishes;
    @NonNull
    public final android.widget.ViewFlipper contentContainer;

    /**
     * Each field is looked up once under this root, so the binding reflects the tree as it was
     * when bound.
     */
    private WishlistFragmentBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewBack = rootView.findViewById(R.id.imageViewBack);
        this.radioButtonUseCurrent = rootView.findViewById(R.id.radioButtonUseCurrent);
        this.radioButtonCreateNew = rootView.findViewById(R.id.radioButtonCreateNew);
        this.textViewSkip = rootView.findViewById(R.id.textViewSkip);
        this.textViewSubtitle = rootView.findViewById(R.id.textViewSubtitle);
        this.recyclerViewWishes = rootView.findViewById(R.id.recyclerViewWishes);
        this.contentContainer = rootView.findViewById(R.id.contentContainer);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WishlistFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WishlistFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the root is added with addView,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.wishlist_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WishlistFragmentBinding bind(@NonNull View view) {
        return new WishlistFragmentBinding(view);
    }
}
