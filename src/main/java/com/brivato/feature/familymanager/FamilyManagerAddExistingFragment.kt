/*
 * Lets the user sign in to an existing account from the family manager screen and, on success,
 * notifies family data shared with the hosting activity. onViewCreated binds the view, makes the
 * toolbar's login item call submitLogin and adds text watchers that clear stale field errors.
 * submitLogin validates both fields, builds a LoginModel, shows a progress dialog and observes the
 * login result while the view lives.
 */
package com.brivato.feature.familymanager

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.LoginModel
import com.brivato.util.Resource
import i6.DialogHelper
import i6.KeyboardUtils
import helpers.SimpleTextWatcher
import com.brivato.util.ViewUtils
import v5.LayoutIds
import v5.ViewIds
import w5.FamilyManagerAddExistingBinding
import y6.FamilyViewModel
import y6.LoginViewModel

class FamilyManagerAddExistingFragment : Fragment(LayoutIds.FRAGMENT_FAMILY_MANAGER_ADD_EXISTING) {
	companion object {
		fun newInstance(): FamilyManagerAddExistingFragment {
			return FamilyManagerAddExistingFragment()
		}
	}

	private lateinit var binding: FamilyManagerAddExistingBinding
	private val familyViewModel: FamilyViewModel by activityViewModels()
	/**
	 * Scoped to this fragment, whereas familyViewModel is shared at activity scope, so its post
	 * reaches other observers in the same activity.
	 */
	private val loginViewModel: LoginViewModel by viewModels({ this })
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding = FamilyManagerAddExistingBinding.bind(view)
		binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
			override fun doClick(view: View) {
				KeyboardUtils.hideKeyboard(activity)
				requireActivity().onBackPressed()
			}
		})
		binding.toolbar.setOnMenuItemClickListener { item ->
			if (item.itemId == ViewIds.MENU_ITEM_LOGIN) {
				submitLogin()
				return@setOnMenuItemClickListener true
			}
			false
		}
		// Clearing the error on the first edit keeps a "*Required" message from lingering after
		// the user starts correcting the field.
		binding.usernameInput.addTextChangedListener(object : SimpleTextWatcher() {
			override fun afterTextChanged(editable: Editable?) {
				if (binding.usernameLayout.error != null) {
					binding.usernameLayout.error = null
				}
			}
		})
		binding.passwordInput.addTextChangedListener(object : SimpleTextWatcher() {
			override fun afterTextChanged(editable: Editable?) {
				if (binding.passwordLayout.error != null) {
					binding.passwordLayout.error = null
				}
			}
		})
	}

	private fun submitLogin() {
		val username = binding.usernameInput.text.toString()
		// Trimmed length ignores surrounding whitespace, so " a " counts as 1 and fails while "ab"
		// passes; checking username first means only one field shows an error per attempt.
		if (ViewUtils.isBlank(username) || TextUtils.getTrimmedLength(username) < 2) {
			binding.usernameLayout.error = "*Required"
			binding.usernameInput.requestFocus()
			return
		}
		val password = binding.passwordInput.text.toString()
		if (ViewUtils.isBlank(password) || TextUtils.getTrimmedLength(password) < 2) {
			binding.passwordLayout.error = "*Required"
			binding.passwordInput.requestFocus()
			return
		}
		KeyboardUtils.hideKeyboard(activity)
		val loginModel = LoginModel().apply {
			this.username = username
			this.password = password
		}
		DialogHelper.showProgress(context)
		// Progress is hidden on every emission, failed or not; only data equal to true counts as
		// success, so false or null leaves familyLiveData unchanged.
		loginViewModel.login(requireContext(), loginModel).observe(viewLifecycleOwner) { loginResource ->
			DialogHelper.hideProgress()
			// A successful login tells the shared family view model to refresh
			if (loginResource.data == true) {
				familyViewModel.familyLiveData.postValue(Resource(Unit))
			}
		}
	}


}
