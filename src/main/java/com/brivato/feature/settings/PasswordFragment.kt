/*
 * Lets the user set a new password from a toolbar screen. The save menu item validates the
 * password and confirmation fields, then passes both to the view model and watches the live data
 * it returns. A validation error appears on the matching input layout and focus moves to that
 * field. Text watchers clear each error as soon as its field is edited. The binding is created in
 * onViewCreated, which must run before any menu click reaches submitPassword.
 */
package com.brivato.feature.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import bindings.FragmentPasswordBinding
import butterknife.internal.DebouncingOnClickListener
import i6.DialogHelper
import i6.KeyboardUtils
import helpers.SimpleTextWatcher
import com.brivato.util.ViewUtils
import v5.LayoutIds
import v5.StringIds2
import v5.ViewIds
import viewmodels.PasswordViewModel

class PasswordFragment : Fragment(LayoutIds.fragment_password) {
	companion object {
		fun create(): PasswordFragment {
			return PasswordFragment()
		}
	}

	private lateinit var binding: FragmentPasswordBinding
	private val viewModel: PasswordViewModel by viewModels()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding = FragmentPasswordBinding.bind(view)
		// Debounced so that a quick double tap on navigation does not trigger back twice.
		binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
			override fun doClick(view: View) {
				KeyboardUtils.hideKeyboard(activity)
				requireActivity().onBackPressed()
			}
		})
		binding.toolbar.setOnMenuItemClickListener {
			return@setOnMenuItemClickListener handleMenuItem(it)
		}

		binding.passwordEdit.addTextChangedListener(object : SimpleTextWatcher() {
			override fun afterTextChanged(editable: Editable) {
				// The error is cleared only when one is set, so ordinary keystrokes do not
				// reassign the layout's error.
				if (binding.passwordLayout.error != null) {
					binding.passwordLayout.error = null
				}
			}
		})

		binding.confirmEdit.addTextChangedListener(object : SimpleTextWatcher() {
			override fun afterTextChanged(editable: Editable) {
				if (binding.confirmLayout.error != null) {
					binding.confirmLayout.error = null
				}
			}
		})
	}

	private fun handleMenuItem(item: MenuItem): Boolean {
		return when (item.itemId) {
			ViewIds.menu_save_password -> {
				submitPassword()
				true
			}
			else -> false
		}
	}

	private fun submitPassword() {
		val password = binding.passwordEdit.text.toString()
		if (ViewUtils.isEmpty(password)) {
			binding.passwordLayout.error = "Please enter a password"
			binding.passwordEdit.requestFocus()
			return
		}
		// Counts the length after trimming leading and trailing whitespace, so "  ab  " gives 2
		// and is rejected even though its raw length is 6.
		if (TextUtils.getTrimmedLength(password) < 4) {
			binding.passwordLayout.error = "The password must be at least 4 characters"
			binding.passwordEdit.requestFocus()
			return
		}

		val confirm = binding.confirmEdit.text.toString()
		if (ViewUtils.isEmpty(confirm)) {
			binding.confirmLayout.error = "Please enter a password"
			binding.confirmEdit.requestFocus()
			return
		}
		if (TextUtils.getTrimmedLength(confirm) < 4) {
			binding.confirmLayout.error = "The password must be at least 4 characters"
			binding.confirmEdit.requestFocus()
			return
		}

		KeyboardUtils.hideKeyboard(activity)
		DialogHelper.showProgress(context)
		// The progress dialog closes on every emission, whether the change succeeded or not, and
		// the toast appears only when data is true.
		viewModel.changePassword(requireContext(), password, confirm).observe(viewLifecycleOwner) { resource ->
			DialogHelper.hideProgress()
			if (resource.data == true) {
				ViewUtils.showToast(context, StringIds2.password_changed)
			}
		}
	}
}
