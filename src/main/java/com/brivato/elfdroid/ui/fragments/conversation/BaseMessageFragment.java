/*
 * Base for screens that show a message thread and send new text. onCreate reads the recipient and
 * me participants from the fragment arguments, and createAdapter hands both to the MessageAdapter.
 * The layout manager draws adapter item 0 at the bottom. The send button reads the input field and
 * passes non-blank text to sendMessage, which each subclass implements.
 */
package com.brivato.elfdroid.ui.fragments.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.MessageAdapter;
import com.brivato.elfdroid.models.http.Message;
import com.brivato.elfdroid.models.http.Participant;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragment;

abstract class BaseMessageFragment extends RecyclerFragment<Message, MessageAdapter> {

    protected Participant recipient;
    private Participant me;
    @BindView(R.id.new_message)
    EditText newMessageView;
    @BindView(R.id.send_message)
    View sendButton;
    @BindView(R.id.frameLayoutOverlay)
    FrameLayout frameLayoutOverlay;

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // Reverse layout with stack-from-end puts adapter position 0 at the bottom edge, so a
        // message inserted at index 0 appears as the newest line under the others.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected MessageAdapter createAdapter() {
        // Reads the fields filled in onCreate, so the adapter has to be built after onCreate has
        // run.
        return new MessageAdapter(recipient, me);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws IllegalStateException when no arguments were set, so this
        // fragment must be created with a Bundle holding both participants.
        Bundle extras = requireArguments();
        recipient = extras.getParcelable("recipient");
        me = extras.getParcelable("me");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        frameLayoutOverlay.setVisibility(View.GONE);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = newMessageView.getText().toString().trim();

                // The trimmed text is what gets sent, and empty or whitespace-only input is
                // ignored; for example "  hi " is sent as "hi" and "   " sends nothing.
                if (!TextUtils.isEmpty(message)) {
                    sendMessage(message);
                }
            }
        });
    }

    protected abstract void sendMessage(String message);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation;
    }

}
