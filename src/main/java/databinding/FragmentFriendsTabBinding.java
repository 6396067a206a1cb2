/*
 * Binds the friends tab layout: a following/followers label, a search field with its icon, a
 * pull-to-refresh list and a ViewFlipper for the empty state. bind resolves all seven children by
 * id and hands them to a constructor that only stores them; both inflate overloads end in bind.
 * The root is kept as a plain View, so any root type is accepted.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brivato.elfdroid.R;

public final class FragmentFriendsTabBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView textViewFollowingFollowers;
    /**
     * An EditText, so callers can read or watch the search text directly; imageViewSearch is a
     * separate ImageView that the binding does not connect to it.
     */
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final ImageView imageViewSearch;
    /**
     * SwipeRefreshLayout keeps showing its spinner until callers call setRefreshing(false) after
     * each refresh.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A ViewFlipper shows one child at a time, chosen through setDisplayedChild.
     */
    @NonNull
    public final ViewFlipper emptyContainer;
    @NonNull
    public final TextView emptyStateText;

    /**
     * Private, so every instance comes from bind; it only assigns the references it receives.
     */
    private FragmentFriendsTabBinding(@NonNull View rootView, @NonNull TextView textViewFollowingFollowers, @NonNull EditText searchEditText, @NonNull ImageView imageViewSearch, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull ViewFlipper emptyContainer, @NonNull TextView emptyStateText) {
        this.rootView = rootView;
        this.textViewFollowingFollowers = textViewFollowingFollowers;
        this.searchEditText = searchEditText;
        this.imageViewSearch = imageViewSearch;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.emptyContainer = emptyContainer;
        this.emptyStateText = emptyStateText;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFriendsTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFriendsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_friends_tab, parent, false);
        // parent must be non-null here, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All lookups run before construction, so the binding exists only once every reference has
     * been gathered.
     */
    @NonNull
    public static FragmentFriendsTabBinding bind(@NonNull View rootView) {
        TextView textViewFollowingFollowers = rootView.findViewById(R.id.textViewFollowingFollowers);
        EditText searchEditText = rootView.findViewById(R.id.searchEditText);
        ImageView imageViewSearch = rootView.findViewById(R.id.imageViewSearch);
        SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        ViewFlipper emptyContainer = rootView.findViewById(R.id.emptyContainer);
        TextView emptyStateText = rootView.findViewById(R.id.emptyStateText);
        // Argument order must match the constructor's parameter list; the two TextViews share a
        // type, so swapping them would compile but mix up the fields.
        return new FragmentFriendsTabBinding(rootView, textViewFollowingFollowers, searchEditText, imageViewSearch, swipeRefresh, recyclerView, emptyContainer, emptyStateText);
    }
}
