package com.brivato

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import android.net.Uri
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.brivato.feature.rsvp.RsvpFragment
import androidx.fragment.app.FragmentManager
import com.brivato.elfdroid.R
import com.brivato.feature.dashboard.DashboardFragment
import com.brivato.feature.exchangesettings.ExchangeSignals
import databinding.ActivityBrivatoBinding
import r6.DashboardReloader
import v5.UserSession
import viewmodel.SharedViewModel

/**
 * The host of the current screens. Its first frame waits for the app's texts (at most 3 s).
 */
class BrivatoActivity : AppCompatActivity() {
    lateinit var binding: ActivityBrivatoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrivatoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.content.viewTreeObserver.addOnPreDrawListener(BrivatoActivityPreDrawListener(binding.content, this))
        if (savedInstanceState == null && UserSession.getInstance().isSignedIn()) {
            showHome()
            openInvitation(intent.data)
        }
        rsvpEvents.exchangesUpdated.observe(this) { if (it.getContentIfNotHandled() == true) supportFragmentManager.popBackStack() }
        rsvpEvents.joinedExchange.observe(this) { it.getContentIfNotHandled()?.let { playArcAnimation() } }
    }

    fun onFirstFrameReady() {
    }

    fun refreshContent() {
        recreate()
    }

    // ---- 4: home, chat, push, React Native, RSVP ----
    val linkRepo = ExchangeSignals()
    val contactsRepo get() = linkRepo
    var giftGuideTag: String? = null
        private set
    private val rsvpEvents: SharedViewModel by viewModels()

    fun showHome() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, DashboardFragment.newInstance(), "DashboardFragment")
            .commit()
    }

    /** Back to the home, with nothing opened above it. */
    fun selectHomeTab() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val home = supportFragmentManager.findFragmentByTag("DashboardFragment") as? DashboardFragment
        if (home == null) {
            showHome()
        } else {
            home.dashboardViewModel.giftGuideTag = giftGuideTag
            DashboardReloader.reload(home.dashboardViewModel)
        }
    }

    fun setGiftGuideTag(giftGuideId: String) {
        giftGuideTag = giftGuideId
        selectHomeTab()
    }

    fun openDrawRestrictions(exchangeId: String) =
        openScreen("com.brivato.feature.drawrestrictions.DrawRestrictionsFragment", bundleOf("exchangeId" to exchangeId))

    fun openParticipantsManagement(exchange: Pair<String, String?>) =
        openScreen("com.brivato.feature.exchangeparticipantsmanagement.ExchangeParticipantsManagementFragment",
            bundleOf("exchangeId" to exchange.first, "filter" to exchange.second))

    /** The dot drops to the middle of the screen, then sweeps back along an arc. */
    fun playArcAnimation() {
        val dot = binding.animatedView
        dot.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(dot, View.TRANSLATION_Y, binding.root.height / 2f).apply {
            duration = 300L
            addListener(ArcAnimatorListener(this@BrivatoActivity))
            start()
        }
    }

    /** An invitation link (.../gift-exchanges/{id}/invite/?key=...) opens its RSVP over the home. */
    fun openInvitation(link: Uri?) {
        val match = link?.path?.let { Regex("/gift-exchanges/([^/]+)/invite/?$").find(it) } ?: return
        val rsvp = RsvpFragment.newInstance(match.groupValues[1], link.getQueryParameter("key"), null, null)
        supportFragmentManager.beginTransaction()
            .add(R.id.content, rsvp, "RsvpFragment")
            .addToBackStack("RsvpFragment")
            .commit()
    }

    private fun openScreen(className: String, arguments: Bundle) {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        fragment.arguments = arguments
        supportFragmentManager.beginTransaction()
            .add(R.id.content, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BrivatoActivity::class.java))
        }

        @JvmStatic
        fun getVisibleFragment(activity: BrivatoActivity): Fragment? =
            activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }
    }
}
