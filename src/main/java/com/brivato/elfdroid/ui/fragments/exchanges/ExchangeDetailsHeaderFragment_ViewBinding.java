/*
 * Connects ExchangeDetailsHeaderFragment to its layout. It finds the header view, assigns it to
 * the fragment's field, and attaches click listeners to the joined and pending views that forward
 * to the fragment's handlers. The two clickable views are kept so that unbind can detach their
 * listeners; unbind may run only once per binding.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.brivato.elfdroid.ui.views.exchanges.ExchangeHeader;

public class ExchangeDetailsHeaderFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ExchangeDetailsHeaderFragment target;
    private View joinedPeopleView;
    private View pendingPeopleView;

    public ExchangeDetailsHeaderFragment_ViewBinding(final ExchangeDetailsHeaderFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks this id or the view is not an ExchangeHeader; the quoted text
        // names the field in that error.
        target.exchangeHeader = Utils.findRequiredViewAsType(source, R.id.exchange_detail_header, "field 'exchangeHeader'", ExchangeHeader.class);
        View view = Utils.findRequiredView(source, R.id.joined_people, "method 'onClickJoinedPeople'");
        this.joinedPeopleView = view;
        // The debouncing listener keeps a quick second tap from invoking the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickJoinedPeople();
            }
        });

        view = Utils.findRequiredView(source, R.id.pending_people, "method 'onClickPendingPeople'");
        this.pendingPeopleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPendingPeople();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeDetailsHeaderFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call fail the check above. Nulling the
            // header field is what lets setHeaderData skip a view that has been torn down.
            this.target = null;
            target.exchangeHeader = null;
            joinedPeopleView.setOnClickListener(null);
            this.joinedPeopleView = null;
            pendingPeopleView.setOnClickListener(null);
            this.pendingPeopleView = null;
            super.unbind();
        }
    }
}
