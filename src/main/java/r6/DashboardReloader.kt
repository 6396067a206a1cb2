/*
 * Reloads the dashboard by calling load on the given view model.
 */
package r6

import com.brivato.feature.dashboard.DashboardViewModel

object DashboardReloader {
    fun reload(viewModel: DashboardViewModel) {
        viewModel.load()
    }
}
