/*
 * Checks that the shop tab's write-in-a-wish sheet fills its link field from the clipboard and
 * accepts only a link before opening the add-wish screen. One server serves the whole class
 * through the companion's class-level hooks, and each test signs in and waits for the home
 * greeting through home().
 */
package com.brivato.elfdroid

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.brivato.BrivatoActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A link on the clipboard is offered for a wish; only a link can be added. */
@RunWith(RobolectricTestRunner::class)
class PasteALinkTest {
    /**
     * Signs ada in, sets up Picasso's content provider under Robolectric, then builds the home
     * activity and waits up to 10000 for the greeting.
     */
    private fun home(): BrivatoActivity {
        AppDriver.signIn("ada@example.com")
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)
        return activity
    }

    @Test
    fun pastedLinkIsOfferedForAWish() {
        val activity = home()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is filled before the sheet opens, since the link field's starting text is
        // asserted to be this clipboard link.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://shop.example.com/tea"))
        // From the home: the shop tab's "write in a wish"
        activity.findViewById<BottomNavigationView>(R.id.homeTabs).selectedItemId = R.id.tabShop
        AppDriver.idleUntil({ activity.findViewById<View>(R.id.textViewWriteInAWish)?.isShown == true }, 10000)
        activity.findViewById<View>(R.id.textViewWriteInAWish).performClick()
        AppDriver.idleUntil({ activity.supportFragmentManager.findFragmentByTag("CopyAndPasteALinkFragment")?.view != null }, 10000)
        val sheet = activity.supportFragmentManager.findFragmentByTag("CopyAndPasteALinkFragment")!!.requireView()
        assertEquals("https://shop.example.com/tea", sheet.findViewById<EditText>(R.id.linkInput).text.toString())
        // Text without a link leaves the add button disabled; a valid link is then typed over it.
        sheet.findViewById<EditText>(R.id.linkInput).setText("not a link")
        assertTrue(!sheet.findViewById<Button>(R.id.buttonAddLink).isEnabled)
        sheet.findViewById<EditText>(R.id.linkInput).setText("https://shop.example.com/pot")
        sheet.findViewById<Button>(R.id.buttonAddLink).performClick()
        // Idling the main looper runs the click's posted work; Robolectric records the add-wish
        // start instead of launching it, and the recorded intent carries the typed link, not the
        // clipboard one, in its sourceUrl extra.
        shadowOf(Looper.getMainLooper()).idle()
        val wish = shadowOf(activity).nextStartedActivityForResult
        assertEquals(com.brivato.elfdroid.feature.addwish.AddLinkOrTextWishActivity::class.java.name, wish.intent.component!!.className)
        assertEquals("https://shop.example.com/pot", wish.intent.getStringExtra("sourceUrl"))
    }

    /**
     * JvmStatic turns these companion functions into the static methods that JUnit's class-level
     * hooks require.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            AppDriver.startServer()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = AppDriver.stopServer()
    }
}
