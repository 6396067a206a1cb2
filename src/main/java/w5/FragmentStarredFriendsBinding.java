/*
 * Holds typed references to the views of the starred-friends fragment layout, so callers use
 * fields instead of repeated lookups. inflate builds the view tree and hands it to bind. bind
 * looks up the toolbar, status animator and list by id once and passes them to the private
 * constructor. getRoot returns the top view for the host to display.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.brivato.elfdroid.R;

public final class FragmentStarredFriendsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewAnimator statusView;
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentStarredFriendsBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull ViewAnimator statusView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.statusView = statusView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStarredFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStarredFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can size the root from the parent's layout
        // params without adding it. Adding happens explicitly below, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_starred_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStarredFriendsBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ViewAnimator statusView = rootView.findViewById(R.id.statusView);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        return new FragmentStarredFriendsBinding(rootView, toolbar, statusView, recyclerView);
    }
}
