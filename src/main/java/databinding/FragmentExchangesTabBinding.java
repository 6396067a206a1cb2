/*
 * Binds the exchanges tab layout, whose root is a ViewFlipper, to two SwipeRefreshLayouts, a
 * RecyclerView, an empty-state text and a create button. Because the root shows one child at a
 * time, callers choose the visible group through getRoot(). Both inflate paths reach bind, which
 * calls the constructor that casts the root and resolves each child by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentExchangesTabBinding {
    @NonNull
    private final android.widget.ViewFlipper rootView;
    /**
     * Two separate refresh containers; SwipeRefreshLayout keeps its listener and refreshing flag
     * per instance, so each needs its own listener and must be told separately when a refresh
     * ends.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout currentSwipeRefresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView exchangeList;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout pastSwipeRefresh;
    @NonNull
    public final android.widget.TextView emptyText;
    @NonNull
    public final android.widget.Button buttonCreateAnExchange;

    private FragmentExchangesTabBinding(@NonNull View rootView) {
        // The root itself must be a ViewFlipper, or this cast throws ClassCastException; getRoot
        // then returns it already typed.
        this.rootView = (android.widget.ViewFlipper) rootView;
        this.currentSwipeRefresh = rootView.findViewById(R.id.currentSwipeRefresh);
        this.exchangeList = rootView.findViewById(R.id.exchangeList);
        this.pastSwipeRefresh = rootView.findViewById(R.id.pastSwipeRefresh);
        this.emptyText = rootView.findViewById(R.id.emptyText);
        this.buttonCreateAnExchange = rootView.findViewById(R.id.buttonCreateAnExchange);
    }

    @NonNull
    public android.widget.ViewFlipper getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExchangesTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExchangesTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_exchanges_tab, parent, false);
        // Attaching requires a non-null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentExchangesTabBinding bind(@NonNull View rootView) {
        return new FragmentExchangesTabBinding(rootView);
    }
}
