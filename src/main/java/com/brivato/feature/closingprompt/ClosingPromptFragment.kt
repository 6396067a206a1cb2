/*
 * Shows a confirm-or-cancel prompt as a dialog fragment whose content is drawn in Compose by
 * ClosingPromptDialog. newInstance packs every setting into the arguments bundle, and onCreateView
 * passes that same bundle to the composable. Either button posts a fragment result under the
 * caller's key, with result set to true or false and the json string passed back unchanged. The
 * fragment dismisses itself after a button press only when dismissOnClick was true. onResume
 * stretches the dialog window to full width.
 */
package com.brivato.feature.closingprompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ui.ClosingPromptDialog
import com.brivato.elfdroid.R

class ClosingPromptFragment : AppCompatDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.f_closing_prompt, container, false).apply {
            // Prompt content is attached only when the inflated root is a ComposeView; any other
            // root is returned with no prompt content.
            if (this is ComposeView) {
                // requireArguments throws when no arguments were set, and getString("key")!!
                // throws when the key is missing, so the fragment should be built through
                // newInstance.
                val bundle = requireArguments()
                // Frees the composition when the view tree's lifecycle is destroyed, so it ends
                // with the fragment's view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    ClosingPromptDialog (
                        bundle = bundle,
                        onDismissRequest = { dismiss() },
                        onClick = {
                            setFragmentResult(
                                bundle.getString("key")!!,
                                bundleOf("result" to true, "json" to bundle.getString("json"))
                            )
                            if (bundle.getBoolean("dismissOnClick")) dismiss()
                        },
                        onClickCancel = {
                            setFragmentResult(
                                bundle.getString("key")!!,
                                bundleOf("result" to false, "json" to bundle.getString("json"))
                            )
                            if (bundle.getBoolean("dismissOnClick")) dismiss()
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.run {
            attributes = attributes.apply {
                // This runs on each resume, when the dialog window exists, so the prompt spans the
                // screen width; only the width attribute is changed.
                width = MATCH_PARENT
            }
        }
    }

    companion object {
        fun newInstance(
            key: String,
            title: String,
            text: String?,
            buttonPositive: String,
            buttonCancel: String? = null,
            dismissOnClick: Boolean? = null,
            json: String? = null,
            @DrawableRes iconResId: Int? = null,
            showCloseIcon: Boolean? = true,
            @ColorRes titleColorResId: Int? = null
        ): DialogFragment = ClosingPromptFragment().apply {
            // Optional arguments that are left null are stored as null entries. A null
            // dismissOnClick reads as false through getBoolean, so the dialog then stays open
            // after a button press.
            arguments = bundleOf(
                "key" to key,
                "title" to title,
                "text" to text,
                "buttonPositive" to buttonPositive,
                "buttonCancel" to buttonCancel,
                "dismissOnClick" to dismissOnClick,
                "json" to json,
                "iconResId" to iconResId,
                "showCloseIcon" to showCloseIcon,
                "titleColorResId" to titleColorResId
            )
        }
    }
}
