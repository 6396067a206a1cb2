/*
 * Finds the account settings layout's toolbar, content animator, username field with its input
 * layout, and close-account button once, and keeps them as fields. The screen then needs no
 * further lookups. inflate builds the view tree and passes it to bind, which does every lookup.
 * bind can also take a view that was already inflated from the same layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;
import com.google.android.material.textfield.TextInputLayout;

public final class AccountSettingsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewAnimator layoutContent;
    @NonNull
    public final EditText editTextUsername;
    @NonNull
    public final TextInputLayout textInputLayoutUsername;
    @NonNull
    public final Button buttonCloseAccount;

    /**
     * This constructor is private, so instances come only from bind, which passes views found
     * under the given root.
     */
    private AccountSettingsBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull ViewAnimator layoutContent, @NonNull EditText editTextUsername, @NonNull TextInputLayout textInputLayoutUsername, @NonNull Button buttonCloseAccount) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.layoutContent = layoutContent;
        this.editTextUsername = editTextUsername;
        this.textInputLayoutUsername = textInputLayoutUsername;
        this.buttonCloseAccount = buttonCloseAccount;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed to the inflater so that parent only supplies layout parameters. The view
        // is added below when asked, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.account_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountSettingsBinding bind(@NonNull View rootView) {
        // Each id must exist under rootView. A failed lookup gives null, and bind stores it
        // without a check.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ViewAnimator layoutContent = rootView.findViewById(R.id.layoutContent);
        EditText editTextUsername = rootView.findViewById(R.id.editTextUsername);
        TextInputLayout textInputLayoutUsername = rootView.findViewById(R.id.textInputLayoutUsername);
        Button buttonCloseAccount = rootView.findViewById(R.id.buttonCloseAccount);
        return new AccountSettingsBinding(rootView, toolbar, layoutContent, editTextUsername, textInputLayoutUsername, buttonCloseAccount);
    }
}
