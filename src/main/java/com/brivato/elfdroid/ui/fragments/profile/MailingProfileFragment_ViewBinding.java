/*
 * Connects MailingProfileFragment's annotated fields and its country click handler to views in the
 * inflated layout. The constructor looks up each required view by id, casts it to the field's type
 * and assigns it to the fragment. It also attaches debouncing click listeners that call
 * onClickCountry. unbind reverses all of this and may run only once per binding; a second call
 * throws IllegalStateException.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.hbb20.CountryCodePicker;

public class MailingProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
	private MailingProfileFragment target;

	/**
	 * Both click views are kept so that unbind can detach their listeners.
	 */
	private View countryClickTarget;

	private View countryLayout;

	public MailingProfileFragment_ViewBinding(MailingProfileFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.addressFirstView = Utils.findRequiredViewAsType(source, R.id.profile_mailing_address_first, "field 'addressFirstView'", TextView.class);
		target.addressSecondView = Utils.findRequiredViewAsType(source, R.id.profile_mailing_address_second, "field 'addressSecondView'", TextView.class);
		target.cityView = Utils.findRequiredViewAsType(source, R.id.profile_mailing_city, "field 'cityView'", TextView.class);
		target.stateView = Utils.findRequiredViewAsType(source, R.id.profile_mailing_state, "field 'stateView'", TextView.class);
		target.postalZipView = Utils.findRequiredViewAsType(source, R.id.profile_mailing_postal_zip, "field 'postalZipView'", TextView.class);
		// The country view is both a bound field and a click target. It is found once untyped,
		// cast for the field, and then given the listener. The description string names the field
		// and method in the error raised when the id is missing.
		view = Utils.findRequiredView(source, R.id.profile_mailing_country, "field 'countryView' and method 'onClickCountry'");
		target.countryView = Utils.castView(view, R.id.profile_mailing_country, "field 'countryView'", TextView.class);
		countryClickTarget = view;
		// The debouncing listener keeps rapid repeated taps from opening the country dialog
		// several times.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickCountry();
			}
		});
		target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.countryCodePicker, "field 'countryCodePicker'", CountryCodePicker.class);
		// The input layout is only a click target and has no matching field.
		view = Utils.findRequiredView(source, R.id.textInputLayoutCountry, "method 'onClickCountry'");
		countryLayout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickCountry();
			}
		});
	}

	@Override
	public void unbind() {
		MailingProfileFragment target = this.target;
		// A null target marks a binding that is already cleared, so a repeated unbind fails at
		// once.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// After this, every bound view field on the fragment is null, so code that runs later must
		// not touch them.
		target.addressFirstView = null;
		target.addressSecondView = null;
		target.cityView = null;
		target.stateView = null;
		target.postalZipView = null;
		target.countryView = null;
		target.countryCodePicker = null;

		// Listeners are removed so that the views no longer call into the fragment.
		countryClickTarget.setOnClickListener(null);
		countryClickTarget = null;
		countryLayout.setOnClickListener(null);
		countryLayout = null;

		// The superclass clears its own bindings last, after this class has released its views.
		super.unbind();
	}
}
