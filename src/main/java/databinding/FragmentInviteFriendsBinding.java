/*
 * Binds the invite-friends layout, rooted in a LinearLayout, to its toolbar, search field and
 * icon, a ViewFlipper placeholder, two SwipeRefreshLayouts, the user list, a note card and the
 * send and skip controls. The constructor casts the root and resolves each child by id once, and
 * both inflate overloads build the tree and defer to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentInviteFriendsBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.EditText editTextSearch;
    @NonNull
    public final android.widget.ImageView imageViewSearch;
    /**
     * A ViewFlipper shows one child at a time, chosen by its displayed-child index.
     */
    @NonNull
    public final android.widget.ViewFlipper placeholderView;
    /**
     * Paired with swipeRefreshLayoutPlaceholder below; each SwipeRefreshLayout keeps its own
     * listener and refreshing flag, so ending a refresh on one does not stop the other's spinner.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayoutUsers;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayoutPlaceholder;
    @NonNull
    public final android.widget.TextView textViewPlaceholder;
    /**
     * An androidx CardView the binding only holds; showing or hiding it is up to callers.
     */
    @NonNull
    public final androidx.cardview.widget.CardView cardViewDrawRestrictionsNote;
    @NonNull
    public final android.widget.Button buttonSendInvites;
    /**
     * A TextView, not a button; it reacts to taps only when callers set a click listener.
     */
    @NonNull
    public final android.widget.TextView textViewSkip;

    private FragmentInviteFriendsBinding(@NonNull View rootView) {
        // Throws ClassCastException if the bound root is not a LinearLayout.
        this.rootView = (android.widget.LinearLayout) rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.editTextSearch = rootView.findViewById(R.id.editTextSearch);
        this.imageViewSearch = rootView.findViewById(R.id.imageViewSearch);
        this.placeholderView = rootView.findViewById(R.id.placeholderView);
        this.swipeRefreshLayoutUsers = rootView.findViewById(R.id.swipeRefreshLayoutUsers);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.swipeRefreshLayoutPlaceholder = rootView.findViewById(R.id.swipeRefreshLayoutPlaceholder);
        this.textViewPlaceholder = rootView.findViewById(R.id.textViewPlaceholder);
        this.cardViewDrawRestrictionsNote = rootView.findViewById(R.id.cardViewDrawRestrictionsNote);
        this.buttonSendInvites = rootView.findViewById(R.id.buttonSendInvites);
        this.textViewSkip = rootView.findViewById(R.id.textViewSkip);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_invite_friends, parent, false);
        // parent must not be null when attaching.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentInviteFriendsBinding bind(@NonNull View rootView) {
        return new FragmentInviteFriendsBinding(rootView);
    }
}
