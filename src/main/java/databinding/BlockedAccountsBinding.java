/*
 * Finds the views of the blocked accounts layout, which is inflated from
 * fragment_blocked_accounts: the toolbar, a loading ViewAnimator, two SwipeRefreshLayouts and the
 * RecyclerView. inflate builds the view tree and passes it to bind, which does one lookup per
 * field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brivato.elfdroid.R;

public final class BlockedAccountsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewAnimator loadingView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * A second SwipeRefreshLayout with its own id. Its refreshing state is set separately from
     * swipeRefreshLayout's.
     */
    @NonNull
    public final SwipeRefreshLayout secondarySwipeRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This constructor is private, so instances come only from bind.
     */
    private BlockedAccountsBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull ViewAnimator loadingView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull SwipeRefreshLayout secondarySwipeRefreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.loadingView = loadingView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.secondarySwipeRefreshLayout = secondarySwipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BlockedAccountsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlockedAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource's name differs from the class name. parent must be non-null whenever
        // attachToParent is true, since it is added to below.
        View root = inflater.inflate(R.layout.fragment_blocked_accounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlockedAccountsBinding bind(@NonNull View rootView) {
        // Each id must exist under rootView, because a failed lookup gives null and bind stores it
        // unchecked.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ViewAnimator loadingView = rootView.findViewById(R.id.loadingView);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayout secondarySwipeRefreshLayout = rootView.findViewById(R.id.secondarySwipeRefreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        return new BlockedAccountsBinding(rootView, toolbar, loadingView, swipeRefreshLayout, secondarySwipeRefreshLayout, recyclerView);
    }
}
