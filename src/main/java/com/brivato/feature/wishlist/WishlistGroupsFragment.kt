/*
 * Shows a bottom sheet where the user picks groups or a single individual for a wishlist, and
 * reports the choice back as a fragment result under the key "WishlistGroupsFragment". newInstance
 * packs the arguments. onCreate registers observers on the view model and seeds its mode and
 * selected group IDs. Each observer passes non-null data to showGroups or showIndividuals, which
 * show an empty page or bind an adapter. Tab clicks switch the view model's mode between "group"
 * and "user". onDismiss reads the `saved` flag and that mode to decide what the result carries.
 */
package com.brivato.feature.wishlist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivato.util.ViewUtils.setOnClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import e6.GroupAdapter
import e6.IndividualAdapter
import i6.TabSelectedListener
import com.brivato.util.ViewUtils
import java.util.Locale
import localization.LocalizedStrings
import o8.WishlistViewModel
import v5.LayoutIds
import v5.StringIds
import w5.FragmentBinding

class WishlistGroupsFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * The bundle keys used here are read back in onCreate, bindIndividuals and onViewCreated,
         * so any key change must be made in all of those places.
         */
        fun newInstance(
            wishlistName: String,
            mode: String,
            selectedGroupIds: Array<String?>?,
            selectedUserId: String?
        ): WishlistGroupsFragment {
            return WishlistGroupsFragment().also { fragment ->
                fragment.arguments = bundleOf(
                    "wishlistName" to wishlistName,
                    "mode" to mode,
                    "selectedGroupIds" to selectedGroupIds,
                    "selectedUserId" to selectedUserId
                )
            }
        }

    }

    private val viewModel: WishlistViewModel by viewModels()
    private lateinit var binding: FragmentBinding

    /**
     * Only the save button sets this to true. Any other dismissal posts a result with save=false,
     * an empty ID array and a null user.
     */
    private var saved = false

    /**
     * The adapters exist only after a non-empty list has been bound, which is why onDismiss checks
     * isInitialized before reading them.
     */
    private lateinit var groupAdapter: GroupAdapter
    /**
     * This is assigned only when additional groups exist. In that case it is the trailing "load
     * more" row inside a ConcatAdapter.
     */
    private lateinit var moreAdapter: RecyclerView.Adapter<*>
    private lateinit var individualAdapter: IndividualAdapter

    private fun showGroups(
        groups: MutableList<Group?>,
        additionalGroups: MutableList<Group?>?
    ) {
        // An empty list switches flipperGroups to child 1 without building an adapter. It moves
        // flipperTabs to the group page only when group mode is active.
        if (groups.isEmpty()) {
            ViewUtils.setDisplayedChild(binding.flipperGroups, 1)
            if ("group" == viewModel.mode) {
                ViewUtils.setDisplayedChild(binding.flipperTabs, 1)
            }
            return
        }
        // Non-empty lists are bound inside flipperTabs.runWhenReady rather than directly.
        binding.flipperTabs.runWhenReady {
            bindGroups(
                groups,
                additionalGroups
            )
        }
    }

    private fun bindGroups(
        groups: MutableList<Group?>,
        additionalGroups: MutableList<Group?>?
    ) {
        binding.recyclerViewGroups.layoutManager = LinearLayoutManager(context)

        // This is an unchecked cast from Array<String?>? to Array<String>?, so null entries are
        // not filtered out.
        @Suppress("UNCHECKED_CAST")
        groupAdapter = GroupAdapter(
            context,
            groups,
            viewModel.selectedGroupIds.value as Array<String>?
        )
        // A non-empty extra list gets a ConcatAdapter so that a single load-more row follows the
        // group rows.
        if (additionalGroups != null && !additionalGroups.isEmpty()) {
            // Single row that appends the remaining groups when tapped
            moreAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    val view: View = LayoutInflater.from(
                        parent.context
                    ).inflate(
                        LayoutIds.item_load_more, parent, false
                    )
                    return object : RecyclerView.ViewHolder(view) {}
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    setOnClick(holder.itemView) {
                        // The old size is captured before appending, so the insert notice starts
                        // at the first new row. For example, with 5 groups and 3 extra groups,
                        // rows 5 to 7 are reported. The more row is then removed so it cannot
                        // append the same groups a second time.
                        val index = groups.size
                        groups.addAll(additionalGroups)
                        groupAdapter.notifyItemRangeInserted(index, additionalGroups.size)
                        // This cast holds because moreAdapter is only created in the ConcatAdapter
                        // branch.
                        val concatAdapter = (binding.recyclerViewGroups.adapter as ConcatAdapter)
                        concatAdapter.removeAdapter(moreAdapter)
                    }
                }

                override fun getItemCount(): Int {
                    return 1
                }
            }
            val adapters = arrayOf<RecyclerView.Adapter<*>>(groupAdapter, moreAdapter)
            binding.recyclerViewGroups.adapter = ConcatAdapter(*adapters)
        } else {
            binding.recyclerViewGroups.adapter = groupAdapter
        }
        // The group page is shown only when group mode is active, so data arriving for the
        // inactive tab does not change the visible page.
        if ("group" == viewModel.mode) {
            ViewUtils.setDisplayedChild(binding.flipperTabs, 1)
        }
    }

    private fun showIndividuals(individuals: MutableList<Individual?>) {
        if (individuals.isEmpty()) {
            ViewUtils.setDisplayedChild(binding.flipperIndividuals, 1)
            if ("user" == viewModel.mode) {
                ViewUtils.setDisplayedChild(binding.flipperTabs, 2)
            }
            return
        }
        binding.flipperTabs.runWhenReady { bindIndividuals(individuals) }
    }

    private fun bindIndividuals(individuals: MutableList<Individual?>) {
        binding.recyclerViewIndividuals.layoutManager = LinearLayoutManager(context)
        // The preselected user comes straight from the arguments, whereas the preselected groups
        // come from the view model.
        individualAdapter = IndividualAdapter(
            context,
            individuals,
            requireArguments().getString("selectedUserId")
        )
        binding.recyclerViewIndividuals.adapter = individualAdapter
        if ("user" == viewModel.mode) {
            ViewUtils.setDisplayedChild(binding.flipperTabs, 2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers use the fragment as lifecycle owner and ignore emissions whose data is
        // null.
        viewModel.groupsPair.observe(this) { groupsPair ->
            val pair = groupsPair.data
            if (pair != null) {
                showGroups(pair.first, pair.second)
            }
        }
        viewModel.individuals.observe(this) { individuals ->
            val data = individuals.data
            if (data != null) {
                showIndividuals(data)
            }
        }
        val args = requireArguments()
        // The mode and the initial group selection are pushed into the view model after the
        // observers are registered.
        viewModel.setMode(args.getString("mode"))
        @Suppress("UNCHECKED_CAST")
        viewModel.selectedGroupIds.value = args.getStringArray("selectedGroupIds") as Array<String?>?
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragment_wishlist_groups, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Group IDs are returned only when the user saved, group mode is active and a group
        // adapter was built. For example, saving in user mode gives an empty ID array plus the
        // individual adapter's selected user.
        val ids = if (saved && "group" == viewModel.mode && ::groupAdapter.isInitialized) {
            groupAdapter.selectedGroupIds.toTypedArray()
        } else {
            arrayOf<String>()
        }
        val userId = if (saved && "user" == viewModel.mode && ::individualAdapter.isInitialized) {
            individualAdapter.selectedUserId
        } else {
            null
        }
        // A result is posted on every dismissal, before super.onDismiss runs.
        setFragmentResult(
            "WishlistGroupsFragment",
            bundleOf(
                "save" to saved,
                "selectedGroupIds" to ids,
                "selectedUserId" to userId
            )
        )
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBinding.bind(view)
        setOnClick(binding.imageViewBack) { dismiss() }
        // The confirm label comes from the localized strings and is uppercased with Locale.ROOT.
        // If the lookup returns null, the layout's own text stays.
        LocalizedStrings.getString(
            "ShopLanding", "ShopPageLayout", "WriteInWishSection",
            "WriteInWishModal",
            "WishlistEditForm",
            "ChooseWishlistPermissionForm",
            "confirm-text"
        )?.let {
            binding.textViewSave.text = it.uppercase(
                Locale.ROOT
            )
        }
        setOnClick(binding.textViewSave) {
            saved = true
            dismiss()
        }
        val name =
            requireArguments().getString("wishlistName")
        // The localized template has its "%{ wishlistName }" placeholder replaced by the name.
        // When the lookup yields null, the string resource formatted with the name is used
        // instead.
        binding.textViewDescription.text =
            LocalizedStrings.getString(
                "ShopLanding", "ShopPageLayout", "WriteInWishSection",
                "WriteInWishModal",
                "WishlistEditForm",
                "ChooseWishlistPermissionForm",
                "form-description"
            )?.replace(
                "%{ wishlistName }",
                name!!
            ) ?: getString(
                StringIds.choose_wishlist_permission_description,
                name
            )
        // Tab 1 is selected before the listener is attached, so this initial selection does not
        // call setMode.
        if ("user" == viewModel.mode) {
            binding.tabLayout.getTabAt(1)?.select()
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each tab position maps to flipperTabs child position+1: tab 0 gives child 1 and
                // mode "group", tab 1 gives child 2 and mode "user". Any other position sets the
                // mode to null.
                val position = tab!!.position
                viewModel.setMode(
                    if (position == 0) "group" else if (position == 1) "user" else null
                )
                ViewUtils.setDisplayedChild(binding.flipperTabs, position +1)
            }
        })
    }
}
