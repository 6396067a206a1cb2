/*
 * Binds the user_friends layout: bind finds eight child views by id under the root and passes them
 * with the root to the private constructor. Both inflate overloads end in bind, so an instance
 * built from inflated or existing views holds the same eight references. Because lookups happen in
 * bind, the constructor never touches the view tree.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brivato.elfdroid.R;

public final class UserFriendsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView textViewFollowingFollowers;
    /**
     * Held as a plain EditText, unlike the AutoCompleteTextView search field in
     * ShopContentBinding, so no autocomplete methods are available here without a cast.
     */
    @NonNull
    public final EditText editTextSearch;
    @NonNull
    public final ImageView imageViewSearch;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final ViewFlipper viewFlipper;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView textViewEmpty;

    private UserFriendsBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TextView textViewFollowingFollowers, @NonNull EditText editTextSearch, @NonNull ImageView imageViewSearch, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ViewFlipper viewFlipper, @NonNull RecyclerView recyclerView, @NonNull TextView textViewEmpty) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.textViewFollowingFollowers = textViewFollowingFollowers;
        this.editTextSearch = editTextSearch;
        this.imageViewSearch = imageViewSearch;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.viewFlipper = viewFlipper;
        this.recyclerView = recyclerView;
        this.textViewEmpty = textViewEmpty;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UserFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attaching, for callers that place the root
        // themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument stays false whatever attachToParent is, so the root is attached at
        // most once, by addView below; that call needs a non-null parent.
        View root = inflater.inflate(R.layout.user_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserFriendsBinding bind(@NonNull View rootView) {
        // Each local's declared type fixes the cast applied to findViewById's result, so a view of
        // a different class under one of these ids fails here.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView textViewFollowingFollowers = rootView.findViewById(R.id.textViewFollowingFollowers);
        EditText editTextSearch = rootView.findViewById(R.id.editTextSearch);
        ImageView imageViewSearch = rootView.findViewById(R.id.imageViewSearch);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        ViewFlipper viewFlipper = rootView.findViewById(R.id.viewFlipper);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        TextView textViewEmpty = rootView.findViewById(R.id.textViewEmpty);
        return new UserFriendsBinding(rootView, toolbar, textViewFollowingFollowers, editTextSearch, imageViewSearch, swipeRefreshLayout, viewFlipper, recyclerView, textViewEmpty);
    }
}
