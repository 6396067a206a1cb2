/*
 * Binds FriendsLandingFragment's annotated fields and invite handler to views found in the source
 * view, on top of the base class bindings, and reverses that in unbind. Both invite buttons call
 * onClickInvite through debouncing click listeners, and the animated view list reuses the
 * invite-a-friend button.
 */
package com.brivato.elfdroid.ui.fragments.friends;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;

public class FriendsLandingFragment_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private FriendsLandingFragment target;

    private View buttonInviteView;

    private View buttonInviteAFriendView;

    @UiThread
    public FriendsLandingFragment_ViewBinding(final FriendsLandingFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.constraintLayoutEmptySearchResults = Utils.findRequiredViewAsType(source, R.id.constraintLayoutEmptySearchResults, "field 'constraintLayoutEmptySearchResults'", ConstraintLayout.class);
        target.textViewInviteToJoin = Utils.findRequiredViewAsType(source, R.id.textViewInviteToJoin, "field 'textViewInviteToJoin'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.buttonInvite, "method 'onClickInvite'");
        buttonInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInvite();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonInviteAFriend, "method 'onClickInvite'");
        buttonInviteAFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInvite();
            }
        });
        // The list holds the same invite-a-friend view that is bound above, plus the margin view;
        // listFilteringNull drops null entries.
        target.viewsToAnimate = Utils.listFilteringNull(new View[] {
            Utils.findRequiredView(source, R.id.buttonInviteAFriend, "field 'viewsToAnimate'"),
            Utils.findRequiredView(source, R.id.viewMargin, "field 'viewsToAnimate'")});
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendsLandingFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.constraintLayoutEmptySearchResults = null;
        target.textViewInviteToJoin = null;
        target.viewsToAnimate = null;

        // Removing the listeners stops the views from calling back into the fragment after
        // unbinding.
        buttonInviteView.setOnClickListener(null);
        buttonInviteView = null;
        buttonInviteAFriendView.setOnClickListener(null);
        buttonInviteAFriendView = null;

        // The base class bindings are cleared last, after this class's fields.
        super.unbind();
    }
}
