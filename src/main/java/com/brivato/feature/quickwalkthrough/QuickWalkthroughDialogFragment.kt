/*
 * Shows a full-width dialog that walks the user through four steps, each a title with a
 * description, drawn by Compose inside the inflated layout. onCreateView inflates the layout, and
 * only when its root is a ComposeView does it set content that gets the two arrays and a done
 * callback that dismisses the dialog. onResume then widens the dialog window each time the
 * fragment resumes.
 */
package com.brivato.feature.quickwalkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import v5.LayoutIds
import com.brivato.feature.quickwalkthrough.WalkthroughContent

class QuickWalkthroughDialogFragment : AppCompatDialogFragment() {
    companion object {
        /**
         * Takes no arguments and sets no fragment arguments. All shown text comes from the fixed
         * arrays in onCreateView.
         */
        fun newInstance(): QuickWalkthroughDialogFragment {
            return QuickWalkthroughDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.quickWalkthroughDialog, container, false).apply {
            // Both arrays hold four entries in the same step order, so adding, removing or
            // reordering a step means the same change in the other array.
            val titles = arrayOf(
                "Your dashboard",
                "Your Gift Exchanges",
                "Your Wishlists",
                "Your Wishing & Gifting Hub"
            )
            val descriptions = arrayOf(
                "Think of this like your Giftora HQ. It\u2019s where your gift exchanges, Wishlists, and friends\u2019 activities live, too.",
                "Start a secret santa with just a click and keep tabs on all your other gift exchanges real quick.",
                "This is where all of your Wishlists can be found. Share \u2018em, duplicate \u2018em, reorder \u2018em\u2013so many gifts abound.",
                "Explore curated gift guides, trending gifts, plus elf picks to add to your Wishlist."
            )
            // If the inflated root is not a ComposeView, the view is returned as inflated with no
            // content set.
            if (this is ComposeView) {
                // This ties the composition to the view tree's lifecycle, so it is disposed when
                // the dialog's view is destroyed rather than when it is detached from the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    WalkthroughContent(
                        titles = titles,
                        descriptions = descriptions,
                        onDoneClick = {
                            this@QuickWalkthroughDialogFragment.dismiss()
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Stretch the dialog to the full screen width
        dialog?.window?.let { window ->
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // Reassigning the attributes is what pushes the new width to the window. Changing the
            // copied object alone would not resize it.
            window.attributes = attributes
        }
    }
}
