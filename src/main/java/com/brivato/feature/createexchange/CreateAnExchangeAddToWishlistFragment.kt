/*
 * Shows the user's wishlist during exchange creation and lets them keep it, create a new one, or
 * skip. onCreate sets the user id trigger on the fragment-scoped WishlistViewModel, and
 * onViewCreated observes the resulting wishlist-and-wishes pair and hands it to bindWishes. Every
 * choice is reported as an event on the activity-scoped CreateExchangeViewModel. Creating a new
 * wishlist first waits for createWishlist to return true, then posts createdEvent followed by
 * selectCurrentEvent.
 */
package com.brivato.feature.createexchange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishlistModel
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import com.squareup.picasso.Picasso
import v5.LayoutIds
import v5.StringIds2
import v5.UserSession
import databinding.WishlistFragmentBinding
import i6.DialogHelper
import viewmodel.CreateExchangeViewModel
import viewmodel.WishlistViewModel

class CreateAnExchangeAddToWishlistFragment : Fragment(LayoutIds.FRAGMENT_ADD_TO_WISHLIST) {

    private val wishlistViewModel by viewModels<WishlistViewModel>()
    /**
     * Scoped to the activity, so events posted here are seen by whatever else shares this
     * ViewModel with the activity.
     */
    private val exchangeViewModel by activityViewModels<CreateExchangeViewModel>()

    /**
     * Assigned in onViewCreated before the observer that calls bindWishes is registered, so
     * bindWishes never reads it uninitialized.
     */
    private lateinit var binding: WishlistFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting the user id is what starts the wishlist load; the observer attached in
        // onViewCreated receives the result.
        wishlistViewModel.userIdTrigger().value = UserSession.getInstance().userId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = WishlistFragmentBinding.bind(view)

        // Registered with the view lifecycle as owner, so each new view receives the latest value
        // after binding is set. Only emissions carrying data are bound.
        wishlistViewModel.wishlistAndWishes().observe(viewLifecycleOwner) {
            val resolvedData = it.data

            if (resolvedData != null) {
                bindWishes(resolvedData.first, resolvedData.second)
            }
        }

        ViewUtils.setOnClick(binding.imageViewBack) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Both the use-current radio button and skip call this, so they post the same
        // selectCurrentEvent.
        fun selectCurrent() {
            exchangeViewModel.selectCurrentEvent().value = Resource(Unit)
        }

        ViewUtils.setOnClick(binding.radioButtonUseCurrent) { selectCurrent() }

        ViewUtils.setOnClick(binding.radioButtonCreateNew) {
            DialogHelper.showProgress(context)

            // currentExchange() must be non-null here, because the !! throws otherwise. The
            // progress dialog is hidden on every emission, whether or not it succeeds.
            wishlistViewModel.createWishlist(
                exchangeViewModel.currentExchange()!!.title,
                exchangeViewModel.currentExchange()!!.groupId
            ).observe(viewLifecycleOwner) { result ->
                DialogHelper.hideProgress()

                val created = result.data

                // created is nullable, so a null or false result only hides the progress dialog
                // and leaves the screen as it is. A true result posts createdEvent first and then
                // selectCurrentEvent.
                if (created == true) {
                    exchangeViewModel.createdEvent().value = Resource(Unit)
                    exchangeViewModel.selectCurrentEvent().value = Resource(Unit)
                }
            }
        }

        ViewUtils.setOnClick(binding.textViewSkip) { selectCurrent() }
    }

    private fun bindWishes(wishlist: WishlistModel, wishes: List<WishModel>) {
        // An empty list hides both the subtitle and the list but still falls through to show the
        // content child below.
        if (wishes.isEmpty()) {
            binding.textViewSubtitle.visibility = View.GONE
            binding.recyclerViewWishes.visibility = View.GONE
        } else {
            binding.textViewSubtitle.text = getString(StringIds2.WISHLIST_SUBTITLE, wishlist.title)

            // Rows are matched by wishId, and a row is rebound only when the whole model compares
            // unequal.
            val adapter = object : ListAdapter<WishModel, WishViewHolder>(object : DiffUtil.ItemCallback<WishModel>() {
                override fun areItemsTheSame(oldItem: WishModel, newItem: WishModel): Boolean {
                    return oldItem.wishId == newItem.wishId
                }

                override fun areContentsTheSame(oldItem: WishModel, newItem: WishModel): Boolean {
                    return oldItem == newItem
                }
            }) {
                private val inflater = LayoutInflater.from(context)

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishViewHolder {
                    return WishViewHolder(inflater.inflate(LayoutIds.ITEM_WISH, parent, false))
                }

                override fun onBindViewHolder(holder: WishViewHolder, position: Int) {
                    // The item view is cast to ImageView, so the root of ITEM_WISH must be an
                    // ImageView or binding throws ClassCastException.
                    Picasso.get()
                        .load(getItem(position).imageUriOrDefault())
                        .into(holder.itemView as ImageView)
                }
            }

            // A fresh adapter is built and attached on each data emission.
            adapter.submitList(wishes)
            binding.recyclerViewWishes.adapter = adapter
        }

        // Runs for both empty and non-empty lists, switching the container to child index 1 once
        // data arrives.
        ViewUtils.setDisplayedChild(binding.contentContainer, 1)
    }

    private class WishViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Takes no arguments, because the fragment gets everything it needs from UserSession and
         * the shared ViewModel.
         */
        fun newInstance(): Fragment {
            return CreateAnExchangeAddToWishlistFragment()
        }
    }
}
