package com.brivato.elfdroid

import android.view.View
import com.brivato.BrivatoActivity
import com.brivato.feature.exchangeparticipantsmanagement.ExchangeParticipantsManagementFragment
import com.brivato.feature.invitationoptions.InvitationOptionsFragment
import com.brivato.feature.rn.RnNavigationModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric

/** The exchange screens' ways in from the start: the home's tabs and what the React Native screens ask the host for. */
object NewExchangeNav {
    fun content(activity: BrivatoActivity) = activity.supportFragmentManager.findFragmentById(R.id.content)

    /** The signed-in person's home, on the tab given. */
    fun home(tab: Int = R.id.tabHome): BrivatoActivity {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.homeTabs)
        NewExchangeSession.waitFor { tabs.visibility == View.VISIBLE }
        tabs.selectedItemId = tab
        return activity
    }

    /** What a React Native screen does to open [screen] ("manage-participants", "draw-restrictions"), from the bridge's thread. */
    fun fromJs(activity: BrivatoActivity, screen: String, exchangeId: String) {
        val context = ReactApplicationContext(activity).apply { onHostResume(activity) }
        Thread { RnNavigationModule(context).open(screen, JavaOnlyMap.of("exchangeId", exchangeId)) }.apply { start(); join() }
    }

    /** The organizer's participant list, then its "invite": the invitation hub. */
    fun hub(activity: BrivatoActivity, exchangeId: String) {
        fromJs(activity, "manage-participants", exchangeId)
        NewExchangeSession.waitFor {
            content(activity) is ExchangeParticipantsManagementFragment && AppDriver.visibleTexts(activity).any { it.startsWith("Participants: ") }
        }
        activity.findViewById<View>(R.id.materialButtonInvite).performClick()
        NewExchangeSession.waitFor { content(activity) is InvitationOptionsFragment && AppDriver.visibleTexts(activity).contains("Invite by name and email") }
    }

    /** A member of the class's server, made the first time. */
    fun user(email: String, first: String, last: String): com.brivato.server.User =
        AppDriver.server.store().userByEmail(email) ?: AppDriver.server.store().createUser(email, first.lowercase(), "pw", first, last)

    /** Taps the hub's choice (its row) named [text]. */
    fun choose(activity: BrivatoActivity, text: String) =
        (NewExchangeSession.findText(activity.window.decorView, text)!!.parent.parent as View).performClick()
}
