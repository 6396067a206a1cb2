/*
 * Holds the views of the fragment_password layout: the toolbar, the password and confirmation
 * fields, and the text-input layouts that wrap them. Both inflate overloads build the layout and
 * hand its root to bind. bind looks each view up by id once and keeps the references in final
 * fields, and getRoot returns the inflated root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPasswordBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final EditText confirmEdit;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final TextInputLayout confirmLayout;

    private FragmentPasswordBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull EditText passwordEdit, @NonNull EditText confirmEdit, @NonNull TextInputLayout passwordLayout, @NonNull TextInputLayout confirmLayout) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.passwordEdit = passwordEdit;
        this.confirmEdit = confirmEdit;
        this.passwordLayout = passwordLayout;
        this.confirmLayout = confirmLayout;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply only layout parameters. When
        // attaching is requested, addView adds the root afterwards, so a non-null parent is needed
        // in that case.
        View root = inflater.inflate(R.layout.fragment_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPasswordBinding bind(@NonNull View rootView) {
        // Each view is found by its id under the given root, so the root must come from a layout
        // that has all five ids.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        EditText passwordEdit = rootView.findViewById(R.id.passwordEdit);
        EditText confirmEdit = rootView.findViewById(R.id.confirmEdit);
        TextInputLayout passwordLayout = rootView.findViewById(R.id.passwordLayout);
        TextInputLayout confirmLayout = rootView.findViewById(R.id.confirmLayout);
        return new FragmentPasswordBinding(rootView, toolbar, passwordEdit, confirmEdit, passwordLayout, confirmLayout);
    }
}
