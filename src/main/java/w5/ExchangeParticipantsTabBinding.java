/*
 * Gives typed access to the views of one inflated tab layout: a search row, a ViewFlipper over a
 * refreshable participant list and a refreshable empty message, and an invite button. The inflate
 * overloads build the tree and pass the root to bind, which does all the lookups. The constructor
 * only stores them, and the instance stays tied to that one tree.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.button.MaterialButton;

public final class ExchangeParticipantsTabBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText editTextSearch;
    @NonNull
    public final ImageView imageViewSearch;
    /**
     * Declared as ViewFlipper, so the view under this id must be a ViewFlipper or a subclass.
     */
    @NonNull
    public final ViewFlipper viewFlipper;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayoutParticipants;
    @NonNull
    public final RecyclerView recyclerViewParticipants;
    /**
     * A separate layout from swipeRefreshLayoutParticipants, so the refreshing state of each is
     * set on its own.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayoutEmpty;
    @NonNull
    public final TextView textViewEmpty;
    @NonNull
    public final MaterialButton materialButtonInvite;

    private ExchangeParticipantsTabBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextSearch, @NonNull ImageView imageViewSearch, @NonNull ViewFlipper viewFlipper, @NonNull SwipeRefreshLayout swipeRefreshLayoutParticipants, @NonNull RecyclerView recyclerViewParticipants, @NonNull SwipeRefreshLayout swipeRefreshLayoutEmpty, @NonNull TextView textViewEmpty, @NonNull MaterialButton materialButtonInvite) {
        this.rootView = rootView;
        this.editTextSearch = editTextSearch;
        this.imageViewSearch = imageViewSearch;
        this.viewFlipper = viewFlipper;
        this.swipeRefreshLayoutParticipants = swipeRefreshLayoutParticipants;
        this.recyclerViewParticipants = recyclerViewParticipants;
        this.swipeRefreshLayoutEmpty = swipeRefreshLayoutEmpty;
        this.textViewEmpty = textViewEmpty;
        this.materialButtonInvite = materialButtonInvite;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExchangeParticipantsTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExchangeParticipantsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the new root, while a non-null parent still
        // supplies layout params for it.
        View root = inflater.inflate(R.layout.exchange_participants_tab, parent, false);
        // parent must be non-null here whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExchangeParticipantsTabBinding bind(@NonNull View view) {
        // Argument order must follow the constructor. Because each findViewById call takes its
        // parameter's type, swapping the two SwipeRefreshLayout ids compiles and runs yet binds
        // them the wrong way round. The cast needs a LinearLayout root.
        return new ExchangeParticipantsTabBinding((LinearLayout) view, view.findViewById(R.id.editTextSearch), view.findViewById(R.id.imageViewSearch), view.findViewById(R.id.viewFlipper), view.findViewById(R.id.swipeRefreshLayoutParticipants), view.findViewById(R.id.recyclerViewParticipants), view.findViewById(R.id.swipeRefreshLayoutEmpty), view.findViewById(R.id.textViewEmpty), view.findViewById(R.id.materialButtonInvite));
    }
}
