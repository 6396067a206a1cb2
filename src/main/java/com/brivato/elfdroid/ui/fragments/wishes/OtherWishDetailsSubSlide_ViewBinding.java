/*
 * Binds OtherWishDetailsSubSlide's count views and its increase and decrease buttons on top of the
 * views its parent binding sets up. unbind clears them in reverse and then calls the parent.
 */
package com.brivato.elfdroid.ui.fragments.wishes;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class OtherWishDetailsSubSlide_ViewBinding extends WishDetailsSubSlide_ViewBinding
{
    /**
     * Set to null by unbind, so a second unbind throws instead of clearing fields twice.
     */
    private OtherWishDetailsSubSlide target;

    private View decreaseButton2;
    private View increaseButton2;

    public OtherWishDetailsSubSlide_ViewBinding(OtherWishDetailsSubSlide target, View source)
    {
        super(target, source);
        this.target = target;
        // Each lookup throws at bind time if its id is missing from other_wish_details_sub_slide
        // or has the wrong view class.
        target.requestedText = Utils.findRequiredViewAsType(source, R.id.requested_text, "field 'requestedText'", TextView.class);
        target.requestedTextWrapper = Utils.findRequiredView(source, R.id.requested_text_wrapper, "field 'requestedTextWrapper'");
        target.requestedTextDivider = Utils.findRequiredView(source, R.id.requested_text_divider, "field 'requestedTextDivider'");
        target.purchasedText = Utils.findRequiredViewAsType(source, R.id.purchased_text, "field 'purchasedText'", TextView.class);
        target.purchasedTextWrapper = Utils.findRequiredView(source, R.id.purchased_text_wrapper, "field 'purchasedTextWrapper'");
        target.purchasedTextDivider = Utils.findRequiredView(source, R.id.purchased_text_divider, "field 'purchasedTextDivider'");
        target.byMeText = Utils.findRequiredViewAsType(source, R.id.by_me_text, "field 'byMeText'", TextView.class);
        // The button view is kept only so unbind can remove its listener; the debounced listener
        // drops rapid repeat taps, which would otherwise send several purchase updates.
        decreaseButton2 = Utils.findRequiredView(source, R.id.decrease, "method 'onDecreaseClick'");
        decreaseButton2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onDecreaseClick();
            }
        });
        // Same pattern for increase: a quick double tap does not send two increments.
        increaseButton2 = Utils.findRequiredView(source, R.id.increase, "method 'onIncreaseClick'");
        increaseButton2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onIncreaseClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        OtherWishDetailsSubSlide target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.requestedText = null;
        target.requestedTextWrapper = null;
        target.requestedTextDivider = null;
        target.purchasedText = null;
        target.purchasedTextWrapper = null;
        target.purchasedTextDivider = null;
        target.byMeText = null;

        // Removing both listeners drops their references to the fragment, so a detached view
        // cannot start another purchase update.
        decreaseButton2.setOnClickListener(null);
        decreaseButton2 = null;
        increaseButton2.setOnClickListener(null);
        increaseButton2 = null;

        // The parent binding clears its own fields last, after this class has released everything
        // it added.
        super.unbind();
    }
}
