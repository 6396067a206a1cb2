/*
 * Holds the views of the fragment_family_manager_how_would_you_like_to_create layout: a toolbar
 * and two MaterialCardView choices. bind finds the three children by ID and passes them to a
 * constructor that only stores them. inflate reaches bind after creating the tree and attaching it
 * if asked. The root is kept as a plain View, so no cast constrains the layout's top element.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;
import com.google.android.material.card.MaterialCardView;

public final class FamilyManagerBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final MaterialCardView materialCardViewCreateNew;
    @NonNull
    public final MaterialCardView materialCardViewLinkAnExistingAccount;

    private FamilyManagerBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull MaterialCardView materialCardViewCreateNew, @NonNull MaterialCardView materialCardViewLinkAnExistingAccount) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.materialCardViewCreateNew = materialCardViewCreateNew;
        this.materialCardViewLinkAnExistingAccount = materialCardViewLinkAnExistingAccount;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only for layout parameters, with false for attaching. With
     * attachToParent true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static FamilyManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_family_manager_how_would_you_like_to_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FamilyManagerBinding bind(@NonNull View rootView) {
        // Each local takes its type from the assignment, so a view of another class under these
        // IDs throws ClassCastException before the constructor runs.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        MaterialCardView materialCardViewCreateNew = rootView.findViewById(R.id.materialCardViewCreateNew);
        MaterialCardView materialCardViewLinkAnExistingAccount = rootView.findViewById(R.id.materialCardViewLinkAnExistingAccount);
        return new FamilyManagerBinding(rootView, toolbar, materialCardViewCreateNew, materialCardViewLinkAnExistingAccount);
    }
}
