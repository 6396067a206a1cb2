package com.brivato.elfdroid

import android.app.Application
import android.provider.MediaStore
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivato.feature.createexchange.CreateAnExchangeImageFragment
import com.brivato.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * J29: the image-source chooser. (The crop screen, J30, loads its picture through EGL, which
 * Robolectric does not have.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewExchangeDialogsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        NewExchangeSession.signIn(server, "ada@example.com")
    }

    @After
    fun tearDown() = AppDriver.stopServer()

    @Test
    fun imageSourceChooserOpensTheGallery() {
        val activity = NewExchangeSession.host(CreateAnExchangeImageFragment.newInstance())
        activity.findViewById<TextView>(R.id.textViewSelectImage).performClick()
        NewExchangeSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(2, dialog.listView.adapter.count)
        assertEquals("Choose from library", dialog.listView.adapter.getItem(1))
        dialog.listView.performItemClick(dialog.listView, 1, 1)
        NewExchangeSession.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(activity).nextStartedActivity.action)
    }
}
