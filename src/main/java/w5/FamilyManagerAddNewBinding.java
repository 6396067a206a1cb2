/*
 * Holds typed fields for the views of one inflated form: a toolbar, four TextInputLayout and
 * EditText pairs, and a birthday EditText with no layout field. bind resolves every id into a
 * local, then passes them, with the root kept as a plain View, to a constructor that only stores
 * them. Both inflate overloads create the tree and return bind's result.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FamilyManagerAddNewBinding {
    /**
     * A plain View, so bind applies no cast and the layout's root may be of any class.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextInputLayout firstNameLayout;
    @NonNull
    public final EditText firstName;
    @NonNull
    public final TextInputLayout lastNameLayout;
    @NonNull
    public final EditText lastName;
    @NonNull
    public final TextInputLayout usernameLayout;
    @NonNull
    public final EditText username;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final EditText password;
    @NonNull
    public final EditText editTextBirthday;

    /**
     * Only stores the arguments. The parameters alternate TextInputLayout and EditText, and
     * swapping two of the same type, say firstName and lastName, still compiles.
     */
    private FamilyManagerAddNewBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TextInputLayout firstNameLayout, @NonNull EditText firstName, @NonNull TextInputLayout lastNameLayout, @NonNull EditText lastName, @NonNull TextInputLayout usernameLayout, @NonNull EditText username, @NonNull TextInputLayout passwordLayout, @NonNull EditText password, @NonNull EditText editTextBirthday) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.firstNameLayout = firstNameLayout;
        this.firstName = firstName;
        this.lastNameLayout = lastNameLayout;
        this.lastName = lastName;
        this.usernameLayout = usernameLayout;
        this.username = username;
        this.passwordLayout = passwordLayout;
        this.password = password;
        this.editTextBirthday = editTextBirthday;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyManagerAddNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FamilyManagerAddNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the new root, while a non-null parent still
        // supplies its layout params.
        View root = inflater.inflate(R.layout.family_manager_add_new, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FamilyManagerAddNewBinding bind(@NonNull View rootView) {
        // Each local's declared type sets the type findViewById returns, so a view of another
        // class fails here with ClassCastException. An id missing from the tree leaves its local
        // null.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextInputLayout firstNameLayout = rootView.findViewById(R.id.firstNameLayout);
        EditText firstName = rootView.findViewById(R.id.firstName);
        TextInputLayout lastNameLayout = rootView.findViewById(R.id.lastNameLayout);
        EditText lastName = rootView.findViewById(R.id.lastName);
        TextInputLayout usernameLayout = rootView.findViewById(R.id.usernameLayout);
        EditText username = rootView.findViewById(R.id.username);
        TextInputLayout passwordLayout = rootView.findViewById(R.id.passwordLayout);
        EditText password = rootView.findViewById(R.id.password);
        EditText editTextBirthday = rootView.findViewById(R.id.editTextBirthday);
        return new FamilyManagerAddNewBinding(rootView, toolbar, firstNameLayout, firstName, lastNameLayout, lastName, usernameLayout, username, passwordLayout, password, editTextBirthday);
    }
}
