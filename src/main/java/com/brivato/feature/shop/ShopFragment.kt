package com.brivato.feature.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import b4.CombinedLoadStates
import b4.LoadState
import b4.PagingData
import bk.CoroutineScope
import com.brivato.elfdroid.models.GiftGuideWrapper
import com.brivato.elfdroid.models.http.v1.GiftGuideModel
import com.brivato.elfdroid.models.http.v1.GiftWrapper
import com.brivato.elfdroid.models.http.v1.ProductWrapper
import com.brivato.feature.wishlist.CreateOrEditWishlistFragment
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import com.squareup.picasso.Picasso
import ek.collectLatest
import i6.DialogHelper
import i6.KeyboardUtils
import t7.ProductRetryTarget
import t7.RetryTarget
import v5.LayoutIds
import w5.GiftItemBinding

class ShopFragment : Fragment() {

    class GiftGuideAdapter(private val guideWrapper: GiftGuideWrapper, private val fragment: ShopFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            // This reads the same list that getItemCount sizes, so the child guide list must not
            // change between counting and binding.
            val model = guideWrapper.getChildGuides().get(i)

            val itemBinding = GiftItemBinding.bind(holder.itemView)
            Picasso.get().load(model.imageUri()).into(itemBinding.image)
            itemBinding.title.setText(model.title)
            // The parent guide is passed along with the child's id and title, so the opened guide
            // knows where it came from.
            ViewUtils.setOnClick(holder.itemView) { fragment.openGiftGuide(model.giftGuideId, model.title, guideWrapper.getGiftGuide()) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            // The view is not attached here, because RecyclerView attaches it itself.
            return GiftGuideViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.giftGuideItem, parent, false))
        }

        override fun getItemCount(): Int {
            return guideWrapper.getChildGuides().size
        }

        class GiftGuideViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    class WishlistDialogAction(private val guideWrapper: GiftGuideWrapper, private val fragment: ShopFragment) : Function0<Unit> {

        override fun invoke() {
            // The new wishlist is prefilled from the current guide. It is shown on the child
            // fragment manager so it lives with this fragment.
            CreateOrEditWishlistFragment.create(copyGiftGuideId = guideWrapper.getGiftGuide().giftGuideId, copyTitle = guideWrapper.getGiftGuide().title).show(fragment.getChildFragmentManager(), "CreateOrEditWishlist")
        }
    }

    class FollowStateHandler(private val fragment: ShopFragment, private val wrapper: GiftGuideWrapper) : Function1<Resource<Boolean>, Unit> {

        private fun handleFollowResult(resource: Resource<Boolean>) {
            // The progress dialog is hidden first, so it closes whatever the result holds.
            DialogHelper.hideProgress()
            val following = resource.getData()
            if (following != null) {
                if (following) {
                    fragment.viewModel.getFollowEvents().setValue(Resource(Unit))
                }
                // Only a true result toggles the state. A false or null result only hides the
                // progress dialog, leaving the wrapper and switcher unchanged.
                if (following) {
                    // Toggle the follow state and show the matching button state
                    val position: Int
                    // A null following state counts as not following, so it flips to following and
                    // the switcher shows index 1.
                    if (wrapper.isFollowing() == true) {
                        wrapper.setFollowing(false)
                        position = 0
                    } else {
                        wrapper.setFollowing(true)
                        position = 1
                    }
                    ViewUtils.setDisplayedChild(fragment.binding.content.follow.followSwitcher, position)
                }
            }
        }

        override fun invoke(resource: Resource<Boolean>) {
            handleFollowResult(resource)
        }
    }

    class GiftDiffCallback : DiffUtil.ItemCallback<GiftWrapper>() {

        override fun areItemsTheSame(oldItem: GiftWrapper, newItem: GiftWrapper): Boolean {
            // Rows are matched by gift id, and data equality decides whether a matched row is
            // redrawn.
            return oldItem.getGift().id() == newItem.getGift().id()
        }

        override fun areContentsTheSame(oldItem: GiftWrapper, newItem: GiftWrapper): Boolean {
            return oldItem == newItem
        }
    }

    class GuideLoadCallback(private val guideId: String?, private val fragment: ShopFragment) : Function1<Resource<GiftGuideWrapper>, Unit> {

        private fun handleGuideLoaded(resource: Resource<GiftGuideWrapper>) {
            val guide = resource.getData()
            if (guide != null) {
                // The title is taken from the loaded guide only when no guide id was given.
                // Otherwise the caller's title is kept. A result without data is ignored.
                if (guideId == null) {
                    fragment.setGuideTitle(guide.getGiftGuide().title)
                }
                fragment.bindGuide(guide)
            }
        }

        override fun invoke(resource: Resource<GiftGuideWrapper>) {
            handleGuideLoaded(resource)
        }
    }

    class GiftRetryReference(private val target: RetryTarget) : Function0<Unit> {

        private fun retryLoad() {
            target.retry()
        }

        override fun invoke() {
            retryLoad()
        }
    }

    class ProductDiffCallback : DiffUtil.ItemCallback<ProductWrapper>() {

        override fun areItemsTheSame(oldItem: ProductWrapper, newItem: ProductWrapper): Boolean {
            // Rows are matched by product id, and data equality decides whether a matched row is
            // redrawn.
            return oldItem.getProduct().id() == newItem.getProduct().id()
        }

        override fun areContentsTheSame(oldItem: ProductWrapper, newItem: ProductWrapper): Boolean {
            return oldItem == newItem
        }
    }

    class ProductRetryReference(private val target: ProductRetryTarget) : Function0<Unit> {

        private fun retryLoad() {
            target.retry()
        }

        override fun invoke() {
            retryLoad()
        }
    }

    class RefreshCollector(private val fragment: ShopFragment) : suspend (CombinedLoadStates) -> Unit {

        override suspend fun invoke(loadStates: CombinedLoadStates) {
            // The spinner follows only the refresh state. Append or prepend loads never show it.
            fragment.binding.content.swipeRefresh.root.setRefreshing(loadStates.refresh is LoadState.Loading)
        }
    }

    class ProductListCollector(private val fragment: ShopFragment) : suspend (PagingData<ProductWrapper>) -> Unit {

        override suspend fun invoke(pagingData: PagingData<ProductWrapper>) {
            fragment.productAdapter.submitData(pagingData)
        }
    }

    class ItemRetryReference(private val target: GiftAdapter) : Function0<Unit> {

        private fun retryLoad() {
            target.retry()
        }

        override fun invoke() {
            retryLoad()
        }
    }

    class ItemFlowCollector(private val adapter: GiftAdapter) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            // collectLatest cancels the previous sink call whenever a newer load state arrives.
            adapter.loadStateFlow.collectLatest(FlowSink())
        }
    }

    private class FlowSink : suspend (CombinedLoadStates) -> Unit {

        // Load states are only collected here; nothing is done with them.
        override suspend fun invoke(loadStates: CombinedLoadStates) {
        }
    }

    class ItemCollector(private val adapter: GiftAdapter) : suspend (PagingData<GiftWrapper>) -> Unit {

        override suspend fun invoke(pagingData: PagingData<GiftWrapper>) {
            adapter.submitData(pagingData)
        }
    }

    class ShareGiftAction(private val fragment: ShopFragment, private val wrapper: GiftWrapper) : Function0<Unit> {

        override fun invoke() {
            // The keyboard is hidden before the share sheet opens, so it does not stay over the
            // chooser.
            KeyboardUtils.hideKeyboard(fragment.getActivity())
            ViewUtils.share(fragment.getContext(), null, "Look what I found at Giftnook! " + wrapper.getGift().url + " via @giftnook")
        }
    }

    class GiftNavigationAction(private val fragment: ShopFragment, private val wrapper: GiftWrapper, private val model: GiftGuideModel) : Function0<Unit> {

        private fun openGiftDetails() {
            // The market falls back to "US" when no market value is set or its data is null. The
            // parent guide id and the gift's old id go along as extras.
            val extras = bundleOf("ua_device" to "mobile", "elf_app" to "android", "elf_version" to "2024.1218.23", "market" to (fragment.viewModel.getMarketCode().getValue()?.peekData() ?: "US"), "shop-guide" to model.giftGuideId, "shop-item" to wrapper.getGift().oldGiftId)
            val resourceEvents = fragment.viewModel.getNavigationEvents()
            resourceEvents.setValue(Resource(Pair(wrapper.getGift(), extras)))
        }

        override fun invoke() {
            openGiftDetails()
        }
    }
}
