/*
 * Binds FriendProfileLandingFragment's badges and follow buttons on top of the superclass
 * bindings, which the constructor sets up first. Required views are looked up in source, and the
 * two buttons' clicks are routed to onClickFollow and onClickFollowing. unbind undoes this in
 * reverse and then calls super.unbind. Calling it a second time throws.
 */
package com.brivato.elfdroid.ui.fragments.friends;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.me.MeLandingFragment_ViewBinding;
import com.brivato.elfdroid.ui.views.LabelWithCounter;

public class FriendProfileLandingFragment_ViewBinding extends MeLandingFragment_ViewBinding
{
    /**
     * The fragment and both button views are kept so unbind can clear the fields and detach the
     * listeners.
     */
    private FriendProfileLandingFragment fragment;
    private View followButtonView;
    private View followingButtonView;

    public FriendProfileLandingFragment_ViewBinding(final FriendProfileLandingFragment frag, View source) {
        super(frag, source);

        this.fragment = frag;

        frag.mFriendsBadge = Utils.findRequiredViewAsType(
                source, R.id.lwc_friends, "field 'mFriendsBadge'", LabelWithCounter.class);
        frag.mMessageBadge = Utils.findRequiredViewAsType(
                source, R.id.lwc_send_message, "field 'mMessageBadge'", LabelWithCounter.class);
        View view;
        // The description names both the field and the click method, and appears in the error
        // raised when the view is missing.
        view =  Utils.findRequiredView(
                source, R.id.buttonUserFollow, "field 'buttonUserFollow' and method 'onClickFollow'");
        frag.buttonUserFollow = Utils.castView(view, R.id.buttonUserFollow, "field 'buttonUserFollow'", Button.class);
        this.followButtonView = view;
        // ButterKnife's debouncing listener ignores extra clicks that follow a click too closely,
        // so one tap starts only one follow request.
        this.followButtonView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0) {
                frag.onClickFollow();
            }
        });
        view =  Utils.findRequiredView(
                source, R.id.buttonUserFollowing, "field 'buttonUserFollowing' and method 'onClickFollowing'");
        frag.buttonUserFollowing =
                Utils.castView(view, R.id.buttonUserFollowing, "field 'buttonUserFollowing'", Button.class);
        this.followingButtonView = view;
        this.followingButtonView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0) {
                frag.onClickFollowing();
            }
        });
    }

    @Override
    public void unbind() {
        FriendProfileLandingFragment target = this.fragment;
        // A null fragment means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            target.mFriendsBadge = null;
            target.mMessageBadge = null;
            target.buttonUserFollow = null;
            target.buttonUserFollowing = null;
            // Removing the listeners keeps the views from holding a reference to the fragment
            // after unbind.
            this.followButtonView.setOnClickListener(null);
            this.followButtonView = null;
            this.followingButtonView.setOnClickListener(null);
            this.followingButtonView = null;
            super.unbind();
        }
    }
}
