/*
 * Connects MainProfileFragment's annotated view fields and six click handlers to the inflated
 * layout. The constructor looks up each required view by id and assigns the typed fields. It then
 * attaches a debouncing click listener to each row, which calls the matching fragment method.
 * unbind must run once per binding: it nulls the fragment's fields, detaches and drops the row
 * listeners, and then lets the superclass clear its bindings. A second call throws
 * IllegalStateException.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class MainProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
	private MainProfileFragment target;

	/**
	 * These six row views are kept only so that unbind can remove their listeners.
	 */
	private View nameRow;

	private View emailRow;

	private View birthdayRow;

	private View mailingRow;

	private View genderRow;

	private View profilePictureRow;

	public MainProfileFragment_ViewBinding(MainProfileFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// viewSwitcher is set here and set to null in unbind. The fragment's load callbacks test
		// it for null to decide whether the view still exists.
		target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.imageViewProfilePicture = Utils.findRequiredViewAsType(source, R.id.imageViewProfilePicture, "field 'imageViewProfilePicture'", ImageView.class);
		target.textViewProfilePicture = Utils.findRequiredViewAsType(source, R.id.profile_photo_row, "field 'textViewProfilePicture'", TextView.class);
		target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
		target.textViewEmail = Utils.findRequiredViewAsType(source, R.id.textViewEmail, "field 'textViewEmail'", TextView.class);
		target.birthDayView = Utils.findRequiredViewAsType(source, R.id.profile_birthday, "field 'birthDayView'", TextView.class);
		target.mailingAddress = Utils.findRequiredViewAsType(source, R.id.profile_mailing, "field 'mailingAddress'", TextView.class);
		target.textViewGender = Utils.findRequiredViewAsType(source, R.id.textViewGender, "field 'textViewGender'", TextView.class);
		// Rows from here on are click targets only and have no fields on the fragment. Each one
		// forwards the tap to the method named in its description string.
		view = Utils.findRequiredView(source, R.id.linearLayoutName, "method 'onClickName'");
		nameRow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickName();
			}
		});
		view = Utils.findRequiredView(source, R.id.linearLayoutEmail, "method 'onClickEmail'");
		emailRow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickEmail();
			}
		});
		// The birthday row calls onClickBirthday, which reads user, so a tap before loading
		// finishes would find user still null.
		view = Utils.findRequiredView(source, R.id.profile_birthday_row, "method 'onClickBirthday'");
		birthdayRow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickBirthday();
			}
		});
		// The mailing row passes the loaded user id and address to MailingProfileFragment.
		view = Utils.findRequiredView(source, R.id.profile_mailing_row, "method 'onClickMailing'");
		mailingRow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickMailing();
			}
		});
		view = Utils.findRequiredView(source, R.id.constraintLayoutGender, "method 'onClickGender'");
		genderRow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickGender();
			}
		});
		view = Utils.findRequiredView(source, R.id.motionLayoutProfilePicture, "method 'onClickProfilePicture'");
		profilePictureRow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickProfilePicture();
			}
		});
	}

	@Override
	public void unbind() {
		MainProfileFragment target = this.target;
		// A null target means this binding was already cleared, so a second unbind stops here with
		// an exception.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Nulling viewSwitcher is what lets late network replies in the fragment see that the view
		// is gone.
		target.viewSwitcher = null;
		target.progressBar = null;
		target.imageViewProfilePicture = null;
		target.textViewProfilePicture = null;
		target.textViewName = null;
		target.textViewEmail = null;
		target.birthDayView = null;
		target.mailingAddress = null;
		target.textViewGender = null;

		// Each listener is removed before its reference is dropped, so the rows no longer call
		// into the fragment.
		nameRow.setOnClickListener(null);
		nameRow = null;
		emailRow.setOnClickListener(null);
		emailRow = null;
		birthdayRow.setOnClickListener(null);
		birthdayRow = null;
		mailingRow.setOnClickListener(null);
		mailingRow = null;
		genderRow.setOnClickListener(null);
		genderRow = null;
		profilePictureRow.setOnClickListener(null);
		profilePictureRow = null;

		// The superclass is cleared last, after this class has released its own views and
		// listeners.
		super.unbind();
	}
}
