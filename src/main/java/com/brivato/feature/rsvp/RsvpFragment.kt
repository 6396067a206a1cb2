package com.brivato.feature.rsvp

import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.text.method.LinkMovementMethodCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brivato.elfdroid.R
import v5.UserSession
import com.brivato.elfdroid.models.http.v1.ChildAccountModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import com.brivato.elfdroid.models.http.v1.MailingAddressModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.AppUrls
import com.brivato.util.DateFormatter
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.brivato.util.configure
import databinding.ChildCardBinding
import databinding.FragmentRsvpBinding
import helpers.ErrorLogger
import helpers.animateReveal
import i6.DialogHelper.hideProgress
import helpers.fadeIn
import helpers.fadeOut
import helpers.hideKeyboard
import helpers.hide
import helpers.showProgress
import helpers.setProfileImage
import helpers.showError
import helpers.show
import helpers.showState
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.Rotation
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Size
import viewmodel.ExchangeState
import viewmodel.JoinState
import viewmodel.RsvpViewModel
import viewmodel.SharedViewModel
import wishlist.WishRequest
import java.util.concurrent.TimeUnit

class RsvpFragment : Fragment(R.layout.fragment_rsvp) {

    private lateinit var binding: FragmentRsvpBinding

    private val rsvpViewModel: RsvpViewModel by viewModels()
    private val sharedViewModel: SharedViewModel by activityViewModels()

    /**
     * Both observers use the fragment's own lifecycle, so they deliver no earlier than onStart,
     * after onViewCreated has set binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // results
        rsvpViewModel.getExchangeState()
            .observe(this) { resource ->
                resource.getContentIfNotHandled()?.let(this::bindExchangeState)
            }

        sharedViewModel.getCloseRsvp()
            .observe(this) { resource ->
                resource.getContentIfNotHandled()?.let { leaveExchange() }
            }

        // input
        val arguments = requireArguments()
        rsvpViewModel.setKey(arguments.getString("key"))
        // Bundle.getBoolean returns the default when the key is missing or was stored as null. A
        // null changeYourMind from newInstance therefore reads as false, and a null
        // backToExchanges as true.
        rsvpViewModel.setChangeYourMind(arguments.getBoolean("changeYourMind"))
        rsvpViewModel.setBackToExchanges(arguments.getBoolean("backToExchanges", true))
        rsvpViewModel.getExchangeId().value = arguments.getString("exchangeId")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentRsvpBinding.bind(view)
        binding.imageViewBack.onClick {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun removeChildView(viewChild: View) {
        binding.linearLayoutChildCards.removeView(viewChild)
        // The empty message shows when exactly one view is left in the layout, not zero.
        if (binding.linearLayoutChildCards.childCount == 1) {
            binding.textViewNoChildren.fadeIn()
        }
    }

    private fun leaveExchange() {
        requireActivity().onBackPressedDispatcher.onBackPressed()

        // Runs only when a key was passed. The exchange list is then flagged with false, and the
        // exchange is reopened from an ExchangeModel that carries nothing but its id.
        if (rsvpViewModel.getKey() != null) {
            sharedViewModel.getExchangesUpdated()
                .value = Resource(false)

            sharedViewModel.getOpenExchange()
                .value = Resource(ExchangeModel().apply {
                exchangeId = rsvpViewModel.getExchangeId()
                    .value
            })
        }
    }

    private fun bindExchangeObjects(exchangeObjects: ExchangeObjectsModel) {
        // The progress window stays up until the first join result arrives.
        context.showProgress()

        val joinExchange = rsvpViewModel.join(
            requireContext(),
            if (exchangeObjects.settings.requestShipInternationally) binding.checkBoxShipInternationally.isChecked else null,
        )
        joinExchange.observe(viewLifecycleOwner) { resource ->
            hideProgress()

            resource.getContentIfNotHandled()?.let { joinState ->
                val joinFailed = java.lang.Boolean.TRUE == joinState.isFailed()
                if (joinFailed) {
                    binding.viewSwitcher.showState(0)
                    // Consent is cleared so a retry needs it again, and the checked-state listener
                    // on the box recomputes the RSVP button.
                    binding.checkBoxConsent.isChecked = false
                    context.showError(
                        "Error",
                        joinState.getErrorMessage() ?: "Oops, the user you’ve selected belongs to a verified user, but you still can join as the current user.",
                        { _, _ ->
                            if (joinState.getErrorMessage() == null) scrollToLastChild()
                        },
                        {
                            if (joinState.getErrorMessage() == null) scrollToLastChild()
                        },
                    )
                    binding.linearLayoutJoinedUsers.hide()
                    binding.linearLayoutJoin.show()
                    rsvpViewModel.getExchangeId().value = rsvpViewModel.getExchangeId().value
                } else {
                    sharedViewModel.getJoinedExchange().value = Resource(Unit)

                    // Fades out whichever of the join form or the joined-users list is currently
                    // visible.
                    val sourceView = if (binding.linearLayoutJoin.isVisible) binding.linearLayoutJoin else binding.linearLayoutJoinedUsers
                    sourceView.fadeOut {
                        // The reveal runs only when the exchange has drawn and a drawn user came
                        // back; otherwise the RSVP screens follow directly. From the reveal, Next
                        // fades it out and then binds those screens.
                        if (exchangeObjects.exchange.hasDrawn && joinState.getDrawnUser() != null) {
                            binding.textViewGuessWhat.text =
                                "Guess what, " + joinState.getParticipant()?.user?.firstName + "!  You've drawn..."
                            binding.textViewYouveDrawnName.text = joinState.getDrawnUser().buildName()
                            binding.buttonAcceptedDrawnNext.onClick {
                                binding.layoutDrawReveal.fadeOut {
                                    bindRsvpState(exchangeObjects, joinState)
                                }
                            }
                            binding.layoutDrawReveal.animateReveal {
                                binding.textViewYourDrawNotYetDrawn.visibility = View.GONE
                                joinState.getDrawnUser().setProfileImage(binding.imageViewDrawImage, binding.textViewDrawInitials)
                                binding.textViewDrawName.text = joinState.getDrawnUser().buildName()

                                val openDrawnUserAction: () -> Unit = {
                                    sharedViewModel.getOpenUser().value = Resource(joinState.getDrawnUser())
                                }
                                binding.imageViewDrawImage.onClick(openDrawnUserAction)
                                binding.textViewDrawName.onClick(openDrawnUserAction)

                                binding.layoutDrawUser.visibility = View.VISIBLE
                                binding.textViewDrawingDateLabel.visibility = View.INVISIBLE
                                binding.textViewDrawingDate.visibility = View.INVISIBLE
                            }
                        } else {
                            bindRsvpState(exchangeObjects, joinState)
                        }
                    }
                }
            }
        }
    }

    private fun bindRsvpState(
        exchangeObjects: ExchangeObjectsModel,
        exchangeState: JoinState,
    ) {
        // Only "mail" exchanges ask for an address before the wish screen.
        if ("mail" == exchangeObjects.exchange.deliveryType) {
            binding.textViewAddressWelcome.text = "Welcome to the " + exchangeObjects.exchange.title + ", hosted by " + exchangeObjects.organizer.firstName + "."
            val mailingAddress = exchangeState.getMailingAddress()
            if (mailingAddress != null) {
                binding.editTextAddress1.setText(mailingAddress.address1)
                binding.editTextAddress2.setText(mailingAddress.address2)
                binding.editTextCity.setText(mailingAddress.city)
                binding.editTextState.setText(mailingAddress.state)
                binding.editTextPostalCode.setText(mailingAddress.postalCode)

                // A blank country leaves the picker as it was; otherwise the text field takes the
                // picker's country name for the stored code.
                if (!mailingAddress.country.isNullOrBlank()) {
                    binding.countryCodePicker.setCountryForNameCode(mailingAddress.country)
                    binding.editTextCountry.setText(binding.countryCodePicker.getSelectedCountryName())
                }
            }

            binding.editTextAddress1.addTextChangedListener(
                afterTextChanged = {
                    if (binding.textInputLayoutAddress1.error != null) {
                        binding.textInputLayoutAddress1.error = null
                    }
                },
            )
            binding.editTextCity.addTextChangedListener(
                afterTextChanged = {
                    if (binding.textInputLayoutCity.error != null) {
                        binding.textInputLayoutCity.error = null
                    }
                },
            )
            binding.editTextState.addTextChangedListener(
                afterTextChanged = {
                    if (binding.textInputLayoutState.error != null) {
                        binding.textInputLayoutState.error = null
                    }
                },
            )
            binding.editTextPostalCode.addTextChangedListener(
                afterTextChanged = {
                    if (binding.textInputLayoutPostalCode.error != null) {
                        binding.textInputLayoutPostalCode.error = null
                    }
                },
            )

            binding.editTextCountry.onClick {
                binding.countryCodePicker.launchCountrySelectionDialog(null)
            }
            binding.countryCodePicker.setOnCountryChangeListener {
                binding.editTextCountry.setText(binding.countryCodePicker.getSelectedCountryName())
                // Picking a country fills the field and clears its error.
                binding.textInputLayoutCountry.error = null
            }

            binding.checkBoxAddressConsent.text = HtmlCompat.fromHtml(
                "By clicking \"continue\" I acknowledge that this information will be available to participants of the Gift Exchange, that I am at least 13 years of age, and that I accept <a href=\"" + AppUrls.getPrivacyPolicyUrl() + "\">Privacy\u00a0Policy</a> and <a href=\"" + AppUrls.getTermsOfServiceUrl() + "\">Terms\u00a0of\u00a0Service</a>.",
                0,
            )
            binding.checkBoxAddressConsent.movementMethod = LinkMovementMethodCompat.getInstance()
            binding.checkBoxAddressConsent.addOnCheckedStateChangedListener { _, _ ->
                binding.buttonRsvpAcceptAddress.isEnabled = binding.checkBoxAddressConsent.isChecked
            }
            binding.buttonRsvpAcceptAddress.onClick {
                // every empty field gets an error; the last one found takes the focus
                var emptyField: View? = null
                if (binding.editTextCountry.text.isNullOrBlank()) {
                    emptyField = binding.editTextCountry
                    binding.textInputLayoutCountry.error = "*Required"
                }
                if (binding.editTextPostalCode.text.isNullOrBlank()) {
                    emptyField = binding.editTextPostalCode
                    binding.textInputLayoutPostalCode.error = "*Required"
                }
                if (binding.editTextState.text.isNullOrBlank()) {
                    emptyField = binding.editTextState
                    binding.textInputLayoutState.error = "*Required"
                }
                if (binding.editTextCity.text.isNullOrBlank()) {
                    emptyField = binding.editTextCity
                    binding.textInputLayoutCity.error = "*Required"
                }
                if (binding.editTextAddress1.text.isNullOrBlank()) {
                    emptyField = binding.editTextAddress1
                    binding.textInputLayoutAddress1.error = "*Required"
                }
                // For example, with City and Postal code both empty, both get "*Required" and City
                // takes focus because it is checked later. Address1, checked last, wins over every
                // other field.
                if (emptyField != null) {
                    emptyField.requestFocus()
                    return@onClick
                }

                activity.hideKeyboard()

                // Starting from the loaded address keeps any of its fields the form does not edit.
                // The country stored is the picker's name code, not the text shown in
                // editTextCountry.
                val address = (mailingAddress ?: MailingAddressModel()).apply {
                    address1 = binding.editTextAddress1.text.toString()
                    address2 = binding.editTextAddress2.text.toString()
                    city = binding.editTextCity.text.toString()
                    state = binding.editTextState.text.toString()
                    postalCode = binding.editTextPostalCode.text.toString()
                    country = binding.countryCodePicker.getSelectedCountryNameCode()
                }
                context.showProgress()
                val result = rsvpViewModel.updateAddress(requireContext(), address)
                result.observe(viewLifecycleOwner) { resource ->
                    hideProgress()
                    resource.getContentIfNotHandled()?.let {
                        // Without children, the address step goes straight to the wish screen;
                        // with children, the child cards come first.
                        if (exchangeState.getChildren().isNullOrEmpty()) {
                            setupWishButtons()
                            binding.linearLayoutJoinAddress.fadeOut {
                                binding.layoutWishForGifts.fadeIn()
                            }
                        } else {
                            addChildCards(exchangeState.getChildren(), exchangeObjects.exchange.key)
                        }
                    }
                }
            }

            binding.linearLayoutJoinAddress.fadeIn()
        } else {
            binding.imageViewGiftBox.visibility = View.GONE
            binding.textViewWishTitle.text = "Welcome to the " + exchangeObjects.exchange.title + ", hosted by " + exchangeObjects.organizer.firstName + "."

            // With children, both the wish button and skip open the child cards instead of the
            // wish list. setupWishButtons then runs only after Done on those cards.
            if (exchangeState.getChildren().isNullOrEmpty()) {
                setupWishButtons()
            } else {
                val openChildrenAction: () -> Unit = {
                    addChildCards(exchangeState.getChildren(), exchangeObjects.exchange.key)
                }

                binding.buttonWishForGifts.onClick(openChildrenAction)
                binding.textViewSkip.onClick(openChildrenAction)
            }

            binding.layoutWishForGifts.fadeIn()
        }

        // Confetti plays on both the mail and the non-mail path.
        playConfetti()
    }

    private fun playConfetti() {
        val party = Party(
            angle = 270,
            spread = 45,
            speed = 30f,
            maxSpeed = 50f,
            damping = .9f,
            size = listOf(Size.SMALL),
            colors = listOf(0x8080, 6208443, 12047052),
            timeToLive = 5000,
            position = Position.Relative(0.5, 1.0),
            rotation = Rotation(),
            emitter = Emitter(100, TimeUnit.MILLISECONDS)
                .max(30),
        )

        // The four bursts share the base party's angle, colours, lifetime and start position, and
        // differ only in spread, speed range and emitter.
        binding.konfettiView.start(
            listOf(
                party,
                party.copy(
                    spread = 10,
                    speed = 55f,
                    maxSpeed = 65f,
                    emitter = Emitter(100, TimeUnit.MILLISECONDS)
                        .max(10),
                ),
                party.copy(
                    spread = 120,
                    speed = 50f,
                    maxSpeed = 60f,
                    emitter = Emitter(100, TimeUnit.MILLISECONDS)
                        .max(40),
                ),
                party.copy(
                    spread = 10,
                    speed = 65f,
                    maxSpeed = 80f,
                    emitter = Emitter(100, TimeUnit.MILLISECONDS)
                        .max(10),
                ),
            ),
        )

        val v = ContextCompat.getSystemService(requireContext(), Vibrator::class.java)
        // Below API 26 only the duration-based vibrate exists. From O on, a one-shot effect of the
        // same 200 ms at default amplitude is used. Nothing vibrates when the service is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            v?.vibrate(200)
        } else {
            v?.vibrate(
                VibrationEffect.createOneShot(
                    200,
                    VibrationEffect.DEFAULT_AMPLITUDE,
                ),
            )
        }
    }

    private fun addParticipantCard(
        inflater: LayoutInflater,
        exchangeObjects: ExchangeObjectsModel,
        user: UserModel,
    ) {
        val participantView = inflater.inflate(R.layout.child_card, binding.linearLayoutJoinedUsers, false)
        val card = ChildCardBinding.bind(participantView)
        card.materialCardView.onClick {
            sharedViewModel.getOpenUser().value = Resource(user)
        }
        user.setProfileImage(card.shapeableImageViewAvatar, card.textViewInitials)
        card.textViewName.text = user.buildName()
        card.buttonAdd.visibility = View.GONE
        card.imageViewDismiss.visibility = View.GONE
        binding.linearLayoutJoinedUsers.addView(participantView)
    }

    private fun addChildCards(
        children: List<ChildAccountModel>,
        key: String,
    ) {
        for (childAccount in children) {
            val inflater = LayoutInflater.from(context)
            val childView = inflater.inflate(R.layout.child_card, binding.linearLayoutChildCards, false)
            val card = ChildCardBinding.bind(childView)
            card.materialCardView.onClick {
                sharedViewModel.getOpenUser().value = Resource(childAccount.child)
            }
            childAccount.child.setProfileImage(card.shapeableImageViewAvatar, card.textViewInitials)
            card.textViewName.text = childAccount.child.buildName()
            // Joins this child with the exchange key, and the card is removed only once a result
            // arrives. Dismiss removes the card without joining.
            card.buttonAdd.onClick {
                context.showProgress()
                val joinChild = rsvpViewModel.join(requireContext(), null, childAccount.child.userId, key)
                joinChild.observe(viewLifecycleOwner) { resource ->
                    hideProgress()
                    resource.getContentIfNotHandled()?.let {
                        removeChildView(childView)
                    }
                }
            }
            card.imageViewDismiss.onClick {
                removeChildView(childView)
            }
            binding.linearLayoutChildCards.addView(childView)
        }

        binding.buttonDone.onClick {
            binding.linearLayoutChildren.fadeOut {
                binding.textViewWishTitle.text = "Ready, set, wish!"
                setupWishButtons()
                binding.layoutWishForGifts.fadeIn()
            }
        }

        // Fades out whichever step is showing, either the address form or the wish screen.
        val sourceView = if (binding.linearLayoutJoinAddress.isVisible) binding.linearLayoutJoinAddress else binding.layoutWishForGifts
        sourceView.fadeOut {
            binding.linearLayoutChildren.fadeIn()
        }
    }

    private fun bindExchangeState(exchangeState: ExchangeState) {
        val exchangeObjects = exchangeState.getExchangeObjects()

        // When the exchange is already accepted and the screen was not opened to change the
        // answer, it is left at once.
        val hasAcceptedAnotherExchange = exchangeObjects.accepted() && !rsvpViewModel.isChangeYourMind()
        if (hasAcceptedAnotherExchange) {
            leaveExchange()
            return
        }

        val participant = exchangeObjects.participant
        // While the invitation has no response, back pops twice when an ExchangeFragment is in the
        // parent manager, so it leaves that screen as well as this one. This replaces the plain
        // back handler set in onViewCreated.
        if (participant != null && participant.response.isNullOrBlank()) {
            binding.imageViewBack.onClick {
                val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
                onBackPressedDispatcher.onBackPressed()

                if (parentFragmentManager.findFragmentByTag("ExchangeFragment") != null) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

        exchangeObjects.exchange.configure(binding.imageViewExchangeImage, 48)

        binding.textViewExchangeTitle.text = exchangeObjects.exchange.title
        binding.textViewHostedBy.text = "Hosted by " + exchangeObjects.organizer.buildNameWithLastNameLetter()

        val participants = exchangeState.getParticipants()
        // True when the participant list is empty, when the session user is already among the
        // participants, or, failing both, when the exchange was declined. Only a non-empty list
        // without the session user, on an undeclined exchange, leaves it false, and that is the
        // case that brings up the name picker below.
        var hasNotAcceptedAnotherExchange = participants.isNullOrEmpty()
        if (!hasNotAcceptedAnotherExchange) {
            val sessionUserId = UserSession.getInstance()
                .getUserId()
            hasNotAcceptedAnotherExchange = participants.any { p -> sessionUserId == p.user.userId }
        }
        if (!hasNotAcceptedAnotherExchange) {
            hasNotAcceptedAnotherExchange = exchangeObjects.declined()
        }

        if (rsvpViewModel.isChangeYourMind() || (!rsvpViewModel.isChangeYourMind() && exchangeObjects.declined()) || hasNotAcceptedAnotherExchange) {
            binding.textViewYoureInvited.text = if (exchangeObjects.exchange.hasDrawn && !rsvpViewModel.isChangeYourMind()) {
                "You're invited! RSVP to see your draw. 🎩"
            } else if (!exchangeObjects.exchange.hasDrawn && !rsvpViewModel.isChangeYourMind()) {
                // Only the not-yet-drawn, first-time case restyles the heading and shows the
                // joining question, and the branch still yields the heading text.
                binding.textViewYoureInvited.textSize = 15f
                binding.textViewYoureInvited.setTextAppearance(
                    context,
                    R.style.RsvpInvitedText,
                )
                binding.textViewWillYouBeJoining.text = "Will you be joining in on the " + exchangeObjects.exchange.title + " fun?"
                binding.textViewWillYouBeJoining.visibility = View.VISIBLE
                "You’re invited! 🎉"
            } else {
                "You’re invited! 🎉"
            }
            binding.textViewWhoAreYou.visibility = View.GONE
            binding.spinnerParticipants.visibility = View.GONE

            // A prior decline preselects Decline and hides consent, which updateRsvpButtonState
            // treats as given.
            if (exchangeObjects.declined()) {
                binding.radioGroupResponse.check(R.id.radioButtonDecline)
                binding.checkBoxConsent.visibility = View.GONE
            }

            binding.radioGroupResponse.setOnCheckedChangeListener { _, checkedId ->
                binding.checkBoxConsent.visibility = if (checkedId == R.id.radioButtonAccept) View.VISIBLE else View.GONE
                updateRsvpButtonState()
            }

            binding.radioGroupResponse.visibility = View.VISIBLE
        }

        // The name picker appears only outside change-your-mind, with a non-empty participant
        // list, and when hasNotAcceptedAnotherExchange is false.
        if (!rsvpViewModel.isChangeYourMind()) {
            if (!participants.isNullOrEmpty() && !hasNotAcceptedAnotherExchange) {
                // The entries are a "Select your name" entry first, then the participants, then
                // the "Not on this list" entry last. scrollToLastChild relies on that entry being
                // last.
                binding.spinnerParticipants.adapter = ParticipantAdapter(
                    buildList {
                        add(
                            ExchangeParticipantModel()
                                .apply {
                                    user = UserModel()
                                        .apply {
                                            firstName = "Select your name"
                                        }
                                },
                        )
                        addAll(participants)
                        add(
                            ExchangeParticipantModel()
                                .apply {
                                    user = UserModel("ffffffff-ffff-ffff-ffff-ffffffffffff")
                                        .apply {
                                            firstName = "Not on this list"
                                        }
                                },
                        )
                    },
                    exchangeObjects,
                    requireContext(),
                )

                binding.spinnerParticipants.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    // the spinner reports its initial selection once; that one is skipped
                    private var first: Boolean = true

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                    ) {
                        if (first) {
                            first = false
                            return
                        }

                        val item = parent?.selectedItem as ExchangeParticipantModel
                        rsvpViewModel.setSelectedUserId(item.user.userId)
                        updateRsvpButtonState()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        updateRsvpButtonState()
                    }
                }

                binding.textViewWhoAreYou.visibility = View.VISIBLE
                binding.spinnerParticipants.visibility = View.VISIBLE
            }
        }

        binding.checkBoxConsent.text = HtmlCompat.fromHtml(
            "By clicking \"RSVP\" I acknowledge that this information will be available to participants of the Gift Exchange, that I am at least 13 years of age, and that I accept <a href=\"" + AppUrls.getPrivacyPolicyUrl() + "\">Privacy\u00a0Policy</a> and <a href=\"" + AppUrls.getTermsOfServiceUrl() + "\">Terms\u00a0of\u00a0Service</a>.",
            0,
        )
        binding.checkBoxConsent.movementMethod = LinkMovementMethodCompat.getInstance()
        binding.checkBoxConsent.addOnCheckedStateChangedListener { _, _ -> updateRsvpButtonState() }

        binding.buttonRsvp.onClick {
            // Decline sends only the decline and, on a result, flags the exchange list with true;
            // no join follows.
            if (binding.radioButtonDecline.isChecked) {
                context.showProgress()

                val declineExchange = rsvpViewModel.declineExchange(requireContext())
                declineExchange.observe(viewLifecycleOwner) { resource ->
                    hideProgress()
                    if (resource.getContentIfNotHandled() != null) {
                        sharedViewModel.getExchangesUpdated()
                            .value = Resource(true)
                    }
                }
                return@onClick
            }

            if (binding.spinnerParticipants.isVisible) {
                val childAccounts = exchangeState.getChildAccounts()
                if (!childAccounts.isNullOrEmpty()) {
                    val selectedChild = childAccounts.firstOrNull { rsvpViewModel.getSelectedUserId() == it.child.userId }
                    // Instead of joining, this shows the session user and every child account as
                    // cards in the joined-users list. No join call is made on this path.
                    if (selectedChild != null || !hasNotAcceptedAnotherExchange) {
                        bindJoinedChildren(exchangeObjects, exchangeState.getUser(), childAccounts)
                        binding.linearLayoutJoin.fadeOut {
                            binding.linearLayoutJoinedUsers.fadeIn()
                        }
                        return@onClick
                    }
                }
            }

            // The last spinner entry carries this id and stands for "Not on this list", so picking
            // it skips to a plain join as the current user. Of the other picks, only an
            // unregistered participant who is not the session user goes on to join. Any other pick
            // clears consent and shows the dialog, and closing that dialog moves the spinner to
            // the last entry.
            if (binding.spinnerParticipants.isVisible && rsvpViewModel.getSelectedUserId() != "ffffffff-ffff-ffff-ffff-ffffffffffff") {
                if (rsvpViewModel.getSelectedUserId() != UserSession.getInstance()
                        .getUserId()) {
                    val selectedParticipant = binding.spinnerParticipants.selectedItem as ExchangeParticipantModel
                    if (!selectedParticipant.user.isRegistered) {
                        bindExchangeObjects(exchangeObjects)
                        return@onClick
                    }
                }
                binding.checkBoxConsent.isChecked = false
                context.showError(
                    "Error",
                    "Oops, the user you’ve selected belongs to a verified user, but you still can join as the current user.",
                    { _, _ ->
                        scrollToLastChild()
                    },
                    {
                        scrollToLastChild()
                    },
                )
                return@onClick
            }

            bindExchangeObjects(exchangeObjects)
        }

        binding.textViewDrawingDate.text = exchangeObjects.drawDateAsString("MMMM d, yyyy")
        binding.textViewExchangeDate.text = DateFormatter.format(exchangeObjects.exchange.exchangeDate, "MMMM d, yyyy")

        binding.textViewBudget.text = exchangeObjects.exchange.budgetToUiOrZero()
        binding.textViewDescription.text = HtmlCompat.fromHtml(
            exchangeObjects.exchange.description + "  - <b>" + TextUtils.htmlEncode(exchangeObjects.organizer.buildNameWithLastNameLetter()) + "</b>",
            0,
        )

        // The content page is shown only after everything above is bound. A failed join switches
        // back to page 0.
        binding.viewSwitcher.showState(1)
    }

    private fun updateRsvpButtonState() {
        // A hidden consent box counts as given, as happens after a prior decline hides it. For
        // example, with Decline checked the button is enabled whatever the consent state, while
        // with Accept checked and the box shown but unchecked it is disabled. The button also
        // stays disabled while the selected spinner entry has a null userId.
        val consentGiven = binding.checkBoxConsent.isChecked || !binding.checkBoxConsent.isVisible
        binding.buttonRsvp.isEnabled = (consentGiven || binding.radioButtonDecline.isChecked) &&
            (binding.spinnerParticipants.selectedItem == null || (binding.spinnerParticipants.selectedItem as ExchangeParticipantModel).user.userId != null)
    }

    private fun bindJoinedChildren(
        exchangeObjects: ExchangeObjectsModel,
        user: UserModel?,
        childAccounts: List<ChildAccountModel>,
    ) {
        // the first child is kept, the cards after it are rebuilt
        if (binding.linearLayoutJoinedUsers.childCount > 1) {
            // For example, with 4 children, removeViews(1, 3) drops indices 1 to 3 and leaves
            // index 0.
            binding.linearLayoutJoinedUsers.removeViews(1, binding.linearLayoutJoinedUsers.childCount - 1)
        }
        val inflater = LayoutInflater.from(context)
        if (user != null) {
            addParticipantCard(inflater, exchangeObjects, user)
        }
        for (childAccount in childAccounts) {
            addParticipantCard(inflater, exchangeObjects, childAccount.child)
        }
    }

    private fun scrollToLastChild() {
        try {
            // Selects the last entry, which is "Not on this list" when the adapter built in
            // bindExchangeState is set. With no adapter, the failure is logged instead of thrown.
            binding.spinnerParticipants.setSelection(binding.spinnerParticipants.adapter.count - 1)
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }

    private fun setupWishButtons() {
        // A null exchange id throws here. The wish list is told to return to exchanges only when
        // that flag is set and no key was passed.
        binding.buttonWishForGifts.onClick {
            sharedViewModel.getOpenWishList()
                .value = Resource(
                WishRequest(
                    rsvpViewModel.getExchangeId()
                        .value!!,
                    R.string.wish_for_gifts,
                    rsvpViewModel.isBackToExchanges() && rsvpViewModel.getKey() == null,
                ),
            )
        }

        binding.textViewSkip.onClick {
            leaveExchange()
        }
    }

    companion object {

        fun newInstance(
            exchangeId: String,
            key: String?,
            changeYourMind: Boolean?,
            backToExchanges: Boolean?,
        ): Fragment {
            return RsvpFragment().apply {
                arguments = bundleOf(
                    "exchangeId" to exchangeId,
                    "key" to key,
                    "changeYourMind" to changeYourMind,
                    "backToExchanges" to backToExchanges,
                )
            }
        }
    }
}
