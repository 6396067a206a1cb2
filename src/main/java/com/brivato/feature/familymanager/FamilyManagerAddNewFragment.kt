/*
 * Shows a form for creating a child account and submits it once every field passes validation.
 * onViewCreated binds the views and wires the toolbar, the per-field error clearing and the
 * birthday date picker. The picker stores its choice in the fragment-scoped AddNewChildViewModel
 * form data, which saveChild later copies into the request model. The save menu item leads to
 * saveChild, which validates the fields and calls createAccount. Only a true result is posted to
 * the activity-scoped FamilyManagerViewModel, where other screens sharing that activity can
 * observe it.
 */
package com.brivato.feature.familymanager

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.Birthday
import com.brivato.elfdroid.models.http.v1.CreateChildAccountModel

import com.brivato.util.Resource
import i6.DialogHelper
import helpers.ErrorLogger
import i6.KeyboardUtils
import helpers.SimpleTextWatcher
import com.brivato.util.ViewUtils
import java.util.Calendar
import res.ColorIds
import v5.LayoutIds
import v5.StyleIds
import v5.ViewIds
import w5.FamilyManagerAddNewBinding
import y6.AddNewChildViewModel
import y6.FamilyManagerViewModel

class FamilyManagerAddNewFragment : Fragment(LayoutIds.familyManagerAddNew) {
    companion object {
        fun newInstance() = FamilyManagerAddNewFragment()
    }

    /**
     * Scoped to the activity, so the success signal posted here reaches any observer that shares
     * the hosting activity.
     */
    private val familyViewModel: FamilyManagerViewModel by activityViewModels()
    /**
     * Scoped to this fragment; its formData keeps the chosen birthday between picker openings
     * until save.
     */
    private val addNewViewModel: AddNewChildViewModel by viewModels()
    /**
     * Set in onViewCreated; every listener and saveChild read it, so none of them may run before
     * the view is created.
     */
    private lateinit var binding: FamilyManagerAddNewBinding

    /**
     * Checks the fields in a fixed order and stops at the first failure. It sets that field's
     * error and focuses it, so only one error shows at a time.
     */
    private fun saveChild() {
        val firstName = binding.firstName.text.toString()
        if (ViewUtils.isEmpty(firstName)) {
            binding.firstNameLayout.error = "Please enter a first name"
            binding.firstName.requestFocus()
        } else {
            val username = binding.username.text.toString()
            if (ViewUtils.isEmpty(username)) {
                binding.usernameLayout.error = "Please enter a username"
                binding.username.requestFocus()
            } else if (TextUtils.getTrimmedLength(username) < 2) {
                binding.usernameLayout.error = "The username must be at least 2 characters"
                binding.username.requestFocus()
            } else if (username.contains(" ")) {
                binding.usernameLayout.error = "Username cannot contain spaces"
                binding.username.requestFocus()
            } else {
                val password = binding.password.text.toString()
                if (ViewUtils.isEmpty(password)) {
                    binding.passwordLayout.error = "Please enter a password"
                    binding.password.requestFocus()
                } else if (TextUtils.getTrimmedLength(password) < 4) {
                    binding.passwordLayout.error = "The password must be at least 4 characters"
                    binding.password.requestFocus()
                } else {
                    // Reached only when all checks pass. The last name is optional, and the
                    // birthday stays null unless the picker was used.
                    KeyboardUtils.hideKeyboard(activity)
                    val model = CreateChildAccountModel()
                    model.firstName = firstName
                    model.lastName = binding.lastName.text.toString()
                    model.username = username
                    model.password = password
                    model.birthday = addNewViewModel.formData.birthday
                    DialogHelper.showProgress(context)
                    val res =
                        addNewViewModel.createAccount(requireContext(), model)
                    // Observed with the view lifecycle, so the callback stops when the view is
                    // destroyed. The progress dialog is hidden whatever the outcome.
                    res.observe(viewLifecycleOwner,
                        { resource: Resource<Boolean> ->
                            DialogHelper.hideProgress()
                            val ok = resource.data
                            // Null data is treated like false, so a failed or empty result posts
                            // nothing and the form stays open.
                            if (ok != null && ok) {
                                familyViewModel.result.postValue(Resource(Unit))
                            }
                        })
                }
            }
        }
    }

    /**
     * Returns true only for the save item, which marks the click as handled. Other items return
     * false.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == ViewIds.saveMenuItem) {
            saveChild()
            return true
        }
        return false
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FamilyManagerAddNewBinding.bind(view)
        // The debouncing listener ignores rapid repeat taps. It hides the keyboard before going
        // back so the keyboard does not stay open over the previous screen.
        binding.toolbar.setNavigationOnClickListener(object :
            DebouncingOnClickListener() {
            override fun doClick(view: View) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressed()
            }
        })
        binding.toolbar.setOnMenuItemClickListener { item: MenuItem ->
            onMenuItemSelected(
                item
            )
        }
        // Each watcher clears its layout's error as soon as the user edits that field, so an error
        // shows only until the next change.
        binding.firstName.addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (binding.firstNameLayout.error != null) {
                    binding.firstNameLayout.error = null
                }
            }
        })
        binding.lastName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (binding.lastNameLayout.error != null) {
                    binding.lastNameLayout.error = null
                }
            }
        })
        binding.username.addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (binding.usernameLayout.error != null) {
                    binding.usernameLayout.error = null
                }
            }
        })
        binding.password.addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (binding.passwordLayout.error != null) {
                    binding.passwordLayout.error = null
                }
            }
        })
        //This listener is for editing his/her birthday (date picker)
        ViewUtils.setOnClick(
            binding.editTextBirthday,
            object :
                DebouncingOnClickListener() {
                override fun doClick(view: View) {
                    val calendar = Calendar.getInstance()
                    var month: Int
                    val day: Int
                    // With no saved birthday, the picker opens on today's month and day. Otherwise
                    // it reopens on the stored values.
                    if (addNewViewModel.formData.birthday == null) {
                        month = calendar.get(Calendar.MONTH)
                        day = calendar.get(Calendar.DAY_OF_MONTH)
                    } else {
                        month =
                            addNewViewModel.formData.birthday.month.toInt() - 1
                        day =
                            addNewViewModel.formData.birthday.day.toInt()
                    }
                    // The year is fixed and the listener is null, so the positive button set below
                    // does all of the saving.
                    val builder = DatePickerDialog(
                        requireContext(),
                        StyleIds.DatePickerDialogStyle,
                        null,
                        2000,
                        month,
                        day
                    )
                    val datePicker = builder.datePicker
                    datePicker.maxDate = 978220800000L // December 31, 2000
                    calendar.add(Calendar.YEAR, -100)
                    datePicker.minDate = 946684800000L // January 1, 2000
                    // Writes the picker's month and day into the form data, creating a Birthday
                    // first if none exists yet, then puts the formatted value into the text field.
                    builder.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        "Select"
                    ) { dialog, which ->
                        datePicker.clearFocus()
                        if (addNewViewModel.formData.birthday == null) {
                            addNewViewModel.formData.birthday = Birthday()
                        }
                        // For example, picker month 11 is stored as 12.
                        addNewViewModel.formData.birthday.month = datePicker.month + 1
                        addNewViewModel.formData.birthday.day = datePicker.dayOfMonth
                        binding.editTextBirthday.setText(addNewViewModel.formData.birthday())
                    }
                    // Hide the year selector; only month and day are picked
                    try {
                        // Looks up the platform's internal year view by resource name. If the id
                        // is missing, findViewById returns null and the assignment to a non-null
                        // View throws. The catch logs this and the dialog still opens with the
                        // year visible.
                        val id = Resources.getSystem().getIdentifier("year", "id", "android")
                        val view: View
                        view = datePicker.findViewById<View>(id)
                        view.visibility = View.GONE
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                    // Runs once the dialog is on screen, when the picker's parent chain exists.
                    builder.setOnShowListener { dialogInterface ->
                        try {
                            val dp =
                                (dialogInterface as DatePickerDialog).datePicker
                            // Goes three parents up from the picker to reach the container that is
                            // colored. Any missing or non-View ancestor throws, and the catch logs
                            // it, leaving the default background.
                            val pickerBackground = dp.parent.parent.parent as View
                            pickerBackground.setBackgroundColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    ColorIds.datePickerBackground,
                                    requireContext().getTheme()
                                )
                            )
                        } catch (e: Exception) {
                            ErrorLogger.log(e)
                        }
                    }
                    // The dialog is built anew on every click, so each opening reads the current
                    // form data.
                    builder.show()
                }
            })
    }
}
