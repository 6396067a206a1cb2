/*
 * Binds one row of name and email inputs, each an edit text inside its input layout, plus a
 * warning image. The constructor finds the five views by id under the row root, bind only calls
 * the constructor, and inflate builds a row from the item layout first. Several rows can be
 * inflated into one container, each with its own binding, because every lookup is scoped to that
 * row's root.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class RowBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout textInputLayoutName;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText editTextName;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout textInputLayoutEmail;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText editTextEmail;
    @NonNull
    public final android.widget.ImageView imageViewWarning;

    /**
     * Input layouts and their edit texts are held separately, so an error can be shown on the
     * layout while the text is read from the field.
     */
    private RowBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.textInputLayoutName = rootView.findViewById(R.id.textInputLayoutName);
        this.editTextName = rootView.findViewById(R.id.editTextName);
        this.textInputLayoutEmail = rootView.findViewById(R.id.textInputLayoutEmail);
        this.editTextEmail = rootView.findViewById(R.id.editTextEmail);
        this.imageViewWarning = rootView.findViewById(R.id.imageViewWarning);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowBinding bind(@NonNull View view) {
        return new RowBinding(view);
    }
}
