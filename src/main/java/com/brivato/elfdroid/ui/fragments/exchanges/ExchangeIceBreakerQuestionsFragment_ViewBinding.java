/*
 * Connects ExchangeIceBreakerQuestionsFragment to its layout. It binds the question container and
 * the button bar, and forwards Skip and Next taps to the fragment through debouncing listeners.
 * unbind reverses all of this and then lets the base binding clear its own fields.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangeIceBreakerQuestionsFragment_ViewBinding extends ExchangeBaseFragment_ViewBinding {
    private ExchangeIceBreakerQuestionsFragment target;
    private View skipButtonView;
    private View nextButtonView;

    public ExchangeIceBreakerQuestionsFragment_ViewBinding(final ExchangeIceBreakerQuestionsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws, naming the quoted field, if the container is missing or is not a LinearLayout.
        target.linearLayoutQuestions = Utils.findRequiredViewAsType(source, R.id.linearLayoutQuestions, "field 'linearLayoutQuestions'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.buttonSkip, "method 'onClickSkip'");
        this.skipButtonView = view;
        // Debounced, so a rapid double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSkip();
            }
        });

        view = Utils.findRequiredView(source, R.id.buttonNext, "method 'onClickNext'");
        this.nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNext();
            }
        });

        // The button bar is a single view, wrapped into a one-element list for animateViews;
        // listFilteringNull leaves out any null entries.
        target.viewsToAnimate = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.constraintLayoutButtons, "field 'viewsToAnimate'"));
    }

    @Override
    public void unbind() {
        ExchangeIceBreakerQuestionsFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.linearLayoutQuestions = null;
            target.viewsToAnimate = null;
            // Listeners are removed from the kept button views so that the views no longer
            // reference the fragment.
            skipButtonView.setOnClickListener(null);
            this.skipButtonView = null;
            nextButtonView.setOnClickListener(null);
            this.nextButtonView = null;
            super.unbind();
        }
    }
}
