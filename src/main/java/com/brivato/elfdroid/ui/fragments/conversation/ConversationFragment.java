/*
 * Loads a conversation's messages page by page using tokens given by the server, and sends replies
 * to it. newInstance packs the conversation id, the title name and both participants into the
 * arguments. onCreate reads back the id and name, which loadPage, sendMessage and the toolbar use.
 * Each page reply carries the token for the following page in the x-brivato-paging header, and
 * pageTokens keeps it for the next loadPage call. A sent reply is put at position 0 of the list
 * and posted as an ExchangeEvents.MessageReceived event.
 */
package com.brivato.elfdroid.ui.fragments.conversation;

import android.os.Bundle;
import android.widget.Toast;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Message;
import com.brivato.elfdroid.models.http.Participant;
import com.brivato.elfdroid.models.http.v1.ConversationMessageLite;
import com.brivato.elfdroid.models.http.v1.ReplyModel;
import com.brivato.elfdroid.models.http.v1.paging.TokenLimitCountTotalPaging;
import com.brivato.elfdroid.ui.ToolbarConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import core.ExchangeEvents;
import i6.KeyboardUtils;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;
import utils.JsonHelper;

/**
 * An existing conversation: its messages, newest at the bottom, and replies to it.
 */
public class ConversationFragment extends BaseMessageFragment {
    private String conversationId;
    private String name;
    private String nextPageToken;
    /**
     * Maps a page number to the token that fetches it. A page with no entry is requested without a
     * token. A page whose entry is null has no more data and is not requested.
     */
    private final Map<Integer, String> pageTokens = new HashMap<>();

    public static ConversationFragment newInstance(String conversationId, String name, Participant recipient, Participant me) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", conversationId);
        bundle.putString("name", name);
        // recipient and me go into the arguments as well, but this class itself reads back only
        // cid and name.
        bundle.putParcelable("recipient", recipient);
        bundle.putParcelable("me", me);
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = requireArguments().getString("cid");
        name = requireArguments().getString("name");
    }

    @Override
    protected void loadPage(int page, int pageSize) {
        // Example: loadPage(1) with no entry sends a null token. If the header then gives token T,
        // page 2 maps to T and loadPage(2) sends T. If that reply has no paging, page 3 maps to
        // null and loadPage(3) returns here.
        if (pageTokens.containsKey(page) && pageTokens.get(page) == null) {
            return;
        }
        ApiClient.getApi().getConversationMessages(conversationId, pageTokens.get(page))
                .enqueue(new ApiCallback<List<ConversationMessageLite>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<ConversationMessageLite>> call, Response<List<ConversationMessageLite>> response) {
                        if (viewSwitcher == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            onRequestFail(response.message());
                            return;
                        }
                        // The header holds JSON. When it yields no paging object, the next page is
                        // marked null, which ends paging.
                        TokenLimitCountTotalPaging paging = JsonHelper.converter.fromJson(
                                response.headers().get("x-brivato-paging"), TokenLimitCountTotalPaging.class);
                        pageTokens.put(page + 1, paging == null ? null : paging.token);
                        List<Message> messages = new ArrayList<>();
                        for (ConversationMessageLite lite : response.body()) {
                            messages.add(Message.from(lite));
                        }
                        showItems(messages, true);
                    }
                });
    }

    @Override
    protected void sendMessage(String text) {
        showLoadingIndicator();
        ReplyModel reply = new ReplyModel();
        reply.text = text;
        ApiClient.getApi().replyToConversation(conversationId, reply).enqueue(new ApiCallback<ConversationMessageLite>(getContext()) {
            @Override
            public void onResponse(Call<ConversationMessageLite> call, Response<ConversationMessageLite> response) {
                // hideKeyboard runs before the view check, so it is called on every reply, even
                // after the view is gone.
                hideKeyboard();
                if (viewSwitcher == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The input is cleared only after a successful send, so a failed reply leaves the
                // typed text in place for another try.
                KeyboardUtils.hideKeyboard(newMessageView);
                newMessageView.setText("");
                Message message = Message.from(response.body());
                // The new message goes to position 0 and the list scrolls there so it is in view.
                getAdapter().insert(0, message);
                recyclerView.scrollToPosition(0);
                // Posted so other listeners on ExchangeEvents learn of the new message.
                ExchangeEvents.post(new ExchangeEvents.MessageReceived(message));
            }
        });
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, name);
    }
}
