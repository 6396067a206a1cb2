/*
 * Shows the invitation options for one exchange and turns each chosen option into an event on a
 * view model shared across the activity. newInstance packs the launch options into arguments, and
 * onCreate copies them into the fragment-scoped InvitationViewModel. When that model publishes
 * exchange data, bindExchange fills in the header, buttons, option list and settings checkbox.
 * Back presses go through backPressCallback, which is switched on and off as the parent back stack
 * changes. In ssg mode a back press posts an invite event instead of leaving. onResume marks the
 * share-link card once the link has been shared.
 */
package com.brivato.feature.invitationoptions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.util.AppUrls
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import invitation.InvitationAdapter
import invitation.InvitationLaunchOptions
import invitation.InvitationViewModel
import invitation.SharedInvitationViewModel
import i6.DialogHelper
import participants.ExchangeParticipantsLaunchOptions
import res.ColorIds
import v5.LayoutIds
import v5.StringIds
import v5.ViewIds
import databinding.InvitationOptionsBinding
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import kotlin.Triple

class InvitationOptionsFragment : Fragment(LayoutIds.fragmentInvitationOptions) {

    companion object {
        /**
         * The keys written here must match the ones onCreate reads back; a key that is missing
         * there yields null for exchangeId and false for each flag.
         */
        fun newInstance(launchOptions: InvitationLaunchOptions): Fragment {
            val fragment = InvitationOptionsFragment()
            fragment.arguments = bundleOf(
                "exchangeId" to launchOptions.exchangeId,
                "ssgMode" to launchOptions.ssgMode,
                "justOrganizer" to launchOptions.justOrganizer,
                "checkInviteFriends" to launchOptions.checkInviteFriends,
                "checkInviteByGroup" to launchOptions.checkInviteByGroup
            )
            return fragment
        }
    }

    private lateinit var binding: InvitationOptionsBinding
    /**
     * In ssg mode back never leaves this screen: it posts inviteOrganizerOnly when justOrganizer
     * is set, otherwise inviteAll.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (invitationViewModel.isSsgMode) {
                if (invitationViewModel.justOrganizer) {
                    sharedViewModel.inviteOrganizerOnly.value = Resource(Unit)
                } else {
                    sharedViewModel.inviteAll.value = Resource(Unit)
                }
            } else {
                // The callback disables itself before dispatching again, so the second dispatch
                // reaches the next callback or the default handling instead of looping back into
                // this one.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
    /**
     * Runs on every change to the parent manager's back stack, so the callback's enabled state
     * follows how deep the stack is.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        updateBackCallbackState()
    }
    /**
     * Activity result launchers have to be registered before the fragment is created, so this
     * happens in a property initializer and the result is handled by onContactsPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted: Boolean ->
            onContactsPermissionResult(
                granted
            )
        }
    /**
     * The first model lives only as long as this fragment; the second is scoped to the activity,
     * so events posted on it outlive this screen.
     */
    private val invitationViewModel: InvitationViewModel by viewModels<InvitationViewModel>()
    private val sharedViewModel: SharedInvitationViewModel by activityViewModels<SharedInvitationViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because the callback is bound to this fragment's lifecycle, the dispatcher only uses it
        // while the fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backPressCallback
        )
        // Added on each attach and removed in onDetach, so a fragment that is attached again does
        // not end up with the listener registered twice.
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getContentIfNotHandled hands out each event once, so a value that is delivered again to
        // a new observer does not repeat onBackRequested.
        sharedViewModel.backPressedEvent.observe(this, Observer { event: Resource<Unit> ->
            if (event.getContentIfNotHandled() != null) {
                invitationViewModel.onBackRequested()
            }
        })
        // Only a true state switches the container to child 0; false values and events already
        // handled leave the view alone.
        invitationViewModel.contactsState.observe(
            this,
            Observer { event: Resource<Boolean> ->
                val state = event.getContentIfNotHandled()
                if (state != null) {
                    if (state) {
                        ViewUtils.setDisplayedChild(binding.recyclerViewContainer, 0)
                    }
                }
            })
        // The two Boolean values in the triple become bindExchange's inviteFromFriends and
        // inviteByGroup flags.
        invitationViewModel.exchangeData.observe(
            this,
            Observer { event: Resource<Triple<ExchangeObjectsModel, Boolean, Boolean>> ->
                val data = event.getContentIfNotHandled()
                if (data != null) {
                    bindExchange(
                        data.first,
                        data.second, data.third
                    )
                }
            })

        // The observers above are tied to the fragment lifecycle and only deliver once it is
        // started, which comes after onViewCreated has set binding.
        val bundle = requireArguments()
        invitationViewModel.exchangeId.value = bundle.getString("exchangeId")
        invitationViewModel.isSsgMode = bundle.getBoolean("ssgMode")
        invitationViewModel.justOrganizer = bundle.getBoolean("justOrganizer")
        invitationViewModel.friendsSelected = bundle.getBoolean("checkInviteFriends")
        invitationViewModel.groupSelected = bundle.getBoolean("checkInviteByGroup")
    }

    override fun onDetach() {
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()

        // shareLinkShared is set by option 0 before the share sheet opens, so returning from it
        // lands here. The card is found by tag; if the list has no such view at that moment,
        // nothing changes.
        if (invitationViewModel.shareLinkShared) {
            val header = binding.recyclerView.findViewWithTag<CardView?>(
                ViewIds.shareLinkCard
            )
            if (header != null) {
                header.setCardBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.shareLinkShared
                    )
                )
                ViewUtils.show(header.findViewById<View>(ViewIds.shareLinkCheck))
                if (invitationViewModel.isSsgMode) {
                    updateStatusText()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = InvitationOptionsBinding.bind(view)

        // Back, skip and continue all go through the dispatcher, so they follow the same path as a
        // system back press, including the ssg-mode invite events.
        val cancelClickHandler = {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        ViewUtils.setOnClick(binding.imageViewBack, cancelClickHandler)
        ViewUtils.setOnClick(binding.textViewSkip, cancelClickHandler)

        ViewUtils.setOnClick(binding.textViewYouHaveInvited) {
            // Opens the participant list for this exchange, filtered to the "Awaiting" status.
            val options = ExchangeParticipantsLaunchOptions(
                invitationViewModel.exchangeId.value as String,
                null,
                "Awaiting"
            )
            sharedViewModel.viewParticipants.value = Resource(options)
        }
        ViewUtils.setOnClick(
            binding.buttonContinue,
            cancelClickHandler
        )
    }

    /**
     * A grant posts the same event as option 4 does when the permission is already held. A denial
     * only shows a toast.
     */
    private fun onContactsPermissionResult(granted: Boolean) {
        if (granted) {
            sharedViewModel.inviteFromContacts.value =
                Resource(invitationViewModel.exchangeId.value!!)
            invitationViewModel.contactsGranted = true
        } else {
            Toast.makeText(
                context,
                "Please allow GiftSwap to access your contacts",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun bindExchange(
        exchange: ExchangeObjectsModel,
        inviteFromFriends: Boolean,
        inviteByGroup: Boolean
    ) {
        // The header choice works like this: 0 awaiting with 1 accepted shows the "at least two"
        // header; 0 awaiting with 2 accepted, or any awaiting count of 1 or more, shows the "more
        // the merrier" header.
        val awaitingCount = exchange.stats.awaiting()
        val showLetsInviteHeader =
            awaitingCount < 1 && exchange.stats.acceptedCount < 2
        if (showLetsInviteHeader) {
            binding.textViewInviteHeader.text = "Let’s invite at least two\npeople to your exchange."
            binding.buttonContinue.visibility = View.GONE
            binding.textViewYouHaveInvited.visibility = View.GONE
            // Skip and its note are offered only in ssg mode, and only while fewer than two people
            // are involved.
            binding.textViewSkip.visibility =
                (if (invitationViewModel.isSsgMode) View.VISIBLE else View.GONE)
            binding.textViewSkipNote.visibility =
                (if (invitationViewModel.isSsgMode) View.VISIBLE else View.GONE)
        } else {
            binding.textViewInviteHeader.text =
                "Invite others to your gift exchange.\nThe more the merrier we say!"
            binding.textViewSkipNote.visibility = View.GONE
            binding.textViewSkip.visibility = View.GONE
            if (invitationViewModel.isSsgMode) {
                // updateStatusText reads exchangeData with peekContent, which gives the same value
                // this call was delivered with, even though it is already marked handled.
                updateStatusText()
                binding.textViewYouHaveInvited.visibility = View.VISIBLE
                binding.buttonContinue.visibility = View.VISIBLE
            } else {
                binding.textViewYouHaveInvited.visibility = View.GONE
                binding.buttonContinue.visibility = View.GONE
            }
        }

        // The adapter is rebuilt on every exchange update, using the selection and enabled flags
        // stored in the view model, so selections survive the rebuild.
        val adapter =
            InvitationAdapter(
                invitationViewModel.shareLinkShared, inviteFromFriends,
                invitationViewModel.friendsEnabled, invitationViewModel.friendsSelected,
                inviteByGroup, invitationViewModel.groupEnabled, invitationViewModel.groupSelected
            ) { optionId: Int ->
                // optionId is the position of the tapped invitation option
                when (optionId) {
                    // The link is made from the base URL, the exchange id and its key. Setting the
                    // flag lets onResume mark the card after the share sheet closes.
                    0 -> {
                        val model =
                            invitationViewModel.exchangeData.value!!.peekContent()!!.first
                        val exchangeModel = model.exchange
                        ViewUtils.share(
                            context,
                            "Share Sign-Up Link",
                            AppUrls.baseUrl + "/gift-exchanges/" + exchangeModel.exchangeId + "/?join=" + exchangeModel.key
                        )
                        invitationViewModel.shareLinkShared = true
                    }

                    1 -> {
                        sharedViewModel.inviteOther.setValue(Resource(invitationViewModel.exchangeId.value!!))
                        invitationViewModel.friendsSelected = true
                    }

                    2 -> {
                        sharedViewModel.inviteByLink.setValue(Resource(invitationViewModel.exchangeId.value!!))
                        invitationViewModel.inviteByLinkSelected = true
                    }

                    // Along with the exchange id, the group option sends this exchange's group id
                    // and name.
                    3 -> {
                        val triple = Triple(
                            invitationViewModel.exchangeId.value!!,
                            exchange.group.groupId,
                            exchange.group.name
                        )
                        sharedViewModel.inviteByGroup.setValue(Resource(triple))
                        invitationViewModel.groupSelected = true
                    }

                    // If the permission is already held, the event is posted at once; otherwise
                    // the request is launched and onContactsPermissionResult finishes the job.
                    4 -> if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.READ_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        sharedViewModel.inviteFromContacts.value =
                            Resource(invitationViewModel.exchangeId.value!!)
                        invitationViewModel.contactsGranted = true
                    } else {
                        permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                    }
                }
            }

        binding.recyclerView.setAdapter(adapter)
        // The checkbox shows only in ssg mode for an organizer or assistant. A tap shows a
        // progress dialog and sends the new checked state. The dialog is hidden on any result, and
        // a false result toggles the box back to its previous state. Observing with the view
        // lifecycle owner stops updates once the view is destroyed.
        if (invitationViewModel.isSsgMode && exchange.isOrganizerOrAssistant) {
            binding.checkBoxAllowParticipantsToInviteGuests.isChecked =
                exchange.settings.canParticipantsInvite
            ViewUtils.setOnClick(binding.checkBoxAllowParticipantsToInviteGuests) {
                DialogHelper.showProgress(getContext())
                invitationViewModel
                    .updateParticipantInvite(binding.checkBoxAllowParticipantsToInviteGuests.isChecked)
                    .observe(
                        getViewLifecycleOwner(),
                        Observer { event: Resource<Boolean> ->
                            DialogHelper.hideProgress()
                            val updated = event.getContentIfNotHandled()
                            if (updated != null && !updated) {
                                binding.checkBoxAllowParticipantsToInviteGuests.toggle()
                            }
                        })
            }
        } else {
            binding.checkBoxAllowParticipantsToInviteGuests.visibility = View.GONE
        }
        // Child 1 is shown only after the text, adapter and checkbox are all set.
        ViewUtils.setDisplayedChild(binding.recyclerViewContainer, 1)
    }

    // The first back stack change records the depth; deeper entries then take over back handling.
    private fun updateBackCallbackState() {
        if (invitationViewModel.backStackCount == null) {
            invitationViewModel.backStackCount = parentFragmentManager.backStackEntryCount
        } else {
            // Example: with 1 stored, pushing a screen makes the count 2 and disables the
            // callback; popping back to 1 enables it again.
            backPressCallback.isEnabled = (
                parentFragmentManager.backStackEntryCount <= invitationViewModel.backStackCount!!
            )
        }
    }

    /**
     * Example: 3 awaiting with the link shared gives "3 people and shared the sign-up link" inside
     * the youHaveInvited string. With 0 awaiting and no link shared, the text becomes empty.
     */
    private fun updateStatusText() {
        val model = invitationViewModel.exchangeData.value!!.peekContent()!!.first
        val awaitingCount = model.stats.awaiting()
        var linkShared = ""
        if (awaitingCount > 0) {
            if (invitationViewModel.shareLinkShared) {
                linkShared = " and shared the sign-up link"
            }
            val text = "$awaitingCount people$linkShared"
            binding.textViewYouHaveInvited.text =
                HtmlCompat.fromHtml(getString(StringIds.youHaveInvited, text), 0)
        } else {
            if (invitationViewModel.shareLinkShared) {
                linkShared = "You’ve shared the sign-up link."
            }
            binding.textViewYouHaveInvited.text =
                HtmlCompat.fromHtml(linkShared, 0)
        }
    }
}
