/*
 * Gives typed access to the views of one inflated tab layout: two SwipeRefreshLayouts, a
 * RecyclerView and a button. bind looks up each id into a local and passes them, with the uncast
 * root, to a constructor that only stores them. Both inflate overloads build the tree and end in
 * bind.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brivato.elfdroid.R;
import com.google.android.material.button.MaterialButton;

public final class FamilyManagerTabBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayoutMain;
    /**
     * A separate view from swipeRefreshLayoutMain, so setting one's refreshing state leaves the
     * other unchanged.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayoutSecondary;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MaterialButton materialButtonManageChildAccount;

    private FamilyManagerTabBinding(@NonNull View rootView, @NonNull SwipeRefreshLayout swipeRefreshLayoutMain, @NonNull SwipeRefreshLayout swipeRefreshLayoutSecondary, @NonNull RecyclerView recyclerView, @NonNull MaterialButton materialButtonManageChildAccount) {
        this.rootView = rootView;
        this.swipeRefreshLayoutMain = swipeRefreshLayoutMain;
        this.swipeRefreshLayoutSecondary = swipeRefreshLayoutSecondary;
        this.recyclerView = recyclerView;
        this.materialButtonManageChildAccount = materialButtonManageChildAccount;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyManagerTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FamilyManagerTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the new root, while a non-null parent still
        // lends it layout params.
        View root = inflater.inflate(R.layout.fragment_family_manager_tab, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FamilyManagerTabBinding bind(@NonNull View rootView) {
        // The two SwipeRefreshLayout locals share a type, so exchanging their ids compiles and
        // runs. A class mismatch on any lookup throws ClassCastException here.
        SwipeRefreshLayout swipeRefreshLayoutMain = rootView.findViewById(R.id.swipeRefreshLayoutMain);
        SwipeRefreshLayout swipeRefreshLayoutSecondary = rootView.findViewById(R.id.swipeRefreshLayoutSecondary);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        MaterialButton materialButtonManageChildAccount = rootView.findViewById(R.id.materialButtonManageChildAccount);
        return new FamilyManagerTabBinding(rootView, swipeRefreshLayoutMain, swipeRefreshLayoutSecondary, recyclerView, materialButtonManageChildAccount);
    }
}
