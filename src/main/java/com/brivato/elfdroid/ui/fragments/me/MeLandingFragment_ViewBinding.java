/*
 * Binds MeLandingFragment's view fields to views in its layout by id, after the base class has
 * bound its own, and clears them again on unbind. Required lookups fail when the view is missing,
 * while the optional ones (child accounts, messages, likes and the unsupported banner) may leave
 * the field null. The stored target doubles as the bound state, so calling unbind a second time
 * throws.
 */
package com.brivato.elfdroid.ui.fragments.me;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.FragmentWithPersonHeader_ViewBinding;
import com.brivato.elfdroid.ui.views.LabelWithCounter;
import com.brivato.elfdroid.ui.views.MidNavBarItem;

public class MeLandingFragment_ViewBinding extends FragmentWithPersonHeader_ViewBinding {
    private MeLandingFragment target;

    public MeLandingFragment_ViewBinding(MeLandingFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mFollowingsView = Utils.findRequiredViewAsType(source, R.id.mid_nav_bar_followings, "field 'mFollowingsView'", MidNavBarItem.class);
        target.mFollowersView = Utils.findRequiredViewAsType(source, R.id.mid_nav_bar_followers, "field 'mFollowersView'", MidNavBarItem.class);
        target.mWishListBtn = Utils.findRequiredViewAsType(source, R.id.lwc_wish_lists, "field 'mWishListBtn'", LabelWithCounter.class);
        target.labelWithCounterSecretQA = Utils.findRequiredViewAsType(source, R.id.labelWithCounterSecretQA, "field 'labelWithCounterSecretQA'", LabelWithCounter.class);
        // Optional lookups return null when the layout lacks the id, so those fields may be null
        // in the fragment.
        target.mChildAccountsBtn = Utils.findOptionalViewAsType(source, R.id.lwc_child_accounts, "field 'mChildAccountsBtn'", LabelWithCounter.class);
        target.labelWithCounterMessages = Utils.findOptionalViewAsType(source, R.id.labelWithCounterMessages, "field 'labelWithCounterMessages'", LabelWithCounter.class);
        target.labelWithCounterLikes = Utils.findOptionalViewAsType(source, R.id.labelWithCounterLikes, "field 'labelWithCounterLikes'", LabelWithCounter.class);
        target.mMidNavBarHolder = Utils.findRequiredView(source, R.id.mid_nav_bar_holder, "field 'mMidNavBarHolder'");
        target.textViewUnsupported = Utils.findOptionalViewAsType(source, R.id.textViewUnsupported, "field 'textViewUnsupported'", TextView.class);
    }

    @Override
    public void unbind() {
        final MeLandingFragment target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields is what the fragment's null checks on mWishListBtn,
        // labelWithCounterSecretQA and mMidNavBarHolder detect after the view is gone.
        target.mFollowingsView = null;
        target.mFollowersView = null;
        target.mWishListBtn = null;
        target.labelWithCounterSecretQA = null;
        target.mChildAccountsBtn = null;
        target.labelWithCounterMessages = null;
        target.labelWithCounterLikes = null;
        target.mMidNavBarHolder = null;
        target.textViewUnsupported = null;

        // The base class bindings are released only after this class's own fields are cleared.
        super.unbind();
    }
}
