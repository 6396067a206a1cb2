/*
 * Binds the fragment_my_profile layout to fourteen child views. They are a toolbar, a
 * SwipeRefreshLayout, the avatar image and its placeholder text, the name, birthday,
 * mailing-address and edit-profile texts, buttons for wishlists, friends, gifts given and gifts
 * received, a linked-accounts MaterialButton, and the constraintLayoutSwitchBackToYourAccount
 * container. bind does all lookups into locals and passes them to a private constructor that only
 * stores them, so every instance comes out with all fields assigned. inflate creates the tree and
 * then defers to bind, and the root is stored as a plain View with no cast.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brivato.elfdroid.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentMyProfileBinding {
    /**
     * Returned unchanged by getRoot. It is the view in which every child below was looked up.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final ImageView imageViewAvatar;
    @NonNull
    public final TextView avatarPlaceholder;
    @NonNull
    public final TextView textViewName;
    @NonNull
    public final TextView textViewBirthday;
    @NonNull
    public final TextView textViewMailingAddress;
    @NonNull
    public final TextView textViewEditProfile;
    @NonNull
    public final Button buttonMyWishlists;
    @NonNull
    public final Button buttonMyFriends;
    @NonNull
    public final MaterialButton materialButtonLinkedAccounts;
    @NonNull
    public final ConstraintLayout constraintLayoutSwitchBackToYourAccount;
    @NonNull
    public final Button buttonGiftsIGave;
    @NonNull
    public final Button buttonGiftsIReceived;

    private FragmentMyProfileBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ImageView imageViewAvatar, @NonNull TextView avatarPlaceholder, @NonNull TextView textViewName, @NonNull TextView textViewBirthday, @NonNull TextView textViewMailingAddress, @NonNull TextView textViewEditProfile, @NonNull Button buttonMyWishlists, @NonNull Button buttonMyFriends, @NonNull MaterialButton materialButtonLinkedAccounts, @NonNull ConstraintLayout constraintLayoutSwitchBackToYourAccount, @NonNull Button buttonGiftsIGave, @NonNull Button buttonGiftsIReceived) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.imageViewAvatar = imageViewAvatar;
        this.avatarPlaceholder = avatarPlaceholder;
        this.textViewName = textViewName;
        this.textViewBirthday = textViewBirthday;
        this.textViewMailingAddress = textViewMailingAddress;
        this.textViewEditProfile = textViewEditProfile;
        this.buttonMyWishlists = buttonMyWishlists;
        this.buttonMyFriends = buttonMyFriends;
        this.materialButtonLinkedAccounts = materialButtonLinkedAccounts;
        this.constraintLayoutSwitchBackToYourAccount = constraintLayoutSwitchBackToYourAccount;
        this.buttonGiftsIGave = buttonGiftsIGave;
        this.buttonGiftsIReceived = buttonGiftsIReceived;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater size the root with the
        // parent's layout parameters. The explicit addView then does the only attachment and needs
        // a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyProfileBinding bind(@NonNull View rootView) {
        // Each lookup walks the tree below rootView and returns null for an id the layout lacks.
        // Nothing here checks for that, so a missing view surfaces later as a NullPointerException
        // at its first use.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        ImageView imageViewAvatar = rootView.findViewById(R.id.imageViewAvatar);
        TextView avatarPlaceholder = rootView.findViewById(R.id.avatarPlaceholder);
        TextView textViewName = rootView.findViewById(R.id.textViewName);
        TextView textViewBirthday = rootView.findViewById(R.id.textViewBirthday);
        TextView textViewMailingAddress = rootView.findViewById(R.id.textViewMailingAddress);
        TextView textViewEditProfile = rootView.findViewById(R.id.textViewEditProfile);
        Button buttonMyWishlists = rootView.findViewById(R.id.buttonMyWishlists);
        Button buttonMyFriends = rootView.findViewById(R.id.buttonMyFriends);
        // MaterialButton extends Button, so the Button fields accept MaterialButton views. A plain
        // Button under this id, however, fails this assignment with ClassCastException.
        MaterialButton materialButtonLinkedAccounts = rootView.findViewById(R.id.materialButtonLinkedAccounts);
        ConstraintLayout constraintLayoutSwitchBackToYourAccount = rootView.findViewById(R.id.constraintLayoutSwitchBackToYourAccount);
        Button buttonGiftsIGave = rootView.findViewById(R.id.buttonGiftsIGave);
        Button buttonGiftsIReceived = rootView.findViewById(R.id.buttonGiftsIReceived);
        // The fourteen children follow the constructor's parameter order. Swapping two of the five
        // TextView arguments, or two of the four Button arguments, would still compile, so their
        // order must be kept by hand.
        return new FragmentMyProfileBinding(rootView, toolbar, swipeRefreshLayout, imageViewAvatar, avatarPlaceholder, textViewName, textViewBirthday, textViewMailingAddress, textViewEditProfile, buttonMyWishlists, buttonMyFriends, materialButtonLinkedAccounts, constraintLayoutSwitchBackToYourAccount, buttonGiftsIGave, buttonGiftsIReceived);
    }
}
