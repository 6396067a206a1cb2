/*
 * Binds one layout whose root must be a LinearLayout, exposing a back image, a name text,
 * select-all and deselect-all texts, a ViewFlipper, a SwipeRefreshLayout, a RecyclerView and a
 * send button. Either inflate overload hands its new tree to bind, which builds the object through
 * the private constructor, where each child is looked up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class InviteByElfsterGroupBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ImageView imageViewBack;
    @NonNull
    public final android.widget.TextView textViewGroupName;
    @NonNull
    public final android.widget.TextView textViewSelectAll;
    @NonNull
    public final android.widget.TextView textViewDeselectAll;
    @NonNull
    public final android.widget.ViewFlipper inviteLimitView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButtonSendInvites;

    private InviteByElfsterGroupBinding(@NonNull View rootView) {
        // Casting here lets getRoot skip a cast of its own; a root of any other class fails with
        // ClassCastException at bind time.
        this.rootView = (android.widget.LinearLayout) rootView;
        this.imageViewBack = rootView.findViewById(R.id.imageViewBack);
        this.textViewGroupName = rootView.findViewById(R.id.textViewGroupName);
        this.textViewSelectAll = rootView.findViewById(R.id.textViewSelectAll);
        this.textViewDeselectAll = rootView.findViewById(R.id.textViewDeselectAll);
        this.inviteLimitView = rootView.findViewById(R.id.inviteLimitView);
        // swipeRefreshLayout and recyclerView are both looked up from the root, so neither lookup
        // depends on which one contains the other.
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.materialButtonSendInvites = rootView.findViewById(R.id.materialButtonSendInvites);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteByElfsterGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument overload with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InviteByElfsterGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.invite_by_brivato_group, parent, false);
        // A true flag with a null parent makes this addView call throw NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static InviteByElfsterGroupBinding bind(@NonNull View rootView) {
        return new InviteByElfsterGroupBinding(rootView);
    }
}
