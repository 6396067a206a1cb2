/*
 * Binds the fragment_user_profile layout to fourteen child views. They are a toolbar, a
 * SwipeRefreshLayout, two ViewAnimators named contentContainer and followContainer, the avatar
 * image with its placeholder text, the birthday and mailing-address texts, five MaterialButtons
 * for following, follow, view wishlists, send message and view friends, and the
 * buttonRequestToWish Button. bind looks up every child once into locals and hands them to the
 * private constructor, which only stores them. inflate creates the tree and then defers to bind.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brivato.elfdroid.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentProfileBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ViewAnimator contentContainer;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView avatarPlaceholder;
    @NonNull
    public final TextView birthday;
    @NonNull
    public final TextView mailingAddress;
    @NonNull
    public final ViewAnimator followContainer;
    @NonNull
    public final MaterialButton materialButtonFollowing;
    @NonNull
    public final MaterialButton materialButtonFollow;
    @NonNull
    public final MaterialButton materialButtonViewWishlists;
    @NonNull
    public final MaterialButton materialButtonSendMessage;
    @NonNull
    public final Button buttonRequestToWish;
    @NonNull
    public final MaterialButton materialButtonViewFriends;

    private FragmentProfileBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout refreshLayout, @NonNull ViewAnimator contentContainer, @NonNull ImageView avatar, @NonNull TextView avatarPlaceholder, @NonNull TextView birthday, @NonNull TextView mailingAddress, @NonNull ViewAnimator followContainer, @NonNull MaterialButton materialButtonFollowing, @NonNull MaterialButton materialButtonFollow, @NonNull MaterialButton materialButtonViewWishlists, @NonNull MaterialButton materialButtonSendMessage, @NonNull Button buttonRequestToWish, @NonNull MaterialButton materialButtonViewFriends) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.refreshLayout = refreshLayout;
        this.contentContainer = contentContainer;
        this.avatar = avatar;
        this.avatarPlaceholder = avatarPlaceholder;
        this.birthday = birthday;
        this.mailingAddress = mailingAddress;
        this.followContainer = followContainer;
        this.materialButtonFollowing = materialButtonFollowing;
        this.materialButtonFollow = materialButtonFollow;
        this.materialButtonViewWishlists = materialButtonViewWishlists;
        this.materialButtonSendMessage = materialButtonSendMessage;
        this.buttonRequestToWish = buttonRequestToWish;
        this.materialButtonViewFriends = materialButtonViewFriends;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached during inflation. When attachToParent is true, the explicit
        // addView below adds it once, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // Each id is resolved against the tree under rootView at this moment, so views added to
        // the tree later are not picked up. An id the layout lacks gives null, with no check here.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        ViewAnimator contentContainer = rootView.findViewById(R.id.contentContainer);
        ImageView avatar = rootView.findViewById(R.id.avatar);
        TextView avatarPlaceholder = rootView.findViewById(R.id.avatarPlaceholder);
        TextView birthday = rootView.findViewById(R.id.birthday);
        TextView mailingAddress = rootView.findViewById(R.id.mailingAddress);
        // A ViewAnimator field also accepts a ViewFlipper or a ViewSwitcher from the layout, since
        // both extend ViewAnimator.
        ViewAnimator followContainer = rootView.findViewById(R.id.followContainer);
        MaterialButton materialButtonFollowing = rootView.findViewById(R.id.materialButtonFollowing);
        MaterialButton materialButtonFollow = rootView.findViewById(R.id.materialButtonFollow);
        MaterialButton materialButtonViewWishlists = rootView.findViewById(R.id.materialButtonViewWishlists);
        MaterialButton materialButtonSendMessage = rootView.findViewById(R.id.materialButtonSendMessage);
        // buttonRequestToWish is declared as Button, so either a plain Button or a MaterialButton
        // under that id fits. The MaterialButton fields reject a plain Button with
        // ClassCastException.
        Button buttonRequestToWish = rootView.findViewById(R.id.buttonRequestToWish);
        MaterialButton materialButtonViewFriends = rootView.findViewById(R.id.materialButtonViewFriends);
        // Arguments follow the constructor's order. Swapping two of the two ViewAnimators, the
        // three TextViews or the five MaterialButtons would still compile, so their order has to
        // be kept by hand.
        return new FragmentProfileBinding(rootView, toolbar, refreshLayout, contentContainer, avatar, avatarPlaceholder, birthday, mailingAddress, followContainer, materialButtonFollowing, materialButtonFollow, materialButtonViewWishlists, materialButtonSendMessage, buttonRequestToWish, materialButtonViewFriends);
    }
}
