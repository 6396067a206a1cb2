/*
 * Collects an email, subject and question and posts them as a support request, keeping Send
 * enabled only while all three fields hold text. onCreate binds the views and attaches one text
 * watcher to all three fields. It then fills the email from the session or, when that is blank,
 * fetches the user profile and stores its email back in the session. Every network call shows a
 * progress dialog that its callback hides. Cancel, the home/up button and the thanks dialog each
 * finish the activity.
 */
package com.brivato.elfdroid.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.brivato.elfdroid.R;

import com.brivato.elfdroid.models.http.v1.SupportRequestModel;
import com.brivato.elfdroid.models.http.v1.UserModel;

import api.ApiClient;

import i6.DialogHelper;
import i6.KeyboardUtils;
import common.ResponseCallback;
import helpers.SimpleTextWatcher;

import retrofit2.Call;
import retrofit2.Response;

import v5.LayoutIds;
import v5.UserSession;

public class NeedHelpActivity extends BaseActivity {

	EditText email;
	EditText subject;
	EditText question;
	Button cancelButton;
	Button send;


	@Override
	protected int getContentLayoutId() {
		return LayoutIds.activityNeedHelp;
	}

    /**
     * Hides the keyboard before sending; onResult hides the progress dialog for both successful
     * and error responses.
     */
    public void sendHelpRequest() {
        DialogHelper.showProgress(this);
        KeyboardUtils.hideKeyboard(this);

        SupportRequestModel model = new SupportRequestModel();
        model.email = email.getText().toString();
        // The typed subject gets a fixed prefix, so "Login" is sent as "Android Help: Login".
        model.subject = "Android Help: " + subject.getText().toString();
        model.question = question.getText().toString();

        ApiClient.getApi().sendSupportRequest(model).enqueue(new ResponseCallback<String>(this) {
            @Override
            public void onResult(Call call, Response<String> response) {
                DialogHelper.hideProgress();

                // On an HTTP error the toast shows the status message and the screen stays open
                // with its input kept, so the user can send again.
                if (!response.isSuccessful()) {
                    Toast.makeText(NeedHelpActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                DialogHelper.showDialog(NeedHelpActivity.this, "Thanks", "We'll get back to you " +
                        "as soon as we can (usually within one business day).", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
        });
    }

	public void updateSubmitButtonState() {

		// TextUtils.isEmpty only tests length, so a field of spaces still counts as filled.
		boolean disable = TextUtils.isEmpty(email.getText()) ||
				TextUtils.isEmpty(subject.getText()) ||
				TextUtils.isEmpty(question.getText());

		send.setEnabled(!disable);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A change in any one field rechecks the whole form.
		SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSubmitButtonState();
			}
		};

		email = (EditText)findViewById(R.id.need_help_email);
		email.addTextChangedListener(textWatcher);

		subject = (EditText)findViewById(R.id.need_help_subject);
		subject.addTextChangedListener(textWatcher);

		question = (EditText)findViewById(R.id.need_help_question);
		question.addTextChangedListener(textWatcher);

		cancelButton = (Button)findViewById(R.id.need_help_cancel);
		cancelButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				finish();
			}
		});

		send = (Button)findViewById(R.id.need_help_send);
		send.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
                sendHelpRequest();
			}
		});

		// Trimming makes a whitespace-only stored email count as missing; this local shadows the
		// email field, which is why the field is reached as this.email below.
		String email = UserSession.getInstance().getEmail().trim();
        if (TextUtils.isEmpty(email)) {
            DialogHelper.showProgress(this);

            // No stored email: fetch the user profile and remember its address
            ApiClient.getApi().getUser(UserSession.getInstance().getUserId()).enqueue(new ResponseCallback<UserModel>(this) {
                @Override
                public void onResult(Call call, Response<UserModel> response) {
                    DialogHelper.hideProgress();

                    // If this request fails, the email field stays empty and Send stays disabled
                    // until the user types an address.
                    if (!response.isSuccessful()) {
                        Toast.makeText(NeedHelpActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    UserModel user = response.body();
                    // Saving the address in the session lets a later visit skip this fetch.
                    UserSession.getInstance().setEmail(user.email);
                    // setText fires the shared watcher, which updates the Send button.
                    NeedHelpActivity.this.email.setText(user.email);
                }
            });
        } else {
            this.email.setText(email);
        }

		// The up arrow's press arrives as android.R.id.home in onOptionsItemSelected, which
		// finishes the activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Same effect as the text watcher installed in onCreate.
	 */
	void onTextChangeListener() {
		updateSubmitButtonState();
	}

	/**
	 * Same path as the Send button's click listener.
	 */
	void onClickSend() {
		sendHelpRequest();
	}

	void onClickCancel() {
		finish();
	}
}
