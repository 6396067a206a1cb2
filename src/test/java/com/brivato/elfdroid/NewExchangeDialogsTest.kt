package com.brivato.elfdroid

import android.provider.MediaStore
import android.widget.TextView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The image-source chooser, at the create steps' image. (The crop screen loads its picture
 * through EGL, which Robolectric does not have.)
 */
@RunWith(RobolectricTestRunner::class)
class NewExchangeDialogsTest {
    companion object {
        // Started before the application, which loads its texts from the server
        @BeforeClass @JvmStatic
        fun setUp() {
            AppDriver.startServer()
        }

        @AfterClass @JvmStatic
        fun tearDown() = AppDriver.stopServer()
    }

    @Test
    fun imageSourceChooserOpensTheGallery() {
        val activity = NewExchangeCreateTest.wizard("ada@example.com", 3)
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
