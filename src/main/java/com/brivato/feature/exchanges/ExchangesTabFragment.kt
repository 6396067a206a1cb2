/*
 * Shows one tab of a paged exchange list, loaded from the activity-scoped ExchangesViewModel with
 * the filter and sort passed through newInstance arguments. onCreate reads those arguments and
 * subscribes to the view model's scroll-to-top and retry events. onViewCreated builds the binding,
 * the adapter chain and the empty-state texts, then starts the first load. Each load cancels the
 * previous collecting job, so only the newest paging stream feeds the adapter, and the adapter's
 * load state drives both swipe-refresh spinners.
 */
package com.brivato.feature.exchanges

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import i6.KeyboardUtils
import localization.LocalizedStrings
import q8.AdapterRetryHandler
import v5.LayoutIds
import v5.StringIds
import databinding.FragmentExchangesTabBinding
import exchanges.CreateExchangeAdapter
import exchanges.ExchangeAdapter
import exchanges.ExchangesViewModel

class ExchangesTabFragment : Fragment(LayoutIds.EXCHANGES_TAB) {
    private val viewModel: ExchangesViewModel by activityViewModels()
    private lateinit var binding: FragmentExchangesTabBinding
    private lateinit var exchangeAdapter: ExchangeAdapter
    /**
     * Holds the coroutine collecting the current paging stream so loadExchanges can cancel it
     * first; otherwise two streams could submit pages to the same adapter.
     */
    private var refreshJob: Job? = null
    private var filter: String = ""
    private var sort: String = ""

    companion object Factory {
        fun newInstance(filter: String, sort: String): Fragment = ExchangesTabFragment().apply {
            arguments = bundleOf(
                "filter" to filter,
                "sort" to sort
            )
        }
    }

    /**
     * Needs binding, exchangeAdapter and viewLifecycleOwner, so it is only valid after
     * onViewCreated has run. Each call makes a fresh LiveData whose observer shows root child 1
     * for true and child 2 for false, and ignores null data.
     */
    private fun loadExchanges() {
        KeyboardUtils.hideKeyboard(activity)
        refreshJob?.cancel()
        val loadingState = MutableLiveData<Resource<Boolean>>().apply {
            observe(viewLifecycleOwner) { res ->
                res.data?.let { isLoading ->
                    // State code 1 while loading, 2 once loading is done
                    if (isLoading) {
                        ViewUtils.setDisplayedChild(binding.root, 1)
                    } else {
                        ViewUtils.setDisplayedChild(binding.root, 2)
                    }
                }
            }
        }
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work on an older PagingData as soon as a newer one is emitted.
            viewModel.fetchExchanges(loadingState, filter, sort).collectLatest {
                exchangeAdapter.submitData(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.scrollToTop().observe(this) { event ->
            event.data?.let {
                val layoutManager =
                    (binding.exchangeList.layoutManager as? LinearLayoutManager)
                layoutManager?.let {
                    // Far down the list, for example with last visible item 150, it jumps to 20
                    // and then smooth-scrolls to 0 after 100 ms, so the animation covers about 20
                    // rows instead of 150.
                    if (it.findLastVisibleItemPosition() > 20) {
                        binding.exchangeList.scrollToPosition(20)
                        binding.exchangeList.postDelayed({
                            binding.exchangeList.smoothScrollToPosition(
                                0
                            )
                        }, 100)
                    } else {
                        binding.exchangeList.smoothScrollToPosition(0)
                    }
                }
            }
        }
        viewModel.retry().observe(this) { event ->
            event.data?.let {
                // Retry events that arrive before the adapter is built are ignored, since
                // loadExchanges uses the adapter.
                if (::exchangeAdapter.isInitialized) {
                    loadExchanges()
                }
            }
        }

        // requireArguments throws if the fragment was made without arguments; missing keys fall
        // back to empty strings.
        val args = requireArguments()
        filter = args.getString("filter", "")
        sort = args.getString("sort", "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentExchangesTabBinding.bind(view).apply {
            currentSwipeRefresh.setOnRefreshListener { loadExchanges() }
            exchangeList.layoutManager = LinearLayoutManager(context)
            exchangeAdapter =
                ExchangeAdapter(object : DiffUtil.ItemCallback<ExchangeModel>() {
                    override fun areItemsTheSame(
                        oldItem: ExchangeModel,
                        newItem: ExchangeModel
                    ): Boolean = oldItem.exchangeId == newItem.exchangeId

                    override fun areContentsTheSame(
                        oldItem: ExchangeModel,
                        newItem: ExchangeModel
                    ): Boolean = oldItem == newItem
                }) {
                    viewModel.exchangeClicks.value = Resource(it)
                }
            // The footer follows the list, so inserting at index 1 places the create row after the
            // exchanges and before the load-state footer.
            val adapter = exchangeAdapter.withLoadStateFooter(AdapterRetryHandler(exchangeAdapter::retry))
            if (tag == "ExchangesCurrentTab") {
                adapter.addAdapter(1, CreateExchangeAdapter {
                    viewModel.createClicks().value = Resource(Unit)
                })
            }
            exchangeList.adapter = adapter
            pastSwipeRefresh.setOnRefreshListener { loadExchanges() }
            if (tag == "ExchangesPastTab") {
                // The localized lookup wins, and the bundled string resource is used only when it
                // returns null.
                emptyText.text = LocalizedStrings.getString(
                    "ExchangesLanding",
                    "NoExchangesContent",
                    "past-empty-message"
                ) ?: getText(StringIds.PAST_EMPTY_MESSAGE)
            } else {
                emptyText.text = LocalizedStrings.getString(
                    "ExchangesLanding",
                    "NoExchangesContent",
                    "current-empty-message"
                ) ?: getText(StringIds.CURRENT_EMPTY_MESSAGE)
            }
            // When this lookup returns null, the button keeps the text from its layout.
            LocalizedStrings.getString(
                "ExchangesLanding",
                "NoExchangesContent",
                "cta-button"
            )?.let { buttonCreateAnExchange.text = it }
            ViewUtils.setOnClick(buttonCreateAnExchange) {
                viewModel.createClicks().value = Resource(Unit)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both refresh layouts follow the same refresh state, so whichever one the layout
            // shows stops spinning when loading ends.
            exchangeAdapter.loadStateFlow.collectLatest { states ->
                binding.currentSwipeRefresh.isRefreshing =
                    states.refresh is LoadState.Loading
                binding.pastSwipeRefresh.isRefreshing =
                    states.refresh is LoadState.Loading

            }
        }

        // The first load starts only after the binding and the adapter exist.
        loadExchanges()
    }
}
