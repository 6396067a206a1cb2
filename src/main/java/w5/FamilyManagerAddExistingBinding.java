/*
 * Groups the views of one inflated form: a toolbar and two TextInputLayout and EditText pairs.
 * bind looks up each id into a typed local and passes them, with the uncast root, to a constructor
 * that only stores them. Both inflate overloads end in bind.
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

public final class FamilyManagerAddExistingBinding {
    /**
     * Kept as a plain View, so no cast is made and any root class works.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextInputLayout usernameLayout;
    @NonNull
    public final EditText usernameInput;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final EditText passwordInput;

    private FamilyManagerAddExistingBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TextInputLayout usernameLayout, @NonNull EditText usernameInput, @NonNull TextInputLayout passwordLayout, @NonNull EditText passwordInput) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.usernameLayout = usernameLayout;
        this.usernameInput = usernameInput;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyManagerAddExistingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FamilyManagerAddExistingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the new root, not the parent.
        View root = inflater.inflate(R.layout.fragment_family_manager_add_existing, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FamilyManagerAddExistingBinding bind(@NonNull View rootView) {
        // Each typed local fixes the generic type of its findViewById call, so a view of another
        // class throws ClassCastException here. An id absent from the tree leaves the local null.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextInputLayout usernameLayout = rootView.findViewById(R.id.usernameLayout);
        EditText usernameInput = rootView.findViewById(R.id.usernameInput);
        TextInputLayout passwordLayout = rootView.findViewById(R.id.passwordLayout);
        EditText passwordInput = rootView.findViewById(R.id.passwordInput);
        return new FamilyManagerAddExistingBinding(rootView, toolbar, usernameLayout, usernameInput, passwordLayout, passwordInput);
    }
}
