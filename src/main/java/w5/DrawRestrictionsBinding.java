/*
 * Gives typed access to one inflated screen: a toolbar, a filter and search row, and a ViewFlipper
 * over a refreshable list and a refreshable empty message. All id lookups happen in bind, which
 * passes the results to a private constructor that only stores them. bind is therefore the one way
 * to get an instance, and both inflate overloads end there.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class DrawRestrictionsBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar drawRestrictionsToolbar;
    @NonNull
    public final TextView drawRestrictionsFilter;
    @NonNull
    public final EditText drawRestrictionsSearch;
    @NonNull
    public final ImageView drawRestrictionsSearchButton;
    /**
     * Declared as ViewFlipper, so the view under this id must be a ViewFlipper or a subclass of
     * it.
     */
    @NonNull
    public final ViewFlipper drawRestrictionsState;
    @NonNull
    public final SwipeRefreshLayout drawRestrictionsListRefresh;
    @NonNull
    public final RecyclerView drawRestrictionsList;
    /**
     * A separate view from drawRestrictionsListRefresh, so a refreshing state set on one is not
     * reflected on the other.
     */
    @NonNull
    public final SwipeRefreshLayout drawRestrictionsEmptyRefresh;
    @NonNull
    public final TextView drawRestrictionsEmptyText;

    private DrawRestrictionsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar drawRestrictionsToolbar, @NonNull TextView drawRestrictionsFilter, @NonNull EditText drawRestrictionsSearch, @NonNull ImageView drawRestrictionsSearchButton, @NonNull ViewFlipper drawRestrictionsState, @NonNull SwipeRefreshLayout drawRestrictionsListRefresh, @NonNull RecyclerView drawRestrictionsList, @NonNull SwipeRefreshLayout drawRestrictionsEmptyRefresh, @NonNull TextView drawRestrictionsEmptyText) {
        this.rootView = rootView;
        this.drawRestrictionsToolbar = drawRestrictionsToolbar;
        this.drawRestrictionsFilter = drawRestrictionsFilter;
        this.drawRestrictionsSearch = drawRestrictionsSearch;
        this.drawRestrictionsSearchButton = drawRestrictionsSearchButton;
        this.drawRestrictionsState = drawRestrictionsState;
        this.drawRestrictionsListRefresh = drawRestrictionsListRefresh;
        this.drawRestrictionsList = drawRestrictionsList;
        this.drawRestrictionsEmptyRefresh = drawRestrictionsEmptyRefresh;
        this.drawRestrictionsEmptyText = drawRestrictionsEmptyText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawRestrictionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawRestrictionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value the new root, while a non-null
        // parent still provides layout params.
        View root = inflater.inflate(R.layout.draw_restrictions, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawRestrictionsBinding bind(@NonNull View view) {
        // Arguments follow the constructor's parameter order. Because findViewById takes each
        // parameter's type, swapping two ids of the same class, such as the two
        // SwipeRefreshLayouts or the two TextViews, compiles and runs yet binds the wrong views.
        // The cast fails unless the root is a LinearLayout.
        return new DrawRestrictionsBinding((LinearLayout) view, view.findViewById(R.id.drawRestrictionsToolbar), view.findViewById(R.id.drawRestrictionsFilter), view.findViewById(R.id.drawRestrictionsSearch), view.findViewById(R.id.drawRestrictionsSearchButton), view.findViewById(R.id.drawRestrictionsState), view.findViewById(R.id.drawRestrictionsListRefresh), view.findViewById(R.id.drawRestrictionsList), view.findViewById(R.id.drawRestrictionsEmptyRefresh), view.findViewById(R.id.drawRestrictionsEmptyText));
    }
}
