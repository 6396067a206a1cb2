/*
 * Lets the sender of an exchange gift record the carrier, tracking number and notes for the gift,
 * and saves them to the server. onCreate reads the arguments, builds the carrier list, shows
 * progress and starts a chain of two requests: translateObjectIds fills recipientId, then
 * getExchange fills giftStatus. populateForm is called from onViewCreated and again when the
 * exchange arrives, and it fills the form only once both the status and the views exist, so either
 * arrival order works. Save sends updateSenderGiftStatus, then refetches the exchange and posts
 * ExchangeUpdatedEvent before popping the back stack; a failed response shows its message in a
 * toast.
 */
package com.brivato.elfdroid.feature.exchange.shipping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.GiftSentReceivedStatusModel;
import com.brivato.elfdroid.models.http.v1.GiftStatusSenderEditModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CharacterCountWatcher;
import i6.KeyboardUtils;
import i6.DialogHelper;
import com.brivato.util.ViewUtils;

public class ShippingInfoForGiftSentToDialogFragment extends BaseFragment {
    @BindView(R.id.imageViewRecipient)
    ImageView imageViewRecipient;
    @BindView(R.id.textViewRecipient)
    TextView textViewRecipient;

    @BindView(R.id.spinnerShippingCompany)
    Spinner spinnerShippingCompany;
    @BindView(R.id.textInputLayoutOtherCarrierName)
    TextInputLayout textInputLayoutOtherCarrierName;
    @BindView(R.id.editTextOtherCarrierName)
    EditText editTextOtherCarrierName;
    @BindView(R.id.textInputLayoutTrackingNumber)
    TextInputLayout textInputLayoutTrackingNumber;
    @BindView(R.id.editTextTrackingNumber)
    EditText editTextTrackingNumber;
    @BindView(R.id.textInputLayoutNotes)
    TextInputLayout textInputLayoutNotes;
    @BindView(R.id.editTextNotes)
    EditText editTextNotes;
    @BindView(R.id.textViewNotesCounter)
    TextView textViewNotesCounter;

    /**
     * The cancel and save buttons, shown or hidden together by onEvent.
     */
    @BindViews({R.id.buttonCancel, R.id.buttonSave})
    List<View> viewsToAnimate;

    /**
     * Spinner options. Position 0 is the placeholder and the last position is "Other";
     * populateForm and the item listener find "Other" by size() - 1, while onClickSave compares
     * the strings.
     */
    private List<String> shippingCompanies;

    private String exchangeId;
    private String recipientPhotoUrl;
    private String recipientName;

    /**
     * Null until loadRecipientId succeeds, and null also if the response map lacks the key; passed
     * as-is to updateSenderGiftStatus.
     */
    private String recipientId;

    /**
     * Null until loadGiftStatus succeeds; populateForm does nothing while it is null.
     */
    private GiftSentReceivedStatusModel giftStatus;

    /**
     * The three keys must match the ones onCreate reads back.
     */
    public static ShippingInfoForGiftSentToDialogFragment newInstance(String exchangeId,
                                                                      String recipientPhotoUrl,
                                                                      String recipientName) {
        ShippingInfoForGiftSentToDialogFragment fragment =
                new ShippingInfoForGiftSentToDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("exchangeId", exchangeId);
        arguments.putString("recipientPhotoUrl", recipientPhotoUrl);
        arguments.putString("recipientName", recipientName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_shipping_info_for_gift_sent_to;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments, so instances must come from newInstance.
        Bundle arguments = requireArguments();
        exchangeId = arguments.getString("exchangeId");
        recipientPhotoUrl = arguments.getString("recipientPhotoUrl");
        recipientName = arguments.getString("recipientName");

        // The order matters: the placeholder must stay first and "Other" last, because both are
        // located by position elsewhere.
        shippingCompanies = new ArrayList<>();
        shippingCompanies.add("(Choose Carrier)");
        shippingCompanies.add("U.S. Postal Service");
        shippingCompanies.add("UPS");
        shippingCompanies.add("FedEx");
        shippingCompanies.add("DHL");
        shippingCompanies.add("Other");

        // Hidden either by the error branch of loadRecipientId or by loadGiftStatus's response
        // handler, which is the end of the load chain.
        DialogHelper.showProgress(requireContext());

        // Started before the view exists, so the responses may land before or after onViewCreated.
        loadRecipientId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        KeyboardUtils.loadImage(recipientPhotoUrl, 4, imageViewRecipient);
        textViewRecipient.setText(recipientName);

        // Resource 0 is never inflated because both getView and getDropDownView are overridden and
        // inflate their own layouts.
        spinnerShippingCompany.setAdapter(new ArrayAdapter<String>(
                requireContext(), 0, shippingCompanies) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                TextView textView;
                if (convertView == null) {
                    textView = (TextView) LayoutInflater
                            .from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item,
                                    parent, false);
                } else {
                    textView = (TextView) convertView;
                }
                textView.setText(getItem(position));
                return textView;
            }

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // The closed spinner uses its own item layout, reused when convertView is passed
                // in, and writes the carrier into textViewShippingCompanyValue.
                if (convertView == null) {
                    convertView = LayoutInflater
                            .from(getContext()).inflate(R.layout.spinner_item_shipping_company, parent,
                                    false);
                }
                String shippingCompany = getItem(position);
                TextView textViewShippingCompanyValue = convertView.findViewById(
                        R.id.textViewShippingCompanyValue);
                textViewShippingCompanyValue.setText(shippingCompany);
                return convertView;
            }
        });

        editTextNotes.addTextChangedListener(new CharacterCountWatcher(
                350,
                450, textViewNotesCounter));

        // Returns at once when giftStatus has not arrived yet; the second call comes from
        // loadGiftStatus.
        populateForm();
    }

    /**
     * Sends the session user id, then reads recipientId from the returned map under String.valueOf
     * of that same id. On success it chains loadGiftStatus, so the progress shown in onCreate
     * stays up until that call answers.
     */
    private void loadRecipientId() {
        TranslateObjectIdsModel translateObjectIdsRequest =
                new TranslateObjectIdsModel(SessionManager.getInstance().getUserId());
        ApiClient.getApi()
                .translateObjectIds(translateObjectIdsRequest)
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                                           Response<Map<String, String>> response) {
                        if (response.isSuccessful()) {
                            Map<String, String> translateObjectIdsResponse = response.body();
                            recipientId = translateObjectIdsResponse
                                    .get(String.valueOf(SessionManager.getInstance().getUserId()));
                            loadGiftStatus();
                        } else {
                            // Progress must be hidden here because loadGiftStatus, which would
                            // otherwise hide it, is never started.
                            DialogHelper.hideProgress();
                            Toast.makeText(ShippingInfoForGiftSentToDialogFragment.this.getContext(),
                                    response.message(), Toast.LENGTH_SHORT).show();
                            requireFragmentManager().popBackStack();
                        }
                    }
                });
    }

    private void loadGiftStatus() {
        ApiClient.getApi()
                .getExchange(exchangeId)
                .enqueue(new ApiCallback<ExchangeObjectsModel>(requireContext()) {
                    @Override
                    public void onResponse(Call<ExchangeObjectsModel> call,
                                           Response<ExchangeObjectsModel> response) {
                        // Hidden before the branch, so it goes away on success and on an error
                        // response alike.
                        DialogHelper.hideProgress();
                        if (response.isSuccessful()) {
                            // If the view is not created yet, populateForm returns and the
                            // onViewCreated call fills the form later.
                            giftStatus = response.body().giftStatus.givingGiftStatus;
                            populateForm();
                        } else {
                            Toast.makeText(ShippingInfoForGiftSentToDialogFragment.this.getContext(),
                                    response.message(), Toast.LENGTH_SHORT).show();
                            requireFragmentManager().popBackStack();
                        }
                    }
                });
    }

    /**
     * Fills the form from giftStatus and installs the carrier listener, which is only installed
     * here, so the Other field toggles only after both the status and the views exist.
     */
    private void populateForm() {
        if (giftStatus == null) {
            return;
        }

        // Views are not created yet
        if (imageViewRecipient == null) {
            return;
        }

        if (!TextUtils.isEmpty(giftStatus.shipCompany)) {
            // Example: "FedEx" gives index 3 and selects it. "Acme Freight" gives -1, selects
            // position 5 and fills and shows the Other field. "Other" itself gives 5, shows the
            // field empty.
            int shippingCompanyIndex = shippingCompanies.indexOf(giftStatus.shipCompany);
            // A carrier outside the list is shown as "Other" with its name filled in
            if (shippingCompanyIndex == shippingCompanies.size() - 1
                    || shippingCompanyIndex == -1) {
                spinnerShippingCompany.setSelection(shippingCompanies.size() - 1);
                if (!"Other".equals(giftStatus.shipCompany)) {
                    editTextOtherCarrierName.setText(giftStatus.shipCompany);
                    ViewUtils.raiseField(editTextOtherCarrierName);
                }
                textInputLayoutOtherCarrierName.setVisibility(View.VISIBLE);
            } else {
                spinnerShippingCompany.setSelection(shippingCompanyIndex);
            }
        }
        spinnerShippingCompany.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Leaving "Other" hides the field but keeps its text; onClickSave reads that text
                // only while "Other" is selected.
                if (position == shippingCompanies.size() - 1) {
                    ViewUtils.showAnimated(textInputLayoutOtherCarrierName);
                } else {
                    ViewUtils.hideAnimated(textInputLayoutOtherCarrierName);
                    textInputLayoutOtherCarrierName.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Empty server values leave the fields untouched, so hints stay in place.
        if (!TextUtils.isEmpty(giftStatus.shipTrackingCode)) {
            editTextTrackingNumber.setText(giftStatus.shipTrackingCode);
            ViewUtils.raiseField(editTextTrackingNumber);
        }
        if (!TextUtils.isEmpty(giftStatus.senderMessage)) {
            editTextNotes.setText(giftStatus.senderMessage);
            ViewUtils.raiseField(editTextNotes);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ViewAnimateEvent event) {
        // Shows or hides both buttons together according to event.visible; delivered on the main
        // thread.
        ViewUtils.animateViews(viewsToAnimate, event.visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raises the fields that already hold text.
        ViewUtils.raiseFilledFields(editTextOtherCarrierName, editTextTrackingNumber, editTextNotes);
    }

    @OnClick(R.id.buttonCancel)
    void onClickCancel() {
        // Leaves without saving anything.
        requireFragmentManager().popBackStack();
    }

    @OnClick(R.id.buttonSave)
    void onClickSave() {
        String shippingCompany = (String) spinnerShippingCompany.getSelectedItem();
        String otherShippingCompany = null;
        if ("Other".equals(shippingCompany)) {
            otherShippingCompany = editTextOtherCarrierName.getText().toString().trim();
        }
        String trackingNumber = editTextTrackingNumber.getText().toString().trim();
        String notes = editTextNotes.getText().toString().trim();

        GiftStatusSenderEditModel giftStatusSenderEdit = new GiftStatusSenderEditModel();
        // Every save marks the gift as sent, whatever the other fields hold.
        giftStatusSenderEdit.hasSentGift = true;
        // Example: "(Choose Carrier)" sends "". "Other" with "Acme" typed sends "Acme". "Other"
        // with a blank field sends "Other". "UPS" sends "UPS". On reopening, populateForm maps
        // each of these back to the same spinner state.
        if (!TextUtils.isEmpty(shippingCompany) && !"(Choose Carrier)".equals(shippingCompany)) {
            if ("Other".equals(shippingCompany) && !TextUtils.isEmpty(otherShippingCompany)) {
                giftStatusSenderEdit.shipCompany = otherShippingCompany;
            } else {
                giftStatusSenderEdit.shipCompany = shippingCompany;
            }
        } else {
            giftStatusSenderEdit.shipCompany = "";
        }
        // Inputs are trimmed first, so whitespace-only tracking numbers and notes are sent as
        // empty strings, never null.
        if (TextUtils.isEmpty(trackingNumber)) {
            giftStatusSenderEdit.shipTrackingCode = "";
        } else {
            giftStatusSenderEdit.shipTrackingCode = trackingNumber;
        }
        if (TextUtils.isEmpty(notes)) {
            giftStatusSenderEdit.senderMessage = "";
        } else {
            giftStatusSenderEdit.senderMessage = notes;
        }

        showLoadingIndicator();
        // Uses the recipientId from loadRecipientId, which is still null if save is tapped before
        // that request succeeds.
        ApiClient.getApi().updateSenderGiftStatus(exchangeId,
                recipientId, giftStatusSenderEdit)
                .enqueue(new ApiCallback<Void>(getContext()) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The exchange is refetched instead of being closed at once, so the
                            // event carries the server's updated state.
                            finishAfterSave();
                        } else {
                            // The dialog stays open with the user's input intact so the save can
                            // be retried.
                            hideKeyboard();
                            Toast.makeText(ShippingInfoForGiftSentToDialogFragment.this.getContext(),
                                    response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Runs only after a successful save: it fetches the exchange, posts it in an
     * ExchangeUpdatedEvent with false as its second argument, then pops the back stack. If the
     * fetch fails, the save is already stored but the dialog stays open and only the toast
     * appears.
     */
    private void finishAfterSave() {
        ApiClient.getApi()
                .getExchange(exchangeId)
                .enqueue(new ApiCallback<ExchangeObjectsModel>(getContext()) {
            @Override
            public void onResponse(Call<ExchangeObjectsModel> call,
                                   Response<ExchangeObjectsModel> response) {
                hideKeyboard();
                if (response.isSuccessful()) {
                    ExchangeObjectsModel exchangeObjects = response.body();
                    EventBus.getDefault().post(new ExchangeEvents.ExchangeUpdatedEvent(exchangeObjects, false));
                    requireFragmentManager().popBackStack();
                } else {
                    Toast.makeText(ShippingInfoForGiftSentToDialogFragment.this.getContext(),
                            response.message(), Toast.LENGTH_SHORT).show();
                }
            }
                });
    }

    /**
     * Counterpart to ViewUtils.raiseField: a focused field sits at offset 0, and an unfocused
     * empty one drops back by the sign_in_field_v2_y dimension. The cast needs these three ids to
     * be TextInputEditText in the layout, or it throws ClassCastException.
     */
    @OnFocusChange({R.id.editTextOtherCarrierName, R.id.editTextTrackingNumber,
            R.id.editTextNotes})
    void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setTranslationY(0);
        } else {
            TextInputEditText extendedEditText = (TextInputEditText) view;
            if (TextUtils.isEmpty(extendedEditText.getText())) {
                // The dimension arrives as whole pixels and is widened to float for
                // setTranslationY.
                float textBoxCurrentYPosition = getResources()
                        .getDimensionPixelSize(R.dimen.sign_in_field_v2_y);
                view.setTranslationY(textBoxCurrentYPosition);
                view.requestLayout();
            }
        }
    }
}
