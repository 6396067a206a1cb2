/*
 * Shows one participant of a gift exchange and the actions an organiser can take on them. The
 * exchange and user ids go into the screen's own view model in onCreate. Each ParticipantDetails
 * it publishes is drawn by pushDetails, which also decides which toolbar actions are visible.
 * Actions either open a confirm dialog or a child sheet, then call the view model and reload on
 * success. Results from child sheets come back through fragment result listeners keyed
 * "AssignFragment" and "keyMarkOrUnMarkGiftAsSent". Events that other screens must see, such as
 * removal, decline, leave, no-show and gift-status changes, are posted to the activity-scoped
 * shared view model.
 */
package com.brivato.feature.participantdetails

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.R
import com.brivato.databinding.FragmentParticipantDetailsBinding
import com.brivato.elfdroid.feature.participantdetails.SendGiftExchangeLinkFragment
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.feature.assign.AssignFragment
import com.brivato.feature.closingprompt.ClosingPromptFragment
import com.brivato.feature.exchangeparticipantsmanagement.EditDrawRestrictionsFragment
import com.brivato.util.DateFormatter
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import i6.CalendarUtils
import i6.DialogHelper
import i7.MessageRequest
import org.json.JSONObject
import participants.ParticipantDetails
import participants.ParticipantDetailsViewModel
import participants.ParticipantsSharedViewModel

/**
 * The layout is passed to the Fragment constructor, so the view is inflated by the framework and
 * only bound in onViewCreated.
 */
class ParticipantDetailsFragment : Fragment(R.layout.fragment_participant_details) {

    companion object {
        /**
         * Build the screen with this factory so both ids travel in the arguments bundle, which
         * survives recreation. onCreate reads the same two keys back and falls back to an empty
         * string when a key is missing.
         */
        fun newInstance(exchangeId: String, userId: String): Fragment {
            val argBundle = bundleOf("exchangeId" to exchangeId, "userId" to userId)

            return ParticipantDetailsFragment().apply {
                arguments = argBundle
            }
        }
    }

    // Variables

    private val participantViewModel: ParticipantDetailsViewModel by viewModels()
    /**
     * Scoped to the activity, so every fragment of that activity that reads this view model sees
     * the events this screen posts, such as participantRemoved or giftStatusChanged.
     */
    private val sharedViewModel: ParticipantsSharedViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated. The LiveData observers and every click handler in pushDetails
     * read the views through it.
     */
    private lateinit var binding: FragmentParticipantDetailsBinding

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listens for the AssignFragment sheet opened from the assign menu action. A result whose
        // "refresh" boolean is true reloads the details.
        childFragmentManager.setFragmentResultListener("AssignFragment", this) { requestKey: String, result: Bundle ->
            this.onRefreshRequested(requestKey, result)
        }

        // Listens for both gift-status prompts built in pushDetails. They share one request key,
        // so a single handler serves the receiving row and the giving row alike, and the JSON
        // payload tells them apart.
        childFragmentManager.setFragmentResultListener("keyMarkOrUnMarkGiftAsSent", this) { requestKey: String, result: Bundle ->
            this.onGiftMarkResult(requestKey, result)
        }

        val searchLiveData = participantViewModel.isLoading

        // The swipe spinner follows the loading flag. When getContentIfNotHandled returns null,
        // the spinner is left in whatever state it was already in.
        searchLiveData.observe(this) { t: Resource<Boolean> ->
            val isRefreshing = t.getContentIfNotHandled()

            if (isRefreshing != null) {
                binding.swipeRefreshLayout.isRefreshing = isRefreshing
            }
        }

        val detailsLiveData = participantViewModel.participantDetails

        // Each non-null details value redraws the whole screen, so pushDetails must leave every
        // view in a complete state for any input, not just add to the last render.
        detailsLiveData.observe(this) { t: Resource<ParticipantDetails> ->
            val details = t.getContentIfNotHandled()

            if (details != null) {
                pushDetails(details)
            }
        }

        // requireArguments throws if the fragment was created without newInstance or some other
        // arguments bundle.
        val arguments = requireArguments()

        // Set last, after both observers are registered on this fragment's lifecycle, so whatever
        // the view model publishes in response to the ids reaches them.
        participantViewModel.exchangeAndUserIds.setValue(
            Pair(
                arguments.getString("exchangeId", ""),
                arguments.getString("userId", "")
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.binding = FragmentParticipantDetailsBinding.bind(view)

        // The Butter Knife debouncing listener collapses rapid repeat taps into one. A double tap
        // therefore pops the back stack only once.
        this.binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                this@ParticipantDetailsFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        this.binding.swipeRefreshLayout.setOnRefreshListener {
            this.onSwipeRefresh()
        }
    }

    // Callbacks

    private fun onRefreshRequested(requestKey: String, result: Bundle) {
        // getBoolean returns false when the key is absent, so a result without "refresh" is
        // ignored.
        val refresh = result.getBoolean("refresh")
        if (refresh) {
            participantViewModel.refresh()
        }
    }

    private fun onGiftMarkResult(requestKey: String, result: Bundle) {
        // "result" is the prompt's yes/no answer. Any other answer, or a missing key, does nothing
        // and never shows the progress dialog.
        val pressedYes = result.getBoolean("result")
        if (pressedYes) {
            DialogHelper.showProgress(context)

            // The prompt echoes back the JSON string this screen gave it. It carries "userId" and
            // "isMark", where isMark true means mark as sent and false means un-mark.
            val jsonString = result.getString("json")!!
            val json = JSONObject(jsonString)

            // The progress dialog is hidden on every emission, including failures. Only an
            // explicit true refreshes this screen and tells the shared view model that a gift
            // status changed.
            participantViewModel.markGiftAsSent(
                requireContext(), json.optString("userId"), json.optBoolean("isMark")
            ).observe(viewLifecycleOwner) { t: Resource<Boolean> ->
                DialogHelper.hideProgress()

                val success = t.getContentIfNotHandled()
                if (success != null && success) {
                    participantViewModel.refresh()
                    sharedViewModel.giftStatusChanged.setValue(Resource(Unit))
                }
            }
        }
    }

    private fun onSwipeRefresh() {
        participantViewModel.refresh()
    }

    // Methods

    private fun pushDetails(details: ParticipantDetails) {
        // pushDetails runs on every refresh. The menu is inflated and its listeners attached only
        // on the first call, when the menu is still empty. Later calls only update which items are
        // enabled and visible.
        if (binding.toolbar.menu.size() <= 0) {
            binding.toolbar.inflateMenu(R.menu.menu_participant_details)

            // One callback serves both "mark no show" and "remove no show flag". It calls
            // toggleNoShow, so the direction is not chosen here, and which of the two menu items
            // is visible decides which confirm dialog leads to it.
            val markAsNoShowOrRemoveNoShowFlag = { dialog: DialogInterface, which: Int ->
                DialogHelper.showProgress(context)

                participantViewModel.toggleNoShow().observe(viewLifecycleOwner) { t: Resource<Boolean> ->
                    DialogHelper.hideProgress()

                    val success = t.getContentIfNotHandled()
                    if (success != null && success) {
                        sharedViewModel.noShowChanged.setValue(Resource(Unit))
                        participantViewModel.refresh()
                    }
                }
            }

            binding.toolbar
                .setOnMenuItemClickListener { item: MenuItem ->
                    onMenuItemClick(this@ParticipantDetailsFragment, details, markAsNoShowOrRemoveNoShowFlag, item)
                }
        }

        // Remove is offered to anyone who has not accepted, whose contact info the viewer may see
        // or who is unregistered, while the exchange still has zero or more days left. Example:
        // response "invited", unregistered user, daysLeft 2 gives true, while a response of
        // "accept" always gives false.
        val canRemove = (!"accept".equals(details.participant.response)
                && (details.permissions.canContactInfoBeViewed || !details.participant.user.isRegistered)
                && details.exchange.daysLeft() >= 0)
        binding.toolbar.menu.findItem(R.id.action_remove).setEnabled(canRemove).setVisible(canRemove)

        // Owner detection compares the participant's id with the exchange owner's. Decline, leave
        // and message are all hidden for the owner's own entry.
        val ownMembership = (details.participant.user.userId == details.exchangeSettings.ownerUserId)
        // Decline also needs a response other than "decline", the same contact-info or
        // unregistered rule as remove, and no draw yet.
        val canDecline = !ownMembership
                && (!"decline".equals(details.participant.response)
                && (details.permissions.canContactInfoBeViewed || !details.participant.user.isRegistered)
                && !details.exchange.hasDrawn)
        binding.toolbar.menu.findItem(R.id.action_decline).setEnabled(canDecline).setVisible(canDecline)

        binding.toolbar.menu.findItem(R.id.action_leave).setEnabled(!ownMembership).setVisible(!ownMembership)

        binding.toolbar.menu.findItem(R.id.action_message).setEnabled(!ownMembership).setVisible(!ownMembership)

        // Assign is offered only to an accepted participant who has no draw partner yet, where a
        // null or blank drawUserId counts as none.
        val canAssign = ("accept".equals(details.participant.response)
                && (details.participant.drawUserId == null || details.participant.drawUserId!!.isBlank()))
        binding.toolbar.menu.findItem(R.id.action_assign).setEnabled(canAssign).setVisible(canAssign)

        // Reduces to "no draw yet, or a draw happened but this participant has no partner".
        // Example: hasDrawn true and drawUserId "u7" gives false, while hasDrawn false gives true
        // whatever drawUserId holds.
        val canEditRestrictions = ((details.exchange.hasDrawn && (details.participant.drawUserId == null || details.participant.drawUserId!!.isBlank()) || !details.exchange.hasDrawn))
        binding.toolbar.menu.findItem(R.id.action_edit_draw_restrictions).setEnabled(canEditRestrictions).setVisible(canEditRestrictions)

        // Unassign is the exact opposite of the partner test used by assign, so it shows only when
        // drawUserId is non-null and non-blank.
        val canUnassign = (details.participant.drawUserId != null && !details.participant.drawUserId!!.isBlank())
        binding.toolbar.menu.findItem(R.id.action_unassign).setEnabled(canUnassign).setVisible(canUnassign)

        // The date that gates the no-show actions is parsed from exchangeDate. A null parse counts
        // as not passed, which hides both no-show items.
        val exchangeDrawDate = DateFormatter.parseDate(details.exchange.exchangeDate)
        val exchangeDrawDatePassed = (exchangeDrawDate != null && exchangeDrawDate.before(CalendarUtils.now().time))

        // The two no-show items share the date and draw-user conditions and differ only on
        // hasFailedToComplete, so at most one of them is ever visible.
        val canMarkAsNoShow = exchangeDrawDatePassed && (details.userDetails.drawUser != null) && !details.participant.hasFailedToComplete
        binding.toolbar.menu.findItem(R.id.action_mark_no_show).setEnabled(canMarkAsNoShow).setVisible(canMarkAsNoShow)

        val canRemoveMarkAsNoShow = exchangeDrawDatePassed && (details.userDetails.drawUser != null) && details.participant.hasFailedToComplete
        binding.toolbar.menu.findItem(R.id.action_remove_no_show_flag).setEnabled(canRemoveMarkAsNoShow).setVisible(canRemoveMarkAsNoShow)

        ViewUtils.loadAvatar(details.participant.user, binding.imageViewParticipantAvatar, binding.textViewParticipantInitials)

        // Tapping the avatar posts the user to the shared view model rather than opening anything
        // here.
        ViewUtils.setOnClick(binding.imageViewParticipantAvatar) {
            sharedViewModel.showUserAvatar.setValue(Resource(details.participant.user))
        }

        binding.textViewParticipantName.text = details.participant.user.buildName()

        // Toggles the collapsible details panel. The arrow is animated to an absolute rotation of
        // 180 when opening and back to 0 when closing, so repeated taps never accumulate rotation.
        ViewUtils.setOnClick(binding.imageViewDropdown) {
            if (binding.linearLayoutParticipantDetails.visibility == View.VISIBLE) {
                ObjectAnimator.ofFloat(binding.imageViewDropdown, "rotation", 0.0F).start()
                ViewUtils.hide(binding.linearLayoutParticipantDetails)
            } else {
                ObjectAnimator.ofFloat(binding.imageViewDropdown, "rotation", 180.0F).start()
                ViewUtils.show(binding.linearLayoutParticipantDetails)
            }
        }

        binding.textViewParticipantResponse.text = details.participant.responseToUi()

        // With no mailing address the safe call yields null, which clears the text.
        binding.textViewParticipantAddress.text = details.userDetails.mailingAddress?.block(context)

        // The receiving row appears only after a draw and when a non-blank secretSantaUserId
        // exists. Otherwise the whole gift-status block is hidden.
        if (details.exchange.hasDrawn && details.secretSantaUserId != null && !details.secretSantaUserId!!.isBlank()) {
            // The branches are checked in order, so "received" wins over "sent" when both flags
            // are true. A null receivingGiftStatus falls through to the unmarked case. Each branch
            // sets the icon and the shipping panel as a side effect, and then yields the HTML
            // label.
            binding.textViewParticipantGiftStatus.text = HtmlCompat.fromHtml(
                when {
                    (details.userDetails.receivingGiftStatus?.hasReceivedGift == true) -> {
                        binding.textViewParticipantGiftStatus.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_gift_status_marked, 0, 0, 0
                        )

                        binding.textViewParticipantTrackingCode.text = details.userDetails.receivingGiftStatus?.shipTrackingCode
                        binding.textViewParticipantShipCompany.text = details.userDetails.receivingGiftStatus?.shipCompany
                        binding.textViewParticipantSenderMessage.text = details.userDetails.receivingGiftStatus?.senderMessage
                        ViewUtils.show(binding.linearLayoutParticipantShipping)

                        "gift <b>to ${details.participant.user.firstName}</b> marked as received"
                    }

                    (details.userDetails.receivingGiftStatus?.hasSentGift == true) -> {
                        binding.textViewParticipantGiftStatus.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_gift_status_marked, 0, 0, 0
                        )

                        binding.textViewParticipantTrackingCode.text = details.userDetails.receivingGiftStatus?.shipTrackingCode
                        binding.textViewParticipantShipCompany.text = details.userDetails.receivingGiftStatus?.shipCompany
                        binding.textViewParticipantSenderMessage.text = details.userDetails.receivingGiftStatus?.senderMessage
                        ViewUtils.show(binding.linearLayoutParticipantShipping)

                        "gift <b>to ${details.participant.user.firstName}</b> marked as sent"
                    }

                    else -> {
                        binding.textViewParticipantGiftStatus.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_gift_status_unmarked, 0, 0, 0
                        )

                        // Only the unmarked case hides the shipping panel. Its tracking fields
                        // keep whatever text they had before, but are not shown.
                        ViewUtils.hide(binding.linearLayoutParticipantShipping)

                        "gift <b>to ${details.participant.user.firstName}</b> not marked as sent"
                    }
                },
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            // Builds a confirm prompt whose wording and payload depend on the current flag. A null
            // hasSentGift counts as not sent, so isMark becomes true and the prompt offers to mark
            // the gift.
            ViewUtils.setOnClick(binding.textViewParticipantGiftStatusEdit) {
                val hasSentGift = details.userDetails.receivingGiftStatus?.hasSentGift
                val result = ClosingPromptFragment.newInstance(
                    "keyMarkOrUnMarkGiftAsSent",
                    (if (hasSentGift == true) "Would you like to un-mark the gift" else "Would you like to mark the gift") +
                            " ||to ${details.participant.user.firstName}||" +
                            " as sent?",
                    null,
                    "yes, update",
                    "nevermind",
                    true,
                    JSONObject()
                        .put("userId", details.secretSantaUserId)
                        .put("isMark", hasSentGift != true).toString(),
                    -1,
                    false,
                    R.color.prompt_accent
                )

                // Shown on the child fragment manager, which is the manager whose result listener
                // for "keyMarkOrUnMarkGiftAsSent" was registered in onCreate.
                result.show(childFragmentManager, "ClosingPromptFragment")
            }

            ViewUtils.show(binding.linearLayoutParticipantGiftStatus)
        } else {
            ViewUtils.hide(binding.linearLayoutParticipantGiftStatus)
        }

        // Before a draw, a participant with no partner sees a pending panel with the draw date.
        // Every other case, including one assigned by hand before a draw, goes to the draw
        // section.
        if (!details.exchange.hasDrawn && (details.participant.drawUserId == null || details.participant.drawUserId!!
                .isBlank())
        ) {
            // A throwaway ExchangeObjectsModel is filled with this exchange only so that
            // drawDateAsString can be reused. The pattern gives an abbreviated month name, the day
            // without padding, and a four-digit year.
            val model = ExchangeObjectsModel()
            model.exchange = details.exchange

            binding.textViewDrawDate.text = model.drawDateAsString("MMM d, yyyy")
            binding.textViewDrawCheckBack.text = "Check back then to see draw details for ${details.participant.user.firstName}"
            ViewUtils.show(binding.linearLayoutDrawPending)
            ViewUtils.hide(binding.linearLayoutDraw)
        } else {
            ViewUtils.hide(binding.linearLayoutDrawPending)

            // The draw section needs both the partner and the partner's mailing address. If either
            // is missing, the section is hidden even after a draw.
            if (details.userDetails.drawUser != null && details.userDetails.drawUserMailingAddress != null) {
                binding.textViewDrawTitle.text = "${details.participant.user.firstName} is giving to:"

                // The button text is set from the current visibility on each tap, so it always
                // names the action the next tap will take.
                ViewUtils.setOnClick(binding.buttonShowOrHideDraw) {
                    if (binding.linearLayoutDrawDetails.visibility == View.VISIBLE) {
                        ViewUtils.hide(binding.linearLayoutDrawDetails)
                        binding.buttonShowOrHideDraw.setText("show draw")
                    } else {
                        ViewUtils.show(binding.linearLayoutDrawDetails)
                        binding.buttonShowOrHideDraw.setText("hide draw")
                    }
                }

                ViewUtils.loadAvatar(details.userDetails.drawUser, binding.imageViewDrawAvatar, binding.textViewDrawInitials)

                ViewUtils.setOnClick(binding.imageViewDrawAvatar) {
                    sharedViewModel.showUserAvatar.setValue(Resource(details.userDetails.drawUser))
                }

                binding.textViewDrawName.text = details.userDetails.drawUser.buildName()

                binding.textViewDrawAddress.text = details.userDetails.drawUserMailingAddress.block(context)

                // Mirrors the receiving row, but reads givingGiftStatus, the gift this participant
                // sends, with the same order of precedence: received, then sent, then unmarked.
                binding.textViewDrawGiftStatus.text = HtmlCompat.fromHtml(
                    when {
                        (details.userDetails.givingGiftStatus?.hasReceivedGift == true) -> {
                            binding.textViewDrawGiftStatus.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_gift_status_marked, 0, 0, 0
                            )

                            binding.textViewDrawTrackingCode.text = details.userDetails.givingGiftStatus?.shipTrackingCode
                            binding.textViewDrawShipCompany.text = details.userDetails.givingGiftStatus?.shipCompany
                            binding.textViewDrawSenderMessage.text = details.userDetails.givingGiftStatus?.senderMessage
                            ViewUtils.show(binding.linearLayoutDrawShipping)

                            "gift <b>from ${details.participant.user.firstName}</b> marked as received"
                        }

                        (details.userDetails.givingGiftStatus?.hasSentGift == true) -> {
                            binding.textViewDrawGiftStatus.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_gift_status_marked, 0, 0, 0
                            )

                            binding.textViewDrawTrackingCode.text = details.userDetails.givingGiftStatus?.shipTrackingCode
                            binding.textViewDrawShipCompany.text = details.userDetails.givingGiftStatus?.shipCompany
                            binding.textViewDrawSenderMessage.text = details.userDetails.givingGiftStatus?.senderMessage
                            ViewUtils.show(binding.linearLayoutDrawShipping)

                            "gift <b>from ${details.participant.user.firstName}</b> marked as sent"
                        }

                        else -> {
                            binding.textViewDrawGiftStatus.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_gift_status_unmarked, 0, 0, 0
                            )

                            ViewUtils.hide(binding.linearLayoutDrawShipping)

                            "gift <b>from ${details.participant.user.firstName}</b> not marked as sent"
                        }
                    },
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                // Same prompt and request key as the receiving row. Here the payload carries this
                // participant's own userId, because they are the sender.
                ViewUtils.setOnClick(binding.textViewDrawGiftStatusEdit) {
                    val hasSentGift = details.userDetails.givingGiftStatus?.hasSentGift
                    val result = ClosingPromptFragment.newInstance(
                        "keyMarkOrUnMarkGiftAsSent",
                        (if (hasSentGift == true) "Would you like to un-mark the gift" else "Would you like to mark the gift") +
                                " ||from ${details.participant.user.firstName}||" +
                                " as sent?",
                        null,
                        "yes, update",
                        "nevermind",
                        true,
                        JSONObject()
                            .put("userId", details.participant.user.userId)
                            .put("isMark", hasSentGift != true).toString(),
                        -1,
                        false,
                        R.color.prompt_accent
                    )

                    result.show(childFragmentManager, "ClosingPromptFragment")
                }

                ViewUtils.show(binding.linearLayoutDraw)
            } else {
                ViewUtils.hide(binding.linearLayoutDraw)
            }
        }

        // Switches the content container to its child at index 1 once every field above has been
        // filled.
        ViewUtils.setDisplayedChild(binding.layoutContent, 1)
    }

    /**
     * Dispatches toolbar clicks from the listener set up in pushDetails. Each handled id returns
     * true, and unknown ids return false so the toolbar can treat the click as unhandled.
     */
    private fun onMenuItemClick(
        fragment: ParticipantDetailsFragment,
        participantDetails: ParticipantDetails,
        markAsNoShowOrRemoveNoShowFlag: (dialog: DialogInterface, which: Int) -> Unit,
        item: MenuItem
    ): Boolean {
        when (item.itemId) {
            R.id.action_remove -> {
                // Nothing changes until the user confirms, and the confirm callback does the
                // network work.
                DialogHelper.showConfirmDialog(
                    fragment.context,
                    null,
                    fragment.getString(
                        R.string.confirm_remove_participant,
                        participantDetails.participant.user.firstName
                    )
                ) { dialog: DialogInterface, which: Int ->
                    fragment.onRemoveConfirmed(dialog, which)
                }

                return true
            }
            R.id.action_decline -> {
                DialogHelper.showConfirmDialog(
                    fragment.context,
                    null,
                    fragment.getString(
                        R.string.confirm_decline_participant,
                        participantDetails.participant.user.firstName
                    )
                ) { dialog: DialogInterface, which: Int ->
                    fragment.onDeclineConfirmed(dialog, which)
                }

                return true
            }
            R.id.action_leave -> {
                // After a draw a fixed message is used without the participant's name. Before the
                // draw the message names them.
                val message = when {
                    participantDetails.exchange.hasDrawn -> {
                        fragment.getString(R.string.confirm_leave_after_draw)
                    }

                    else -> {
                        fragment.getString(
                            R.string.confirm_leave,
                            participantDetails.participant.user.firstName
                        )
                    }
                }

                DialogHelper.showConfirmDialog(
                    fragment.context, null, message, R.string.leave
                ) { dialog: DialogInterface, which: Int ->
                    fragment.onLeaveConfirmed(dialog, which)
                }

                return true
            }
            R.id.action_send_link -> {
                // Passes the email from the mailing address when there is one. With no address,
                // null is passed.
                SendGiftExchangeLinkFragment.newInstance(
                    participantDetails.exchange.exchangeId,
                    participantDetails.participant.user.userId,
                    participantDetails.participant.user.buildName(),
                    participantDetails.userDetails.mailingAddress?.email
                )
                    .show(
                        fragment.childFragmentManager,
                        "SendGiftExchangeLinkFragment"
                    )

                return true
            }
            R.id.action_message -> {
                // Only posts a MessageRequest for this user to the shared view model. Opening the
                // conversation is left to whoever observes it.
                fragment.sharedViewModel.messageRequest.setValue(
                    Resource(
                        MessageRequest(
                            participantDetails.participant.user
                        )
                    )
                )

                return true
            }
            R.id.action_assign -> {
                // Shown under the tag "AssignFragment". Its result returns through the listener
                // with the same key registered in onCreate, which reloads the details when the
                // "refresh" flag is set.
                AssignFragment.newInstance(
                    participantDetails.exchange.exchangeId,
                    participantDetails.participant.user.userId,
                    participantDetails.participant.user.firstName,
                    "MissingSecretSanta"
                )
                    .show(fragment.childFragmentManager, "AssignFragment")

                return true
            }
            R.id.action_edit_draw_restrictions -> {
                EditDrawRestrictionsFragment.newInstance(
                    participantDetails.exchange.exchangeId,
                    participantDetails.participant.user.userId
                )
                    .show(
                        fragment.childFragmentManager,
                        "EditDrawRestrictionsFragment"
                    )

                return true
            }
            R.id.action_unassign -> {
                DialogHelper.showConfirmDialog(
                    fragment.context, null, "Do you really want to unassign this person?"
                ) { dialog: DialogInterface, which: Int ->
                    fragment.onUnassignConfirmed(dialog, which)
                }

                return true
            }
            R.id.action_mark_no_show -> {
                // Both no-show actions hand the shared callback from pushDetails to the dialog, so
                // confirming either one calls toggleNoShow.
                DialogHelper.showConfirmDialog(
                    fragment.context,
                    "Mark As No Show",
                    "Are you sure you want to mark this person as a No Show?",
                    R.string.mark_as_no_show,
                    markAsNoShowOrRemoveNoShowFlag
                )

                return true
            }
            R.id.action_remove_no_show_flag -> {
                DialogHelper.showConfirmDialog(
                    fragment.context,
                    "Remove No Show Flag",
                    "Are you sure you want to unmark this person as a No Show?",
                    R.string.remove_no_show_flag,
                    markAsNoShowOrRemoveNoShowFlag
                )

                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Every confirm handler follows the same pattern: show progress, run the view model action,
     * hide progress on any emission, and act only on an explicit true. Here removal is announced
     * to the shared view model before the details reload.
     */
    private fun onRemoveConfirmed(dialog: DialogInterface, which: Int) {
        DialogHelper.showProgress(context)

        participantViewModel.remove(requireContext()).observe(viewLifecycleOwner) { t: Resource<Boolean> ->
            DialogHelper.hideProgress()

            val success = t.getContentIfNotHandled()
            if (success != null && success) {
                sharedViewModel.participantRemoved.setValue(Resource(Unit))
                participantViewModel.refresh()
            }
        }
    }

    private fun onDeclineConfirmed(dialog: DialogInterface, which: Int) {
        DialogHelper.showProgress(context)

        participantViewModel.decline().observe(viewLifecycleOwner) { t: Resource<Boolean> ->
            DialogHelper.hideProgress()

            val success = t.getContentIfNotHandled()
            if (success != null && success) {
                sharedViewModel.participantDeclined.setValue(Resource(Unit))
                participantViewModel.refresh()
            }
        }
    }

    /**
     * Unlike the other handlers, a successful leave closes this screen through the activity's back
     * press instead of refreshing, after posting participantLeft.
     */
    private fun onLeaveConfirmed(dialog: DialogInterface, which: Int) {
        DialogHelper.showProgress(context)

        participantViewModel.leave().observe(viewLifecycleOwner) { t: Resource<Boolean> ->
            DialogHelper.hideProgress()

            val success = t.getContentIfNotHandled()
            if (success != null && success) {
                sharedViewModel.participantLeft.setValue(Resource(Unit))
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * A successful unassign only reloads this screen. It posts no shared event, but the refreshed
     * details re-enable the assign and edit-restrictions items.
     */
    private fun onUnassignConfirmed(dialog: DialogInterface, which: Int) {
        DialogHelper.showProgress(context)

        participantViewModel.unassign().observe(viewLifecycleOwner) { t: Resource<Boolean> ->
            DialogHelper.hideProgress()

            val success = t.getContentIfNotHandled()
            if (success != null && success) {
                participantViewModel.refresh()
            }
        }
    }
}
