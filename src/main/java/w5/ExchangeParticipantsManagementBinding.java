/*
 * Collects the views of one inflated participant-management screen into typed fields: a toolbar, a
 * filter and search row, a ViewAnimator over a refreshable list and a refreshable empty message,
 * and an invite button. Either inflate overload builds the tree and calls bind. bind performs
 * every lookup and hands the results to a constructor that only assigns them.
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
import android.widget.ViewAnimator;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.button.MaterialButton;

public final class ExchangeParticipantsManagementBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView textViewFilter;
    @NonNull
    public final EditText editTextSearch;
    @NonNull
    public final ImageView imageViewSearch;
    /**
     * Typed as ViewAnimator, the superclass of ViewFlipper, so either class may sit under this id
     * and only ViewAnimator methods are reachable.
     */
    @NonNull
    public final ViewAnimator stateViewAnimator;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshParticipants;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A separate view from swipeRefreshParticipants, so each needs its refreshing state handled on
     * its own.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshInvited;
    @NonNull
    public final TextView textViewEmpty;
    @NonNull
    public final MaterialButton materialButtonInvite;

    private ExchangeParticipantsManagementBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView textViewFilter, @NonNull EditText editTextSearch, @NonNull ImageView imageViewSearch, @NonNull ViewAnimator stateViewAnimator, @NonNull SwipeRefreshLayout swipeRefreshParticipants, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshInvited, @NonNull TextView textViewEmpty, @NonNull MaterialButton materialButtonInvite) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.textViewFilter = textViewFilter;
        this.editTextSearch = editTextSearch;
        this.imageViewSearch = imageViewSearch;
        this.stateViewAnimator = stateViewAnimator;
        this.swipeRefreshParticipants = swipeRefreshParticipants;
        this.recyclerView = recyclerView;
        this.swipeRefreshInvited = swipeRefreshInvited;
        this.textViewEmpty = textViewEmpty;
        this.materialButtonInvite = materialButtonInvite;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExchangeParticipantsManagementBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from its layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExchangeParticipantsManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, because true would make inflate return the
        // parent, and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.fragment_exchange_participants_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExchangeParticipantsManagementBinding bind(@NonNull View view) {
        // findViewById infers each type from the parameter it fills, so the order here must match
        // the constructor. Swapping textViewFilter and textViewEmpty, or the two refresh layouts,
        // compiles and binds the wrong views, while a class mismatch throws ClassCastException.
        return new ExchangeParticipantsManagementBinding((LinearLayout) view, view.findViewById(R.id.toolbar), view.findViewById(R.id.textViewFilter), view.findViewById(R.id.editTextSearch), view.findViewById(R.id.imageViewSearch), view.findViewById(R.id.stateViewAnimator), view.findViewById(R.id.swipeRefreshParticipants), view.findViewById(R.id.recyclerView), view.findViewById(R.id.swipeRefreshInvited), view.findViewById(R.id.textViewEmpty), view.findViewById(R.id.materialButtonInvite));
    }
}
