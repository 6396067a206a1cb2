/*
 * Binds the invite_contacts layout, whose root must be a LinearLayout, to these children: a
 * toolbar, a search field and icon, a ViewFlipper, two SwipeRefreshLayouts, the contacts
 * RecyclerView, textViewEmpty, and the layoutSendInvites row with its button. The private
 * constructor casts the root and resolves all ten children itself. bind only forwards the view,
 * and inflate only creates the tree first.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class FragmentInviteContactsBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.EditText editTextSearch;
    @NonNull
    public final android.widget.ImageView imageViewSearch;
    @NonNull
    public final android.widget.ViewFlipper viewFlipper;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewContacts;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayoutEmpty;
    @NonNull
    public final android.widget.TextView textViewEmpty;
    @NonNull
    public final android.widget.LinearLayout layoutSendInvites;
    @NonNull
    public final android.widget.Button buttonSendInvites;

    private FragmentInviteContactsBinding(@NonNull View rootView) {
        // The cast is the first step, so a root that is not a LinearLayout fails with
        // ClassCastException before any child lookup runs.
        this.rootView = (android.widget.LinearLayout) rootView;
        // Each lookup is unchecked, so a layout lacking an id leaves that field null instead of
        // failing here.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.editTextSearch = rootView.findViewById(R.id.editTextSearch);
        this.imageViewSearch = rootView.findViewById(R.id.imageViewSearch);
        this.viewFlipper = rootView.findViewById(R.id.viewFlipper);
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        this.recyclerViewContacts = rootView.findViewById(R.id.recyclerViewContacts);
        this.swipeRefreshLayoutEmpty = rootView.findViewById(R.id.swipeRefreshLayoutEmpty);
        this.textViewEmpty = rootView.findViewById(R.id.textViewEmpty);
        this.layoutSendInvites = rootView.findViewById(R.id.layoutSendInvites);
        this.buttonSendInvites = rootView.findViewById(R.id.buttonSendInvites);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInviteContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives the inflater layout parameters for the new root, while attachment waits for
        // the addView on this line. That call requires a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.invite_contacts, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentInviteContactsBinding bind(@NonNull View rootView) {
        return new FragmentInviteContactsBinding(rootView);
    }
}
