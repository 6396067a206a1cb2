/*
 * First step of creating a gift exchange: pick a group from a spinner, enter a name, then hand
 * both to the host. onCreate reads the optional group id and name arguments and starts loading
 * groups, which may answer before or after the view exists. Both loadGroups and onViewCreated call
 * populateSpinner, which does nothing until groups and views are both ready. A passed-in group is
 * preselected and the name field is prefilled with the group name and the current year. Next
 * validates the name before calling host.proceedToEventInfo, and cancel asks for confirmation only
 * when a name has been typed.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.GroupModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import core.ExchangeEvents;

import java.util.Calendar;
import java.util.List;

import api.ApiClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import com.brivato.util.ViewUtils;

public class CreateExchangeStartAGiftExchangeFragment extends BaseFragment {

    @BindView(R.id.spinnerGroups)
    Spinner spinnerGroups;

    @BindView(R.id.constraintLayoutGroups)
    ConstraintLayout constraintLayoutGroups;

    @BindView(R.id.imageViewWelcomeElfWithPackages)
    ImageView imageViewWelcomeElfWithPackages;

    @BindView(R.id.textInputLayoutGiftExchangeName)
    TextInputLayout textInputLayoutGiftExchangeName;

    @BindView(R.id.editTextGiftExchangeName)
    TextInputEditText editTextGiftExchangeName;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindViews(R.id.textViewStartAGiftExchange)
    List<View> viewsToAnimate;

    /**
     * Built once. When it is non-null, the placeholder row has already been inserted into groups.
     */
    private ArrayAdapter<GroupModel> adapter;
    private List<GroupModel> groups;
    private ExchangeHost host;
    private Context context;
    private String groupId;
    /**
     * Taken from the selected GroupModel in onClickNextEventInfo and passed on unchanged. The
     * placeholder row leaves it at 0.
     */
    private int oldGroupId;
    private String groupName;

    private void loadGroups() {
        Call<List<GroupModel>> call = ApiClient.getApi().getGroups(Boolean.TRUE);
        call.enqueue(new ApiCallback<List<GroupModel>>(context) {
            @Override
            public void onResponse(Call<List<GroupModel>> call, Response<List<GroupModel>> response) {
                // Keeps the groups for onViewCreated when the views are not bound.
                if (progressBar == null) {
                    if (response.isSuccessful()) {
                        groups = response.body();
                    }
                    return;
                }
                if (response.isSuccessful()) {
                    groups = response.body();
                    populateSpinner();
                } else {
                    // Without groups the spinner can't be filled, so the whole activity is
                    // finished.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    requireActivity().finish();

                }
            }
        });
    }

    public static CreateExchangeStartAGiftExchangeFragment newInstance(String groupId, String groupName) {
        CreateExchangeStartAGiftExchangeFragment fragment = new CreateExchangeStartAGiftExchangeFragment();
        // Arguments are set only when both values are non-null. Otherwise onCreate leaves groupId
        // and groupName null and nothing is preselected.
        if (groupId != null && groupName != null) {
            Bundle args = new Bundle();
            args.putString("groupId", groupId);
            args.putString("groupName", groupName);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void populateSpinner() {
        // Returns until the groups have loaded and the views are bound. Whichever of the two call
        // sites runs second fills the spinner.
        if (groups == null) {
            return;
        }

        if (spinnerGroups == null) {
            return;
        }

        // The progress bar is hidden even for an empty group list, which leaves the spinner
        // without an adapter or fade-in.
        progressBar.setVisibility(View.GONE);

        if (groups.isEmpty()) {
            return;
        }

        // The placeholder, with a null groupId, is inserted at index 0 only when the adapter is
        // first built, so a recreated view doesn't add a second one. For example, 3 groups from
        // the server give 4 spinner rows.
        if (adapter == null) {
            GroupModel g = new GroupModel();
            g.name = "Select Group";
            groups.add(0, g);
            adapter = new ArrayAdapter<GroupModel>(context, 0, groups) {
                @Override
                public View getView(int position, View view, ViewGroup parent) {
                    TextView textViewSpinnerItem;
                    if (view == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        view = inflater.inflate(R.layout.spiner_item_group_v2, parent, false);
                        textViewSpinnerItem = (TextView) view;
                    } else {
                        textViewSpinnerItem = (TextView) view;
                    }
                    GroupModel g = getItem(position);
                    // The placeholder row is the only one with a null groupId and is drawn gray;
                    // real groups are black.
                    if (g.groupId == null) {
                        textViewSpinnerItem.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray, null));

                    } else {
                        textViewSpinnerItem.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.black, null));
                    }
                    textViewSpinnerItem.setText(g.name);
                    return textViewSpinnerItem;
                }

                @Override
                public View getDropDownView(int position, View view, ViewGroup parent) {
                    TextView textViewDropDownItem;
                    if (view == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
                        textViewDropDownItem = (TextView) view;
                    } else {
                        textViewDropDownItem = (TextView) view;
                    }
                    GroupModel g = getItem(position);
                    textViewDropDownItem.setText(g.name);
                    return textViewDropDownItem;
                }
            };
        }

        spinnerGroups.setAdapter(adapter);

        // equals is called on the passed-in id, so the placeholder's null groupId never matches.
        // An id not in the list leaves the placeholder selected.
        if (!TextUtils.isEmpty(groupId)) {
            for (int i = 0; i < groups.size(); ++i) {
                GroupModel g = groups.get(i);
                if (groupId.equals(g.groupId)) {
                    spinnerGroups.setSelection(i);
                    break;
                }
            }
            // The name is prefilled only while the field is empty, so text already typed is not
            // overwritten. For example, group Family becomes Family followed by a space and the
            // current year.
            if (!TextUtils.isEmpty(groupName) && TextUtils.isEmpty(editTextGiftExchangeName.getText())) {
                Calendar calendar = Calendar.getInstance();
                editTextGiftExchangeName.setText(groupName + " " + calendar.get(Calendar.YEAR));
                ViewUtils.showKeyboard(editTextGiftExchangeName);
            }
        }

        ViewUtils.fadeIn(constraintLayoutGroups);
        imageViewWelcomeElfWithPackages.animate().translationY(getResources().
                getDimensionPixelSize(R.dimen.image_view_welcome_elf_with_packages));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_start_a_gift_exchange;
    }

    void goBack() {
        host.close();
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);

        context = c;
        host = (ExchangeHost) c;
    }

    @OnClick(R.id.buttonCancel)
    public void onClickCancel() {
        if (TextUtils.isEmpty(editTextGiftExchangeName.getText())) {
            goBack();
        } else {
            DiscardConfirmationDialogFragment fragment = DiscardConfirmationDialogFragment.newInstance();
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(), "DiscardExchangeConfirmationDialogFragment");
        }
    }

    @OnClick(R.id.buttonNext)
    void onClickNextEventInfo() {
        // With no selected item the fields keep whatever onCreate or an earlier click set.
        GroupModel selectedGroup = (GroupModel) spinnerGroups.getSelectedItem();
        if (selectedGroup != null) {
            groupId = selectedGroup.groupId;
            oldGroupId = selectedGroup.oldGroupId;
            groupName = selectedGroup.name;
        }
        // The placeholder is recognised by an empty id, a zero old id and its label. groupName is
        // cleared so the host gets no group name for it.
        if (TextUtils.isEmpty(groupId) && oldGroupId == 0 && "Select Group".equals(groupName)) {
            groupName = null;
        }
        Editable eventName = editTextGiftExchangeName.getText();
        View errorAt = null;
        // A name that is empty or only whitespace shows the error and moves focus to the field
        // instead of proceeding.
        if (TextUtils.isEmpty(eventName) || TextUtils.getTrimmedLength(eventName) == 0) {
            ViewUtils.showError(textInputLayoutGiftExchangeName);
            errorAt = editTextGiftExchangeName;
        }
        if (errorAt != null) {
            errorAt.requestFocus();
        } else {
            // groupId may be null here when the placeholder row is selected.
            host.proceedToEventInfo(eventName.toString(), groupId, oldGroupId, groupName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getString("groupId");
            groupName = args.getString("groupName");
        }

        loadGroups();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ViewAnimateEvent evt) {
        ViewUtils.animateViews(viewsToAnimate, evt.visible);
        if (evt.visible) {
            ViewUtils.fadeIn(imageViewWelcomeElfWithPackages);
        } else {
            // Hidden fully rather than faded, so the image stays out of view until a visible event
            // fades it in.
            imageViewWelcomeElfWithPackages.setAlpha(0);
            imageViewWelcomeElfWithPackages.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.editTextGiftExchangeName)
    void onGiftExchangeNameChanged() {
        ViewUtils.clearError(textInputLayoutGiftExchangeName);
    }

    @OnFocusChange(R.id.editTextGiftExchangeName)
    void onGiftExchangeNameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // The field returns to its normal position while focused. It is shifted down by
            // sign_in_field_v2_y only when it loses focus while empty.
            v.setTranslationY(0);
        } else {
            TextInputEditText editTextPersonalMessage = (TextInputEditText) v;
            if (TextUtils.isEmpty(editTextPersonalMessage.getText())) {
                v.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
                v.requestLayout();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Opens the keyboard on the name field each time the fragment resumes.
        ViewUtils.showKeyboard(editTextGiftExchangeName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Covers the case where groups arrived in loadGroups before the views were bound.
        populateSpinner();
    }
}
