/*
 * Hosts the onboarding and home screens in one content container and routes between them. The view
 * models here are created lazily through ViewModelLazy and publish one-shot Resource events. Each
 * handler consumes an event through getContentIfNotHandled and then pushes, replaces or pops
 * fragments. A fresh start shows the splash, and onSplashFinished leads either home or into the
 * welcome flow, whose sign-in, verification and profile branches end in showSignedIn. showHome and
 * showTab clear the back stack and own the bottom tabs. An exchange's page and another person's
 * wish list open in MainActivity, and this activity handles what comes back in onActivityResult.
 */
package com.brivato

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.UserWithAlternatesModel
import com.brivato.feature.dashboard.DashboardFragment
import com.brivato.feature.getstarted.GetStartedFragment
import com.brivato.feature.rsvp.RsvpFragment
import com.brivato.feature.splash.SplashFragment
import com.brivato.feature.tos.TosFragment
import com.brivato.feature.welcome.WelcomeFragment
import com.brivato.feature.welcome.WelcomeOptionsFragment
import com.brivato.feature.welcome.alternates.AlternatesFragment
import com.brivato.feature.welcome.codeverification.CodeVerificationFragment
import com.brivato.feature.welcome.completeprofileafterverification.CompleteProfileAfterVerificationFragment
import com.brivato.feature.welcome.forgotpassword.ForgotPasswordFragment
import com.brivato.feature.welcome.justcreated.JustCreatedFragment
import com.brivato.feature.welcome.loginwithpassword.LoginWithPasswordFragment
import com.brivato.feature.welcome.whatisyouremail.WhatIsYourEmailFragment
import com.brivato.util.Resource
import databinding.ActivityBrivatoBinding
import email.AccountViewModel
import email.EmailCheckModel
import r6.DashboardReloader
import v5.UserSession
import viewmodel.SharedViewModel

/**
 * The host of the current screens. Its first frame waits for the app's texts (at most 3 s); then
 * the splash leads a signed-out person through the onboarding, and a signed-in one home.
 */
class BrivatoActivity : AppCompatActivity() {
    /**
     * Set in onCreate. Its content container, homeTabs and animatedView are used throughout, so
     * nothing may read it before onCreate runs.
     */
    lateinit var binding: ActivityBrivatoBinding

    /**
     * The onboarding view models. Each is created on first read, and every one is first read by
     * the observe calls in onCreate.
     */
    private val splashViewModel by ViewModelLazy(u7.SplashViewModel::class, ViewModelStoreProvider01(this),
        ViewModelFactoryProviderA(this), BrivatoCreationExtrasGetter1(null, this))
    private val welcomeViewModel by ViewModelLazy(onboarding.WelcomeViewModel::class, ViewModelStoreProvider02(this),
        ViewModelFactoryProviderB(this), BrivatoCreationExtrasGetter2(null, this))
    private val sharedViewModel by ViewModelLazy(welcome.SharedViewModel::class, ViewModelStoreProvider03(this),
        ViewModelFactoryProviderC(this), BrivatoCreationExtrasGetter3(null, this))
    private val accountViewModel by ViewModelLazy(AccountViewModel::class, ViewModelStoreProvider04(this),
        ViewModelFactoryProviderD(this), BrivatoCreationExtrasGetter4(null, this))
    private val verificationNavigation by ViewModelLazy(verification.NavigationViewModel::class,
        ViewModelStoreProvider05(this), ViewModelFactoryProviderE(this), BrivatoCreationExtrasGetter5(null, this))
    private val userSelectionViewModel by ViewModelLazy(alternates.UserSelectionViewModel::class,
        ViewModelStoreProvider06(this), ViewModelFactoryProviderF(this), BrivatoCreationExtrasGetter6(null, this))
    private val profileViewModel by ViewModelLazy(completeprofile.ProfileViewModel::class,
        ViewModelStoreProvider07(this), ViewModelFactoryProviderG(this), BrivatoCreationExtrasGetter7(null, this))
    private val activityViewModel by ViewModelLazy(screen.ActivityViewModel::class, ViewModelStoreProvider08(this),
        ViewModelFactoryProviderH(this), BrivatoCreationExtrasGetter8(null, this))
    private val loginNavigation by ViewModelLazy(login.NavigationViewModel::class, ViewModelStoreProvider09(this),
        ViewModelFactoryProviderI(this), BrivatoCreationExtrasGetter9(null, this))
    private val resetViewModel by ViewModelLazy(resetpassword.WelcomeViewModel::class, ViewModelStoreProvider10(this),
        ViewModelFactoryProviderJ(this), BrivatoCreationExtrasGetter10(null, this))
    private val getStartedViewModel by ViewModelLazy(b7.GetStartedViewModel::class, ViewModelStoreProvider11(this),
        ViewModelFactoryProviderK(this), BrivatoCreationExtrasGetter11(null, this))

    /** Exchange changes from the React Native screens (the same repository under both names). */
    val linkRepo = ExchangeChangesRepository()
    /**
     * Both names refer to one repository instance, so a change made through either name is seen
     * through the other.
     */
    val contactsRepo = linkRepo

    /** The gift guide the React Native screens asked for, for the home's shop. */
    var giftGuideTag: String? = null
        /**
         * Only setGiftGuideTag writes this. showDashboard passes it to a dashboard that is already
         * shown.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrivatoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The pre-draw listener is registered on the content container before any fragment is
        // added.
        binding.content.viewTreeObserver.addOnPreDrawListener(BrivatoActivityPreDrawListener(binding.content, this))

        // Each handler observes with this activity as lifecycle owner and acts only when
        // getContentIfNotHandled returns non-null.
        splashViewModel.animationFinished.observe(this, FunctionObserverAdapter(::onSplashFinished))
        welcomeViewModel.signIn.observe(this, FunctionObserverAdapter(::onWelcomeSignIn))
        sharedViewModel.getSignIn().observe(this, FunctionObserverAdapter { event ->
            event.getContentIfNotHandled()?.let { push(LoginWithPasswordFragment.newInstance()) }
        })
        sharedViewModel.getSecondary().observe(this, FunctionObserverAdapter { event ->
            event.getContentIfNotHandled()?.let { push(WhatIsYourEmailFragment.create()) }
        })
        // Sign-ins from three sources all end in onSignedIn: this one, the alternate user picked
        // at 456 and the password login at 466.
        sharedViewModel.getUser().observe(this, FunctionObserverAdapter(::onSignedIn))
        accountViewModel.emailResult.observe(this, FunctionObserverAdapter(::onEmailResult))
        verificationNavigation.gotoAlternates.observe(this, FunctionObserverAdapter { event ->
            event.getContentIfNotHandled()?.let { push(AlternatesFragment.newInstance(it)) }
        })
        verificationNavigation.gotoVerified.observe(this, FunctionObserverAdapter(::onVerified))
        userSelectionViewModel.selectedUser.observe(this, FunctionObserverAdapter(::onSignedIn))
        profileViewModel.verifiedProfile.observe(this, FunctionObserverAdapter { event ->
            event.getContentIfNotHandled()?.let {
                // The first name is stored in the session before the just-created screen opens. A
                // null name reaches that screen as an empty string.
                UserSession.getInstance().firstName = it.firstName
                push(JustCreatedFragment.newInstance(it.firstName.orEmpty()))
            }
        })
        activityViewModel.state.observe(this, FunctionObserverAdapter { event ->
            event.getContentIfNotHandled()?.let { showSignedIn() }
        })
        loginNavigation.loggedInUser().observe(this, FunctionObserverAdapter(::onSignedIn))
        loginNavigation.requestLogin().observe(this, FunctionObserverAdapter { event ->
            event.getContentIfNotHandled()?.let { push(WhatIsYourEmailFragment.create()) }
        })
        resetViewModel.forgotPassword.observe(this, FunctionObserverAdapter { event ->
            event.getContentIfNotHandled()?.let { push(ForgotPasswordFragment.create()) }
        })
        // Only skipClicked uses this observer.
        val toHome = FunctionObserverAdapter<Resource<Unit>> { event -> event.getContentIfNotHandled()?.let { showHome() } }
        // Start wishing: my wish lists; create an exchange: its first step, as the Exchanges tab's "create" opens it
        onEvent(getStartedViewModel.wishClicked) { showHome(); showTab(R.id.tabMe) }
        onEvent(getStartedViewModel.createExchangeClicked) {
            // showHome runs first, so the first creation step is pushed over home and back returns
            // to home.
            showHome()
            push(com.brivato.feature.createexchange.CreateAnExchangeTitleAndDatesFragment.newInstance(false))
        }
        getStartedViewModel.skipClicked.observe(this, toHome)
        // A true value pops the top back stack entry, such as an RSVP added by openInvitation.
        // false, null or an event already handled does nothing.
        rsvpEvents.exchangesUpdated.observe(this) { if (it.getContentIfNotHandled() == true) supportFragmentManager.popBackStack() }

        observeExchangeManagement()
        // Returning true marks the tapped item as selected in the bar.
        binding.homeTabs.setOnItemSelectedListener { showTab(it.itemId); true }
        // Registered after the exchange-management observers. It also registers observeNavx at its
        // end.
        observeHomeScreens()

        // Only a fresh start adds the splash. After a recreation the fragment manager restores the
        // content itself, and onSplashFinished ignores content that is not the splash.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, SplashFragment.newInstance())
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent makes later reads of intent.data use its link, both the login
        // path in onSplashFinished and the invitation in showDashboard.
        setIntent(intent)
        if (UserSession.getInstance().isSignedIn) {
            showHome()
        }
    }

    /** Called once the first frame may be drawn; the splash then runs its bar. */
    fun onFirstFrameReady() {
        // Sets a fresh Resource on each call. For a signed-in user, showHome removes the splash
        // right away, so the later animationFinished event finds no SplashFragment and is ignored.
        splashViewModel.animationTrigger.value = Resource(Unit)
        if (UserSession.getInstance().isSignedIn) {
            showHome()
        }
    }

    fun refreshContent() {
        // Rebuilds the activity. savedInstanceState is then non-null, so no new splash is added.
        recreate()
    }

    fun setGiftGuideTag(giftGuideId: String) {
        giftGuideTag = giftGuideId
        // Setting the tag before showHome lets showDashboard hand it to a dashboard that is
        // already there.
        showHome()
    }

    fun openDrawRestrictions(exchangeId: String) {
        // runOnUiThread runs the push immediately on the main thread and posts it from any other
        // thread. Fragment transactions need the main thread.
        runOnUiThread { push(newFragment("com.brivato.feature.drawrestrictions.DrawRestrictionsFragment", "exchangeId" to exchangeId)) }
    }

    fun openParticipantsManagement(exchange: Pair<String, String?>) {
        runOnUiThread {
            // first is the exchange id and second is an optional filter. A null filter is stored
            // in the arguments as a null string.
            push(newFragment("com.brivato.feature.exchangeparticipantsmanagement.ExchangeParticipantsManagementFragment",
                "exchangeId" to exchange.first, "filter" to exchange.second))
        }
    }

    fun selectHomeTab() {
        showHome()
    }

    private fun onSplashFinished(event: Resource<Unit>) {
        // Returns when the event was already handled or the content is no longer the splash, for
        // example after showHome has replaced it.
        if (event.getContentIfNotHandled() == null || supportFragmentManager.findFragmentById(R.id.content) !is SplashFragment) {
            return
        }
        when {
            UserSession.getInstance().isSignedIn -> showHome()
            // A sign-in link (e.g. from the web site's "log in") skips the carousel
            intent.data?.path.orEmpty().startsWith("/auth/login") -> {
                replace(WelcomeFragment.create())
                // A fresh Resource makes onWelcomeSignIn act. Both commits run in order, so the
                // options screen lands on top of the welcome screen and back returns to welcome.
                onWelcomeSignIn(Resource(Unit))
            }
            else -> replace(WelcomeFragment.create())
        }
    }

    private fun onWelcomeSignIn(event: Resource<Unit>) {
        event.getContentIfNotHandled() ?: return
        push(WelcomeOptionsFragment.newInstance())
        // The terms dialog opens over the options screen and uses its own tag in the fragment
        // manager.
        if (!UserSession.getInstance().isTosAccepted) {
            TosFragment.newInstance().show(supportFragmentManager, "TosFragment")
        }
    }

    private fun onEmailResult(event: Resource<Pair<String, *>>) {
        val (email, result) = event.getContentIfNotHandled() ?: return
        // The second value of the pair must be an EmailCheckModel, because the cast throws for any
        // other type.
        val check = result as EmailCheckModel
        // A request id means a code was sent, so the code screen gets the email and that id.
        // Without one the user signs in with a password.
        if (check.requestId != null) {
            push(CodeVerificationFragment.newInstance(email, check.requestId))
        } else {
            push(LoginWithPasswordFragment.newInstance())
        }
    }

    private fun onVerified(event: Resource<UserWithAlternatesModel>) {
        val model = event.getContentIfNotHandled() ?: return
        // A first name that is null, empty or only spaces sends the user to complete the profile
        // with the verified email. Any other name counts as signed in.
        if (model.firstName.isNullOrBlank()) {
            push(CompleteProfileAfterVerificationFragment.newInstance(model.email))
        } else {
            showSignedIn()
        }
    }

    private fun onSignedIn(event: Resource<UserModel>) {
        // Only the event matters here. The user it carries is not read.
        event.getContentIfNotHandled() ?: return
        showSignedIn()
    }

    /** After a sign-in: the get-started choices the first time, else home. */
    private fun showSignedIn() {
        if (UserSession.getInstance().isGetStartedShown) {
            showHome()
        } else {
            // The back stack is cleared and the get-started screen replaces the content without a
            // back stack entry, so back does not return to the onboarding.
            clearBackStack()
            replace(GetStartedFragment.create())
        }
    }

    /**
     * True while a loadAccount result is awaited, so repeated showHome calls start only one
     * request.
     */
    private var loadingAccount = false

    /** Home: the onboarding leaves the content to the home's own screens, with the home's tabs below. */
    private fun showHome() {
        // A sign-in at the start screen keeps no user id: the account is loaded first, one request at a time
        if (UserSession.getInstance().userId == null) {
            // If two showHome calls come before the account arrives, the first observes and the
            // second returns. When a result arrives the flag clears, and showHome runs again only
            // if the result carries data.
            if (!loadingAccount) onboarding.loadAccount().observe(this) { loadingAccount = false; if (it.data != null) showHome() }
            loadingAccount = true
            return
        }
        clearBackStack()
        // Read before the tabs become visible. Hidden tabs mean the content came from the
        // onboarding or from result 3000, which hides them.
        val fromOnboarding = binding.homeTabs.visibility != View.VISIBLE
        binding.homeTabs.visibility = View.VISIBLE
        // Checking the home item keeps the bar in step when home is reached by an event rather
        // than a tap.
        binding.homeTabs.menu.findItem(R.id.tabHome).isChecked = true
        val current = supportFragmentManager.findFragmentById(R.id.content)
        if (current != null && current !is DashboardFragment) {
            // commitNow removes the screen at once, so the dashboard lookup that follows sees the
            // container as it now is. A dashboard that is already shown is kept.
            supportFragmentManager.beginTransaction().remove(current).commitNow()
            // The greeting plays only on the way from an onboarding screen. A signed-in cold
            // start, where the removed screen is the splash, shows none.
            if (fromOnboarding && current !is SplashFragment) {
                greet()
            }
        }
        showDashboard()
    }

    /** A home tab: home itself, or the tab's screen in place of the content. */
    private fun showTab(tabId: Int) {
        if (tabId == R.id.tabHome) {
            showHome()
            return
        }
        clearBackStack()
        // Any id other than the exchanges, friends and shop tabs, such as tabMe, opens the user's
        // own wish lists with the session's id and first name.
        val tab = when (tabId) {
            R.id.tabExchanges -> com.brivato.feature.exchanges.ExchangesFragment.newInstance()
            R.id.tabFriends -> com.brivato.feature.friends.FriendsFragment.newInstance()
            R.id.tabShop -> com.brivato.feature.shop.ShopFragment.newInstance()
            // Me: my wish lists, with my profile behind my picture
            else -> com.brivato.feature.userwishlists.UserWishlistsFragment.newInstance(UserSession.getInstance().userId,
                UserSession.getInstance().firstName)
        }
        binding.homeTabs.menu.findItem(tabId).isChecked = true
        // Replacing the container also removes the dashboard, so the next showDashboard finds no
        // "DashboardFragment" tag and creates a new one.
        supportFragmentManager.beginTransaction().replace(R.id.content, tab, "tab").commitNow()
    }

    /** Welcomes a person who just signed in: the dot pops up, then sweeps back along an arc. */
    private fun greet() {
        binding.animatedView.visibility = View.VISIBLE
        // The dot grows from 0 to full size while it moves down by half the root's height in 300
        // ms. A 1920 px root gives a 960 px drop. The listener receives this activity.
        ObjectAnimator.ofPropertyValuesHolder(binding.animatedView,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, binding.root.height / 2f)).apply {
            duration = 300
            addListener(ArcAnimatorListener(this@BrivatoActivity))
            start()
        }
    }

    private fun clearBackStack() {
        // Pops every entry, the first included. Popping immediately means the transactions that
        // follow in showHome and showTab start from an empty stack.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun replace(fragment: Fragment) {
        // Adds no back stack entry, so back does not return to the replaced screen.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    private fun push(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    private fun newFragment(className: String, vararg arguments: Pair<String, String?>): Fragment =
        supportFragmentManager.fragmentFactory.instantiate(classLoader, className).apply {
            this.arguments = androidx.core.os.bundleOf(*arguments)
        }

    // ---- home, chat, push, React Native, RSVP ----
    private val rsvpEvents by ViewModelLazy(SharedViewModel::class, ViewModelStoreProviderThree(this)::invoke,
        ViewModelFactoryProviderOne(this)::invoke, ViewModelCreationExtrasProviderOne(null, this)::invoke)
    private val participantActions by ViewModelLazy(v6.ActionViewModel::class, ViewModelStoreProviderFour(this)::invoke,
        ViewModelFactoryProviderTwo(this)::invoke, ViewModelCreationExtrasProviderTwo(null, this)::invoke)
    private val exchangeViewModel by ViewModelLazy(exchange.ExchangeViewModel::class, ViewModelStoreProviderFive(this)::invoke,
        ViewModelFactoryProviderThree(this)::invoke, ViewModelCreationExtrasProviderThree(null, this)::invoke)
    private val invitations by ViewModelLazy(invitation.SharedInvitationViewModel::class, ViewModelStoreProviderSix(this)::invoke,
        ViewModelFactoryProviderFour(this)::invoke, ViewModelCreationExtrasProviderFour(null, this)::invoke)
    private val exchangesViewModel by ViewModelLazy(exchanges.ExchangesViewModel::class, ViewModelStoreProviderSeven(this)::invoke,
        ViewModelFactoryProviderFive(this)::invoke, ViewModelCreationExtrasProviderFive(null, this)::invoke)
    private val createExchangeViewModel by ViewModelLazy(viewmodel.CreateExchangeViewModel::class,
        ViewModelStoreProviderEight(this)::invoke, ViewModelFactoryProviderSix(this)::invoke,
        ViewModelCreationExtrasProviderSix(null, this)::invoke)
    private val inviteFriendsViewModel by ViewModelLazy(invitefriends.FriendsViewModel::class,
        ViewModelStoreProviderNine(this)::invoke, ViewModelFactoryProviderSeven(this)::invoke,
        ViewModelCreationExtrasProviderSeven(null, this)::invoke)
    private val sessionViewModel by ViewModelLazy(j6.SessionViewModel::class, BrivatoViewModelStoreGetter3(this),
        ViewModelFactoryProviderEight(this)::invoke, ViewModelCreationExtrasProviderEight(null, this)::invoke)
    private val sendInvitesViewModel by ViewModelLazy(invites.SendInvitesViewModel::class, BrivatoViewModelStoreGetter4(this),
        ViewModelFactoryProviderNine(this)::invoke, ViewModelCreationExtrasProviderNine(null, this)::invoke)
    /**
     * Set by the first invitation link that matches. After that, no later showDashboard on this
     * instance adds another RSVP.
     */
    private var invitationOpened = false

    /** The home screen (tag "DashboardFragment"), reloaded for the gift guide asked for when it is already there. */
    private fun showDashboard() {
        // Looks the dashboard up by the tag given when it was added below.
        val home = supportFragmentManager.findFragmentByTag("DashboardFragment") as? DashboardFragment
        if (home == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, DashboardFragment.newInstance(), "DashboardFragment")
                .commitNow()
        } else {
            home.dashboardViewModel.giftGuideTag = giftGuideTag
            // The existing dashboard gets the current gift guide tag before it reloads.
            DashboardReloader.reload(home.dashboardViewModel)
        }
        // Each time home is shown, the current intent's link is checked for an invitation.
        openInvitation(intent.data)
    }

    /** An invitation link (.../gift-exchanges/{id}/invite/?key=...) opens its RSVP over the home, once. */
    private fun openInvitation(link: Uri?) {
        // A path "/gift-exchanges/abc/invite/" or "/gift-exchanges/abc/invite" yields "abc". A
        // null link, or a path such as "/gift-exchanges/abc/other", returns before the flag is
        // set.
        val match = link?.path?.let { Regex("/gift-exchanges/([^/]+)/invite/?$").find(it) } ?: return
        if (invitationOpened) return
        invitationOpened = true
        // The key is null when the link has no "key" query parameter.
        val rsvp = RsvpFragment.newInstance(match.groupValues[1], link.getQueryParameter("key"), null, null)
        supportFragmentManager.beginTransaction()
            .add(R.id.content, rsvp, "RsvpFragment")
            .addToBackStack("RsvpFragment")
            .commit()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BrivatoActivity::class.java))
        }

        @JvmStatic
        fun getVisibleFragment(activity: BrivatoActivity): Fragment? =
            activity.supportFragmentManager.findFragmentById(R.id.content)?.takeIf { it.isVisible }
    }

    /** The organizer's and the members' participant lists open a participant's page. */
    private fun observeExchangeManagement() {
        participantActions.participantClicks.observe(this) { event ->
            event.getContentIfNotHandled()?.let { (participant, _) -> openParticipantDetails(participant) }
        }
        exchangeViewModel.participantSelection.observe(this) { event ->
            event.getContentIfNotHandled()?.let { (participant, _) -> openParticipantDetails(participant) }
        }
        invitations.viewParticipants.observe(this) { event ->
            event.getContentIfNotHandled()?.let { push(com.brivato.feature.exchangeparticipants.ExchangeParticipantsFragment.create(it)) }
        }
    }

    private fun openParticipantDetails(participant: com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel) {
        // The details screen is opened with the participant's exchange id and the participant's
        // user id.
        push(com.brivato.feature.participantdetails.ParticipantDetailsFragment.newInstance(participant.exchangeId, participant.user.userId))
    }

    /** The new exchange screens open one another through the host: each step's event opens the next. */
    init {
        // The observers are registered at the lifecycle's create event rather than in init, so the
        // view models are first read only once the activity is attached.
        lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onCreate(owner: androidx.lifecycle.LifecycleOwner) = observeNewExchangeScreens()
        })
    }

    private fun <T> onEvent(event: androidx.lifecycle.LiveData<Resource<T>>, open: (T) -> Unit) =
        event.observe(this) { it.getContentIfNotHandled()?.let(open) }

    private fun observeNewExchangeScreens() {
        val list = exchangesViewModel
        val create = createExchangeViewModel
        // Each step's event opens the next: list, title and dates, budget and description,
        // delivery type, image, then the crop screen for the chosen picture.
        onEvent(list.createClicks()) { push(com.brivato.feature.createexchange.CreateAnExchangeTitleAndDatesFragment.newInstance(false)) }
        onEvent(create.nextEvent()) { push(com.brivato.feature.createexchange.CreateAnExchangeBudgetAndDescriptionFragment.newInstance()) }
        onEvent(create.submitState) { push(com.brivato.feature.createexchange.CreateAnExchangeDeliveryTypeFragment()) }
        onEvent(create.result) { push(com.brivato.feature.createexchange.CreateAnExchangeImageFragment.newInstance()) }
        onEvent(create.imageResult()) { push(com.brivato.feature.cropimage.CropImageFragment.newInstance(it)) }
        // Creating and updating an exchange both lead to the same created screen.
        onEvent(create.createExchangeResult()) { push(com.brivato.feature.createexchange.CreateAnExchangeCreatedFragment.createFragment()) }
        onEvent(create.updateExchangeResult()) { push(com.brivato.feature.createexchange.CreateAnExchangeCreatedFragment.createFragment()) }
        onEvent(create.inviteClicks) { push(com.brivato.feature.invitationoptions.InvitationOptionsFragment.newInstance(it)) }
        onEvent(create._launchInvitation) { push(com.brivato.feature.invitationoptions.InvitationOptionsFragment.newInstance(it)) }
        onEvent(invitations.inviteOther) { push(com.brivato.feature.addparticipant.InviteFriendsFragment.createInstance(invitation.InvitationLaunchOptions(it))) }
        onEvent(invitations.inviteByGroup) { push(com.brivato.feature.invitationoptions.InviteByBrivatoGroupFragment.newInstance(it.first, it.second, it.third)) }
        // The hub's third choice, invitees by name and email
        onEvent(invitations.inviteByLink) { push(com.brivato.feature.invitationoptions.InviteWithNameAndEmailFragment.newInstance(it)) }
        // An exchange of a group that met before reviews that group's earlier invite list
        onEvent(create.skipResult()) { push(com.brivato.feature.createexchange.CreateAnExchangeReviewYourPreviousInviteListFragment.create()) }
        onEvent(invitations.inviteFromContacts) { push(com.brivato.feature.addparticipant.InviteContactsFragment.newInstance(it)) }
        // All three invitation completions set backPressedEvent to a fresh Resource, which closes
        // the invitation screens.
        val invited: (Unit) -> Unit = { invitations.backPressedEvent.value = Resource(Unit) }
        onEvent(inviteFriendsViewModel.inviteCompleted, invited)
        onEvent(sessionViewModel.resultLiveData, invited)
        onEvent(sendInvitesViewModel.invitesSent(), invited)
    }

    // ---- the home's screens open one another through the host ----
    private val myProfileViewModel by ViewModelLazy(l7.MyProfileViewModel::class, ViewModelStoreProvider12(this),
        ViewModelFactoryProviderL(this), BrivatoCreationExtrasGetter12(null, this))
    private val profileActionViewModel by ViewModelLazy(l7.ProfileActionViewModel::class, ViewModelStoreProvider13(this),
        ViewModelFactoryProviderM(this), CreationExtrasProviderA(null, this))
    private val participantsSharedViewModel by ViewModelLazy(participants.ParticipantsSharedViewModel::class,
        ViewModelStoreProvider14(this), ViewModelFactoryProvider01(this), CreationExtrasProviderB(null, this))
    private val selectFriendViewModel by ViewModelLazy(i7.MessagesSelectFriendViewModel::class,
        ViewModelStoreProvider15(this), ViewModelFactoryProvider02(this), CreationExtrasProviderC(null, this))
    private val messagesActionViewModel by ViewModelLazy(i7.ActionViewModel::class, ViewModelStoreProviderA(this),
        ViewModelFactoryProvider03(this), CreationExtrasProviderD(null, this))
    private val giftsReceivedActions by ViewModelLazy(giftsreceived.ActionsViewModel::class, ViewModelStoreProviderB(this),
        ViewModelFactoryProvider04(this), CreationExtrasProviderE(null, this))
    private val wishlistsActions by ViewModelLazy(wishlists.ActionsViewModel::class, ViewModelStoreProviderC(this),
        ViewModelFactoryProvider05(this), CreationExtrasProviderF(null, this))
    private val exchangesTabsViewModel by ViewModelLazy(viewmodels.ExchangesTabsViewModel::class, ViewModelStoreProviderD(this),
        ViewModelFactoryProvider06(this), CreationExtrasProviderG(null, this))
    private val friendListViewModel by ViewModelLazy(friendlist.FriendsViewModel::class, ViewModelStoreProviderE(this),
        ViewModelFactoryProvider07(this), CreationExtrasProviderH(null, this))
    private val giftStatusViewModel by ViewModelLazy(f7.GiftStatusViewModel::class, ViewModelStoreProviderF(this),
        ViewModelFactoryProvider08(this), CreationExtrasProviderI(null, this))
    private val giftsGivenViewModel by ViewModelLazy(gifts.SharedViewModel::class, ViewModelStoreProviderG(this),
        ViewModelFactoryProvider09(this), CreationExtrasProviderJ(null, this))
    private val familyManagerViewModel by ViewModelLazy(y6.FamilyManagerViewModel::class, ViewModelStoreProviderH(this),
        ViewModelFactoryProvider10(this), CreationExtrasProviderK(null, this))
    private val familyViewModel by ViewModelLazy(y6.FamilyViewModel::class, BrivatoViewModelStoreGetter1(this),
        ViewModelFactoryProvider11(this), CreationExtrasProviderL(null, this))
    private val imageViewModel by ViewModelLazy(viewmodels.ImageViewModel::class, BrivatoViewModelStoreGetter2(this),
        ViewModelFactoryProvider12(this), CreationExtrasProviderM(null, this))

    private val wishlistState by ViewModelLazy(wishlists.WishlistStateViewModel::class, BrivatoViewModelStoreGetter5(this),
        BrivatoDefaultFactoryGetter1(this), ViewModelExtrasFallback01(null, this))
    private val friendWishViewModel by ViewModelLazy(d8.WishlistViewModel::class, BrivatoViewModelStoreGetter6(this),
        BrivatoDefaultFactoryGetter2(this), ViewModelExtrasFallback02(null, this))

    private val friendsScreen by ViewModelLazy(viewmodel.FriendsListViewModel::class, BrivatoViewModelStoreGetter7(this),
        BrivatoDefaultFactoryGetter3(this), ViewModelExtrasFallback03(null, this))
    private val purchaseViewModel by ViewModelLazy(e8.PurchaseViewModel::class, BrivatoViewModelStoreGetter8(this),
        BrivatoDefaultFactoryGetter4(this), ViewModelExtrasFallback04(null, this))

    private val shopViewModel by ViewModelLazy(shopui.ShopActivityViewModel::class, BrivatoViewModelStoreGetter9(this),
        BrivatoDefaultFactoryGetter5(this), ViewModelExtrasFallback05(null, this))

    private val settingsViewModel by ViewModelLazy(r7.SettingsViewModel::class, BrivatoViewModelStoreGetter10(this),
        BrivatoDefaultFactoryGetter6(this), ViewModelExtrasFallback06(null, this))
    private val profileEdits by ViewModelLazy(viewmodels.CropViewModel::class, BrivatoViewModelStoreGetter11(this),
        BrivatoDefaultFactoryGetter7(this), ViewModelExtrasFallback07(null, this))

    private val blockedAccounts by ViewModelLazy(accounts.AccountsViewModel::class, BrivatoViewModelStoreGetter12(this),
        BrivatoDefaultFactoryGetter8(this), ViewModelCreationExtrasProviderTen(null, this)::invoke)
    private val likesViewModel by ViewModelLazy(social.FriendsViewModel::class, BrivatoViewModelStoreGetter14(this),
        BrivatoDefaultFactoryGetter10(this), ViewModelCreationExtrasProviderTwelve(null, this)::invoke)
    private val exchangeSettingsViewModel by ViewModelLazy(x6.DeliveryTypeViewModel::class, BrivatoViewModelStoreGetter15(this),
        ViewModelFactoryProviderTen(this)::invoke, ViewModelExtrasFallback08(null, this))

    private fun observeHomeScreens() {
        // Every user event in this group opens a profile through openUser, so the user's own id
        // leads to their own profile page.
        val openProfile: (com.brivato.elfdroid.models.http.v1.UserModel) -> Unit = { openUser(it.userId) }
        onEvent(wishlistsActions.userClicks, openProfile)
        onEvent(participantActions.userClicks, openProfile)
        // A message: the conversation opens over the home (its container); a message to oneself opens one's profile
        val chat = ChatEventHandler({ showTab(R.id.tabMe) }, this)
        // showHome runs before the chat handler, so the conversation starts from a cleared back
        // stack over home.
        val message: (i7.MessageRequest) -> Unit = { showHome(); chat(Resource(it)) }
        onEvent(myProfileViewModel.editProfileClicked) { push(com.brivato.feature.settings.SettingsOverviewFragment.newInstance()) }
        // The settings' choices, and what personal information asks for
        onEvent(settingsViewModel.personalInformation()) { push(com.brivato.feature.settings.PersonalInformationFragment.newInstance()) }
        onEvent(settingsViewModel.accountSettings()) { push(com.brivato.feature.settings.AccountSettingsFragment.newInstance()) }
        onEvent(settingsViewModel.privacySettings()) { push(com.brivato.feature.settings.PrivacySettingsFragment.create()) }
        onEvent(settingsViewModel.notifications()) { push(com.brivato.feature.settings.NotificationsFragment.newInstance()) }
        onEvent(settingsViewModel.childAccounts()) { push(com.brivato.feature.familymanager.FamilyManagerFragment.newInstance()) }
        onEvent(settingsViewModel.blockedAccounts()) { push(com.brivato.feature.settings.BlockedAccountsFragment.newInstance()) }
        onEvent(settingsViewModel.legal()) { push(com.brivato.feature.settings.LegalFragment.newInstance()) }
        onEvent(profileEdits.imageResult) { push(com.brivato.feature.cropimage.CropImageFragment.newInstance(it)) }
        onEvent(profileEdits.mailingAddressClicked) { push(com.brivato.feature.settings.MailingAddressFragment.newInstance()) }
        // A saved profile edit refreshes the profile view model.
        onEvent(profileEdits.profileUpdated) { myProfileViewModel.refresh() }
        onEvent(myProfileViewModel.myWishlistsClicked) { showTab(R.id.tabMe) }
        onEvent(myProfileViewModel.myFriendsClicked) { showTab(R.id.tabFriends) }
        onEvent(myProfileViewModel.linkedAccountsClicked) { push(com.brivato.feature.familymanager.FamilyManagerFragment.newInstance()) }
        onEvent(myProfileViewModel.giftsIGaveClicked) { push(com.brivato.feature.giftsigave.GiftsIGaveFragment.create()) }
        onEvent(myProfileViewModel.giftsIReceivedClicked) { push(com.brivato.feature.giftsireceived.GiftsIReceivedFragment.newInstance(it)) }
        onEvent(profileActionViewModel.openWishlists) {
            push(com.brivato.feature.userwishlists.UserWishlistsFragment.newInstance(it.userId, it.firstName))
        }
        onEvent(profileActionViewModel.openFriends) {
            push(com.brivato.feature.userfriends.UserFriendsFragment.newInstance(it.userId, it.firstName))
        }
        // A profile or the family manager back on top (from the screens it opened) loads again: its remade view shows
        // nothing till then
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() = Unit
            override fun onBackStackChangeCommitted(fragment: Fragment, pop: Boolean) {
                // Runs for each fragment in a committed transaction. A profile whose view was
                // destroyed while covered reloads when it is popped back on top.
                if (pop && fragment is com.brivato.feature.profile.UserProfileFragment && fragment.view == null) {
                    profileActionViewModel.refreshEvent.value = Resource(Unit)
                }
                if (pop && fragment is com.brivato.feature.familymanager.FamilyManagerFragment && fragment.isAdded && fragment.view == null) {
                    // ViewModelProvider(fragment) returns the family manager's own
                    // y6.DeliveryTypeViewModel, creating it if absent, and refreshes it.
                    androidx.lifecycle.ViewModelProvider(fragment)[y6.DeliveryTypeViewModel::class.java].refresh()
                }
            }
        })
        onEvent(profileActionViewModel.sendMessage, message)
        onEvent(participantsSharedViewModel.messageRequest, message)
        onEvent(participantsSharedViewModel.showUserAvatar) { it?.let(openProfile) }
        // A participant removed or declined: back to the participants' list, which loads again
        onEvent(participantsSharedViewModel.participantRemoved) { supportFragmentManager.popBackStack() }
        onEvent(participantsSharedViewModel.participantDeclined) { supportFragmentManager.popBackStack() }
        onEvent(selectFriendViewModel.requests(), message)
        onEvent(messagesActionViewModel.openProfileEvent()) { openUser(it) }
        onEvent(giftsReceivedActions.openUser, openProfile)
        onEvent(giftsReceivedActions.openExchange) { openExchange(it.exchangeId) }
        onEvent(exchangesTabsViewModel.exchangeSelected) { openExchange(it.exchangeId) }
        onEvent(createExchangeViewModel.detailsClicks) { openExchange(it.exchangeId) }
        onEvent(friendListViewModel.selectedFriend(), openProfile)
        onEvent(giftStatusViewModel.profileClick, openProfile)
        onEvent(giftsGivenViewModel.userEvent(), openProfile)
        onEvent(familyViewModel.addMemberRequest) {
            push(com.brivato.feature.familymanager.FamilyManagerHowWouldYouLikeToCreateFragment.newInstance())
        }
        onEvent(familyManagerViewModel.createNewChoice()) { addNew ->
            push(if (addNew) com.brivato.feature.familymanager.FamilyManagerAddNewFragment.newInstance()
                else com.brivato.feature.familymanager.FamilyManagerAddExistingFragment.newInstance())
        }
        // Re-emits addMemberRequest, which the handler at 892 turns into the
        // how-would-you-like-to-create screen.
        onEvent(familyManagerViewModel.manageChildAccountEvent()) { familyViewModel.addMemberRequest.value = Resource(Unit) }
        // A member added (new or linked): the family manager in place of its add screens, its list loaded again with them
        val memberAdded: (Unit) -> Unit = {
            supportFragmentManager.popBackStack("FamilyManagerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            push(com.brivato.feature.familymanager.FamilyManagerFragment.newInstance())
        }
        onEvent(familyManagerViewModel.result, memberAdded)
        onEvent(familyViewModel.familyLiveData, memberAdded)
        // Back to the parent's account the switch to a child kept: the host starts again for it
        val switchBack: (Any?) -> Unit = { if (familyManagerViewModel.switchBack()) { finish(); start(this) } }
        onEvent(familyManagerViewModel.parentSwitchEvent(), switchBack)
        onEvent(myProfileViewModel.switchBackToAccountClicked, switchBack)
        // The friends screen's people, exchanges and wishes; its back, once its own screens are closed, goes home
        onEvent(friendsScreen.userDetails, openProfile)
        onEvent(friendsScreen.exchangeDetails) { openExchange(it.exchangeId) }
        val openWish: (com.brivato.elfdroid.models.http.v1.WishModel) -> Unit = {
            push(com.brivato.feature.userwish.UserWishFragment.newInstance(it.wishlistId, it.wishId))
        }
        onEvent(friendsScreen.wishSelection, openWish)
        onEvent(friendsScreen.wishDetails, openWish)
        onEvent(friendsScreen.backPressed) { showHome() }
        // Each purchase result is forwarded to the friends screen as a fresh Resource.
        onEvent(purchaseViewModel.purchaseResult) { friendsScreen.wishWrapper.value = Resource(it) }
        // The shop: a gift or product opens at its store (with the shop's tracking values), a copied guide as my wish list
        onEvent(shopViewModel.openShopItem()) { (item, tracking) ->
            val link = Uri.parse(item.url()).buildUpon()
            // A filter not set is no parameter
            tracking.keySet().forEach { key -> tracking.get(key)?.let { link.appendQueryParameter(key, it.toString()) } }
            com.brivato.util.ViewUtils.openUrl(this, link.toString(), "You don't have any browser")
        }
        onEvent(shopViewModel.writeInWish()) {
            com.brivato.feature.makeawish.CopyAndPasteALinkFragment.newInstance(null).show(supportFragmentManager, "CopyAndPasteALinkFragment")
        }
        val openCreatedWishlist: (String) -> Unit = {
            push(com.brivato.feature.wishlist.WishlistFragment.newInstance(
                utils.JsonHelper.converter.fromJson(it, com.brivato.elfdroid.models.http.v1.WishlistModel::class.java)))
        }
        onEvent(shopViewModel.editWishlist(), openCreatedWishlist)
        onEvent(wishlistState.wishlistCreated(), openCreatedWishlist)
        // A pasted link becomes a wish in the wish-from-a-link screen
        onEvent(androidx.lifecycle.ViewModelProvider(this)[viewmodel.ParentViewModel::class.java].getAddLinkEvent()) {
            com.brivato.elfdroid.feature.addwish.AddLinkOrTextWishActivity.startForResult(this, 6000, null, null, null, null, null, it)
        }
        onEvent(shopViewModel.navigateHome()) { showHome() }
        onEvent(shopViewModel.navigateToExchanges()) { showTab(R.id.tabExchanges) }
        onEvent(blockedAccounts.selectedUserEvent(), openProfile)
        onEvent(likesViewModel.selectedUser, openProfile)
        // An exchange's settings: its new picture is cropped; once deleted, my exchanges show
        onEvent(exchangeSettingsViewModel.cropImageLiveData()) { push(com.brivato.feature.cropimage.CropImageFragment.newInstance(it)) }
        onEvent(exchangeSettingsViewModel.deleteResultLiveData()) { showTab(R.id.tabExchanges) }
        onEvent(imageViewModel.imageCrop) { push(com.brivato.feature.cropimage.CropImageFragment.newInstance(it)) }
        // My own wish lists open as my wish list, another person's in the older host's friends tab (sub page 32);
        // a wish's title is looked for in the shop
        onEvent(wishlistsActions.wishlistClicks) { (wrapper, _) ->
            if (wrapper.wishlist.owner == UserSession.getInstance().userId) {
                push(com.brivato.feature.wishlist.WishlistFragment.newInstance(wrapper.wishlist))
            } else {
                com.brivato.elfdroid.ui.MainActivity.launch(this, null, 32,
                    androidx.core.os.bundleOf("userId" to wrapper.wishlist.owner, "wishlistId" to wrapper.wishlist.wishlistId))
            }
        }
        // Consumes the wrapped title and opens the shop searching for it.
        val searchShop: (Resource<String>) -> Unit = { title -> title.getContentIfNotHandled()?.let(::openShopSearch) }
        wishlistState.wishSelected().observe(this, FunctionObserverAdapter(WishTitleCallback(searchShop)))
        friendWishViewModel.addToWishlistEvent().observe(this, FunctionObserverAdapter(WishTitleCallback(searchShop)))
        // A null title opens nothing.
        onEvent(wishlistState.wishWithoutUrl()) { it?.let(::openShopSearch) }
        onEvent(wishlistState.addItemsRequested()) { showTab(R.id.tabShop) }
        onEvent(wishlistState.giftsReceived()) { push(com.brivato.feature.giftsireceived.GiftsIReceivedFragment.newInstance(it)) }
        // The pair supplies the exchange id and the thank-you screen's arguments.
        onEvent(wishlistState.exchangeSelected()) { (exchangeId, args) ->
            push(com.brivato.feature.thankyou.ThankYouFragment.newInstance(exchangeId, args))
        }
        // The invitation-hub observers are registered last, after every home screen handler.
        observeNavx()
    }

    private fun openShopSearch(term: String) {
        push(com.brivato.feature.shop.ShopFragment.newInstance(searchTerm = term))
    }

    /** A person's profile; my own is my profile page. */
    private fun openUser(userId: String) {
        // The user's own id opens their own profile page, and any other id opens that user's
        // profile.
        push(if (userId == UserSession.getInstance().userId) com.brivato.feature.profile.MyProfileFragment.create()
            else com.brivato.feature.profile.UserProfileFragment.newInstance(userId))
    }

    /** An exchange's page is the older host's exchange tab (sub page 11), which reports back how it ended. */
    private fun openExchange(exchangeId: String) {
        // Launched with sub page 11 and the exchange id in the extras bundle.
        com.brivato.elfdroid.ui.MainActivity.launch(this, null, 11, androidx.core.os.bundleOf("exchangeId" to exchangeId))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 140000 is handled here. Every other result is ignored.
        if (requestCode != 140000) return
        when (resultCode) {
            // A tab tapped in the older host, or its drawer's "my wish lists" (-11111)
            RESULT_OK -> showTab(when (data?.getIntExtra("sub_page", 0)) {
                1 -> R.id.tabExchanges
                3 -> R.id.tabFriends
                4 -> R.id.tabShop
                0, -11111 -> R.id.tabMe
                else -> R.id.tabHome
            })
            3000 -> {
                // Hiding the tabs makes the next showHome count as coming from the onboarding, and
                // the welcome screen becomes the only screen.
                binding.homeTabs.visibility = View.GONE
                clearBackStack()
                replace(WelcomeFragment.create())
            }
            // Result 2900 rebuilds the activity, and 3003 opens the Exchanges tab.
            2900 -> recreate()
            3003 -> showTab(R.id.tabExchanges)
        }
    }

    /** The participants' "invite" (organizer's list and member list) opens the invitation hub. */
    private fun observeNavx() {
        onEvent(participantActions.inviteClicks) {
            // The hub opens with the clicked item's exchange id wrapped in launch options.
            push(com.brivato.feature.invitationoptions.InvitationOptionsFragment.newInstance(invitation.InvitationLaunchOptions(it.exchange.exchangeId)))
        }
        onEvent(exchangeViewModel.invitationLaunch) { push(com.brivato.feature.invitationoptions.InvitationOptionsFragment.newInstance(it)) }
    }
}
