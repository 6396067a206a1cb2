/*
 * Shows a dialog for choosing one of several accounts tied to an email and reports the choice back
 * to whoever opened it. newInstance stores a tag and the email as arguments, and onCreate copies
 * them into the shared MultipleAccountsViewModel. onViewCreated copies each non-null account list
 * from accountsResult into accounts. The ComposeView hosts AccountPicker, whose callback posts the
 * selected user's id and name with the tag, then dismisses the dialog.
 */
package com.brivato.feature.multipleaccounts

import accountpicker.AccountPicker
import accountpicker.MultipleAccountsViewModel
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.UserSearchResultModel
import com.brivato.util.Resource
import com.brivato.elfdroid.R

class MultipleAccountsDialogFragment : AppCompatDialogFragment() {
	
	private val viewModel: MultipleAccountsViewModel by viewModels()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args: Bundle = requireArguments()
		// requireArguments throws when no arguments were set, so build the fragment through
		// newInstance. A missing "tag" reads as 0.
		viewModel.tag().value = args.getLong("tag")
		viewModel.email().value = args.getString("email")
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view: View = inflater.inflate(R.layout.multiple_accounts, container, false)
		// If the layout root is not a ComposeView, no content is set and the empty view is
		// returned.
		if (view is ComposeView) {
			view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
			view.setContent {
				AccountPicker(viewModel) {
					// Hand the chosen account back to the caller under the same tag it was opened with
					val selectedUser: UserModel = viewModel.selectedUser()!!.toUser()
					setFragmentResult(
						"MultipleAccountsDialogFragment",
						bundleOf(
							"tag" to viewModel.tag().value,
							"userId" to selectedUser.userId,
							"name" to selectedUser.buildName()
						)
					)
					dismiss()
				}
			}
		}
		return view
	}
	
	override fun onResume() {
		super.onResume()
		// The dialog is null when the fragment is not shown as a dialog, so resizing is skipped.
		val dialog: Dialog? = dialog
		if (dialog != null) {
			val window: Window? = dialog.window
			if (window != null) {
				// Let the dialog span the full width of the screen
				val attributes: WindowManager.LayoutParams = window.attributes
				attributes.width = WindowManager.LayoutParams.MATCH_PARENT
				window.attributes = attributes
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Observing with viewLifecycleOwner stops updates once the view is destroyed. A result
		// with null data leaves the current accounts unchanged.
		viewModel.accountsResult().observe(viewLifecycleOwner, { result: Resource<*> ->
			val users: List<UserSearchResultModel>? = result.data as List<UserSearchResultModel>?
			if (users != null) viewModel.accounts().value = users
		})
	}
	
	companion object {
		
		/**
		 * The tag comes back unchanged in the fragment result, so a caller can match the reply to
		 * its request.
		 */
		fun newInstance(tag: Long, email: String): MultipleAccountsDialogFragment =
			MultipleAccountsDialogFragment().apply {
				arguments = bundleOf(
					"tag" to tag,
					"email" to email
				)
			}
	}
}
