/*
 * Bundles the views of one inflated dialog layout into fields filled once when the holder is
 * built: a quantity editor with minus and plus controls, plus two buttons. The inflate overloads
 * create the tree and hand its root to bind. The root is stored as a plain View, so the layout's
 * top element may be of any class.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class DialogBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.TextView textViewQuantityMinus;
    @NonNull
    public final android.widget.TextView textViewQuantityPlus;
    @NonNull
    public final android.widget.EditText editTextQuantity;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutQuantity;
    @NonNull
    public final android.widget.Button buttonCancel;
    @NonNull
    public final android.widget.Button buttonIBoughtThis;

    private DialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // A lookup for an id absent from the tree yields null, so the @NonNull fields hold only
        // when the layout defines all six ids.
        this.textViewQuantityMinus = rootView.findViewById(R.id.textViewQuantityMinus);
        this.textViewQuantityPlus = rootView.findViewById(R.id.textViewQuantityPlus);
        this.editTextQuantity = rootView.findViewById(R.id.editTextQuantity);
        this.constraintLayoutQuantity = rootView.findViewById(R.id.constraintLayoutQuantity);
        this.buttonCancel = rootView.findViewById(R.id.buttonCancel);
        this.buttonIBoughtThis = rootView.findViewById(R.id.buttonIBoughtThis);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no parent to build layout params from the root
        // element's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so inflate returns the new root and not the parent.
        View root = inflater.inflate(R.layout.dialog_you_bought_this, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View view) {
        return new DialogBinding(view);
    }
}
