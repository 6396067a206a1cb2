/*
 * Lists the people the signed-in user follows and, on a tap, opens StartNewConversationFragment
 * with that person as recipient. loadPage ignores its page arguments. The first call turns the
 * session's numeric id into the server's string id through translateObjectIds and keeps it in
 * userId. Every call then fetches the whole following list again and replaces the adapter
 * contents. PeopleAdapter draws each person as a name and an avatar.
 */
package com.brivato.elfdroid.ui.fragments.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.BasePersonAdapter;
import com.brivato.elfdroid.models.http.Participant;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import e1.SessionManager;
import i6.KeyboardUtils;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;
import viewholders.BaseViewHolder;

/**
 * Picks whom to write to among the people I follow, then opens the composer for them.
 */
public class NewConversationFragment extends RecyclerFragment<Person, NewConversationFragment.PeopleAdapter> {
    /**
     * The server's string id of the signed-in user. It stays null until the first lookup succeeds;
     * after that, loadPage goes straight to loadFollowing.
     */
    private String userId;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PeopleAdapter createAdapter() {
        return new PeopleAdapter();
    }

    /**
     * Each call loads the complete list whatever page is asked for, so page and pageSize have no
     * effect here.
     */
    @Override
    protected void loadPage(int page, int pageSize) {
        if (userId != null) {
            loadFollowing();
            return;
        }
        // The reply map is keyed by the decimal text of this id; for example, 42 becomes "42".
        final long personId = SessionManager.getInstance().getUserId();
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(personId))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        // viewSwitcher is treated as the sign that the view still exists, and a
                        // reply that arrives after it is gone is dropped.
                        if (viewSwitcher == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            onRequestFail(response.message());
                            return;
                        }
                        // The string id is kept so later loads skip this request.
                        userId = response.body().get(String.valueOf(personId));
                        loadFollowing();
                    }
                });
    }

    private void loadFollowing() {
        ApiClient.getApi().getFollowing(userId, 0, 1000, null).enqueue(new ApiCallback<List<UserModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                if (viewSwitcher == null) {
                    return;
                }
                // A failure both shows a toast and reports through onRequestFail.
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    onRequestFail(response.message());
                    return;
                }
                List<Person> people = new ArrayList<>();
                for (UserModel user : response.body()) {
                    people.add(Person.from(user));
                }
                // Clearing first keeps a reload from adding the same people a second time, since
                // each load returns the full list.
                getAdapter().clear();
                showItems(people, true);
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position, Person person) {
        // The recipient takes the tapped person's id, picture and full name.
        Participant recipient = new Participant(person.Id, person.ImageUrl, person.getFullName());
        // The sender is only the session's numeric id, with an empty picture and an empty name.
        Participant me = new Participant(SessionManager.getInstance().getUserId(), "", "");
        getCallbackAncestor().showFragment(StartNewConversationFragment.newInstance(null, recipient, me), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_conversation;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.conversations_new));
    }

    /**
     * Adapter for the followed people. Each row shows the full name and avatar, and the same full
     * name is the item's title.
     */
    static class PeopleAdapter extends BasePersonAdapter<Person> {
        @Override
        protected BaseViewHolder<Person> onCreateViewHolder(ViewGroup parent) {
            return new BaseViewHolder<Person>(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_friend_to_ask, parent, false)) {
                @Override
                protected void bind(@NonNull Person person) {
                    ((TextView) itemView.findViewById(R.id.textViewName)).setText(person.getFullName());
                    // The avatar comes from the person's image URL, passed along with the
                    // secret_qa_avatar dimension resource.
                    KeyboardUtils.loadImage(person.ImageUrl, (ImageView) itemView.findViewById(R.id.imageViewAvatar),
                            R.dimen.secret_qa_avatar);
                }
            };
        }

        @Override
        protected String getItemTitle(Person person) {
            return person.getFullName();
        }
    }
}
