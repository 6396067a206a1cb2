/*
 * Composes a message to one participant group of an exchange. launch serialises the exchange model
 * to JSON and passes it along with a preselected participant type. onCreate parses the model back,
 * fills the spinner from ParticipantUtils.buildItems and selects the matching type. Editing either
 * text field re-checks the send button. Sending shows a progress dialog and calls AdminApi, and
 * the outcome arrives later as a SendMessageToParticipantsResponse event, which hides the dialog
 * and either closes the screen or shows a toast.
 */
package com.brivato.elfdroid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.SendMessageToParticipantsResponse;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;

import utils.JsonHelper;
import utils.ParticipantUtils;
import utils.ParticipantUtils.ParticipantItem;
import i6.DialogHelper;

public class SendMessageActivity extends BaseActivity {
    @BindView(R.id.spinner_participants)
    Spinner participantsSpinner;
    @BindView(R.id.button_send)
    View sendButton;
    @BindView(R.id.edit_subject)
    TextView subjectEdit;
    @BindView(R.id.edit_message)
    TextView messageEdit;

    /**
     * Parsed from the intent in onCreate; onClickSend reads exchange.oldExchangeId from it.
     */
    private ExchangeObjectsModel model;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_send_message;
    }

    /**
     * The model travels as JSON text in the intent. The slide animation is applied only when the
     * context is an Activity, because overridePendingTransition belongs to Activity.
     */
    public static void launch(Context context, int participantType, ExchangeObjectsModel model) {
        Intent i = new Intent(context, SendMessageActivity.class);
        i.putExtra("SELECTED_TYPE", participantType);
        i.putExtra("data", JsonHelper.converter.toJson(model));
        context.startActivity(i);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
        }
    }

    /**
     * Returns the position of the first item with the given type, or 0 when none matches, so a
     * missing type (onCreate's default of -1) selects the first entry. For example, types [2,5,5]
     * searched for 5 give 1. Setting i to len ends the loop at the first match.
     */
    private int indexOfType(int type, List<ParticipantItem> items) {
        int result = 0;
        for (int i=0, len=items.size(); i<len; i++) {
            ParticipantItem item = items.get(i);
            if (item.type == type)  {
                result = i;
                i = len;
            }
        }

        return result;
    }

    @OnClick(R.id.button_cancel)
    public void onClickCancel()  {
        finish();
    }

    @OnClick(R.id.button_send)
    public void onClickSend()  {
        ParticipantItem item = (ParticipantItem) participantsSpinner.getSelectedItem();
        DialogHelper.showProgress(this);
        // No result is returned here; the reply comes back through onEvent, which hides the
        // progress dialog shown just above. The first argument is this activity's hashCode, as a
        // string.
        AdminApi.getInstance().sendMessageToParticipants(Integer.toString(this.hashCode()),
                this.model.exchange.oldExchangeId,
                item.type,
                subjectEdit.getText().toString(),
                messageEdit.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int selectedType = getIntent().getIntExtra("SELECTED_TYPE", -1);

        String exchangeData = getIntent().getStringExtra("data");
        this.model = JsonHelper.converter.fromJson(exchangeData, ExchangeObjectsModel.class);
        List<ParticipantItem> items = ParticipantUtils.buildItems(this.model);
        ArrayAdapter<ParticipantItem> adapter = new ArrayAdapter<>(this, R.layout.spiner_item_user_group, items);
        this.participantsSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int selectedIndex = indexOfType(selectedType, items);
        this.participantsSpinner.setSelection(selectedIndex);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @OnTextChanged(value = {R.id.edit_subject, R.id.edit_message })
    public void onChangeMessageText() {
        // Send is enabled only when both subject and message are non-empty. A lone space counts as
        // text, because isEmpty checks only for null or zero length.
        sendButton.setEnabled(!(TextUtils.isEmpty(messageEdit.getText()) || TextUtils.isEmpty(subjectEdit.getText())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendMessageToParticipantsResponse response) {
        DialogHelper.hideProgress();
        // On failure the screen stays open with the entered text, so sending can be tried again.
        if (response.Succeeded) {
            Toast.makeText(this, "Message was sent", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "Could not send message, check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up button: close with the reverse slide animation
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.fragment_slide_from_left, R.anim.fragment_slide_to_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
