/*
 * Binds the review-previous-invite-list layout, rooted in a LinearLayout, to its title, select-all
 * and deselect-all texts, a SwipeRefreshLayout, a RecyclerView, a Material send button and a skip
 * text. Both inflate overloads build the tree and call bind, and the constructor casts the root
 * and resolves each child by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentReviewPreviousInviteListBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView textViewTitle;
    /**
     * These are TextViews, not buttons; callers make them act on taps through click listeners, and
     * any selection state is kept outside this binding.
     */
    @NonNull
    public final android.widget.TextView textViewSelectAll;
    @NonNull
    public final android.widget.TextView textViewDeselectAll;
    /**
     * Keeps showing its spinner until callers call setRefreshing(false).
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * MaterialButton extends Button, so Button methods apply; a different view type under this id
     * fails the assignment cast.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonSendInvites;
    @NonNull
    public final android.widget.TextView textViewSkip;

    private FragmentReviewPreviousInviteListBinding(@NonNull View rootView) {
        // Throws ClassCastException if the bound root is not a LinearLayout.
        this.rootView = (android.widget.LinearLayout) rootView;
        this.textViewTitle = rootView.findViewById(R.id.textViewTitle);
        this.textViewSelectAll = rootView.findViewById(R.id.textViewSelectAll);
        this.textViewDeselectAll = rootView.findViewById(R.id.textViewDeselectAll);
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.materialButtonSendInvites = rootView.findViewById(R.id.materialButtonSendInvites);
        this.textViewSkip = rootView.findViewById(R.id.textViewSkip);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReviewPreviousInviteListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReviewPreviousInviteListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_review_previous_invite_list, parent, false);
        // Adds the root to parent only on request, and parent must then be non-null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentReviewPreviousInviteListBinding bind(@NonNull View rootView) {
        return new FragmentReviewPreviousInviteListBinding(rootView);
    }
}
