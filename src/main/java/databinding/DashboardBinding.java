/*
 * Binds the fragment_dashboard layout, whose root is a FrameLayout, to twenty named children: a
 * profile header, a search box and several cards with lists and buttons. The profile section is
 * not stored as a raw view. It is wrapped in its own DashboardProfileSectionBinding, and its
 * buttons and loading indicator are reached through that nested object. inflate creates the tree,
 * attaches it if asked, and calls bind, which does every lookup and the nested bind in a single
 * constructor call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;

/**
 * The field order matches the constructor parameters and the arguments in bind. Adding a view
 * means extending all three together.
 */
public final class DashboardBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final ProgressBar profileLoading;
    @NonNull
    public final TextView textViewGreeting;
    @NonNull
    public final AutoCompleteTextView searchInput;
    @NonNull
    public final TextView textViewFollowingEmpty;
    /**
     * Nested binding for the included profile section. Its root is the view found under the
     * profileSection ID.
     */
    @NonNull
    public final DashboardProfileSectionBinding profileSection;
    @NonNull
    public final LinearLayout cardPokeFriends;
    @NonNull
    public final Button buttonPokeFriends;
    @NonNull
    public final Button buttonClosePoke;
    @NonNull
    public final LinearLayout cardFollowSuggestions;
    @NonNull
    public final LinearLayout followSuggestionsList;
    @NonNull
    public final Button buttonInviteFriends;
    @NonNull
    public final LinearLayout cardGiftGuides;
    @NonNull
    public final LinearLayout giftGuidesList;
    @NonNull
    public final Button buttonFollowGuides;
    @NonNull
    public final TextView personalizedGuides;
    @NonNull
    public final TextView textViewGiftGuideTitle;
    @NonNull
    public final LinearLayout giftsList;
    @NonNull
    public final LinearLayout childAccountsList;
    @NonNull
    public final FrameLayout containerId;

    /**
     * Only stores the references; no lookups run here. A binding built by bind therefore has all
     * its children found before any caller sees it.
     */
    private DashboardBinding(@NonNull FrameLayout rootView, @NonNull ImageView profileImage, @NonNull ProgressBar profileLoading, @NonNull TextView textViewGreeting, @NonNull AutoCompleteTextView searchInput, @NonNull TextView textViewFollowingEmpty, @NonNull DashboardProfileSectionBinding profileSection, @NonNull LinearLayout cardPokeFriends, @NonNull Button buttonPokeFriends, @NonNull Button buttonClosePoke, @NonNull LinearLayout cardFollowSuggestions, @NonNull LinearLayout followSuggestionsList, @NonNull Button buttonInviteFriends, @NonNull LinearLayout cardGiftGuides, @NonNull LinearLayout giftGuidesList, @NonNull Button buttonFollowGuides, @NonNull TextView personalizedGuides, @NonNull TextView textViewGiftGuideTitle, @NonNull LinearLayout giftsList, @NonNull LinearLayout childAccountsList, @NonNull FrameLayout containerId) {
        this.rootView = rootView;
        this.profileImage = profileImage;
        this.profileLoading = profileLoading;
        this.textViewGreeting = textViewGreeting;
        this.searchInput = searchInput;
        this.textViewFollowingEmpty = textViewFollowingEmpty;
        this.profileSection = profileSection;
        this.cardPokeFriends = cardPokeFriends;
        this.buttonPokeFriends = buttonPokeFriends;
        this.buttonClosePoke = buttonClosePoke;
        this.cardFollowSuggestions = cardFollowSuggestions;
        this.followSuggestionsList = followSuggestionsList;
        this.buttonInviteFriends = buttonInviteFriends;
        this.cardGiftGuides = cardGiftGuides;
        this.giftGuidesList = giftGuidesList;
        this.buttonFollowGuides = buttonFollowGuides;
        this.personalizedGuides = personalizedGuides;
        this.textViewGiftGuideTitle = textViewGiftGuideTitle;
        this.giftsList = giftsList;
        this.childAccountsList = childAccountsList;
        this.containerId = containerId;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent has no nullability annotation here. The one-argument inflate passes null with
     * attachToParent false, which works; a true flag requires a real parent.
     */
    @NonNull
    public static DashboardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardBinding bind(@NonNull View rootView) {
        // Arguments are evaluated left to right, so the FrameLayout cast on the root runs first
        // and throws ClassCastException for any other root class. findViewById is generic, and
        // each result is cast to its parameter's type, so a view of the wrong class under an ID
        // also throws here. The profileSection lookup goes straight into
        // DashboardProfileSectionBinding.bind, which needs that view to exist and be a
        // LinearLayout.
        return new DashboardBinding((FrameLayout) rootView, rootView.findViewById(R.id.profileImage), rootView.findViewById(R.id.profileLoading), rootView.findViewById(R.id.textViewGreeting), rootView.findViewById(R.id.searchInput), rootView.findViewById(R.id.textViewFollowingEmpty), DashboardProfileSectionBinding.bind(rootView.findViewById(R.id.profileSection)), rootView.findViewById(R.id.cardPokeFriends), rootView.findViewById(R.id.buttonPokeFriends), rootView.findViewById(R.id.buttonClosePoke), rootView.findViewById(R.id.cardFollowSuggestions), rootView.findViewById(R.id.followSuggestionsList), rootView.findViewById(R.id.buttonInviteFriends), rootView.findViewById(R.id.cardGiftGuides), rootView.findViewById(R.id.giftGuidesList), rootView.findViewById(R.id.buttonFollowGuides), rootView.findViewById(R.id.personalizedGuides), rootView.findViewById(R.id.textViewGiftGuideTitle), rootView.findViewById(R.id.giftsList), rootView.findViewById(R.id.childAccountsList), rootView.findViewById(R.id.containerId));
    }
}
