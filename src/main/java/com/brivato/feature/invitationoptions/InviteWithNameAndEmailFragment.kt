/*
 * Lets the user fill rows of name and email, checks each valid email as it is typed, and sends the
 * collected invitations through InviteViewModel. setupRow gives every row its listeners and a Long
 * tag. A duplicate-user answer from checkEmail shows a warning and opens
 * MultipleAccountsDialogFragment, whose result comes back through the child fragment manager and
 * stores the chosen user id on the row's email layout. On send, every row is validated, valid
 * entries fill persons or selectedUserIds, and only an error-free, non-empty set is sent.
 */
package com.brivato.feature.invitationoptions

import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brivato.elfdroid.models.http.v1.InvitePersonModel
import com.brivato.feature.multipleaccounts.MultipleAccountsDialogFragment
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dialogs.DialogManager
import android.util.Patterns
import accounts.AccountsViewModel
import g7.InviteViewModel
import i6.DialogHelper
import i6.KeyboardUtils
import java.util.LinkedList
import java.util.Queue
import v5.LayoutIds
import v5.StringIds
import v5.ViewIds
import w5.InviteBinding
import w5.RowBinding

/**
 * Must be created through newInstance, since onCreate calls requireArguments, which throws when no
 * arguments bundle is set.
 */
class InviteWithNameAndEmailFragment : Fragment(LayoutIds.invite) {

    /**
     * Scoped to this fragment; it holds exchangeId and the persons and selectedUserIds lists
     * rebuilt on each send, and serves the checkEmail and sendInvites calls.
     */
    private val inviteViewModel: InviteViewModel by viewModels()
    /**
     * Shared with the activity, so the resultLiveData value set after a successful send is visible
     * to other fragments of the same activity.
     */
    private val accountsViewModel: AccountsViewModel by activityViewModels()
    /**
     * Set in onViewCreated; the dialog result listener and all row code read it, so they rely on
     * the view having been created first.
     */
    private lateinit var binding: InviteBinding

    // One entry per email check that has not answered yet
    private lateinit var emailsQueue: Queue<Unit>
    /**
     * One instance is shared by every row's email field; it only marks a non-blank, malformed
     * email as invalid once focus leaves the field.
     */
    private lateinit var emailOnFocusChangeListener: View.OnFocusChangeListener

    companion object {
        /**
         * The exchange id travels in the arguments bundle under "exchangeId", which onCreate
         * copies into the view model.
         */
        fun newInstance(exchangeId: String): Fragment {
            return InviteWithNameAndEmailFragment().apply {
                arguments = bundleOf("exchangeId" to exchangeId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle's "tag" Long finds the row whose tag setupRow set; if no row has that tag,
        // the result is dropped.
        childFragmentManager.setFragmentResultListener("MultipleAccountsDialogFragment", this) { _, bundle ->
            val rowView = binding.layoutRows.findViewWithTag<ViewGroup>(bundle.getLong("tag"))
                ?: return@setFragmentResultListener
            val row = RowBinding.bind(rowView)
            // Fills the row's name from the chosen account and records its userId, which the send
            // check and addEmail read.
            row.editTextName.setText(bundle.getString("name"))
            row.textInputLayoutEmail.setTag(ViewIds.TAG_USER_ID, bundle.getString("userId"))
        }
        // Only the count of entries matters; send is refused while it is not empty.
        emailsQueue = LinkedList()
        emailOnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val textInputEditText = view as TextInputEditText
                val email = textInputEditText.text.toString()
                if (email.isBlank()) {
                    return@OnFocusChangeListener
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(email)
                        .matches()
                ) {
                    // Climbs two parents from the edit text to reach the TextInputLayout, so it
                    // relies on the Material layout's view nesting.
                    val textInputLayout = textInputEditText.parent.parent as TextInputLayout
                    textInputLayout.error = "invalid email"
                }
            }
        }
        // Copies the argument into the view model each time the fragment is created, before any
        // invite can be sent.
        inviteViewModel.exchangeId.value = requireArguments().getString("exchangeId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = InviteBinding.bind(view)
        ViewUtils.setOnClick(binding.imageViewBack) {
            KeyboardUtils.hideKeyboard(activity)
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Rows already in the inflated layout get their listeners and tags here; more are added
        // later by the add-rows button.
        for (i in 0 until binding.layoutRows.childCount) {
            setupRow(binding.layoutRows[i])
        }
        ViewUtils.setOnClick(binding.textViewAddRows) {
            val layoutInflater = LayoutInflater.from(context)
            // Adds three rows per click, since 1 until 4 yields 1, 2 and 3; each is set up before
            // addView, so setupRow sees it as not yet attached.
            for (i in 1 until 4) {
                val view = layoutInflater.inflate(LayoutIds.item, binding.layoutRows, false)
                setupRow(view)
                binding.layoutRows.addView(view)
            }
        }
        ViewUtils.setOnClick(binding.buttonSendInvites) {
            // Sending waits until every pending checkEmail answer has arrived, so duplicate-user
            // warnings are in place before validation.
            if (emailsQueue.isNotEmpty()) {
                Toast.makeText(context, "Please, wait...", Toast.LENGTH_SHORT).show()
                return@setOnClick
            }
            // Both lists are rebuilt from the rows on every press, so an earlier failed attempt
            // leaves no stale entries.
            inviteViewModel.persons.clear()
            inviteViewModel.selectedUserIds.clear()
            var errorWasFound = false
            for (i in 0 until binding.layoutRows.childCount) {
                val item = RowBinding.bind(binding.layoutRows[i])
                // A row showing the duplicate-user warning must have an account chosen in the
                // dialog; otherwise it counts as an error and the row is skipped.
                if (item.imageViewWarning.isVisible && item.textInputLayoutEmail.getTag(ViewIds.TAG_USER_ID) == null) {
                    errorWasFound = true
                    item.textInputLayoutEmail.error = "select the user"
                    continue
                }
                val name = item.editTextName.text.toString()
                val email = item.editTextEmail.text.toString()
                // A name with a blank email is required; a name with a valid email adds a named
                // entry; blank name and blank email clear errors and add nothing; a blank name
                // with a valid email adds an email-only entry. Example: name "A" with email "x"
                // fails as invalid email. The addEmail result is ORed in, so one duplicate keeps
                // errorWasFound true even if later rows pass.
                when {
                    name.isNotBlank() -> when {
                        email.isBlank() -> {
                            errorWasFound = true
                            item.textInputLayoutEmail.error = "required"
                        }
                        !Patterns.EMAIL_ADDRESS.matcher(email)
                            .matches() -> {
                            errorWasFound = true
                            item.textInputLayoutEmail.error = "invalid email"
                        }
                        else -> errorWasFound =
                            addEmail(item.textInputLayoutEmail, email, name) || errorWasFound
                    }
                    email.isBlank() -> {
                        item.textInputLayoutName.error = null
                        item.textInputLayoutEmail.error = null
                    }
                    !Patterns.EMAIL_ADDRESS.matcher(email)
                        .matches() -> {
                        errorWasFound = true
                        item.textInputLayoutEmail.error = "invalid email"
                    }
                    else -> errorWasFound =
                        addEmail(item.textInputLayoutEmail, email, null) || errorWasFound
                }
            }
            // Every row is checked before this return, so all row errors are shown at once.
            if (errorWasFound) {
                return@setOnClick
            }
            // When every row was blank, nothing was collected, so the send is refused with a hint
            // instead.
            if (inviteViewModel.persons.isEmpty() && inviteViewModel.selectedUserIds.isEmpty()) {
                Toast.makeText(context, "Let’s invite with name & email.", Toast.LENGTH_SHORT).show()
                return@setOnClick
            }
            KeyboardUtils.hideKeyboard(activity)
            DialogHelper.showProgress(context)
            // Each press observes a new LiveData tied to the view lifecycle; the progress dialog
            // is hidden on any answer, but the success steps run only when data is true.
            inviteViewModel.sendInvites(requireContext()).observe(viewLifecycleOwner) { resource ->
                DialogHelper.hideProgress()
                if (resource.data == true) {
                    ViewUtils.showToast(context, StringIds.invite__emails__toast__success)
                    // The result is posted on the activity-scoped view model before the dialog is
                    // shown and the screen is left.
                    accountsViewModel.resultLiveData.value = Resource(Unit)
                    DialogManager.getInstance().show(context, childFragmentManager)
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    // Returns true when the email or the selected user is already in the list
    private fun addEmail(textInputLayoutEmail: TextInputLayout, email: String, name: String?): Boolean {
        // Email duplicates are checked first against persons; a row linked to a user id is then
        // checked against selectedUserIds. Example: two rows with the same email and no user id
        // add the first and mark the second "already added".
        return when {
            inviteViewModel.persons.any { it.email == email } -> {
                textInputLayoutEmail.error = "already added"
                true
            }
            else -> {
                val userId = textInputLayoutEmail.getTag(ViewIds.TAG_USER_ID) as? String
                when {
                    userId != null && inviteViewModel.selectedUserIds.contains(userId) -> {
                        textInputLayoutEmail.error = "already added"
                        true
                    }
                    else -> {
                        // A chosen user id takes precedence, so such a row's email and name are
                        // not put in persons.
                        if (userId != null) {
                            inviteViewModel.selectedUserIds.add(userId)
                        } else if (name != null && name.isNotBlank()) {
                            inviteViewModel.persons.add(InvitePersonModel(email, name))
                        } else {
                            inviteViewModel.persons.add(InvitePersonModel(email))
                        }
                        false
                    }
                }
            }
        }
    }

    // Disables the send button when every row is empty
    private fun updateSendButtonState() {
        // Returns at the first row holding any non-blank name or email, leaving the button as it
        // is; only when all rows are blank is it disabled.
        for (i in 0 until binding.layoutRows.childCount) {
            val item = RowBinding.bind(binding.layoutRows[i])
            if (!item.editTextName.text.isNullOrBlank()) {
                return
            }
            if (!item.editTextEmail.text.isNullOrBlank()) {
                return
            }
        }
        binding.buttonSendInvites.isEnabled = false
    }

    private fun setupRow(viewRow: View) {
        // The row's position, distinct per row and the same after recreation, lets the dialog result
        // find its row again through findViewWithTag with the Long read back from the bundle.
        val index = binding.layoutRows.indexOfChild(viewRow)
        // A row already in the layout uses its index; a freshly inflated row is not attached yet,
        // so indexOfChild gives -1 and childCount, the index it is about to get, is used instead.
        viewRow.tag = (if (index >= 0) index else binding.layoutRows.childCount).toLong()
        val row = RowBinding.bind(viewRow)
        row.editTextName.addTextChangedListener(object : TextWatcher {
            // Name edits only affect the send button's enabled state.
            override fun afterTextChanged(s: Editable?) = updateSendButton(s)
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        row.editTextEmail.onFocusChangeListener = emailOnFocusChangeListener
        row.editTextEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit clears the error, the warning and the chosen user id, so a row linked
                // to an account must be resolved again after its email changes.
                row.textInputLayoutEmail.error = null
                ViewUtils.hide(row.imageViewWarning)
                row.textInputLayoutEmail.setTag(ViewIds.TAG_USER_ID, null)
                updateSendButton(s)
                if (s != null && s.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(s.toString())
                        .matches()
                ) {
                    // Offered before the request is observed, so the pending count rises first;
                    // the observer polls one entry when the answer arrives.
                    emailsQueue.offer(Unit)
                    inviteViewModel.checkEmail(s.toString()).observe(viewLifecycleOwner) { resource ->
                        emailsQueue.poll()
                        resource.data?.let { (email, hasUserDuplicate) ->
                            // Ignore answers for an email that has since been edited
                            if (email == row.editTextEmail.text.toString()) {
                                if (hasUserDuplicate) {
                                    ViewUtils.show(row.imageViewWarning)
                                    // The row's Long tag goes to the dialog so that onCreate's
                                    // result listener can route the chosen account back to this
                                    // row.
                                    MultipleAccountsDialogFragment.newInstance(viewRow.tag as Long, email)
                                        .show(childFragmentManager, "MultipleAccountsDialogFragment")
                                } else {
                                    ViewUtils.hide(row.imageViewWarning)
                                }
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        // Lets the user reopen the account choice for a row whose warning icon is shown.
        ViewUtils.setOnClick(row.imageViewWarning) {
            MultipleAccountsDialogFragment
                .newInstance(viewRow.tag as Long, row.editTextEmail.text.toString())
                .show(childFragmentManager, "MultipleAccountsDialogFragment")
        }
    }

    /**
     * Non-blank text enables the button at once; blank text rescans all rows, since another row
     * may still hold input.
     */
    private fun updateSendButton(s: Editable?) {
        if (s != null && s.isNotBlank()) {
            binding.buttonSendInvites.isEnabled = true
        } else {
            updateSendButtonState()
        }
    }

}
