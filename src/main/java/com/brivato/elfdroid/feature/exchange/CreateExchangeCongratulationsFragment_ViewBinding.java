/*
 * Connects the congratulations fragment's three date TextViews and four buttons to its inflated
 * view, and routes each button to the matching click method through a debouncing listener. Each
 * button view is kept in a field so unbind can remove its listener. unbind clears the fragment's
 * view fields and every listener, and it can run only once per binding because the target is
 * cleared first.
 */
package com.brivato.elfdroid.feature.exchange;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeCongratulationsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held only until unbind; a null value means the bindings were already cleared.
     */
    private CreateExchangeCongratulationsFragment target;

    private View goToGiftExchangeButton;
    private View inviteMorePeopleButton;
    private View createYourWishListButton;
    private View setDrawRestrictionsButton;

    /**
     * findRequiredView and findRequiredViewAsType fail at once if an id is missing from the layout
     * or has the wrong type, naming the field or method in the message.
     */
    public CreateExchangeCongratulationsFragment_ViewBinding(final CreateExchangeCongratulationsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.textViewRsvpDeadline = Utils.findRequiredViewAsType(source, R.id.textViewRsvpDeadline, "field 'textViewRsvpDeadline'", TextView.class);
        target.textViewDrawNamesDate = Utils.findRequiredViewAsType(source, R.id.textViewDrawNamesDate, "field 'textViewDrawNamesDate'", TextView.class);
        target.textViewGiftExchangeDate = Utils.findRequiredViewAsType(source, R.id.textViewGiftExchangeDate, "field 'textViewGiftExchangeDate'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.buttonGoToGiftExchange, "method 'onClickGoToGiftExchange'");
        goToGiftExchangeButton = view;
        // Each listener captures the fragment, so unbind must detach it to drop that reference.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickGoToGiftExchange();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonSetDrawRestrictions, "method 'onClickSetDrawRestrictions'");
        setDrawRestrictionsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSetDrawRestrictions();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonInviteMorePeople, "method 'onClickInviteMorePeople'");
        inviteMorePeopleButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickInviteMorePeople();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonCreateYourWishList, "method 'onClickCreateYourWishList'");
        createYourWishListButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickCreateYourWishList();
            }
        });
    }

    /**
     * target is read and cleared first, so a second call throws instead of clearing the views
     * twice.
     */
    @Override
    public void unbind() {
        CreateExchangeCongratulationsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textViewRsvpDeadline = null;
        target.textViewDrawNamesDate = null;
        target.textViewGiftExchangeDate = null;

        // Removing each listener before dropping the view releases the fragment captured by the
        // anonymous listener.
        goToGiftExchangeButton.setOnClickListener(null);
        goToGiftExchangeButton = null;
        setDrawRestrictionsButton.setOnClickListener(null);
        setDrawRestrictionsButton = null;
        inviteMorePeopleButton.setOnClickListener(null);
        inviteMorePeopleButton = null;
        createYourWishListButton.setOnClickListener(null);
        createYourWishListButton = null;

        // Runs last so the base class can clear its own bindings after this class's bindings are
        // gone.
        super.unbind();
    }
}
