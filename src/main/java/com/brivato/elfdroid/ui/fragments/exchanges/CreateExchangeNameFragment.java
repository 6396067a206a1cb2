/*
 * Collects the first step of creating an exchange (its name, whether the organizer takes part, and
 * the group) and writes it into a shared CreateExchangeBody. The host must call setExchangeBody
 * before onCreate, which reads the body, and setExchangeFlowListener before the buttons are used.
 * When no groups are cached, onViewCreated shows a progress dialog and requests them under the
 * fragment's request tag. The matching GetGroupsResponse arrives on the main thread through
 * EventBus and fills the group choices. A new group name typed in a dialog is kept as the
 * spinner's tag, and applyFormToExchangeBody reads the text field, the tag or the spinner back
 * into the body.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.CreateExchangeBody;
import com.brivato.elfdroid.models.http.GetGroupsResponse;
import com.brivato.elfdroid.models.http.UserGroup;
import com.brivato.elfdroid.ui.ExchangeFlowListener;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;
import i6.DialogHelper;

public class CreateExchangeNameFragment extends BaseFragment {

    /**
     * Shared with the host and changed in place by onCreate and applyFormToExchangeBody;
     * setupAdapter and onViewCreated read earlier choices from it.
     */
    private CreateExchangeBody exchangeBody;

    private ExchangeFlowListener exchangeFlowListener;

    @BindView(R.id.exchange_name_organizer_participate)
    AppCompatCheckBox organizerParticipate;

    @BindView(R.id.exchange_name_group_spinner)
    AppCompatSpinner groupSpinner;

    @BindView(R.id.exchange_name_group_edit)
    EditText groupNameEdit;

    @BindView(R.id.exchange_name_name)
    TextView exchangeName;

    /**
     * Null until the groups response arrives. Once filled and non-empty it ends with two sentinel
     * entries: groupId -1 to start a new group, and groupId -2 with no name. It is kept when the
     * view is rebuilt.
     */
    private List<UserGroup> userGroups;

    public void setExchangeBody(CreateExchangeBody exchangeBody) {
        this.exchangeBody = exchangeBody;
    }

    public void setExchangeFlowListener(ExchangeFlowListener exchangeFlowListener) {
        this.exchangeFlowListener = exchangeFlowListener;
    }

    private void setupAdapter() {
        // For groups A and B the list is A, B, Start New Group, sentinel, so it holds four items
        // while getCount reports three and the spinner shows three.
        ArrayAdapter<UserGroup> adapter = new ArrayAdapter<UserGroup>(getActivity(), R.layout.spiner_item_user_group, userGroups) {
            @Override
            public int getCount() {
                // Hide the trailing 'None' entry
                return super.getCount() - 1;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Both the closed view and the drop-down rows take their label from the name at
                // the same position in userGroups.
                final View view = super.getDropDownView(position, convertView, parent);
                TextView label = view.findViewById(android.R.id.text1);
                label.setText(userGroups.get(position).name);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                TextView label = view.findViewById(android.R.id.text1);
                label.setText(userGroups.get(position).name);
                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(adapter);
        // A positive groupId means an existing group was chosen earlier, and the loop selects its
        // row without animation.
        if (exchangeBody.groupId > 0) {
            for (int i = 0; i < userGroups.size(); i++) {
                if (userGroups.get(i).groupId == exchangeBody.groupId) {
                    // select the previously chosen group
                    groupSpinner.setSelection(i, false);
                }
            }
        } else if (exchangeBody.groupId == 0 && !TextUtils.isEmpty(exchangeBody.groupName)) {
            // restore a new group name entered earlier
            groupSpinner.setOnItemSelectedListener(null);
            // The listener is detached while the hidden trailing entry is selected and reattached
            // afterwards. The spinner title is overwritten with the saved name, and the name goes
            // into the tag that applyFormToExchangeBody and the dialog callbacks read.
            groupSpinner.setSelection(userGroups.size() - 1, false);
            TextView spinnerTitle = groupSpinner.findViewById(android.R.id.text1);
            if (spinnerTitle != null) {
                spinnerTitle.setText(exchangeBody.groupName);
            } else {
                Log.d(getClass().getSimpleName(), "setupAdapter: !!!!!!!!! spinnerTitle == null");
            }
            groupSpinner.setTag(exchangeBody.groupName);
            groupSpinner.setOnItemSelectedListener(groupSelectionListener);
        }
    }

    /**
     * With no groups, the free-text field replaces the spinner and no sentinels are added.
     * Otherwise both sentinels are appended to userGroups itself before the adapter is built, so
     * this must run only once per fetched list.
     */
    protected void setupGroupOptions() {
        if (userGroups.size() == 0) {
            groupNameEdit.setVisibility(View.VISIBLE);
            groupSpinner.setVisibility(View.GONE);
        } else {
            groupNameEdit.setVisibility(View.GONE);
            groupSpinner.setVisibility(View.VISIBLE);

            // Add all spinner choice options
            UserGroup startNewToken = new UserGroup();
            startNewToken.groupId = -1;
            startNewToken.name = "Start New Group";

            userGroups.add(startNewToken);

            // This sentinel has no name; it is the hidden row that stands for a name held in the
            // spinner tag.
            UserGroup noneToken = new UserGroup();
            noneToken.groupId = -2;
            userGroups.add(noneToken);
            setupAdapter();
        }
    }

    /**
     * Picking Start New Group moves the selection onto the hidden -2 row and opens an input
     * dialog. Picking a real group clears the tag so its own name and id are used, while landing
     * on the -2 row leaves the tag alone.
     */
    private AdapterView.OnItemSelectedListener groupSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id) {
            final UserGroup selectedGroup = (UserGroup) (parent.getAdapter().getItem(position));
            final long groupId = selectedGroup.groupId;
            if (groupId == -1) {
                groupSpinner.setSelection(position + 1);
                DialogHelper.showInputDialog(getContext(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Dialog button handler. With no saved name it falls back to the first
                        // group; otherwise it puts the saved name back on the spinner title.
                        DialogHelper.hideProgress();
                        String tempString = (String) groupSpinner.getTag();
                        if (TextUtils.isEmpty(tempString)) {
                            groupSpinner.setSelection(0);
                        } else {
                            TextView spinnerTitle = groupSpinner.findViewById(android.R.id.text1);
                            spinnerTitle.setText(tempString);
                        }
                    }
                }, new DialogHelper.InputCallback() {
                    @Override
                    public void onInput(final String input) {
                        // A typed name becomes both the visible title and the tag; input Family
                        // later yields groupName Family and groupId 0.
                        TextView spinnerTitle = groupSpinner.findViewById(android.R.id.text1);
                        spinnerTitle.setText(input);
                        groupSpinner.setTag(input);
                        DialogHelper.hideProgress();
                    }
                });
            } else if (groupId != -2) {
                groupSpinner.setTag(null);
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
            // Do nothing
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Participation is switched on for each new fragment whatever the body held, and the
        // checkbox picks it up in onViewCreated.
        if (!exchangeBody.doesOrganizerParticipate) {
            exchangeBody.doesOrganizerParticipate = true;
        }
    }

    /**
     * Responses for other requesters are ignored by comparing requester with the tag sent in
     * fetchUserGroups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetGroupsResponse successResponse) {
        // Only handle responses to this fragment's request
        if (getRequestTag().equals(successResponse.requester)) {
            //dismiss spinner
            DialogHelper.hideProgress();
            if (successResponse.Succeeded) {
                userGroups = successResponse.groups;
                setupGroupOptions();
            } else {
                // On failure the server's message is shown and the whole activity is closed.
                Toast.makeText(getContext(), successResponse.ExceptionMessage, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    /**
     * A non-empty tag takes priority over the spinner's own selection. groupId 0 together with a
     * groupName marks a new group, which is the form setupAdapter restores when the step is shown
     * again.
     */
    public void applyFormToExchangeBody() {
        exchangeBody.exchangeName = exchangeName.getText().toString();
        String tempString = (String) groupSpinner.getTag();
        if (groupNameEdit.getVisibility() == View.VISIBLE) {
            exchangeBody.groupName = groupNameEdit.getText().toString().trim();
            exchangeBody.groupId = 0L;
        } else {
            if (TextUtils.isEmpty(tempString)) {
                // Spinner is available and being used, force get group from spinner
                exchangeBody.groupName = ((UserGroup) groupSpinner.getSelectedItem()).name;
                exchangeBody.groupId = ((UserGroup) groupSpinner.getSelectedItem()).groupId;
            } else {
                // Dialog is in use, fill group from that
                exchangeBody.groupName = tempString;
                exchangeBody.groupId = 0L;
            }
        }
        exchangeBody.doesOrganizerParticipate = organizerParticipate.isChecked();
    }

    @OnClick(R.id.exchange_button_next)
    public void onClickNext() {
        // A group name is required only while the free-text field is shown. Blank or
        // whitespace-only input is cleared and focused, and the exchange name is checked the same
        // way. Only when both pass does the flow move to step 1; this method writes nothing to
        // exchangeBody.
        if (groupNameEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(groupNameEdit.getText().toString().trim())) {
            Toast.makeText(getContext(), "The field 'Group Name', should not be empty", Toast.LENGTH_SHORT).show();
            groupNameEdit.setText("");
            groupNameEdit.requestFocus();
        } else if (TextUtils.isEmpty(exchangeName.getText().toString().trim())) {
            Toast.makeText(getContext(), "The field 'Exchange Name', should not be empty", Toast.LENGTH_SHORT).show();
            exchangeName.setText("");
            exchangeName.requestFocus();
        } else {
            exchangeFlowListener.goToStep(1);
        }
    }

    @OnClick(R.id.exchange_button_cancel)
    public void onClickCancel() {
        exchangeFlowListener.onClickCancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // userGroups outlives the view. When the view is recreated, only the adapter is rebuilt
        // (or the free-text field shown when there are no groups), with no refetch and no new
        // sentinel entries.
        if (userGroups == null) {
            //show spinner
            DialogHelper.showProgress(getContext());
            // The answer is delivered to onEvent.
            AdminApi.getInstance().fetchUserGroups(getRequestTag());
        } else if (userGroups.isEmpty()) {
            groupNameEdit.setVisibility(View.VISIBLE);
            groupSpinner.setVisibility(View.GONE);
        } else {
            setupAdapter();
        }

        // Restores the fields from the body, including the participation flag forced on in
        // onCreate, then attaches the same listener that the restore path in setupAdapter
        // reattaches.
        exchangeName.setText(exchangeBody.exchangeName);
        organizerParticipate.setChecked(exchangeBody.doesOrganizerParticipate);
        groupSpinner.setOnItemSelectedListener(groupSelectionListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmanent_create_exchange_name;
    }
}
