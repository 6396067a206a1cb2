/*
 * Bottom-sheet form that creates a wishlist, edits an existing one, or prefills a copy, depending
 * on which arguments Factory.create put in its bundle. onCreate stores those arguments in
 * WishlistViewModel2 and registers listeners for two child dialogs, the group picker and the
 * delete confirmation. onViewCreated fills labels and wires the buttons, and bindWishlist fills
 * the form later when the edited wishlist arrives. Save turns the checked radio button and the
 * stored group or user ids into a permission list on a WishlistEditModel. A successful create,
 * update or delete fires the shared refresh event, posts a "CreateOrEditWishlist" fragment result
 * and closes the sheet.
 */
package com.brivato.feature.wishlist

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.brivato.elfdroid.feature.commondialogs.DeleteConfirmationDialogFragment
import com.brivato.elfdroid.models.http.v1.WishlistEditModel
import com.brivato.elfdroid.models.http.v1.WishlistModel
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.FragmentCreateOrEditWishlistBinding
import i6.DialogHelper
import com.brivato.util.ViewUtils
import localization.LocalizedStrings
import v5.AppResourceIds
import v5.LayoutIds
import v5.StringIds2
import v5.ViewIds
import viewmodels.WishlistSharedViewModel
import viewmodels.WishlistViewModel2

/**
 * Besides the binding, all form state lives in wishlistViewModel: the editing id, copy fields,
 * loaded and picked ids, and the saved permissionType. That lets the result listeners and button
 * handlers share it.
 */
class CreateOrEditWishlistFragment : BottomSheetDialogFragment() {
    /**
     * Set in onViewCreated; bindWishlist, the radio helpers and the save path all read views
     * through it, so they must not run before the view exists.
     */
    private lateinit var binding: FragmentCreateOrEditWishlistBinding

    /**
     * Scoped to this fragment, so its picked and loaded ids belong to this one sheet.
     */
    private val wishlistViewModel: WishlistViewModel2 by viewModels()

    /**
     * Scoped to the hosting activity, so setting refreshEvent here reaches other screens that
     * observe the same activity-scoped model.
     */
    private val sharedViewModel: WishlistSharedViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The picker and delete dialogs are shown with childFragmentManager, so their results are
        // listened for there; with this fragment as lifecycle owner, results are delivered only
        // while it is at least started.
        super.onCreate(savedInstanceState)

        // Register result listener for user & group picker
        childFragmentManager.setFragmentResultListener("WishlistGroupsFragment", this) { _, result ->
            onGroupsResult(result)
        }
        // Register result listener for delete dialog
        childFragmentManager.setFragmentResultListener("DeleteConfirmationDialogFragment", this) { _, result ->
            onDeleteResult(result)
        }
        // Observe the wishlist
        wishlistViewModel.wishlistWithPermissions.observe(this) { resource ->
            resource.getContentIfNotHandled()?.let {
                // Fills the form from the loaded wishlist and its permission list; when
                // getContentIfNotHandled returns null, nothing is bound.
                bindWishlist(it)
            }
        }

        // requireArguments throws if no bundle was set; Factory.create always sets one, with null
        // values for omitted keys.
        val args = requireArguments()
        // A null wishlistId means create mode (plain or copy); a non-null id means edit mode. The
        // rest of the fragment branches on whether editingWishlistId.value is null.
        val editingId = args.getString("wishlistId")

        if (editingId == null) {
            // Store optional copy arguments
            wishlistViewModel.copyWishlistId = args.getString("copyWishlistId")
            // Copy fields are stored only when no wishlistId was passed; onViewCreated uses them
            // to choose the header and prefill name and description.
            wishlistViewModel.copyGiftGuideId = args.getString("copyGiftGuideId")
            wishlistViewModel.copyTitle = args.getString("copyTitle")
            wishlistViewModel.copyDescription = args.getString("copyDescription")
        } else {
            // Store the editing Wishlist ID
            wishlistViewModel.editingWishlistId.value = editingId
        }
    }

    /**
     * The layout is inflated by id here, and the view binding is attached to it afterwards in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.fragmentCreateOrEditWishlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the already inflated view instead of inflating a second copy.
        binding = FragmentCreateOrEditWishlistBinding.bind(view)

        // Set header image and text (create, copy, or edit)
        if (wishlistViewModel.copyWishlistId == null && wishlistViewModel.copyGiftGuideId == null) {
            // Plain create or edit, because neither copy source id is set.
            binding.headerImage.setImageResource(AppResourceIds.wishlistHeader)
            if (wishlistViewModel.editingWishlistId.value == null) {
                // LocalizedStrings.getString can return null, in which case the English fallback
                // after ?: is shown.
                binding.titleText.text = LocalizedStrings.getString("ShopLanding", "ShopPageLayout",
                        "WriteInWishSection", "WriteInWishModal", "WishlistEditForm", "create-title")
                        ?: "Create a Wishlist"
            } else {
                binding.titleText.text = LocalizedStrings.getString("ShopLanding", "ShopPageLayout",
                        "WriteInWishSection", "WriteInWishModal", "WishlistEditForm", "edit-title")
                        ?: "Edit Wishlist"
            }
        } else {
            // Copy mode, entered when either copy source id is set; the title text here is a fixed
            // string rather than a localized lookup.
            binding.headerImage.setImageResource(AppResourceIds.copyWishlistHeader)
            binding.titleText.text = "Let’s get this Wishlist set up."
        }

        // Setup name group
        binding.nameInputLayout.apply {
            LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                    "WriteInWishModal", "WishlistEditForm", "name-input-label")?.let {
                // The hint is replaced only when a localized string exists; otherwise the layout's
                // own hint stays.
                hint = it
            }
        }
        // The name comes from the copy title first, else from the localized default in create
        // mode. In edit mode it stays empty until bindWishlist writes the loaded title.
        if (wishlistViewModel.copyTitle != null) {
            binding.editTextWishListName.text = wishlistViewModel.copyTitle
        } else if (wishlistViewModel.editingWishlistId.value == null) {
            LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                    "WriteInWishModal", "WishlistEditForm", "default-wishlist-name")?.let {
                binding.editTextWishListName.text = it
            }
        }

        // Setup description group
        binding.descriptionInputLayout.apply {
            LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                    "WriteInWishModal", "WishlistEditForm", "description-input-label")?.let {
                hint = it
            }
        }
        // The description is prefilled only from a copy; in edit mode bindWishlist supplies it.
        if (wishlistViewModel.copyDescription != null) {
            binding.editTextWishListDescription.text = wishlistViewModel.copyDescription
        }

        // Clear the name error once the name is edited
        binding.editTextWishListName.addTextChangedListener(object : TextWatcher {
            // Clears the error that the save handler sets for a blank name, so the message
            // disappears as soon as the user types.
            override fun afterTextChanged(editable: Editable?) {
                if (binding.nameInputLayout.error != null) {
                    binding.nameInputLayout.error = null
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Define permission/audience selection button texts
        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "permission-select-title")?.let {
            binding.permissionSelectTitle.text = it
        }
        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "public-permission-label")?.let {
            binding.publicPermissionLabel.text = it
        }
        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "public-permission-description")?.let {
            binding.publicPermissionDescription.text = it
        }
        // Tapping the whole public row checks its radio and unchecks the other two.
        binding.constraintLayoutPublic.onClick {
            selectPublic()
        }
        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "limited-permission-label")?.let {
            binding.limitedPermissionLabel.text = it
        }
        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "limited-permission-description")?.let {
            binding.limitedPermissionDescription.text = it
        }
        // startPicker = true makes applyGroupsSelection save the current radio choice, check the
        // groups radio and open the picker.
        binding.constraintLayoutGroups.onClick {
            applyGroupsSelection(true)
        }
        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "private-permission-label")?.let {
            binding.privatePermissionLabel.text = it
        }
        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "private-permission-description")?.let {
            binding.privatePermissionDescription.text = it
        }
        binding.constraintLayoutPrivate.onClick {
            selectPrivate()
        }

        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "confirm-text")?.let {
            binding.buttonSave.text = it
        }
        binding.buttonSave.onClick {
            // Pull the name from the wishList edit text
            val name = binding.editTextWishListName.text.toString()
            // A blank name shows the error under the input and sends no request; the progress
            // dialog is not shown in that case.
            if (ViewUtils.isBlank(name)) {
                val errorMsg = LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                        "WriteInWishModal", "WishlistEditForm", "name-required-error")
                        ?: "Please enter a wishlist name"
                binding.nameInputLayout.error = errorMsg
            } else {
                // Pull the description from the wishList edit text
                val description = binding.editTextWishListDescription.text.toString()
                // The progress dialog is hidden in the observer of createWishlist or
                // updateWishlist, so one of the two calls below must always follow this line.
                DialogHelper.showProgress(context)
                // Edit mode is chosen only by a non-null editingWishlistId; the copy fields play
                // no part here.
                if (wishlistViewModel.editingWishlistId.value == null) {
                    createWishlist(name, description)
                } else {
                    updateWishlist(name, description)
                }
            }
        }

        LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal", "WishlistEditForm", "dismiss-text")?.let {
            binding.buttonCancel.text = it
        }
        // Cancel closes the sheet without posting any fragment result.
        binding.buttonCancel.onClick {
            dismiss()
        }

        // Create mode starts with public checked and shows content child 1 at once. In edit mode
        // that child is shown by bindWishlist after loading.
        if (wishlistViewModel.editingWishlistId.value == null) {
            binding.radioPublic.isChecked = true
            ViewUtils.setDisplayedChild(binding.contentContainer, 1)
        } else {
            LocalizedStrings.getString("ShopLanding", "ShopPageLayout", "WriteInWishSection",
                    "WriteInWishModal", "WishlistEditForm", "delete-button-text")?.let {
                binding.textViewDeleteWishlist.text = it
            }
            binding.textViewDeleteWishlist.onClick {
                // The tag passed to show is the same one onDeleteResult later uses to find and
                // dismiss this dialog.
                val dialog = DeleteConfirmationDialogFragment.newInstance(StringIds2.deleteWishlistMessage)
                dialog.show(childFragmentManager, "DeleteConfirmationDialogFragment")
            }

            // The delete link becomes visible only in edit mode.
            binding.textViewDeleteWishlist.visibility = View.VISIBLE
        }
    }

    private fun onGroupsResult(result: Bundle) {
        // getBoolean returns false when the key is missing, so a result without "save" counts as
        // not saving.
        val doSave = result.getBoolean("save")
        val groupIds = result.getStringArray("selectedGroupIds")
        val userId = result.getString("selectedUserId")

        // An empty group array and a blank user id both count as no selection. For example,
        // selectedGroupIds = [] with selectedUserId = null takes this branch.
        if (groupIds.isNullOrEmpty() && userId.isNullOrBlank()) {
            // Cancelled or no selection
            restorePermissionSelection()

            // Only with save = true are both the loaded (edit*) and picked (selected*) ids
            // cleared. Without it, the ids stored earlier stay, and only the radio is restored.
            if (doSave) {
                // Discard selections
                wishlistViewModel.editGroupIds = null
                wishlistViewModel.selectedGroupIds = null
                wishlistViewModel.editUserId = null
                wishlistViewModel.selectedUserId = null
            }
        } else {
            // Groups win when both are present. Storing one kind sets the other picked field to
            // null, but leaves the edit* fields as loaded.
            if (!groupIds.isNullOrEmpty()) {
                // Groups were picked
                wishlistViewModel.selectedGroupIds = groupIds
                wishlistViewModel.selectedUserId = null
            } else if (!userId.isNullOrBlank()) {
                // User was picked
                wishlistViewModel.selectedGroupIds = null
                wishlistViewModel.selectedUserId = userId
            }
        }
    }

    /**
     * Runs on the delete confirmation's result. A false or missing "delete" flag does nothing, and
     * the sheet stays open.
     */
    private fun onDeleteResult(result: Bundle) {
        if (result.getBoolean("delete")) {
            // Delete was confirmed
            // Show loading indicator
            DialogHelper.showProgress(context)
            // The returned LiveData is observed with this fragment as owner, so the outcome is
            // handled only while it is active.
            wishlistViewModel.deleteWishlist().observe(this) {
                // Progress is hidden on every emission, whether or not the delete succeeded.
                DialogHelper.hideProgress()
                it.getContentIfNotHandled()?.let { isDeleted ->
                    if (isDeleted) {
                        // Wrapping Unit in a new Resource posts a fresh refresh event to observers
                        // in the activity.
                        sharedViewModel.refreshEvent.value = Resource(Unit)
                        // Dismiss the confirmation dialog
                        val dialog = childFragmentManager.findFragmentByTag("DeleteConfirmationDialogFragment")
                        if (dialog is DialogFragment) {
                            dialog.dismiss()
                        }
                        // Close this dialog
                        dismissAllowingStateLoss()
                        // Send back result to indicate Wishlist deletion
                        setFragmentResult("CreateOrEditWishlist", bundleOf("delete" to true))
                    }
                }
            }
        }
    }

    /**
     * Called from the wishlistWithPermissions observer with the loaded model and its permission
     * list; it sets the radio state and the edit* ids that updateWishlist falls back to.
     */
    private fun bindWishlist(wishlistWithPermissions: Pair<WishlistModel, List<WishlistPermissionModel>>) {
        // Bind the wishlist name and description
        binding.editTextWishListName.text = wishlistWithPermissions.first.title
        // An empty loaded description leaves the field as it is instead of clearing it.
        if (!TextUtils.isEmpty(wishlistWithPermissions.first.description)) {
            binding.editTextWishListDescription.text = wishlistWithPermissions.first.description
        }

        // Apply the permission selection
        val permissions = wishlistWithPermissions.second
        // An empty list maps to private, which matches the empty list that save builds for the
        // private option.
        if (permissions.isEmpty()) {
            // No permissions defined, select private
            selectPrivate()
        } else {
            // Permissions defined
            val permission = permissions[0]
            // Only the first entry decides the type. It is compared against the same fixed entity
            // id that save writes for the public option, then by its entityType.
            if ("ffffffff-ffff-ffff-ffff-ffffffffffff" == permission.entityId) {
                // Public
                selectPublic()
            } else if ("group" == permission.entityType) {
                // Groups
                wishlistViewModel.editGroupIds = arrayOfNulls(permissions.size)
                // Every entry's entityId is copied, not only the first. For example, [(a, group),
                // (b, group)] becomes editGroupIds = [a, b].
                for (i in permissions.indices) {
                    wishlistViewModel.editGroupIds!![i] = permissions[i].entityId
                }
                // false checks the groups radio without opening the picker.
                applyGroupsSelection(false)
            } else if ("user" == permission.entityType) {
                // Users
                wishlistViewModel.editUserId = permissions[0].entityId
                applyGroupsSelection(false)
            }
        }

        // Show content
        ViewUtils.setDisplayedChild(binding.contentContainer, 1)
    }

    /**
     * Returns early when public is already checked, otherwise checks it and unchecks the other two
     * radios.
     */
    private fun selectPublic() {
        if (binding.radioPublic.isChecked) {
            return
        }
        binding.radioPublic.isChecked = true
        binding.radioGroups.isChecked = false
        binding.radioPrivate.isChecked = false
    }

    /**
     * With startPicker = true the current radio choice is saved first, so that an empty picker
     * result can restore it. With false, only the radio state changes.
     */
    private fun applyGroupsSelection(startPicker: Boolean) {
        if (startPicker) {
            savePermissionSelection()
        }
        if (!binding.radioGroups.isChecked) {
            binding.radioPublic.isChecked = false
            binding.radioGroups.isChecked = true
            binding.radioPrivate.isChecked = false
        }
        if (!startPicker) {
            return
        }
        // Open the group picker with the current selection
        var entityType: String? = null
        // The type comes from the first loaded permission. In create mode there is none, so the
        // picker gets "group".
        val permissions = wishlistViewModel.wishlistWithPermissions.value?.data?.second
        if (permissions != null) {
            entityType = permissions.getOrNull(0)?.entityType
        }
        val wishlistName = binding.editTextWishListName.text.toString()
        // Picked ids are passed in preference to loaded ones. The picker answers through the
        // "WishlistGroupsFragment" listener set up in onCreate.
        WishlistGroupsFragment.newInstance(wishlistName,
                entityType ?: "group",
                (wishlistViewModel.selectedGroupIds ?: wishlistViewModel.editGroupIds),
                (wishlistViewModel.selectedUserId ?: wishlistViewModel.editUserId))
                .show(childFragmentManager, "WishlistGroupsFragment")
    }

    /**
     * Mirror of selectPublic for the private option.
     */
    private fun selectPrivate() {
        if (binding.radioPrivate.isChecked) {
            return
        }
        binding.radioPublic.isChecked = false
        binding.radioGroups.isChecked = false
        binding.radioPrivate.isChecked = true
    }

    // Re-selects the permission option saved before the group picker was opened
    private fun restorePermissionSelection() {
        // permissionType is compared against view ids; if it matches none of the three, no radio
        // is changed.
        val permissionType = wishlistViewModel.permissionType
        if (permissionType == ViewIds.radioPublic) {
            selectPublic()
            return
        }
        if (permissionType == ViewIds.radioGroups) {
            applyGroupsSelection(false)
            return
        }
        if (permissionType == ViewIds.radioPrivate) {
            selectPrivate()
            return
        }
    }

    /**
     * If no radio is checked, permissionType keeps whatever value it had before.
     */
    private fun savePermissionSelection() {
        if (binding.radioPublic.isChecked) {
            wishlistViewModel.permissionType = ViewIds.radioPublic
        } else if (binding.radioGroups.isChecked) {
            wishlistViewModel.permissionType = ViewIds.radioGroups
        } else if (binding.radioPrivate.isChecked) {
            wishlistViewModel.permissionType = ViewIds.radioPrivate
        }
    }

    /**
     * Builds the permission list from the checked radio. Private gives an empty list, and public
     * gives one fixed group entry. Groups with selectedGroupIds = [a, b] and selectedUserId = null
     * give [(a, group), (b, group)]. Only picked ids are used here, because create mode loads no
     * edit ids.
     */
    private fun createWishlist(wishlistName: String, description: String) {
        // Build a new edit model
        val wishListModel = WishlistEditModel().apply {
            title = wishlistName
            this.description = description
            // A fresh ArrayList is assigned, so the ArrayList casts below hold.
            permissions = ArrayList()
            // Permission section
            if (binding.radioPublic.isChecked) {
                // Public permission, set permission to public group
                (permissions as ArrayList<WishlistPermissionModel>).add(
                        WishlistPermissionModel("ffffffff-ffff-ffff-ffff-ffffffffffff", "group"))
            } else if (binding.radioGroups.isChecked) {
                // Permission group selection
                val groupId = wishlistViewModel.selectedGroupIds
                // With no groups picked, the list stays empty for groups, and only a picked user
                // can add an entry.
                if (!groupId.isNullOrEmpty()) {
                    // Groups were selected
                    for (id in wishlistViewModel.selectedGroupIds!!) {
                        (permissions as ArrayList<WishlistPermissionModel>).add(WishlistPermissionModel(id, "group"))
                    }
                }
                // A user entry is added after any group entries, so both kinds can appear in one
                // list.
                val userId = wishlistViewModel.selectedUserId
                if (!userId.isNullOrBlank()) {
                    // User was selected
                    (permissions as ArrayList<WishlistPermissionModel>).add(
                            WishlistPermissionModel(wishlistViewModel.selectedUserId, "user"))
                }
            }
        }
        // Create the Wishlist
        wishlistViewModel.createWishlist(wishListModel).observe(this) { resource ->
            DialogHelper.hideProgress()
            // Only non-null content counts as success; other emissions just hide the progress
            // dialog.
            resource.getContentIfNotHandled()?.let {
                // The result carries the new wishlist's id and title from the server response.
                sharedViewModel.refreshEvent.value = Resource(Unit)
                // Send back result to indicate Wishlist creation success
                setFragmentResult("CreateOrEditWishlist", bundleOf("wishlistId" to it.wishlistId, "wishlistTitle" to it.title))
                // Close this dialog
                dismiss()
            }
        }
    }

    /**
     * Same as createWishlist, except that it falls back to the edit ids set by bindWishlist.
     * Saving without reopening the picker therefore keeps the loaded groups or user.
     */
    private fun updateWishlist(wishlistName: String, description: String) {
        // Build a new edit model
        val wishListModel = WishlistEditModel().apply {
            title = wishlistName
            this.description = description
            permissions = ArrayList()
            // Permission section
            if (binding.radioPublic.isChecked) {
                // Public permission, set permission to public group
                (permissions as ArrayList<WishlistPermissionModel>).add(
                        WishlistPermissionModel("ffffffff-ffff-ffff-ffff-ffffffffffff", "group"))
            } else if (binding.radioGroups.isChecked) {
                // Permission group selection
                val groupIds = wishlistViewModel.selectedGroupIds ?: wishlistViewModel.editGroupIds
                // Picked ids replace the loaded ones as a whole, never merged with them.
                if (!groupIds.isNullOrEmpty()) {
                    // Groups were selected
                    for (id in groupIds) {
                        (permissions as ArrayList<WishlistPermissionModel>).add(WishlistPermissionModel(id, "group"))
                    }
                }
                // Picking groups sets selectedUserId to null, so the loaded editUserId is used
                // here if one was loaded.
                val userId = wishlistViewModel.selectedUserId ?: wishlistViewModel.editUserId
                if (!userId.isNullOrBlank()) {
                    // User was selected
                    (permissions as ArrayList<WishlistPermissionModel>).add(
                            WishlistPermissionModel(userId, "user"))
                }
            }
        }
        // Update the Wishlist
        wishlistViewModel.updateWishlist(wishListModel).observe(this) {
            // Progress is hidden for every emission, including ones that carry no content.
            DialogHelper.hideProgress()
            it.getContentIfNotHandled()?.let {
                // On success, the refresh event is fired and a "refresh" result is posted for the
                // caller before the sheet closes.
                sharedViewModel.refreshEvent.value = Resource(Unit)
                // Send back result to indicate Wishlist update
                setFragmentResult("CreateOrEditWishlist", bundleOf("refresh" to true))
                // Close this dialog
                dismiss()
            }
        }
    }

    /**
     * Passing no arguments gives create mode, a wishlistId gives edit mode, and copy fields
     * prefill create mode.
     */
    companion object Factory {
        fun create(
                wishlistId: String? = null,
                copyWishlistId: String? = null,
                copyGiftGuideId: String? = null,
                copyTitle: String? = null,
                copyDescription: String? = null
        ): CreateOrEditWishlistFragment =
                CreateOrEditWishlistFragment().apply {
                    // bundleOf stores null values too, so getString in onCreate returns null for
                    // every omitted argument.
                    arguments = bundleOf(
                            "wishlistId" to wishlistId,
                            "copyWishlistId" to copyWishlistId,
                            "copyGiftGuideId" to copyGiftGuideId,
                            "copyTitle" to copyTitle,
                            "copyDescription" to copyDescription
                    )
                }
    }
}
