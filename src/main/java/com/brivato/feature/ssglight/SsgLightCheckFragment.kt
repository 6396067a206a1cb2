/*
 * Prepares a check screen for a theme and an optional exchange. On creation it resets the
 * activity-scoped check view model to a loading, enabled and visible state, then passes the theme
 * and exchange arguments to a fragment-scoped selection view model. Each non-null selection that
 * model publishes is copied into the check model, which then receives a changed signal. Because
 * the check model is shared with the activity, the reset clears whatever an earlier check left in
 * it.
 */
package com.brivato.feature.ssglight

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.brivato.util.Resource
import v5.LayoutIds
import v7.Exchange
import v7.SelectionType
import v7.SsgLightCheckViewModel
import v7.SsgLightSelectionViewModel

class SsgLightCheckFragment : Fragment(LayoutIds.SSG_LIGHT_CHECK) {

    companion object Factory {

        /**
         * exchangeId may be null and is stored as null; these keys must match the ones read in
         * onCreate.
         */
        fun newInstance(themeId: String, exchangeId: String?): Fragment {
            return SsgLightCheckFragment().apply {
                arguments = bundleOf(
                    "themeId" to themeId,
                    "exchangeId" to exchangeId
                )
            }
        }
    }

    private val selectionViewModel: SsgLightSelectionViewModel by viewModels()
    private val checkViewModel: SsgLightCheckViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The selection type is always copied, but the exchange is set only for SELECTED_EXCHANGE,
        // so other types leave the current exchange value untouched.
        val observer = Observer<Resource<Pair<SelectionType, Exchange?>>> {
            val data = it.data
            if (data != null) {
                checkViewModel.setSelectionType(data.first)
                if (SelectionType.SELECTED_EXCHANGE == data.first) {
                    checkViewModel.setExchange(data.second)
                }
                // changed fires only after the type and exchange are both set, so listeners read a
                // consistent pair.
                checkViewModel.changed.setValue(Resource(Unit))
            }
        }
        selectionViewModel.selection.observe(this, observer)
        // The reset runs on every onCreate, including recreation, and wipes all results held by
        // the shared activity model.
        checkViewModel.checkedItems.clear()
        checkViewModel.pendingItems.clear()
        checkViewModel.failedItems.clear()
        checkViewModel.results.clear()
        checkViewModel.setExchange(null)
        checkViewModel.setLoading(true)
        checkViewModel.setEnabled(true)
        checkViewModel.errors.clear()
        checkViewModel.setVisible(true)
        checkViewModel.setOffer(null)
        checkViewModel.setPromo(null)

        val arguments = requireArguments()
        val themeId = arguments.getString("themeId")
        val exchangeId = arguments.getString("exchangeId")
        val input = Pair(themeId, exchangeId)
        // Setting this input drives the selection view model, and its result comes back through
        // the observer above.
        selectionViewModel.selectionInput.setValue(input)
        // A missing themeId falls back to "default" here, while the selection input still receives
        // the raw nullable value.
        checkViewModel.setThemeId(themeId ?: "default")
    }
}
