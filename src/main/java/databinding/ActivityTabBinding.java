/*
 * Finds the tab list layout's parts: a filter text, a swipe-to-refresh wrapper, the RecyclerView
 * and a ViewFlipper for the error state. The one-argument inflate calls the three-argument one
 * with no parent. That one inflates the layout, attaches it if asked, and calls bind to find each
 * child by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brivato.elfdroid.R;

public final class ActivityTabBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView textViewFilter;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewFlipper errorView;

    /**
     * This constructor is private, so instances come only from bind.
     */
    private ActivityTabBinding(@NonNull View rootView, @NonNull TextView textViewFilter, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView, @NonNull ViewFlipper errorView) {
        this.rootView = rootView;
        this.textViewFilter = textViewFilter;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.errorView = errorView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTabBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here. It is added to by hand below, so it must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTabBinding bind(@NonNull View rootView) {
        // Each id must exist under rootView, because a failed lookup gives null and nothing checks
        // it.
        TextView textViewFilter = rootView.findViewById(R.id.textViewFilter);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        ViewFlipper errorView = rootView.findViewById(R.id.errorView);
        return new ActivityTabBinding(rootView, textViewFilter, swipeRefreshLayout, recyclerView, errorView);
    }
}
