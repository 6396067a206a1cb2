package com.brivato.feature.dashboard

import com.brivato.util.Resource

internal class FollowingEmptyStateCallback(val list: List<*>, val fragment: DashboardFragment) : Function0<Unit> {

    /**
     * Shows the empty state when the list is empty, otherwise hides the poke card and signals a refresh.
     */
    fun handleEmptyFollowing() {
        if (list.isEmpty()) {
            // Returns early, so an empty list posts neither the poke card change nor the refresh
            // signal.
            dashboardViewModelOf(fragment).emptyStateEvent.setValue(Resource("following"))
            return
        }
        dashboardViewModelOf(fragment).pokeCardVisible.setValue(Resource(false))
        dashboardViewModelOf(fragment).refreshSignal.setValue(Resource(Unit))
    }

    override fun invoke() {
        handleEmptyFollowing()
    }
}
