/*
 * Composes the first message to a participant who has no conversation yet, then keeps replying in
 * the conversation the server creates. onCreate starts a chain: the recipient's Id is translated
 * to a user id, that id fetches the recipient's permissions, and showComposerIfReady switches from
 * loading to the composer once both are known. showComposerIfReady also runs in onViewCreated,
 * since the chain may finish before or after the view exists. The first send creates the
 * conversation and later sends reply to it; each adds the returned message at the bottom and posts
 * a ConversationChanged event.
 */
package com.brivato.elfdroid.ui.fragments.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.MessageAdapter;
import com.brivato.elfdroid.models.http.Conversation;
import com.brivato.elfdroid.models.http.Message;
import com.brivato.elfdroid.models.http.Participant;
import com.brivato.elfdroid.models.http.v1.ConversationLite;
import com.brivato.elfdroid.models.http.v1.ConversationMessageLite;
import com.brivato.elfdroid.models.http.v1.NewMessageModel;
import com.brivato.elfdroid.models.http.v1.ReplyModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserPermissionsModel;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;

import core.ExchangeEvents;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import i6.KeyboardUtils;
import util.ApiCallback;
import com.brivato.util.ViewUtils;

public class StartNewConversationFragment extends BaseMessageFragment {
    @BindView(R.id.anonymously_wrapper)
    View anonymouslyWrapper;
    @BindView(R.id.send_anonymously)
    Switch anonymouslySwitch;
    /**
     * Server user id of the recipient; null until the id translation succeeds, and needed by
     * fetchPermissions and by the first send.
     */
    private String recipientUserId;
    /**
     * Null until the first send succeeds; decides whether sendMessage creates a conversation or
     * replies to this one.
     */
    private Conversation conversation;
    private UserPermissionsModel permissions;

    public static StartNewConversationFragment newInstance(String cid, Participant recipient, Participant me) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putParcelable("recipient", recipient);
        bundle.putParcelable("me", me);

        StartNewConversationFragment fragment = new StartNewConversationFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void loadPage(int page, int pageSize) {

    }

    private void fetchRecipientUserId() {
        Call<Map<String, String>> call = ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(recipient.Id));
        call.enqueue(new ApiCallback<Map<String, String>>(getContext()) {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (viewSwitcher == null && !response.isSuccessful()) {
                    return;
                }

                if (response.isSuccessful()) {
                    Map<String, String> map = response.body();
                    // The response maps ids by their string form, so the key is the decimal text
                    // of recipient.Id, e.g. 42 becomes "42"; permissions are requested only after
                    // this succeeds.
                    recipientUserId = map.get(String.valueOf(recipient.Id));
                    fetchPermissions();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void fetchPermissions() {
        Call<UserPermissionsModel> call = ApiClient.getApi().getUserPermissions(recipientUserId);

        call.enqueue(new ApiCallback<UserPermissionsModel>(getContext()) {
            @Override
            public void onResponse(Call<UserPermissionsModel> call, Response<UserPermissionsModel> response) {
                if (viewSwitcher == null && !response.isSuccessful()) {
                    return;
                }

                if (response.isSuccessful()) {
                    permissions = response.body();
                    showComposerIfReady();
                } else {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showComposerIfReady() {
        // Called from two places, so it acts only when both responses are in and the view switcher
        // exists, then shows child 1 of the switcher.
        if (recipientUserId != null && permissions != null) {
            ViewSwitcher viewSwitcher = this.viewSwitcher;
            if (viewSwitcher != null) {
                ViewUtils.setDisplayedChild(viewSwitcher, 1);
                // The anonymous option is shown and preselected only when the recipient's
                // permissions allow it; otherwise both views stay as inflated.
                if (permissions.canSendAnonymousMessage) {
                    anonymouslySwitch.setChecked(true);
                    anonymouslyWrapper.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void sendMessage(String message) {
        showLoadingIndicator();
        // The switch is read once at send time; isAnonymous is set only when it is checked.
        boolean sendAnonymously = anonymouslySwitch.isChecked();

        // The first send creates the conversation from recipientUserId; afterwards the stored
        // conversation routes sends to the reply call, whose ReplyModel carries only text, so the
        // anonymous switch no longer applies.
        if (conversation == null) {
            NewMessageModel model = new NewMessageModel();
            model.userId = recipientUserId;
            if (sendAnonymously) {
                model.isAnonymous = true;
            }
            model.text = message;

            Call<ConversationLite> call = ApiClient.getApi().createConversation(model);
            call.enqueue(new ApiCallback<ConversationLite>(getContext()) {
                @Override
                public void onResponse(Call<ConversationLite> call, Response<ConversationLite> response) {
                    hideKeyboard();
                    if (viewSwitcher == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        KeyboardUtils.hideKeyboard(newMessageView);
                        // Convert and add new message to listview
                        ConversationLite lite = response.body();
                        // Reset message input
                        newMessageView.setText("");
                        // Update UI
                        ViewUtils.hide(anonymouslyWrapper);
                        // Show conversation name in toolbar
                        ((BaseActivity) requireActivity()).setToolbarTitle(new ToolbarConfig(false, lite.name));
                        ((MessageAdapter) getAdapter()).setAvatar(lite.participants.get(0).imageUrl);
                        // Keep the conversation so further sends reply to it
                        conversation = Conversation.from(lite);
                        // The created conversation's lastMessage is the message just sent, so it
                        // is appended here and the posted event lets the conversation list add or
                        // move it to the top.
                        Message newMessage = Message.from(lite.lastMessage);
                        appendMessage(newMessage);
                        notifyConversationCreated();
                    } else {
                        Toast toast = Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

        } else {
            ReplyModel reply = new ReplyModel();
            reply.text = message;

            Call<ConversationMessageLite> call = ApiClient.getApi().replyToConversation(conversation.Id, reply);
            call.enqueue(new ApiCallback<ConversationMessageLite>(getContext()) {
                @Override
                public void onResponse(Call<ConversationMessageLite> call, Response<ConversationMessageLite> response) {
                    hideKeyboard();
                    if (viewSwitcher == null) {
                        return;
                    }

                    if (response.isSuccessful()) {
                        KeyboardUtils.hideKeyboard(newMessageView);
                        // Convert and add new message to listview
                        ConversationMessageLite lite = response.body();
                        // Reset message input
                        newMessageView.setText("");
                        Message newMessage = Message.from(lite);
                        appendMessage(newMessage);
                        notifyConversationCreated();

                    } else {
                        Toast toast = Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        }
    }

    protected void notifyConversationCreated() {
        // Posted after the first send and after every reply; subscribers receive the Conversation
        // built from the create response.
        EventBus.getDefault().post(new ExchangeEvents.ConversationChanged(conversation));
    }

    protected void appendMessage(Message message1) {
        // Index 0 is the bottom row under the reversed layout manager, so a new message lands
        // below the older ones.
        getAdapter().insert(0, message1);

        // With a single item there is nothing to scroll; otherwise position 0 is scrolled to,
        // using the measured height of the first child view as the offset.
        if (getAdapter().getItemCount() > 1) {
            View v = recyclerView.getChildAt(0);
            int measuredHeight = v.getMeasuredHeight();
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, measuredHeight);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_new_conversation;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        // recipient is set by the base onCreate, so the title is the recipient's name until the
        // create response replaces it with the conversation name.
        return new ToolbarConfig(false, recipient.Name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it reads recipient, whose Id the translation
        // request uses.
        super.onCreate(savedInstanceState);
        fetchRecipientUserId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showComposerIfReady();
    }
}
