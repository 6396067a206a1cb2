/*
 * Loads the current user into an account settings screen, then lets the user rename the account or
 * delete it. The user comes from accountViewModel and fills the username field, and only then is
 * saving shown and the close-account button wired. Saving checks the name and sends it. Deleting
 * opens a confirmation dialog in childFragmentManager, and its result reaches a listener
 * registered in onCreate that starts the delete request. Both requests observe LiveData on the
 * view lifecycle, showing a progress dialog first and hiding it when a result arrives. binding is
 * set only in onViewCreated, so every handler assumes the view exists.
 */
package com.brivato.feature.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.feature.commondialogs.DangerousConfirmationDialogFragment
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import databinding.AccountSettingsBinding
import i6.DialogHelper
import i6.KeyboardUtils
import helpers.SimpleTextWatcher
import com.brivato.util.ViewUtils
import v5.LayoutIds
import v5.StringIds2
import v5.ViewIds
import e1.SessionManager
import viewmodel.AccountViewModel
import viewmodel.SharedViewModel

class AccountSettingsFragment : Fragment(LayoutIds.fragment_account_settings) {

    /**
     * Scoped to the activity, so fragments of the same activity share one instance.
     */
    private val sharedViewModel by activityViewModels<SharedViewModel>()
    /**
     * Scoped to this fragment, so it lasts across configuration changes but is not shared.
     */
    private val accountViewModel by viewModels<AccountViewModel>()
    private lateinit var binding: AccountSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key matches the tag used when the dialog is shown on this same child manager.
        // Because the listener is tied to this fragment's lifecycle, a result posted while the
        // fragment is stopped is delivered once it is started again.
        childFragmentManager.setFragmentResultListener("DangerousConfirmationDialogFragment", this) { key, bundle ->
            handleDeleteResult(key, bundle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AccountSettingsBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(object :
            DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // Hides the keyboard before popping, so it does not stay on screen over the
                // previous screen.
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressed()
            }
        })
        binding.toolbar.setOnMenuItemClickListener { item -> handleMenuItem(item) }
        // This is observed with the view lifecycle as owner, so each recreated view receives the
        // current user. binding is set above, so populateUser can use it.
        accountViewModel.loadUser().observe(
            viewLifecycleOwner, Observer { result: Resource<UserModel> ->
                val user = result.data
                if (user != null) {
                    populateUser(user)
                }
            }
        )
    }

    private fun populateUser(user: UserModel) {
        // The save action becomes visible here, only after a user has loaded.
        binding.toolbar
                .menu
                .findItem(ViewIds.action_save)
                .setVisible(true)
        binding.editTextUsername.setText(user.username)
        // The next edit clears any error left by submitUsername. The null check skips resetting an
        // error that is already empty.
        binding.editTextUsername
                .addTextChangedListener(
                        object : SimpleTextWatcher() {
                            override fun afterTextChanged(s: Editable?) {
                                if (binding.textInputLayoutUsername.error != null) {
                                    binding.textInputLayoutUsername.error = null
                                }
                            }
                        }
                )
        // The dialog is shown under the key the onCreate listener watches, so its confirmation
        // ends up in handleDeleteResult.
        binding.buttonCloseAccount.onClick(
                object : DebouncingOnClickListener() {
                    override fun doClick(v: View?) {
                        DangerousConfirmationDialogFragment
                                .newInstance(
                                        null,
                                        "If you delete your account, all of your " +
                                                "information will be lost and you will " +
                                                "not be able to sign in without creating " +
                                                "a new username and password.\n\nAre you " +
                                                "sure you want to delete your account?",
                                        0,
                                        StringIds2.delete_account
                                )
                                .show(childFragmentManager, "DangerousConfirmationDialogFragment")
                    }
                }
        )
        // Switches layoutContent to its second child, only after the fields above are filled.
        ViewUtils.setDisplayedChild(binding.layoutContent, 1)
    }

    /**
     * Returns true only for the save item, which tells the toolbar the click was consumed.
     */
    private fun handleMenuItem(item: MenuItem): Boolean {
        val handled: Boolean
        if (item.itemId == ViewIds.action_save) {
            submitUsername()
            handled = true
        } else {
            handled = false
        }
        return handled
    }

    private fun submitUsername() {
        val username = binding.editTextUsername.text.toString()
        // A name needs at least two characters after trimming. For example, "  a " trims to length
        // 1 and is rejected, while " ab" passes and is sent untrimmed.
        if (!ViewUtils.isBlank(username) && TextUtils.getTrimmedLength(username) >= 2) {
            KeyboardUtils.hideKeyboard(activity)
            DialogHelper.showProgress(context)
            // Each emission hides the progress dialog. The toast appears only when data is true,
            // so a false or null result ends with no message.
            accountViewModel.updateUsername(username).observe(
                viewLifecycleOwner, Observer { result: Resource<Boolean> ->
                    DialogHelper.hideProgress()
                    val saved = result.data
                    if (saved != null && saved) {
                        ViewUtils.showToast(context, StringIds2.username_updated)
                    }
                }
            )
        } else {
            // The error stays until the text watcher set in populateUser clears it on the next
            // edit.
            binding.textInputLayoutUsername.error = "*Required"
            binding.editTextUsername.requestFocus()
        }
    }

    /**
     * Runs when the confirmation dialog posts its result under the shared key.
     */
    private fun handleDeleteResult(key: String, bundle: Bundle) {
        DialogHelper.showProgress(context)
        accountViewModel.deleteAccount().observe(
            viewLifecycleOwner,
            Observer { result: Resource<Boolean> ->
                DialogHelper.hideProgress()
                val deleted = result.data
                // There are three outcomes: true logs out through SessionManager, false shows a
                // long centered toast, and null only hides the progress dialog.
                if (deleted != null) {
                    if (deleted) {
                        SessionManager.logout(activity)
                    } else {
                        Toast.makeText(
                            context,
                            "Accounts can not be deleted while participating in a " +
                                    "Gift Exchange.", Toast.LENGTH_LONG
                        )
                            .apply {
                                // Offsets of 0 place the toast exactly at the screen centre.
                                setGravity(Gravity.CENTER, 0, 0)
                                show()
                            }
                    }
                }
            }
        )
    }

    companion object {
        /**
         * Takes no arguments, so it only calls the constructor.
         */
        fun newInstance(): AccountSettingsFragment {
            return AccountSettingsFragment()
        }
    }
}
