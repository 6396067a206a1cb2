/*
 * Exercises the wish list create-and-edit sheet from the home screen against the local server.
 * Each test signs in, then seeds lists and follows through the app's API client, which by then
 * carries the new session. It opens the list from Me and drives the sheet, and checks the results
 * in the server store under the store's lock. openList, edit and sheet have to run in that order:
 * the edit menu item works only once the list screen has loaded, and the sheet can be found by its
 * tag only after the main looper has run the transaction that shows it.
 */
package com.brivato.elfdroid

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.WishEditModel
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.brivato.feature.userwishlists.UserWishlistsFragment
import com.brivato.feature.wishlist.CreateOrEditWishlistFragment
import com.brivato.server.WishStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A wish list copied; one edited (its audience picked anew), then deleted. */
@RunWith(RobolectricTestRunner::class)
class CreateOrEditWishlistTest {
    @Test
    fun aCopyHoldsTheWishesAndIsPublic() {
        AppDriver.signIn("ada@example.com")
        // The list is made after sign-in so that it is one of the signed-in person's own lists,
        // which openList then finds by title. Its returned body supplies the id the wish is added
        // to.
        val list = ApiClient.getApi().createWishlist(WishlistRequestCreate().apply { title = "Birthday" }).execute().body()!!
        ApiClient.getApi().addWish(list.wishlistId, WishEditModel().apply { title = "Kite"; quantity = 1 }, null, null).execute()
        val screen = openList("Birthday")
        // Waits until the copy link is actually on screen, not just inflated, before clicking it.
        AppDriver.idleUntil({ screen.requireView().findViewById<View>(R.id.textViewCopyWishlist).isShown }, 10000)
        screen.requireView().findViewById<View>(R.id.textViewCopyWishlist).performClick()
        val view = sheet(screen).requireView()
        // A copy opens the sheet with the create title and the source list's name filled in, which
        // the new name then replaces.
        assertEquals("Let’s get this Wishlist set up.", view.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("Birthday", view.findViewById<EditText>(R.id.editTextWishListName).text.toString())
        view.findViewById<EditText>(R.id.editTextWishListName).setText("Birthday again")
        view.findViewById<View>(R.id.buttonSave).performClick()
        // The closing prompt appearing among the list screen's child fragments marks the save as
        // finished.
        AppDriver.idleUntil({ screen.childFragmentManager.findFragmentByTag("ClosingPromptFragment")?.view != null }, 10000)
        val store = AppDriver.server.store()
        // Every store read in this class holds the store's monitor, so it does not overlap the
        // server's handling of the app's requests.
        synchronized(store) {
            val copy = store.wishes().wishlists.single { it.title == "Birthday again" }
            // The copy was saved with no audience chosen and ends up with exactly one permission,
            // the public entity.
            assertEquals(WishStore.PUBLIC, copy.permissions.single().entityId)
            assertEquals(listOf("Kite"), store.wishes().wishesOf(copy.wishlistId).map { it.title })
        }
    }

    @Test
    fun anEditedAudienceSticksThenTheListIsDeleted() {
        // Both people have to exist before the follows below, since their ids are looked up in the
        // store.
        AppDriver.person("grace@example.com")
        AppDriver.person("bob@example.com")
        AppDriver.signIn("ada@example.com")
        val store = AppDriver.server.store()
        val ada = store.userByEmail("ada@example.com")
        val grace = store.userByEmail("grace@example.com")
        val bob = store.userByEmail("bob@example.com")
        // Following both gives the groups picker two individuals to offer, rows 0 and 1.
        ApiClient.getApi().followUser(ada.id, grace.id).execute()
        ApiClient.getApi().followUser(ada.id, bob.id).execute()
        val list = ApiClient.getApi().createWishlist(WishlistRequestCreate().apply {
            title = "Summer"
            permissions = listOf(WishlistPermissionModel(grace.id, "user"))
        }).execute().body()!!
        val screen = openList("Summer")
        val activity = screen.requireActivity()
        var sheet = edit(screen)
        AppDriver.idleUntil({ sheet.requireView().findViewById<EditText>(R.id.editTextWishListName).text.toString() == "Summer" }, 10000)
        assertEquals("Edit Wishlist", sheet.requireView().findViewById<TextView>(R.id.titleText).text.toString())
        // The list was created with one user permission, so the sheet opens with the groups choice
        // checked.
        assertTrue(sheet.requireView().findViewById<RadioButton>(R.id.radioGroups).isChecked)
        sheet.requireView().findViewById<View>(R.id.constraintLayoutGroups).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = sheet.childFragmentManager.findFragmentByTag("WishlistGroupsFragment") as DialogFragment
        val rows = { picker.view?.findViewById<RecyclerView>(R.id.recyclerViewIndividuals) }
        // A bound view at row 1 means both followed people are listed.
        AppDriver.idleUntil({ rows()?.findViewHolderForAdapterPosition(1) != null }, 10000)
        (0..1).map { rows()!!.findViewHolderForAdapterPosition(it)!!.itemView as RadioButton }
            .single { it.text.startsWith(bob.firstName) }.performClick()
        // Saving in the picker closes it. Only the sheet's own save afterwards sends the change to
        // the server.
        picker.requireView().findViewById<View>(R.id.textViewSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<View>(R.id.buttonSave).performClick()
        // The rows are radio buttons, so picking the second person replaces the first: the
        // permissions end up exactly the second person's id.
        AppDriver.idleUntil({ synchronized(store) { store.wishes().wishlist(list.wishlistId).permissions.map { it.entityId } == listOf(bob.id) } }, 10000)

        // The first sheet has to be gone before edit runs again, or the tag lookup could return
        // the old fragment.
        AppDriver.idleUntil({ !sheet.isAdded }, 10000)
        sheet = edit(screen)
        // The delete label belongs to edit mode, so its text marks the new sheet as ready.
        AppDriver.idleUntil({ sheet.requireView().findViewById<TextView>(R.id.textViewDeleteWishlist).text.toString() == "Delete this Wishlist" }, 10000)
        sheet.requireView().findViewById<View>(R.id.textViewDeleteWishlist).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = sheet.childFragmentManager.findFragmentByTag("DeleteConfirmationDialogFragment") as DialogFragment
        assertEquals("Delete this Wishlist and all its wishes?", confirm.requireView().findViewById<TextView>(R.id.messageText).text.toString())
        confirm.requireView().findViewById<View>(R.id.deleteButton).performClick()
        // The list closes, back to my wish lists
        AppDriver.idleUntil({ activity.supportFragmentManager.findFragmentById(R.id.content) is UserWishlistsFragment }, 10000)
        assertTrue(!sheet.isAdded)
        // Deleting removes the list from the store, so the lookup by id gives null.
        synchronized(store) { assertNull(store.wishes().wishlist(list.wishlistId)) }
    }

    @Test
    fun renamingKeepsWhoMaySeeTheList() {
        AppDriver.person("grace@example.com")
        AppDriver.signIn("ada@example.com")
        val store = AppDriver.server.store()
        val grace = store.userByEmail("grace@example.com")
        val list = ApiClient.getApi().createWishlist(WishlistRequestCreate().apply {
            title = "Books"
            permissions = listOf(WishlistPermissionModel(grace.id, "user"))
        }).execute().body()!!
        val sheet = edit(openList("Books"))
        val name = { sheet.requireView().findViewById<EditText>(R.id.editTextWishListName) }
        // Waits for the loaded name before typing, so the typed name is not overwritten when the
        // list's data arrives.
        AppDriver.idleUntil({ name().text.toString() == "Books" }, 10000)
        name().setText("Novels")
        sheet.requireView().findViewById<View>(R.id.buttonSave).performClick()
        AppDriver.idleUntil({ synchronized(store) { store.wishes().wishlist(list.wishlistId).title == "Novels" } }, 10000)
        synchronized(store) {
            val held = store.wishes().wishlist(list.wishlistId)
            // A rename alone leaves the audience as it was: the single user permission survives
            // the save.
            assertEquals(listOf(grace.id), held.permissions.map { it.entityId })
        }
    }

    /** From the home: Me, then my list [title]. */
    private fun openList(title: String): Fragment {
        // Each call builds a new host activity; the signed-in greeting shows that home has loaded.
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)
        // openMyWishlist opens the signed-in person's list with this title, reached from Me on the
        // home screen.
        NewExchangeSession.openMyWishlist(activity, title)
        // Loaded once its "edit" shows
        AppDriver.idleUntil({ activity.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.actionEditWishlist)?.isVisible == true }, 10000)
        // The fragment in the content container is the opened list screen, whose child fragment
        // manager holds the sheet.
        return activity.supportFragmentManager.findFragmentById(R.id.content)!!
    }

    /** The list's "edit". */
    private fun edit(screen: Fragment): CreateOrEditWishlistFragment {
        // Fires the toolbar's edit item as a tap would, without the menu having to be drawn.
        screen.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionEditWishlist, 0)
        return sheet(screen)
    }

    private fun sheet(screen: Fragment): CreateOrEditWishlistFragment {
        // The sheet is added by a fragment transaction that completes only when the main looper
        // runs. Without idling, the lookup returns null and the cast fails.
        shadowOf(Looper.getMainLooper()).idle()
        return screen.childFragmentManager.findFragmentByTag("CreateOrEditWishlist") as CreateOrEditWishlistFragment
    }

    companion object {
        /**
         * The server lives for the whole class, so people and lists from earlier tests remain.
         * person reuses an existing user, and each test gives its lists a title of its own.
         */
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
