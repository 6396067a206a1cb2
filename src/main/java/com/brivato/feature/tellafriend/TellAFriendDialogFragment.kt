package com.brivato.feature.tellafriend

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.brivato.util.ViewUtils
import v5.LayoutIds
import tellafriendui.TellAFriendForm

// Thin AppCompatDialogFragment wrapper that hosts the Tell-a-Friend Compose form.
// Exposes a [newInstance] factory that packages the constructor params into a Bundle
// (surviving config changes).
//
// Dismisses on Share (after the share is started) or on the dismiss action.
class TellAFriendDialogFragment : AppCompatDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(LayoutIds.tellAFriendDialog, container, false)

        // If the layout's root is not a ComposeView, no form is set and the bare view is returned.
        if (view is ComposeView) {
            // Throws unless the fragment was built by newInstance. Title and prefilled text are
            // then read with !!, so a missing key crashes instead of showing empty text.
            val args = requireArguments()
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                TellAFriendForm(
                    title = args.getString(ARG_TITLE)!!,
                    prefilledText = args.getString(ARG_PREFILLED_TEXT)!!,
                    lines = args.getInt(ARG_LINES),
                    onDismiss = {
                        dismiss()
                    },
                    onCopy = { text ->
                        val clipboard = view.context.getSystemService(
                            Context.CLIPBOARD_SERVICE
                        ) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("tell-a-friend", text))
                    },
                    onShare = { text ->
                        dismiss()
                        ViewUtils.share(view.context, null, text)
                    },
                )
            }
        }

        return view
    }

    /**
     * The dialog window is shown in onStart, so widening it here overrides the default dialog
     * width on every resume.
     */
    override fun onResume() {
        // Stretch the dialog to the full width of the screen.
        super.onResume()
        (dialog)?.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the attributes back is what applies the new width to the window.
            window.attributes = params
        }
    }

    companion object {

        private const val ARG_TITLE = "title"
        private const val ARG_PREFILLED_TEXT = "prefilledText"
        private const val ARG_LINES = "lines"

        // Public factory — packs the constructor params into Bundle arguments so they survive
        // configuration changes. lines defaults to 3.
        fun newInstance(
            title: String,
            prefilledText: String,
            lines: Int = 3,
        ): DialogFragment {
            return TellAFriendDialogFragment().apply {
                // These keys must match the ARG_ constants read in onCreateView. lines comes back
                // through getInt, which would give 0 if the key were missing.
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_PREFILLED_TEXT to prefilledText,
                    ARG_LINES to lines,
                )
            }
        }
    }

}
