/*
 * Lists the user's conversations from the API page by page, using a paging token read from a
 * response header, and opens a chosen two-person conversation in ConversationFragment. loadPage
 * fills the adapter; a null nextPageToken marks the first page, which clears the list first, and
 * onRefresh resets the token to reload from the start. When created with a conversation id, the
 * first loaded page holding that id opens it once. EventBus events handled on the main thread move
 * a changed or newly messaged conversation to the top, with selectedPosition shared with
 * onItemClick to track the open conversation's row.
 */
package com.brivato.elfdroid.ui.fragments.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.ConversationsAdapter;
import com.brivato.elfdroid.models.http.Conversation;
import com.brivato.elfdroid.models.http.LastMessage;
import com.brivato.elfdroid.models.http.Participant;
import com.brivato.elfdroid.models.http.v1.ConversationLite;
import com.brivato.elfdroid.models.http.v1.paging.TokenLimitCountTotalPaging;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragment;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import androidx.recyclerview.widget.DividerItemDecoration;
import utils.JsonHelper;

public class ConversationsLandingFragment extends RecyclerFragment<Conversation, ConversationsAdapter> implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.conversations_refresh)
    SwipeRefreshLayout refresh;

    /**
     * Conversation to open automatically after loading; null when none was passed to newInstance.
     */
    private String conversationId;
    private String nextPageToken;
    /**
     * Set once the targeted conversation has been opened, so later pages or refreshes don't open
     * it again.
     */
    private boolean conversationScrolledTo;
    private boolean endReached;
    /**
     * Adapter position of the conversation last opened, or -1 when none; MessageReceived events
     * update only this row.
     */
    private int selectedPosition = -1;

    public static ConversationsLandingFragment newInstance(String conversationId) {
        ConversationsLandingFragment fragment = new ConversationsLandingFragment();
        // Arguments are attached only for a non-null id, which is why onCreate checks getArguments
        // for null.
        if (conversationId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("conversationId", conversationId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void updateLastMessage(String age, String text, Conversation conversation) {
        // Creates the LastMessage on demand so a conversation without one can still take the new
        // text and age.
        if (conversation.lastMessage == null) {
            conversation.lastMessage = new LastMessage();
        }
        LastMessage existingLastMessage = conversation.lastMessage;
        existingLastMessage.Text = text;
        existingLastMessage.Age = age;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void loadPage(int page, int pageSize) {
        Call<List<ConversationLite>> call = ApiClient.getApi().getConversations(null, nextPageToken, null);
        call.enqueue(new ApiCallback<List<ConversationLite>>(getContext()) {
            @Override
            public void onResponse(Call<List<ConversationLite>> call, Response<List<ConversationLite>> response) {
                // Without a view switcher there are no views to update, so the response is dropped
                // before touching refresh or the adapter.
                if (viewSwitcher == null) {
                    return;
                }

                refresh.setRefreshing(false);

                if (response.isSuccessful()) {

                    // nextPageToken is still null only while loading the first page, so old rows
                    // are cleared before the fresh list is shown.
                    if (nextPageToken == null) {
                        getAdapter().clear();
                    }

                    // page header
                    String json = response.headers().get("x-brivato-paging");
                    // The paging header carries JSON whose token points to the next page; a null
                    // token means there are no more pages, which sets endReached.
                    TokenLimitCountTotalPaging paging = JsonHelper.converter.fromJson(json, TokenLimitCountTotalPaging.class);
                    nextPageToken = paging.token;
                    endReached = nextPageToken == null;

                    // convert models to conversations
                    List<ConversationLite> models = response.body();
                    List<Conversation> conversations = new ArrayList<>();
                    // Conversion is one to one, so index i in models matches index i in
                    // conversations.
                    for (ConversationLite lite : models) {
                        conversations.add(Conversation.from(lite));
                    }

                    showItems(conversations, true);

                    // Open targeted conversation
                    if (!conversationScrolledTo) {
                        if (conversationId != null) {
                            for (int i = 0; i < models.size(); i++) {
                                ConversationLite lite = models.get(i);
                                if (lite.conversationId.equals(conversationId)) {
                                    // i counts within this page only, so the adapter position is
                                    // looked up by id after showItems; onItemClick is given a null
                                    // view.
                                    onItemClick(null, findConversationIndex(conversations.get(i).Id), Conversation.from(lite));
                                    conversationScrolledTo = true;
                                    break;
                                }
                            }
                        }
                    }

                } else {
                    // On an error status the message is shown both as a toast and through
                    // onRequestFail.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    onRequestFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<ConversationLite>> call, Throwable t) {
                super.onFailure(call, t);

                // Guarded because the bound refresh view can be null when the failure arrives.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                onRequestFail(t.getMessage());
            }
        });
    }

    @Override
    protected ConversationsAdapter createAdapter() {
        return new ConversationsAdapter();
    }

    protected int findConversationIndex(String convId) {
        List<Conversation> conversations = getAdapter().getItems();

        Conversation conversation = null;
        int index = 0;
        // Linear search by Id that stops at the first match; for items with ids a, b, c and convId
        // "c" it returns 2, and for an id not in the list it returns -1.
        while (index < conversations.size() && conversation == null) {
            if (conversations.get(index).Id.equals(convId)) {
                conversation = conversations.get(index);
            } else {
                index++;
            }
        }

        if (conversation != null && index >= 0) {
            return index;
        }
        return -1;
    }

    @OnClick(R.id.fab_new_conversation)
    public void clickFab() {
        // Navigation goes through the parent callback; when none is available the tap does
        // nothing.
        FragmentNavigator callback = getParentCallback();
        if (callback != null) {
            callback.showFragment(new NewConversationFragment(), true);
        }
    }

    @Override
    protected void onItemClick(View view, int position, Conversation conversation) {
        FragmentNavigator callback = getParentCallback();
        if (callback != null) {
            selectedPosition = position;
            Participant me = null;
            Participant participant = null;

            int participants = conversation.Participants.size();
            // Only two-person conversations are supported; any other count throws a
            // RuntimeException instead of opening a screen.
            if (participants != 2) {
                throw new RuntimeException("Conversation with " + participants + " participant not supported");
            }
            long userId = SessionManager.getInstance().getUserId();
            // The participant whose Id equals the session user id becomes me and the other the
            // recipient; if both or neither match, one stays null and the check below throws.
            for (int i = 0; i < participants; i++) {
                Participant p = conversation.Participants.get(i);
                if (p.Id == userId) {
                    me = p;
                } else {
                    participant = p;
                }
            }
            if (me != null && participant != null) {
                callback.showFragment(ConversationFragment.newInstance(conversation.Id, conversation.Name, participant, me), true);
            } else {
                throw new RuntimeException("Conversation with such kind of participant not supported");
            }
        }
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.messages));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            conversationId = extras.getString("conversationId");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.MessageReceived event) {
        // Moves the open conversation to the top with the received text and age, then sets
        // selectedPosition to 0 so the next message still finds the same row; with
        // selectedPosition 4, the row goes from index 4 to index 0.
        if (selectedPosition != -1) {
            Conversation conversation = getAdapter().getItem(selectedPosition);
            updateLastMessage(event.message.Age, event.message.Text, conversation);
            getAdapter().getItems().remove(selectedPosition);
            getAdapter().insert(0, conversation);
            selectedPosition = 0;
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the token makes loadPage fetch the first page and empty the adapter before
        // filling it.
        nextPageToken = null;
        loadPage(0, getPageSize());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh.setOnRefreshListener(this);
        // Resets the tracked row whenever the view is created, so MessageReceived events change
        // nothing until a conversation is opened again.
        selectedPosition = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ConversationChanged event) {
        int index = findConversationIndex(event.conversation.Id);
        // An id not in the list is inserted at the top as received; a known one gets the event's
        // last message copied into the existing item, which then moves to index 0.
        if (index == -1) {
            // Insert new top
            getAdapter().insert(0, event.conversation);
        } else {
            // Update existing conversation and insert it at top
            Conversation conversation = getAdapter().getItem(index);
            // event.conversation must carry a lastMessage in this branch, since its Age and Text
            // are read directly.
            LastMessage lastMessage = event.conversation.lastMessage;
            updateLastMessage(lastMessage.Age, lastMessage.Text, conversation);
            getAdapter().getItems().remove(index);
            getAdapter().insert(0, conversation);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversations;
    }

}
