/*
 * Wraps the inflated create-or-edit wishlist layout so callers reach its views through typed final
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes its
 * root to bind, which calls the private constructor, and the constructor resolves every field once
 * by id against that root. The root is stored as a plain View without a cast, so bind accepts any
 * root type. All fields are final and set only during construction, so a binding always points at
 * the tree it was built from; a newly inflated tree needs a new binding from bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

/**
 * Holds references only and never detaches or removes the views it points to, so their lifetime
 * follows the view tree, not this object.
 */
public final class FragmentCreateOrEditWishlistBinding {
    @NonNull
    private final View rootView;
    /**
     * A ViewFlipper shows one child at a time; callers choose which one through its
     * displayed-child index.
     */
    @NonNull
    public final android.widget.ViewFlipper contentContainer;
    @NonNull
    public final android.widget.ImageView headerImage;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout nameInputLayout;
    /**
     * Declared as TextView, so an EditText or any other TextView subclass under this id passes the
     * assignment cast; callers who need EditText methods must cast it themselves.
     */
    @NonNull
    public final android.widget.TextView editTextWishListName;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout descriptionInputLayout;
    @NonNull
    public final android.widget.TextView editTextWishListDescription;
    @NonNull
    public final android.widget.TextView permissionSelectTitle;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutPublic;
    /**
     * One of three RadioButton fields, with radioGroups and radioPrivate; this binding does not
     * link them, so any exclusive choice between them is kept by the layout or by callers.
     */
    @NonNull
    public final android.widget.RadioButton radioPublic;
    @NonNull
    public final android.widget.TextView publicPermissionLabel;
    @NonNull
    public final android.widget.TextView publicPermissionDescription;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutGroups;
    @NonNull
    public final android.widget.RadioButton radioGroups;
    @NonNull
    public final android.widget.TextView limitedPermissionLabel;
    @NonNull
    public final android.widget.TextView limitedPermissionDescription;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutPrivate;
    @NonNull
    public final android.widget.RadioButton radioPrivate;
    @NonNull
    public final android.widget.TextView privatePermissionLabel;
    @NonNull
    public final android.widget.TextView privatePermissionDescription;
    @NonNull
    public final android.widget.Button buttonSave;
    @NonNull
    public final android.widget.Button buttonCancel;
    @NonNull
    public final android.widget.TextView textViewDeleteWishlist;

    private FragmentCreateOrEditWishlistBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.contentContainer = rootView.findViewById(R.id.contentContainer);
        this.headerImage = rootView.findViewById(R.id.headerImage);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.nameInputLayout = rootView.findViewById(R.id.nameInputLayout);
        this.editTextWishListName = rootView.findViewById(R.id.editTextWishListName);
        this.descriptionInputLayout = rootView.findViewById(R.id.descriptionInputLayout);
        this.editTextWishListDescription = rootView.findViewById(R.id.editTextWishListDescription);
        this.permissionSelectTitle = rootView.findViewById(R.id.permissionSelectTitle);
        this.constraintLayoutPublic = rootView.findViewById(R.id.constraintLayoutPublic);
        this.radioPublic = rootView.findViewById(R.id.radioPublic);
        this.publicPermissionLabel = rootView.findViewById(R.id.publicPermissionLabel);
        this.publicPermissionDescription = rootView.findViewById(R.id.publicPermissionDescription);
        this.constraintLayoutGroups = rootView.findViewById(R.id.constraintLayoutGroups);
        this.radioGroups = rootView.findViewById(R.id.radioGroups);
        this.limitedPermissionLabel = rootView.findViewById(R.id.limitedPermissionLabel);
        this.limitedPermissionDescription = rootView.findViewById(R.id.limitedPermissionDescription);
        this.constraintLayoutPrivate = rootView.findViewById(R.id.constraintLayoutPrivate);
        this.radioPrivate = rootView.findViewById(R.id.radioPrivate);
        this.privatePermissionLabel = rootView.findViewById(R.id.privatePermissionLabel);
        this.privatePermissionDescription = rootView.findViewById(R.id.privatePermissionDescription);
        this.buttonSave = rootView.findViewById(R.id.buttonSave);
        this.buttonCancel = rootView.findViewById(R.id.buttonCancel);
        this.textViewDeleteWishlist = rootView.findViewById(R.id.textViewDeleteWishlist);
    }

    /**
     * Returns the same object that was passed to bind, so it can be given to a fragment or added
     * to a parent directly.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the inflater then has no parent to derive layout params
     * from, and the root is not attached anywhere.
     */
    @NonNull
    public static FragmentCreateOrEditWishlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateOrEditWishlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout's own root rather than
        // parent; passing parent still lets it build layout params for that root from the parent's
        // type, and attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_create_or_edit_wishlist, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a view that is already inflated; it must be this layout's root, or contain every id
     * looked up, for the fields to be non-null.
     */
    @NonNull
    public static FragmentCreateOrEditWishlistBinding bind(@NonNull View view) {
        return new FragmentCreateOrEditWishlistBinding(view);
    }
}
