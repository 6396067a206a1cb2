/*
 * Shows a Compose-based dialog for an exchange, built from the dialog_no_email layout and backed
 * by a WishlistViewModel. onCreate loads exchangeId and drawMode from the arguments and listens
 * for picks from a child MultipleAccountsDialogFragment, which the screen opens; each pick is
 * stored by tag in the view model's selectedNames and selectedUserIds. On continue, the result of
 * the view model's submit is observed, and on success the dialog closes and sends a fragment
 * result that tells the parent to draw or to refresh.
 */
package com.brivato.feature.exchange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.brivato.feature.multipleaccounts.MultipleAccountsDialogFragment
import v5.LayoutIds
import i6.DialogHelper
import noemail.NoEmailDialogScreen
import noemail.WishlistViewModel

class NoEmailDialogFragment : AppCompatDialogFragment() {
    private val viewModel: WishlistViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.setFragmentResultListener("MultipleAccountsDialogFragment", this) { _, bundle ->
            val tag = bundle.getLong("tag").toInt()
            viewModel.selectedNames.set(tag, bundle.getString("name"))
            viewModel.selectedUserIds.set(tag, bundle.getString("userId")!!)
        }
        // requireArguments throws unless the fragment was built with arguments, as newInstance
        // does.
        requireArguments().let {
            viewModel.exchangeId.setValue(it.getString("exchangeId"))
            viewModel.drawMode.setValue(it.getBoolean("drawMode"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(LayoutIds.dialog_no_email, container, false).apply {
        // Only a ComposeView root gets content; any other inflated view is returned empty.
        if(this is ComposeView) {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NoEmailDialogScreen(viewLifecycleOwner, viewModel, onMultipleAccountsResult = { tag, email ->
                    MultipleAccountsDialogFragment.newInstance(tag, email).show(childFragmentManager, "MultipleAccountsDialogFragment")
                }, onContinueButtonClick = {
                    DialogHelper.showProgress(context)
                    viewModel.submit(requireContext()).observe(viewLifecycleOwner) { result ->
                        DialogHelper.hideProgress()
                        val success = result.getContentIfNotHandled() as Boolean? ?: return@observe
                        if (success) {
                            dismiss()
                            // drawMode was set from the arguments in onCreate before this runs,
                            // and it selects the result: the parent gets "draw" in draw mode and
                            // "refresh" otherwise.
                            setFragmentResult(
                                "NoEmailDialogFragment", if (viewModel.drawMode.value!!)
                                    bundleOf("draw" to true)
                                else
                                    bundleOf("refresh" to true)
                            )
                        }
                    }
                }, onDismissDialog = { dismiss() })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.let {
            // The width is widened in onResume, when the dialog's window exists, so the dialog
            // spans the screen.
            it.window?.let {
                it.attributes = it.attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.membersResult.observe(viewLifecycleOwner) { result ->
            viewModel.members.setValue((result.getContentIfNotHandled() as List<*>?) ?: return@observe)
        }
    }

    companion object {

        fun newInstance(exchangeId: String, drawMode: Boolean): NoEmailDialogFragment {
            return NoEmailDialogFragment().also { it.arguments = bundleOf("exchangeId" to exchangeId, "drawMode" to drawMode) }
        }
    }
}
