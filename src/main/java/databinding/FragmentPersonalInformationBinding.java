/*
 * Binds the personal information layout to a toolbar, a ViewAnimator, the profile image, initials
 * text and edit button, and input fields for names, email, birthday and mailing address, two of
 * them with their TextInputLayouts bound. Both inflate overloads load
 * R.layout.personal_information and pass the root to bind, which resolves each view by id and
 * hands them to a constructor that only stores them. The root stays a plain View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPersonalInformationBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Named scrollView but typed ViewAnimator, so the view under this id must be a ViewAnimator
     * subclass or the assignment cast in bind throws ClassCastException.
     */
    @NonNull
    public final ViewAnimator scrollView;
    /**
     * imageViewProfile and textViewInitials are separate views; the binding does not decide which
     * one is shown.
     */
    @NonNull
    public final ImageView imageViewProfile;
    @NonNull
    public final TextView textViewInitials;
    /**
     * A Material FloatingActionButton; callers attach its click handling.
     */
    @NonNull
    public final FloatingActionButton fabEditImage;
    /**
     * TextInputLayout wraps an input and can show error or helper text under it; only first name
     * and email have their wrappers bound, so the other fields have none reachable from this
     * binding.
     */
    @NonNull
    public final TextInputLayout textInputLayoutFirstName;
    @NonNull
    public final EditText editTextFirstName;
    @NonNull
    public final EditText editTextLastName;
    @NonNull
    public final TextInputLayout textInputLayoutEmail;
    @NonNull
    public final EditText editTextEmail;
    /**
     * A plain EditText; nothing here restricts its input or format.
     */
    @NonNull
    public final EditText editTextBirthday;
    /**
     * Separate from editTextBirthday; the binding does not connect the two, so clearing the field
     * is done by callers.
     */
    @NonNull
    public final ImageView imageViewClearBirthday;
    @NonNull
    public final EditText editTextMailingAddress;

    /**
     * Private and storing only; any null passed in is kept as it is.
     */
    private FragmentPersonalInformationBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull ViewAnimator scrollView, @NonNull ImageView imageViewProfile, @NonNull TextView textViewInitials, @NonNull FloatingActionButton fabEditImage, @NonNull TextInputLayout textInputLayoutFirstName, @NonNull EditText editTextFirstName, @NonNull EditText editTextLastName, @NonNull TextInputLayout textInputLayoutEmail, @NonNull EditText editTextEmail, @NonNull EditText editTextBirthday, @NonNull ImageView imageViewClearBirthday, @NonNull EditText editTextMailingAddress) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.scrollView = scrollView;
        this.imageViewProfile = imageViewProfile;
        this.textViewInitials = textViewInitials;
        this.fabEditImage = fabEditImage;
        this.textInputLayoutFirstName = textInputLayoutFirstName;
        this.editTextFirstName = editTextFirstName;
        this.editTextLastName = editTextLastName;
        this.textInputLayoutEmail = textInputLayoutEmail;
        this.editTextEmail = editTextEmail;
        this.editTextBirthday = editTextBirthday;
        this.imageViewClearBirthday = imageViewClearBirthday;
        this.editTextMailingAddress = editTextMailingAddress;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPersonalInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPersonalInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Loads R.layout.personal_information; parent only supplies layout params, since
        // attachToRoot is false.
        View root = inflater.inflate(R.layout.personal_information, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every id looked up must exist in that layout, or the matching field is null despite its
     * annotation.
     */
    @NonNull
    public static FragmentPersonalInformationBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ViewAnimator scrollView = rootView.findViewById(R.id.scrollView);
        ImageView imageViewProfile = rootView.findViewById(R.id.imageViewProfile);
        TextView textViewInitials = rootView.findViewById(R.id.textViewInitials);
        FloatingActionButton fabEditImage = rootView.findViewById(R.id.fabEditImage);
        TextInputLayout textInputLayoutFirstName = rootView.findViewById(R.id.textInputLayoutFirstName);
        EditText editTextFirstName = rootView.findViewById(R.id.editTextFirstName);
        EditText editTextLastName = rootView.findViewById(R.id.editTextLastName);
        TextInputLayout textInputLayoutEmail = rootView.findViewById(R.id.textInputLayoutEmail);
        EditText editTextEmail = rootView.findViewById(R.id.editTextEmail);
        EditText editTextBirthday = rootView.findViewById(R.id.editTextBirthday);
        ImageView imageViewClearBirthday = rootView.findViewById(R.id.imageViewClearBirthday);
        EditText editTextMailingAddress = rootView.findViewById(R.id.editTextMailingAddress);
        // Argument order must match the constructor; several fields share the EditText or
        // ImageView type, so a swap compiles silently.
        return new FragmentPersonalInformationBinding(rootView, toolbar, scrollView, imageViewProfile, textViewInitials, fabEditImage, textInputLayoutFirstName, editTextFirstName, editTextLastName, textInputLayoutEmail, editTextEmail, editTextBirthday, imageViewClearBirthday, editTextMailingAddress);
    }
}
