/*
 * Lets the user choose which members of the host's group are invited to a new exchange. When the
 * view is created, the fragment shows a progress dialog and asks AdminApi for a who-am-I response
 * tagged with this class's simple name. The matching bus event stores the auth token, fetches the
 * group's members, drops the signed-in user and fills the list with every remaining member
 * selected. Row taps and the select-all and deselect-all links move user ids between two sets and
 * keep the counter and button label in step. Invite hands both sets and the deselectedLast flag to
 * the host activity.
 */
package com.brivato.elfdroid.feature.exchange;

import api.AdminApi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.collection.LruCache;

import butterknife.BindView;
import butterknife.OnClick;

import util.ApiCallback;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.WhoAmIResponse;
import com.brivato.elfdroid.models.http.v1.GroupMemberModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import e1.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import api.ApiClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import i6.KeyboardUtils;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

public class CreateExchangeInviteGroupMembersFragment extends BaseFragment {

    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    @BindView(R.id.textViewGroupName)
    TextView textViewGroupName;

    @BindView(R.id.textViewInvitationsCounter)
    TextView textViewInvitationsCounter;

    @BindView(R.id.listViewGroupMembers)
    ListView listViewGroupMembers;

    @BindView(R.id.buttonInvite)
    Button buttonInvite;

    private Context context;
    /**
     * Supplies the group id and name and receives the final selection. onAttach casts the context
     * to it, so an activity that doesn't implement ExchangeHost throws ClassCastException.
     */
    private ExchangeHost host;
    /**
     * Count shown in the counter view. toggleSelection changes it by one and the bulk actions
     * reset it, so it has to stay equal to selectedUserIds.size().
     */
    private int invitationsCounter;
    /**
     * Created only after a non-empty member list loads and null before that, which is why both
     * bulk handlers check for null.
     */
    private Set<String> selectedUserIds;
    /**
     * Ids the user has taken out of the selection. The handlers move an id from one set to the
     * other, so an id is never in both.
     */
    private Set<String> deselectedUserIds;
    /**
     * Set true by deselect all and false by select all. Single-row toggles leave it unchanged.
     */
    private boolean deselectedLast;

    public static CreateExchangeInviteGroupMembersFragment newInstance() {
        return new CreateExchangeInviteGroupMembersFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_invite_group_members;
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);

        context = c;
        host = (ExchangeHost) c;
    }

    @OnClick(R.id.buttonInvite)
    void onClickInvite() {
        // Passes the sets as they stand. If the loaded list was empty they were never created and
        // are still null.
        host.inviteMembers(selectedUserIds, deselectedUserIds, deselectedLast);
    }

    @OnClick(R.id.textViewDeselectAll)
    void onDeselectAll() {
        // Nothing to do before the list loads or when nothing is selected.
        if (selectedUserIds == null || selectedUserIds.isEmpty()) {
            return;
        }

        deselectedLast = true;
        // Selected ids are moved into the deselected set before clearing, so a later select all
        // can restore them. notifyDataSetChanged makes getView re-read the sets and hide every
        // check mark.
        deselectedUserIds.addAll(selectedUserIds);
        selectedUserIds.clear();
        ((ArrayAdapter) listViewGroupMembers.getAdapter()).notifyDataSetChanged();
        // With no one selected the count is zero and the button offers continue instead of invite.
        invitationsCounter = 0;
        textViewInvitationsCounter.setText(String.valueOf(0));
        buttonInvite.setText(R.string.btn_continue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WhoAmIResponse r) {
        // The bus delivers every WhoAmIResponse to every subscriber. This handler only acts on
        // responses requested with this class's simple name as the tag.
        if (r.requester == null || !r.requester.equals(CreateExchangeInviteGroupMembersFragment.class.getSimpleName())) {
            return;
        }

        if (!r.Succeeded) {
            DialogHelper.hideProgress();
            Toast.makeText(context, r.ExceptionMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        String authToken = r.authToken;
        SessionManager.getInstance().setAuthToken(authToken);

        // Each outcome of this call, success, error response or failure, hides the progress dialog
        // opened in onViewCreated.
        Call<List<GroupMemberModel>> call = ApiClient.getApi().getGroupMembers(host.getGroupId(), null, 1000, null);
        call.enqueue(new ApiCallback<List<GroupMemberModel>>(context) {
            @Override
            public void onResponse(Call<List<GroupMemberModel>> call, Response<List<GroupMemberModel>> response) {
                DialogHelper.hideProgress();
                if (response.isSuccessful()) {
                    List<GroupMemberModel> groupMembers = response.body();
                    // Removes the signed-in user by matching personId. Removing through the
                    // iterator lets the list change while it is being walked.
                    long personId = SessionManager.getInstance().getUserId();
                    Iterator<GroupMemberModel> it = groupMembers.iterator();
                    while (it.hasNext()) {
                        GroupMemberModel groupMember = it.next();
                        if (personId == groupMember.user.personId) {
                            it.remove();
                        }
                    }
                    // A group that held only the current user ends up empty here. The switcher
                    // then shows its second child and the button offers continue.
                    if (groupMembers.isEmpty()) {
                        viewSwitcher.setDisplayedChild(1);
                        buttonInvite.setText(R.string.btn_continue);
                    } else {
                        // Every remaining member starts selected, so the counter starts at the
                        // list size. For example, 6 members minus the user gives 5.
                        invitationsCounter = groupMembers.size();
                        textViewInvitationsCounter.setText(String.valueOf(invitationsCounter));
                        selectedUserIds = new HashSet<>();
                        for (GroupMemberModel groupMember : groupMembers) {
                            selectedUserIds.add(groupMember.user.userId);
                        }
                        deselectedUserIds = new HashSet<>();
                        // Only generated placeholder colours go into this cache. Real photos are
                        // handed to KeyboardUtils on every bind.
                        final LruCache<String, Bitmap> bitmapCache = new LruCache<>(256);    // Max 256 pictures
                        // Passes 0 as the resource id because getView inflates
                        // item_invite_group_member itself.
                        ArrayAdapter<GroupMemberModel> adapter = new ArrayAdapter<GroupMemberModel>(context, 0, groupMembers) {
                            @Override
                            public View getView(int position, View view, ViewGroup parent) {
                                if (view == null) {
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    view = inflater.inflate(R.layout.item_invite_group_member, parent, false);
                                }

                                GroupMemberModel groupMember = getItem(position);
                                UserModel user = groupMember.user;
                                String userId = user.userId;
                                View constraintLayoutPerson = view.findViewById(R.id.constraintLayoutPerson);

                                CircleImageView circleImageViewPersonPhoto = constraintLayoutPerson.findViewById(R.id.circleImageViewPersonPhoto);
                                // Only default-image users get an entry, so a hit means a colour
                                // was already chosen. Reusing it keeps a user's colour stable
                                // across rebinds while the entry stays in the cache.
                                Bitmap bitmap = bitmapCache.get(userId);
                                if (bitmap == null) {
                                    if (user.imageUrlIsDefault) {
                                        // Users without a photo get a translucent random color behind their initial
                                        Random random = new Random();
                                        // Builds a single-pixel bitmap with alpha 73 of 255 and
                                        // random RGB. The circular view scales it to fill the
                                        // circle.
                                        bitmap = Bitmap.createBitmap(new int[]{Color.argb(73, random.nextInt(256), random.nextInt(256), random.nextInt(256))}, 1, 1, Bitmap.Config.ARGB_8888);
                                        bitmapCache.put(userId, bitmap);
                                        circleImageViewPersonPhoto.setImageBitmap(bitmap);
                                    } else {
                                        KeyboardUtils.loadImage(user.imageUrl, 5, circleImageViewPersonPhoto);
                                    }
                                } else {
                                    circleImageViewPersonPhoto.setImageBitmap(bitmap);
                                }

                                TextView textViewPersonFirstNameInitial = constraintLayoutPerson.findViewById(R.id.textViewPersonFirstNameInitial);
                                if (user.imageUrlIsDefault) {
                                    // The initial is shown only for users without a photo. It is
                                    // hidden explicitly otherwise because a recycled row may still
                                    // show one.
                                    textViewPersonFirstNameInitial.setText(user.firstName.substring(0, 1).toUpperCase());
                                    textViewPersonFirstNameInitial.setVisibility(View.VISIBLE);
                                } else {
                                    textViewPersonFirstNameInitial.setVisibility(View.GONE);
                                }

                                TextView textViewPersonName = constraintLayoutPerson.findViewById(R.id.textViewPersonName);
                                textViewPersonName.setText(user.buildName());

                                // Selection is read from selectedUserIds on each bind, so recycled
                                // rows and notifyDataSetChanged always reflect the current sets.
                                boolean selected = selectedUserIds.contains(userId);
                                constraintLayoutPerson.setSelected(selected);

                                View imageViewCheckMark = constraintLayoutPerson.findViewById(R.id.imageViewCheckMark);
                                imageViewCheckMark.setVisibility(selected ? View.VISIBLE : View.GONE);

                                // The listener is replaced on every bind so a recycled row toggles
                                // the user it now shows.
                                view.setOnClickListener(v -> toggleSelection(userId, constraintLayoutPerson, imageViewCheckMark, v));

                                return view;
                            }

                            // Flips one user between the two sets and moves the counter by one.
                            // For example, a counter of 1 goes to 0 on deselect and the label
                            // becomes continue; selecting again gives 1 and invite.
                            private void toggleSelection(String userId, View constraintLayoutPerson, View imageViewCheckMark, View v) {
                                boolean selected = selectedUserIds.contains(userId);
                                constraintLayoutPerson.setSelected(!selected);
                                imageViewCheckMark.setVisibility(selected ? View.GONE : View.VISIBLE);
                                if (selected) {
                                    selectedUserIds.remove(userId);
                                    deselectedUserIds.add(userId);
                                    --invitationsCounter;
                                    textViewInvitationsCounter.setText(String.valueOf(invitationsCounter));
                                    if (invitationsCounter <= 0) {
                                        buttonInvite.setText(R.string.btn_continue);
                                    }
                                } else {
                                    selectedUserIds.add(userId);
                                    deselectedUserIds.remove(userId);
                                    ++invitationsCounter;
                                    textViewInvitationsCounter.setText(String.valueOf(invitationsCounter));
                                    if (invitationsCounter > 0) {
                                        buttonInvite.setText(R.string.invite);
                                    }
                                }
                            }
                        };
                        ViewUtils.setupListView(listViewGroupMembers);
                        listViewGroupMembers.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<GroupMemberModel>> call, Throwable t) {
                DialogHelper.hideProgress();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.textViewSelectAll)
    void onSelectAll() {
        if (deselectedUserIds == null || deselectedUserIds.isEmpty()) {
            return;
        }

        deselectedLast = false;
        selectedUserIds.addAll(deselectedUserIds);
        deselectedUserIds.clear();
        ((ArrayAdapter) listViewGroupMembers.getAdapter()).notifyDataSetChanged();
        invitationsCounter = selectedUserIds.size();
        textViewInvitationsCounter.setText(String.valueOf(invitationsCounter));
        buttonInvite.setText(R.string.invite);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        textViewGroupName.setText(host.getGroupName());
        DialogHelper.showProgress(context);
        AdminApi api = AdminApi.getInstance();
        api.requestWhoAmI(CreateExchangeInviteGroupMembersFragment.class.getSimpleName());
    }
}
