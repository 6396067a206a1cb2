package com.brivato.elfdroid

import android.os.Looper
import androidx.fragment.app.Fragment
import com.brivato.BrivatoActivity
import com.brivato.server.StubServer
import com.brivato.server.User
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The new exchange screens' tests: a signed-in person in the new host, against the local server. */
object NewExchangeSession {

    /** The new host with [screen] as its content. */
    fun host(screen: Fragment): BrivatoActivity {
        // Picasso finds its context through its provider, which the test application does not start
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        // As at the start, the home (with its tabs) shows once the account, the session's user id, has loaded
        AppDriver.idleUntil({ activity.findViewById<android.view.View>(R.id.homeTabs).isShown }, 10000)
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, screen).commitNow()
        return activity
    }

    /** Lets time pass and the server answer until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** An exchange [owner] organizes, as the create steps leave it on the server. */
    fun exchange(server: StubServer, owner: User, title: String, date: String = "2027-12-20"): com.brivato.server.Exchanges.Exchange {
        val e = server.store().exchanges().create(owner, title, java.time.LocalDate.parse(date).minusDays(14).toString(), date)
        e.key = "join42"
        return e
    }

    /** Adds [user] to the exchange, with their answer. */
    fun join(server: StubServer, exchange: com.brivato.server.Exchanges.Exchange, user: User, response: String? = "accept"): com.brivato.server.Exchanges.Participant =
        server.store().exchanges().invite(exchange, user).also { it.response = response }

    /** From the home: the Me tab (my wish lists), then the list with that title. */
    fun openMyWishlist(activity: BrivatoActivity, title: String) {
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.homeTabs).selectedItemId = R.id.tabMe
        val card = {
            var row = findText(activity.window.decorView, title)
            while (row != null && row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as? android.view.View
            row
        }
        AppDriver.idleUntil({ card() != null }, 10000)
        card()!!.performClick()
        // The list's own screen, once it has loaded the list
        AppDriver.idleUntil({
            activity.supportFragmentManager.findFragmentById(R.id.content) is com.brivato.feature.wishlist.WishlistFragment
                && AppDriver.visibleTexts(activity).contains(title)
        }, 10000)
    }

    fun findText(view: android.view.View, text: String): android.view.View? {
        if (view.visibility != android.view.View.VISIBLE) return null
        if (view is android.widget.TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
