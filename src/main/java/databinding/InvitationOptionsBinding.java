/*
 * Binds the fragment_invitation_options layout, keeping its root as a LinearLayout and exposing
 * the back image, header, a ViewFlipper, a RecyclerView, the guest-invite checkbox, a continue
 * button and two skip texts. inflate creates the view tree and bind wraps an existing one; both go
 * through the private constructor, which looks up every child once. The root must be a
 * LinearLayout because the constructor casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class InvitationOptionsBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ImageView imageViewBack;
    @NonNull
    public final android.widget.TextView textViewInviteHeader;
    @NonNull
    public final android.widget.ViewFlipper recyclerViewContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.CheckBox checkBoxAllowParticipantsToInviteGuests;
    @NonNull
    public final android.widget.TextView textViewYouHaveInvited;
    @NonNull
    public final android.widget.Button buttonContinue;
    @NonNull
    public final android.widget.TextView textViewSkip;
    @NonNull
    public final android.widget.TextView textViewSkipNote;

    private InvitationOptionsBinding(@NonNull View rootView) {
        // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout
        // or subclass; it is what lets getRoot return the narrower type.
        this.rootView = (android.widget.LinearLayout) rootView;
        this.imageViewBack = rootView.findViewById(R.id.imageViewBack);
        this.textViewInviteHeader = rootView.findViewById(R.id.textViewInviteHeader);
        this.recyclerViewContainer = rootView.findViewById(R.id.recyclerViewContainer);
        // recyclerView is looked up from the root, not from recyclerViewContainer, so it is found
        // wherever it sits in the tree.
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.checkBoxAllowParticipantsToInviteGuests = rootView.findViewById(R.id.checkBoxAllowParticipantsToInviteGuests);
        this.textViewYouHaveInvited = rootView.findViewById(R.id.textViewYouHaveInvited);
        this.buttonContinue = rootView.findViewById(R.id.buttonContinue);
        this.textViewSkip = rootView.findViewById(R.id.textViewSkip);
        this.textViewSkipNote = rootView.findViewById(R.id.textViewSkipNote);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InvitationOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InvitationOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_invitation_options, parent, false);
        // Attachment is done here rather than by the inflater; a true flag with a null parent
        // throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static InvitationOptionsBinding bind(@NonNull View rootView) {
        return new InvitationOptionsBinding(rootView);
    }
}
