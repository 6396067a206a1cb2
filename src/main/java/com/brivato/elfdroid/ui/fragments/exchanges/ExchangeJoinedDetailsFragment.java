/*
 * Shows the detail screen for an exchange the user has joined or helps organize, mostly by
 * switching status cards on and off as the gift moves through its stages: names not drawn, waiting
 * to send, sent, on the way, received, and thank-you in both directions. Each user action sends a
 * request through ApiClient. On success, reloadExchange fetches the whole exchange and posts an
 * ExchangeUpdatedEvent on EventBus, and this fragment's onEvent handler swaps in the new model,
 * re-serializes dataJson, refreshes header and title, and reruns updateCardVisibility. The
 * exchangeObjects field is the shared state that every card setter and click handler reads at the
 * moment it runs. onCreate fills that field before onViewCreated binds text and handles one-shot
 * navigation flags from the launch extras.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.exchange.AssignParticipantDialogFragment;
import com.brivato.elfdroid.feature.exchange.shipping.ShippingInfoForGiftSentToDialogFragment;
import com.brivato.elfdroid.feature.participantdetails.SendMessageDialogFragment;
import com.brivato.elfdroid.feature.photoviewer.PhotoViewerActivity;
import com.brivato.elfdroid.models.http.DateTime;
import com.brivato.elfdroid.models.http.Person;
import com.brivato.elfdroid.models.http.v1.ExchangeModel;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;
import com.brivato.elfdroid.models.http.v1.GiftSentReceivedStatusModel;
import com.brivato.elfdroid.models.http.v1.GiftStatusReceiverEditModel;
import com.brivato.elfdroid.models.http.v1.GiftStatusSenderEditModel;
import com.brivato.elfdroid.models.http.v1.MailingAddressModel;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.ExchangeInviteActivity;
import com.brivato.elfdroid.ui.SendMessageActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;
import com.brivato.elfdroid.ui.fragments.profile.MailingProfileFragment;
import com.brivato.elfdroid.ui.fragments.wishes.OtherWishListsFragment;
import com.brivato.elfdroid.ui.views.exchanges.ExchangeHeader;

import core.ExchangeEvents;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import rating.AppRatingManager;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import utils.JsonHelper;
import utils.ParticipantUtils;
import i6.KeyboardUtils;
import util.DateUtils;
import i6.DialogHelper;

/**
 * joined exchange detail fragment
 */

public class ExchangeJoinedDetailsFragment extends ExchangePageFragment {

    @BindView(R.id.side_bar_wrapper)
    View sideBarWrapper;
    /**
     * Icon switches between the manage and info drawables in onViewCreated, depending on
     * isOrganizer.
     */
    @BindView(R.id.side_bar_icon)
    ImageView sideTapBar;
    @BindView(R.id.exchange_basic_info_name)
    TextView exchangeName;
    /**
     * Holds a role message picked in onViewCreated, not the exchange's own description.
     */
    @BindView(R.id.exchange_basic_info_description)
    TextView exchangeDescription;

    // joined exchange cards
    @BindView(R.id.exchange_card_later_comers)
    View exchange_card_later_comers;
    @BindView(R.id.exchange_card_name_not_drawn)
    View exchange_card_name_not_drawn;
    @BindView(R.id.exchange_card_did_you_receive)
    View exchange_card_did_you_receive;
    @BindView(R.id.exchange_card_gift_on_the_way)
    View exchange_card_gift_on_the_way;
    @BindView(R.id.exchange_card_gift_received)
    View exchange_card_gift_received;
    @BindView(R.id.exchange_card_your_thank_you)
    View exchange_card_your_thank_you;
    @BindView(R.id.exchange_card_wait_is_over)
    View exchange_card_wait_is_over;
    @BindView(R.id.exchange_card_you_have_sent_your_gift_to)
    View exchange_card_you_have_sent_your_gift_to;
    @BindView(R.id.exchange_card_gift_is_on_its_way_to)
    View exchange_card_gift_is_on_its_way_to;
    @BindView(R.id.exchange_card_you_received_gift)
    View exchange_card_you_received_gift;
    @BindView(R.id.exchange_card_thank_you)
    View exchange_card_thank_you;

    /**
     * True for assistants as well as organizers, because onViewCreated sets it from
     * isOrganizerOrAssistant; it gates the late-comers card, the draw-restriction screen and the
     * invite flag.
     */
    private boolean isOrganizer;
    /**
     * Raw filter extra; ParticipantUtils.parseFilter turns it into a participant filter, and only
     * when showMessage is set.
     */
    private String filter;
    /**
     * Tri-state: null means no message action, true launches SendMessageActivity, false opens the
     * searchable participant list; it goes back to null once handled.
     */
    private Boolean showMessage;
    /**
     * One-shot flags from the launch extras; onViewCreated clears each one before acting on it, so
     * a recreated view does not open the same screen again.
     */
    private boolean showAccepted;
    private boolean showDrawRestrictions;
    private boolean showInvite;
    /**
     * Nested extras bundle given to newInstance; null when the fragment was created without
     * extras, in which case every flag keeps its default.
     */
    private Bundle arguments;
    /** This screen's name for the inherited exchange; replaced with each update. */
    private ExchangeObjectsModel exchangeObjects;

    /**
     * Stores the data string under "data" and nests any extras under "bundle", the key onCreate
     * reads back.
     */
    public static ExchangePageFragment newInstance(String data, Bundle extras) {
        Bundle args = new Bundle();
        args.putString("data", data);
        if (extras != null)
            args.putBundle("bundle", extras);
        ExchangeJoinedDetailsFragment fragment = new ExchangeJoinedDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Parses exchangeDate as yyyy-MM-dd in the default time zone, which gives midnight at the
     * start of that day, so the exchange counts as finished from that midnight on, including the
     * whole exchange day itself; a date equal to today reads as finished at any hour after 00:00.
     */
    public static boolean isExchangeFinished(ExchangeModel e) {
        Date exchangeDate;
        try {
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            exchangeDate = fmt.parse(e.exchangeDate);
        } catch (ParseException ex) {
            // an unparsable date counts as finished
            return true;
        }
        return exchangeDate.before(DateTime.now().toDate());
    }


    /**
     * Wires a wish-list shortcut and, when invites are allowed, an invite button; the wish-list
     * listener is replaced on every visible call, while the invite listener is attached only once.
     */
    private void setNameNotDrawnCardVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        exchange_card_name_not_drawn.setVisibility(visibility);
        if (visible) {
            exchange_card_name_not_drawn.findViewById(R.id.name_not_drawn_add_to_wish_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ExchangeEvents.TabNavigationEvent(4, 0));
                }
            });

            View btn = exchange_card_name_not_drawn.findViewById(R.id.buttonInviteMorePeople);
            // The hasOnClickListeners guard keeps the invite listener from being added again on
            // each refresh, and onInviteMoreClicked reads dataJson when tapped, so one attachment
            // is enough; the button's visibility is still recomputed on every call, so a settings
            // change in a later update takes effect.
            if (!btn.hasOnClickListeners())
                btn.setOnClickListener(this::onInviteMoreClicked);
            // hide button if participants are not allowed to invite
            btn.setVisibility(exchangeObjects.settings.canParticipantsInvite ? View.VISIBLE : View.GONE);
        }
    }

    private void setThankYouCardVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        exchange_card_thank_you.setVisibility(visibility);
        if (visible) {
            TextView messageView = exchange_card_thank_you.findViewById(R.id.exchange_card_thank_you_person_name);
            TextView detail = exchange_card_thank_you.findViewById(R.id.exchange_card_thank_you_message);
            TextView didReceiveText = exchange_card_thank_you.findViewById(R.id.exchange_card_thank_you_label);
            messageView.setText(exchangeObjects.drawUser.buildName());
            didReceiveText.setText(String.format("%s sent a thank you / photo", exchangeObjects.drawUser.firstName));
            detail.setText(exchangeObjects.giftStatus.givingGiftStatus.thankYouMessage);
            ImageView icon = exchange_card_thank_you.findViewById(R.id.exchange_card_thank_you_icon);
            ImageView imageView = exchange_card_thank_you.findViewById(R.id.exchange_card_thank_you_image);
            // Tapping the photo opens the full-screen viewer with a shared-element transition,
            // while tapping the card body opens the recipient's profile.
            imageView.setOnClickListener(ExchangeJoinedDetailsFragment.this::openThankYouImage);
            KeyboardUtils.loadImage(exchangeObjects.drawUser.imageUrl, 4, icon);
            KeyboardUtils.loadImage(exchangeObjects.giftStatus.givingGiftStatus.thankYouImageUrl, imageView, R.dimen.thank_you_photo_preview_width);

            // Attached once; openDrawUserProfile reads drawUser when tapped, so later updates
            // still reach the current person.
            if (!exchange_card_thank_you.hasOnClickListeners())
                exchange_card_thank_you.setOnClickListener(this::openDrawUserProfile);
        }

    }

    /**
     * Shown when the recipient has received my gift but no thank-you has come back; tapping the
     * card opens their profile.
     */
    private void setGiftReceivedCardVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        exchange_card_gift_received.setVisibility(visibility);
        if (visible) {
            TextView detail = exchange_card_gift_received.findViewById(R.id.exchange_card_gift_received_person_name);
            detail.setText(exchangeObjects.drawUser.buildName());
            ImageView icon = exchange_card_gift_received.findViewById(R.id.exchange_card_gift_received_icon);
            KeyboardUtils.loadImage(exchangeObjects.drawUser.imageUrl, 4, icon);
            if (!exchange_card_gift_received.hasOnClickListeners())
                exchange_card_gift_received.setOnClickListener(this::openGiftReceivedProfile);

        }
    }

    /**
     * Unlike the other setters, this one wires the card before setting its visibility, and only
     * when visible; it is the sender's prompt to mark the gift as sent or to view the recipient's
     * wish list.
     */
    private void setWaitIsOverCardVisible(boolean visible) {
        if (visible) {
            ImageView icon = exchange_card_wait_is_over.findViewById(R.id.exchange_card_wait_is_over_icon);
            View markAsSend = exchange_card_wait_is_over.findViewById(R.id.exchange_card_wait_is_over_mark_as_send);
            TextView detail = exchange_card_wait_is_over.findViewById(R.id.exchange_card_wait_is_over_person_name);
            Button viewWishList = exchange_card_wait_is_over.findViewById(R.id.exchange_card_wait_is_over_view_wishes);
            markAsSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success, reloadExchange posts ExchangeUpdatedEvent. Its handler sees
                    // hasSentGift change from false to true and calls updateCardVisibility with
                    // sentGift true. That shows the on-its-way card and hides this one, because
                    // hasSentGift is now set.
                    showLoadingIndicator();
                    GiftStatusSenderEditModel key = new GiftStatusSenderEditModel();
                    key.hasSentGift = Boolean.TRUE;
                    ApiClient.getApi().updateSenderGiftStatus(exchangeObjects.exchange.exchangeId, exchangeObjects.participant.user.userId, key)
                            .enqueue(new ApiCallback<Void>(getContext()) {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (!response.isSuccessful()) {
                                        hideKeyboard();
                                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    reloadExchange();
                                }
                            });
                }
            });
            KeyboardUtils.loadImage(exchangeObjects.drawUser.imageUrl, 4, icon);
            detail.setText(exchangeObjects.drawUser.buildName());
            viewWishList.setText(String.format("View %s's Wish List", exchangeObjects.drawUser.firstName));
            viewWishList.setOnClickListener(ExchangeJoinedDetailsFragment.this::openOtherWishLists);
            if (!exchange_card_wait_is_over.hasOnClickListeners())
                exchange_card_wait_is_over.setOnClickListener(ExchangeJoinedDetailsFragment.this::openWaitIsOverProfile);
        }
        exchange_card_wait_is_over.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * When drawUser is null the card is set to GONE and the method returns before any drawUser
     * field is read, so the lookups below never meet a null recipient.
     */
    private void setSentGiftCardVisible(boolean visible) {
        int visibility = visible && exchangeObjects.drawUser != null ? View.VISIBLE : View.GONE;
        exchange_card_you_have_sent_your_gift_to.setVisibility(visibility);

        if (exchangeObjects.drawUser == null)
            return;

        if (visible) {
            TextView recipient = exchange_card_you_have_sent_your_gift_to.findViewById(R.id.textViewRecipient);
            recipient.setText(exchangeObjects.drawUser.buildName());

            ImageView recipientImage = exchange_card_you_have_sent_your_gift_to.findViewById(R.id.imageViewRecipient);
            KeyboardUtils.loadImage(exchangeObjects.drawUser.imageUrl, 4, recipientImage);
            TextView addShippingInfoPrompt = exchange_card_you_have_sent_your_gift_to.findViewById(R.id.textViewWouldYouLikeToAdd);
            View add = exchange_card_you_have_sent_your_gift_to.findViewById(R.id.buttonAddShippingInfo);
            View edit = exchange_card_you_have_sent_your_gift_to.findViewById(R.id.buttonEditShippingInfo);
            // The add prompt and add button show only when all three fields (company, tracking
            // code, sender message) are empty; if any one is filled in, the edit button shows
            // instead, and both open the same shipping-info screen.
            if (TextUtils.isEmpty(exchangeObjects.giftStatus.givingGiftStatus.shipCompany) &&
                    TextUtils.isEmpty(exchangeObjects.giftStatus.givingGiftStatus.shipTrackingCode) &&
                    TextUtils.isEmpty(exchangeObjects.giftStatus.givingGiftStatus.senderMessage)) {
                addShippingInfoPrompt.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
            } else {
                addShippingInfoPrompt.setVisibility(View.GONE);
                add.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
            }
            // Listeners are attached once, keyed on the recipient view; the Person built here
            // captures drawUser.personId at that first setup, unlike the method-reference
            // handlers, which read exchangeObjects when tapped.
            if (!recipient.hasOnClickListeners()) {
                final Person p = new Person();
                p.Id = exchangeObjects.drawUser.personId;
                View.OnClickListener goToPersonProfile = ExchangeJoinedDetailsFragment.this.openPersonProfile(p);
                recipient.setOnClickListener(goToPersonProfile);
                recipientImage.setOnClickListener(goToPersonProfile);

                View.OnClickListener goToAddShippingInfo = ExchangeJoinedDetailsFragment.this::openShippingInfoForSentGift;
                add.setOnClickListener(goToAddShippingInfo);
                edit.setOnClickListener(goToAddShippingInfo);
            }
        }
    }


    /**
     * Receiving-side prompt to say thanks; the button opens ThankYouFragment seeded with the
     * current receiving message and image URL, and is re-wired on every visible call.
     */
    private void setReceivedGiftCardVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        exchange_card_you_received_gift.setVisibility(visibility);
        if (visible) {
            exchange_card_you_received_gift.findViewById(R.id.you_received_gift_send_thank_you).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentNavigator cAncestor = getParentCallback();
                    GiftSentReceivedStatusModel r = exchangeObjects.giftStatus.receivingGiftStatus;
                    cAncestor.showFragment(ThankYouFragment.newInstance(r.thankYouMessage, r.thankYouImageUrl), true);
                }
            });
        }
    }

    private void setGiftOnTheWayCardVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        exchange_card_gift_on_the_way.setVisibility(visibility);
        if (visible) {
            exchange_card_gift_on_the_way.findViewById(R.id.gift_on_the_way_got_it).setOnClickListener(ExchangeJoinedDetailsFragment.this::onGiftReceivedClicked);
        }
    }

    /**
     * Shows the thank-you the user already sent, with an edit button that reopens ThankYouFragment
     * prefilled with that message and image.
     */
    private void setYourThankYouCardVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        exchange_card_your_thank_you.setVisibility(visibility);
        if (visible) {
            ImageView imageView = exchange_card_your_thank_you.findViewById(R.id.your_thank_you_photo);
            imageView.setOnClickListener(ExchangeJoinedDetailsFragment.this::openReceivedThankYouImage);
            KeyboardUtils.loadImage(exchangeObjects.giftStatus.receivingGiftStatus.thankYouImageUrl, imageView, R.dimen.thank_you_photo_preview_width);
            ((TextView) exchange_card_your_thank_you.findViewById(R.id.your_thank_you_message)).setText(exchangeObjects.giftStatus.receivingGiftStatus.thankYouMessage);
            exchange_card_your_thank_you.findViewById(R.id.your_thank_you_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentNavigator cAncestor = getParentCallback();
                    GiftSentReceivedStatusModel r = exchangeObjects.giftStatus.receivingGiftStatus;
                    cAncestor.showFragment(ThankYouFragment.newInstance(r.thankYouMessage, r.thankYouImageUrl), true);
                }
            });

        }
    }

    /**
     * Asks the server to draw names. A 409 reply leads to showMissingDrawUserDialog instead of a
     * reload or an error toast, and any other failure shows the HTTP message.
     */
    private void drawNames() {
        ApiClient.getApi().drawNames(exchangeObjects.exchange.exchangeId).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                int code = response.code();
                // For example, 200 reloads the exchange, 409 opens the assignment dialog, and 500
                // falls through to the toast.
                if (response.isSuccessful() || 409 == code) {
                    if (409 == code) {
                        showMissingDrawUserDialog();
                    } else {
                        reloadExchange();
                    }
                    return;
                }
                hideKeyboard();
                Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the whole exchange again and posts it as ExchangeUpdatedEvent with false as the
     * second argument; this fragment refreshes only through its own subscriber, so every change
     * path ends here, and a failed fetch leaves exchangeObjects unchanged.
     */
    private void reloadExchange() {
        ApiClient.getApi().getExchange(exchangeObjects.exchange.exchangeId).enqueue(new ApiCallback<ExchangeObjectsModel>(getContext()) {
            @Override
            public void onResponse(Call<ExchangeObjectsModel> call, Response<ExchangeObjectsModel> response) {
                hideKeyboard();
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;

                }
                EventBus.getDefault().post(new ExchangeEvents.ExchangeUpdatedEvent(response.body(), false));
            }
        });
    }

    /**
     * Fetches participants filtered by the MissingDrawUser value and opens
     * AssignParticipantDialogFragment for the first entry only, so it relies on that list being
     * non-empty after a 409.
     */
    private void showMissingDrawUserDialog() {
        ApiClient.getApi().getExchangeParticipants(exchangeObjects.exchange.exchangeId, null, null, "MissingDrawUser").enqueue(new ApiCallback<List<ExchangeParticipantModel>>(getContext()) {
            @Override
            public void onResponse(Call<List<ExchangeParticipantModel>> call, Response<List<ExchangeParticipantModel>> response) {
                if (!response.isSuccessful()) {
                    hideKeyboard();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                AssignParticipantDialogFragment f = AssignParticipantDialogFragment.newInstance(response.body().get(0));
                f.show(getFragmentManager(), "AssignParticipantToSomeoneBelowDialogFragment");
            }
        });
    }

    /**
     * Pending is invited minus accepted minus declined, so 12 invited, 7 accepted and 2 declined
     * gives 5 pending. A finished exchange sets title and text only. Otherwise alterTitle carries
     * the exchange date once names are drawn, or the sign-up date before that, reformatted from
     * yyyy-MM-dd to EEE, MMM dd yyyy.
     */
    private ExchangeHeader.HeaderData buildHeaderModel(ExchangeObjectsModel exchange) {
        ExchangeHeader.HeaderData data = new ExchangeHeader.HeaderData();
        data.imageUrl = exchange.exchange.imageUrlOrDefault();
        data.joinedCount = exchange.stats.acceptedCount;
        data.pendingCount = exchange.stats.invitedCount - exchange.stats.acceptedCount - exchange.stats.declinedCount;
        if (isExchangeFinished(exchange.exchange)) {
            data.title = "Exchange Finished";
            data.text = "Hope You Had Fun!";
        } else if (exchange.exchange.hasDrawn) {
            data.text = "Hurrah! Names Have Drawn\n     Gift Exchange Date Is";
            data.alterTitle = DateUtils.formatDate(exchange.exchange.exchangeDate, "yyyy-MM-dd", "EEE, MMM dd yyyy");
        } else {
            data.text = "Name Will Be Drawn";
            data.alterTitle = DateUtils.formatDate(exchange.exchange.signUpDate, "yyyy-MM-dd", "EEE, MMM dd yyyy");
        }
        return data;
    }

    /**
     * Opened from the on-its-way card; it passes the exchange id plus the recipient's image and
     * name, just as openShippingInfoForSentGift does.
     */
    private void openShippingInfoDialog(View v) {
        ShippingInfoForGiftSentToDialogFragment f = ShippingInfoForGiftSentToDialogFragment.newInstance(
                exchangeObjects.exchange.exchangeId,
                exchangeObjects.drawUser.imageUrl,
                exchangeObjects.drawUser.buildName());
        getCallbackAncestor().showFragment(f, true);
    }

    /**
     * From the did-you-receive card; it sends the same request as the got-it button on the
     * on-the-way card.
     */
    private void onConfirmReceivedClicked(View v) {
        markGiftReceived();
    }

    /**
     * Wired to the not-yet button on the did-you-receive card; opens the message dialog for this
     * exchange with null as the second argument.
     */
    private void onSendReminderClicked(View v) {
        SendMessageDialogFragment f = SendMessageDialogFragment.newInstance(exchangeObjects.exchange.exchangeId, null);
        f.show(requireFragmentManager(), "SendMessageFragment");
    }

    /**
     * Passes dataJson, which the update handler re-serializes after each refresh, so the invite
     * screen gets the latest exchange.
     */
    private void onInviteMoreClicked(View v) {
        ExchangeInviteActivity.launch(getContext(), dataJson);
    }

    /**
     * Giving-side photo, meaning the thank-you the recipient sent me; the tapped view and the
     * sharedImageView name form the shared-element transition.
     */
    private void openThankYouImage(View v) {

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), v, "sharedImageView");
        PhotoViewerActivity.start(v.getContext(), options.toBundle(), exchangeObjects.giftStatus.givingGiftStatus.thankYouImageUrl);
    }

    /**
     * This and the next two handlers have identical bodies, one per card, and each builds a Person
     * from drawUser.personId when tapped.
     */
    private void openDrawUserProfile(View v) {
        Person p = new Person();
        p.Id = exchangeObjects.drawUser.personId;
        getCallbackAncestor().showFragment(FriendProfileLandingFragment.newInstance(p), true);
    }

    private void openGiftReceivedProfile(View v) {
        Person p = new Person();
        p.Id = exchangeObjects.drawUser.personId;
        getCallbackAncestor().showFragment(FriendProfileLandingFragment.newInstance(p), true);
    }

    private void openWaitIsOverProfile(View v) {
        Person p = new Person();
        p.Id = exchangeObjects.drawUser.personId;
        getCallbackAncestor().showFragment(FriendProfileLandingFragment.newInstance(p), true);
    }

    /**
     * Opens the wish lists of the person the user drew, taking the id from drawUser when tapped.
     */
    private void openOtherWishLists(View v) {
        OtherWishListsFragment f = OtherWishListsFragment.newInstance(false, exchangeObjects.drawUser.personId, true, 0);
        getCallbackAncestor().showFragment(f, true);
    }

    /**
     * Returns a listener bound to the given Person, unlike the method-reference handlers, which
     * rebuild it from exchangeObjects on each tap.
     */
    private View.OnClickListener openPersonProfile(Person p) {
        return v -> getCallbackAncestor().showFragment(FriendProfileLandingFragment.newInstance(p), true);
    }

    private void openShippingInfoForSentGift(View v) {
        ShippingInfoForGiftSentToDialogFragment f = ShippingInfoForGiftSentToDialogFragment.newInstance(
                exchangeObjects.exchange.exchangeId,
                exchangeObjects.drawUser.imageUrl,
                exchangeObjects.drawUser.buildName());
        getCallbackAncestor().showFragment(f, true);
    }

    private void onGiftReceivedClicked(View v) {
        markGiftReceived();
    }

    /**
     * Receiving-side counterpart of openThankYouImage: shows the thank-you photo this user sent.
     */
    private void openReceivedThankYouImage(View v) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), v, "sharedImageView");
        PhotoViewerActivity.start(v.getContext(), options.toBundle(), exchangeObjects.giftStatus.receivingGiftStatus.thankYouImageUrl);
    }

    /**
     * Sets hasReceivedGift on the receiver status; on success the reload hides the did-you-receive
     * and on-the-way cards and shows the thank-you prompt, unless a thank-you already exists.
     */
    private void markGiftReceived() {
        DialogHelper.showProgress(getContext());
        GiftStatusReceiverEditModel key = new GiftStatusReceiverEditModel();
        key.hasReceivedGift = Boolean.TRUE;
        ApiClient.getApi().updateReceiverGiftStatus(exchangeObjects.exchange.exchangeId, exchangeObjects.participant.user.userId, key).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                reloadExchange();
            }
        });
    }

    /**
     * Sends the thank-you text with hasReceivedGift and isThankYouPrivate both true; on success it
     * reloads and asks AppRatingManager to show its prompt.
     */
    private void sendThankYouMessage(String msg) {
        GiftStatusReceiverEditModel key = new GiftStatusReceiverEditModel();
        key.hasReceivedGift = Boolean.TRUE;
        key.thankYouMessage = msg;
        key.isThankYouPrivate = Boolean.TRUE;
        ApiClient.getApi().updateReceiverGiftStatus(exchangeObjects.exchange.exchangeId, exchangeObjects.participant.user.userId, key).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                reloadExchange();
                AppRatingManager.getInstance().showPrompt(getActivity(), getFragmentManager());
            }
        });
    }

    /**
     * The side bar shows only while getState() returns 0; onStateChanged and onViewCreated both
     * call this.
     */
    private void updateSideBarVisibility() {
        sideBarWrapper.setVisibility(getState() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only visible on the refresh right after the send change found by the update handler, and
     * never on a plain load, since onViewCreated passes false; each time it becomes visible the
     * app-rating prompt is requested.
     */
    private void setGiftOnItsWayCardVisible(boolean visible) {
        if (visible) {
            ((TextView) exchange_card_gift_is_on_its_way_to.findViewById(R.id.textViewAwesome)).setText(
                    getString(R.string.awesome_your_gift_is_on_its_way_to, exchangeObjects.drawUser.firstName));
            Button btn = exchange_card_gift_is_on_its_way_to.findViewById(R.id.buttonAddShippingInfo);
            if (!btn.hasOnClickListeners())
                btn.setOnClickListener(this::openShippingInfoDialog);
            exchange_card_gift_is_on_its_way_to.setVisibility(View.VISIBLE);
            AppRatingManager.getInstance().showPrompt(getActivity(), getFragmentManager());
        } else {
            exchange_card_gift_is_on_its_way_to.setVisibility(View.GONE);
        }
    }

    /**
     * Both listeners are set on every call whatever the visibility: got-it marks the gift
     * received, and not-yet opens the message dialog.
     */
    private void setDidYouReceiveCardVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        exchange_card_did_you_receive.setVisibility(visibility);
        exchange_card_did_you_receive.findViewById(R.id.did_you_receive_got_it).setOnClickListener(this::onConfirmReceivedClicked);
        exchange_card_did_you_receive.findViewById(R.id.buttonNotYetSendAnEmail).setOnClickListener(this::onSendReminderClicked);
    }

    /**
     * Organizer card offering a confirmed name draw, plus a shortcut to participant management
     * that passes the current dataJson.
     */
    private void setLaterComersCardVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        exchange_card_later_comers.setVisibility(visibility);
        if (visible) {
            exchange_card_later_comers.findViewById(R.id.exchange_alert_latercomers_draw_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showConfirmDialog(getContext(), "", "Are you sure you want to draw names for this exchange?", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String msg = null;

                            // The two nested checks make one rule: if the current participant
                            // accepted, at least 4 accepted are needed, otherwise at least 3. For
                            // example, 3 accepted with response accept gives 3 < 4, so the toast
                            // shows, while 3 accepted with any other response passes both checks
                            // and the draw runs.
                            if (exchangeObjects.stats.acceptedCount < 3
                                    || "accept".equals(exchangeObjects.participant.response)) {
                                if (exchangeObjects.stats.acceptedCount < 4
                                        || !"accept".equals(exchangeObjects.participant.response)) {
                                    msg = "There are not enough participants in the exchange";
                                }
                            }

                            // msg stays null when the counts suffice, and TextUtils.isEmpty treats
                            // null as empty.
                            if (TextUtils.isEmpty(msg)) {
                                DialogHelper.showProgress(getContext());
                                drawNames();
                            } else {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            exchange_card_later_comers.findViewById(R.id.exchange_alert_latercomers_manage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCallbackAncestor().showFragment(EditExchangeParticipantsFragment.newInstance(dataJson), true);
                }
            });
        }
    }

    /**
     * Recomputes every card from exchangeObjects; sentGift is true only for the refresh right
     * after the user's own hasSentGift changed from false to true. It returns early when detached
     * because some setters call getString and the fragment manager.
     */
    private void updateCardVisibility(boolean sentGift) {

        if (getActivity() == null)
            return;

        // Needs organizer or assistant, names drawn, and assignedCount below acceptedCount; for
        // example, 5 accepted with 4 assigned shows the card.
        setLaterComersCardVisible(isOrganizer
                && exchangeObjects.exchange.hasDrawn
                && exchangeObjects.stats.assignedCount < exchangeObjects.stats.acceptedCount);

        setNameNotDrawnCardVisible(!exchangeObjects.exchange.hasDrawn
                && "accept".equals(exchangeObjects.participant.response));

        // The did-you-receive and on-the-way cards split the same not-yet-received state on
        // haveTheySentGift, so at most one of the two shows.
        setDidYouReceiveCardVisible("accept".equals(exchangeObjects.participant.response)
                && exchangeObjects.exchange.hasDrawn
                && !exchangeObjects.hasReceivedGift()
                && !exchangeObjects.haveTheySentGift());

        setGiftOnTheWayCardVisible("accept".equals(exchangeObjects.participant.response)
                && exchangeObjects.exchange.hasDrawn
                && !exchangeObjects.hasReceivedGift()
                && exchangeObjects.haveTheySentGift());

        // The received and your-thank-you cards split on whether a thank-you exists, and a URL
        // containing missing-image counts as no photo; an empty message with a URL ending in
        // missing-image.png shows the received card, not the thank-you card.
        setReceivedGiftCardVisible("accept".equals(exchangeObjects.participant.response)
                && exchangeObjects.exchange.hasDrawn
                && exchangeObjects.hasReceivedGift()
                && TextUtils.isEmpty(exchangeObjects.giftStatus.receivingGiftStatus.thankYouMessage)
                && (TextUtils.isEmpty(exchangeObjects.giftStatus.receivingGiftStatus.thankYouImageUrl)
                || exchangeObjects.giftStatus.receivingGiftStatus.thankYouImageUrl.contains("missing-image")));

        setYourThankYouCardVisible("accept".equals(exchangeObjects.participant.response)
                && exchangeObjects.exchange.hasDrawn
                && exchangeObjects.hasReceivedGift()
                && (!TextUtils.isEmpty(exchangeObjects.giftStatus.receivingGiftStatus.thankYouMessage)
                || (!TextUtils.isEmpty(exchangeObjects.giftStatus.receivingGiftStatus.thankYouImageUrl)
                && !exchangeObjects.giftStatus.receivingGiftStatus.thankYouImageUrl.contains("missing-image"))));

        // Requires drawUser here because the wait-is-over setter reads drawUser without its own
        // null check.
        setWaitIsOverCardVisible(exchangeObjects.exchange.hasDrawn
                && exchangeObjects.drawUser != null
                && "accept".equals(exchangeObjects.participant.response)
                && !exchangeObjects.hasSentGift());

        setGiftOnItsWayCardVisible(sentGift);

        // Hidden on the send refresh (sentGift true) so the on-its-way card stands alone; on later
        // loads it shows until the recipient reports the gift received.
        setSentGiftCardVisible(!sentGift
                && exchangeObjects.hasSentGift()
                && !exchangeObjects.haveTheyReceivedGift()
                && exchangeObjects.exchange.hasDrawn);

        // Giving side mirrors the receiving side: the gift-received card shows while no thank-you
        // has come back, and the thank-you card shows once one has.
        setGiftReceivedCardVisible(exchangeObjects.haveTheyReceivedGift()
                && TextUtils.isEmpty(exchangeObjects.giftStatus.givingGiftStatus.thankYouMessage)
                && (TextUtils.isEmpty(exchangeObjects.giftStatus.givingGiftStatus.thankYouImageUrl)
                || exchangeObjects.giftStatus.givingGiftStatus.thankYouImageUrl.contains("missing-image"))
                && exchangeObjects.exchange.hasDrawn);

        // && binds tighter than ||, so the test groups as message non-empty, or photo non-empty
        // and not missing-image, which matches the receiving-side check above.
        setThankYouCardVisible(exchangeObjects.haveTheyReceivedGift()
                && (!TextUtils.isEmpty(exchangeObjects.giftStatus.givingGiftStatus.thankYouMessage)
                || !TextUtils.isEmpty(exchangeObjects.giftStatus.givingGiftStatus.thankYouImageUrl)
                && !exchangeObjects.giftStatus.givingGiftStatus.thankYouImageUrl.contains("missing-image"))
                && exchangeObjects.exchange.hasDrawn);

    }

    @Override
    protected void onStateChanged(int newState) {
        updateSideBarVisibility();
    }

    /**
     * The title follows the exchange title; the update handler pushes it to BaseActivity after
     * each refresh.
     */
    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, exchangeObjects.exchange.title);
    }


    /**
     * Fetches the participant's mailing address and opens MailingProfileFragment with it; on
     * failure only the HTTP message is shown.
     */
    @OnClick(R.id.exchange_verify_email)
    public void onClickVerifyEmail() {
        DialogHelper.showProgress(getContext());
        ApiClient.getApi().getMailingAddress(exchangeObjects.participant.user.userId)
                .enqueue(new ApiCallback<MailingAddressModel>(getContext()) {
                    @Override
                    public void onResponse(Call<MailingAddressModel> call, Response<MailingAddressModel> response) {
                        hideKeyboard();
                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MailingAddressModel model = response.body();
                        MailingProfileFragment f = MailingProfileFragment.newInstance(exchangeObjects.participant.user.userId, model);
                        getCallbackAncestor().showFragment(f, true);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_joined_details;
    }

    /**
     * Copies the inherited exchange into exchangeObjects before any view exists, then unpacks the
     * launch flags; "message" is read only when present, so showMessage stays null otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exchangeObjects = exchange;
        arguments = requireArguments().getBundle("bundle");
        if (arguments != null) {
            showAccepted = arguments.getBoolean("showAccepted");
            filter = arguments.getString("filter");
            showDrawRestrictions = arguments.getBoolean("drawRestrictions");
            showInvite = arguments.getBoolean("invite");
            if (arguments.containsKey("message")) {
                showMessage = arguments.getBoolean("message");
            }
        }
    }

    /**
     * Handles a confirmed thank-you: the text and the photo go out as separate requests, either
     * may be skipped, and both can run, each reloading on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ThankYouSubmitEvent event) {
        if (!event.confirmed) {
            return;
        }
        if (!TextUtils.isEmpty(event.message)) {
            sendThankYouMessage(event.message);
        }
        if (!TextUtils.isEmpty(event.imagePath) && event.image != null) {
            // The upload reads cacheDir/resized.jpg, not event.image or imagePath, which only gate
            // this branch, so that file must already hold the photo when the event arrives.
            File file = new File(getActivity().getCacheDir(), "resized.jpg");
            DialogHelper.showProgress(getContext());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // Sent as multipart part "file" with content type image/jpeg.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            ApiClient.getApi().uploadThankYouImage(exchangeObjects.exchange.exchangeId, exchangeObjects.participant.user.userId, body)
                    .enqueue(new ApiCallback<ResponseBody>(getContext()) {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            hideKeyboard();
                            if (!response.isSuccessful()) {
                                Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            reloadExchange();
                            AppRatingManager.getInstance().showPrompt(getActivity(), getParentFragmentManager());
                        }
                    });
        }
    }

    /**
     * Binds the role text and header, runs the first card pass with sentGift false, then acts on
     * the one-shot launch flags, clearing each before use so it fires once per fragment instance.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isOrganizer = exchangeObjects.isOrganizerOrAssistant();
        sideTapBar.setImageDrawable(getResources().getDrawable(isOrganizer ? R.drawable.exch_side_tab_icon_manage : R.drawable.exch_side_tab_icon_info));
        // An organizer or assistant who accepted and whose user id equals the organizer's gets the
        // organizer-joined text; other accepted organizer-role users get the assistant text;
        // organizer-role users who have not accepted are just organizing; everyone else gets the
        // plain joined text.
        int text = isOrganizer ? "accept".equals(exchangeObjects.participant.response)
                ? exchangeObjects.participant.user.userId.equals(exchangeObjects.organizer.userId)
                ? R.string.you_are_the_organizer_and_have_joined_this_exchange : R.string.you_are_the_assistant_and_have_joined_this_exchange
                : R.string.i_am_just_organizing
                : R.string.you_have_joined_this_exchange;
        exchangeDescription.setText(text);
        updateSideBarVisibility();
        headerFragment.setHeaderData(buildHeaderModel(exchangeObjects));
        exchangeName.setText(exchangeObjects.exchange.title);
        updateCardVisibility(false);

        // The participant list opens only when the member list is not hidden.
        if (showAccepted && !exchangeObjects.group.isMemberListHidden) {
            showAccepted = false;
            getCallbackAncestor().showFragment(ExchangeParticipantsFragment.newInstance(exchangeObjects, 0), true);
        }

        if (showDrawRestrictions && isOrganizer) {
            showDrawRestrictions = false;
            getCallbackAncestor().showFragment(DrawRestrictionParticipantsFragment.newInstance(dataJson), true);
        }

        // The invite screen opens for organizers, or for anyone when settings allow participant
        // invites.
        if (showInvite && (isOrganizer || exchangeObjects.settings.canParticipantsInvite)) {
            showInvite = false;
            ExchangeInviteActivity.launch(getContext(), dataJson);
        }

        if (showMessage != null) {
            if (showMessage)
                SendMessageActivity.launch(getContext(), ParticipantUtils.parseFilter(filter), exchangeObjects);
            else {
                getCallbackAncestor().showFragment(ParticipantsFragmentWithSearch.newInstance(exchangeObjects, ParticipantUtils.parseFilter(filter)), true);
            }
            showMessage = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ExchangeUpdatedEvent event) {
        // Must be computed before exchangeObjects is replaced, since it compares old and new
        // hasSentGift; old false and new true gives true, which shows the on-its-way card for this
        // one refresh.
        boolean sendButtonWasVisible = !exchangeObjects.hasSentGift() && event.exchange.hasSentGift();
        exchangeObjects = event.exchange;
        // Keeps dataJson in step, so invite, participant-management and restriction screens opened
        // later get the updated exchange.
        dataJson = JsonHelper.converter.toJson(exchangeObjects);
        // Events can arrive with no activity or with views not bound; the null checks skip UI work
        // then, and the late-comers card stands in for the whole card set.
        if (getActivity() != null) {
            ((BaseActivity) requireActivity()).setToolbarTitle(getToolbarConfig());
            if (headerFragment != null)
                headerFragment.setHeaderData(buildHeaderModel(exchangeObjects));
            if (exchangeName != null)
                exchangeName.setText(exchangeObjects.exchange.title);
            if (exchange_card_later_comers != null)
                updateCardVisibility(sendButtonWasVisible);
        }

    }
}
