/*
 * Runs when a gift-guide request finishes: it hides the progress dialog and reads the result's
 * Boolean content, and only on true shows a success toast and passes its stored fragment, list,
 * view and inflater to dismissFollowSuggestionCard.
 */
package com.brivato.feature.dashboard

import android.view.LayoutInflater
import android.view.View
import com.brivato.util.Resource
import v5.StringIds2
import i6.DialogHelper
import com.brivato.util.ViewUtils

internal class GiftGuidesLoadCallback(
    private val fragment: DashboardFragment,
    private val list: List<*>,
    private val view: View?,
    private val inflater: LayoutInflater
) : (Resource<*>) -> Unit {

    fun handleGiftGuidesLoaded(result: Resource<*>) {
        DialogHelper.hideProgress()
        val success = result.getContentIfNotHandled() as Boolean?
        if (success == null) return
        if (success) {
            ViewUtils.showToast(fragment.context, StringIds2.success_message)
            // view must be non-null whenever the result is true, or the !! throws.
            dismissFollowSuggestionCard(fragment, list, view!!, inflater)
        }
    }

    override fun invoke(p1: Resource<*>) {
        handleGiftGuidesLoaded(p1)
    }
}
