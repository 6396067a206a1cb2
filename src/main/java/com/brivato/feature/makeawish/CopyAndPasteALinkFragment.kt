/*
 * Shows a bottom sheet where the user enters a web link and passes it to the activity-scoped
 * ParentViewModel. In onCreate, the link given to newInstance is stored in the fragment-scoped
 * LinkViewModel. onViewCreated reads it back to prefill the input, or uses a plain-text clipboard
 * item matching Patterns.WEB_URL when there is no link. The add button is enabled only while the
 * input matches that pattern.
 */
package com.brivato.feature.makeawish

import android.content.ClipDescription.MIMETYPE_TEXT_PLAIN
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.util.Patterns
import viewmodel.LinkViewModel
import viewmodel.ParentViewModel
import helpers.SimpleTextWatcher
import v5.LayoutIds
import databinding.CopyAndPasteALinkBinding

class CopyAndPasteALinkFragment : BottomSheetDialogFragment() {

    private lateinit var binding: CopyAndPasteALinkBinding

    private val linkViewModel: LinkViewModel by viewModels()
    private val parentViewModel by activityViewModels<ParentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments, so instances should come from
        // newInstance; a null link is stored as is.
        linkViewModel.setLink(requireArguments().getString(ARGUMENTS_KEY_LINK))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(LayoutIds.COPY_AND_PASTE_A_LINK, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CopyAndPasteALinkBinding.bind(view)

        // One listener is shared by the close icon and the cancel button, so both just dismiss
        // without posting anything.
        val cancelClickListener = object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                dismiss()
            }
        }
        binding.imageViewClose.onClick(cancelClickListener)

        binding.linkInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                // Runs after every edit, including the setText prefills below, so a prefilled
                // valid URL enables the button at once.
                binding.buttonAddLink.isEnabled = Patterns.WEB_URL.matcher(editable).matches()
            }
        })
        binding.buttonAddLink.onClick(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                dismiss()
                // The text is read after dismiss, while the binding still holds the view, and
                // wrapped in a Resource for observers of the add-link event.
                parentViewModel.getAddLinkEvent().setValue(Resource(binding.linkInput.text.toString()))
            }
        })
        binding.buttonCancel.onClick(cancelClickListener)

        val existingUrl = linkViewModel.getLink()
        // Null, empty or whitespace-only links fall through to the clipboard branch.
        if (existingUrl.isNullOrBlank().not()) {
            binding.linkInput.setText(linkViewModel.getLink())
        } else {
            // Prefill from the clipboard when it holds a link
            val clipboardService =
                ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)!!

            if (clipboardService.hasPrimaryClip()
                && clipboardService.primaryClipDescription?.let { clipDescription ->
                    clipDescription.hasMimeType(MIMETYPE_TEXT_PLAIN)
                } == true
            ) {
                clipboardService.primaryClip?.let { clipData ->
                    val item = clipData.getItemAt(0)
                    // Only the first clip item is checked, and its whole text must match the URL
                    // pattern, not merely contain one.
                    if (Patterns.WEB_URL.matcher(item.text).matches()) {
                        binding.linkInput.setText(item.text)
                    }
                }
            }
        }
    }

    companion object {
        private const val ARGUMENTS_KEY_LINK = "link"

        fun newInstance(link: String?): DialogFragment = CopyAndPasteALinkFragment().apply {
            arguments = bundleOf(ARGUMENTS_KEY_LINK to link)
        }
    }
}
