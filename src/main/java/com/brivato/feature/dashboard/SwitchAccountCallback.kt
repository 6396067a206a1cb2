/*
 * Handles the outcome of switching to a child account: the progress dialog is hidden, a true
 * result rebuilds the screen as noted below, false shows a long toast naming the child, and null
 * content does nothing.
 */
package com.brivato.feature.dashboard

import android.content.Intent
import android.widget.Toast
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.ChildAccountModel
import com.brivato.util.Resource
import i6.DialogHelper

internal class SwitchAccountCallback(
    private val fragment: DashboardFragment,
    private val model: ChildAccountModel
) : (Resource<*>) -> Unit {

    fun handleSwitchResult(result: Resource<*>) {
        DialogHelper.hideProgress()
        // The content is cast to Boolean?, so content of any other type throws a
        // ClassCastException here.
        val success = result.getContentIfNotHandled() as Boolean?
        if (success == null) return
        if (success) {
            // The current screen is finished and a new BrivatoActivity is started, so the
            // dashboard is rebuilt for the switched account.
            fragment.requireActivity().finish()
            fragment.startActivity(Intent(fragment.context, BrivatoActivity::class.java))
        } else {
            Toast.makeText(fragment.context, "Switching to " + model.child.buildName() + " has failed! Please, try again a little bit later", Toast.LENGTH_LONG).show()
        }
    }

    override fun invoke(p1: Resource<*>) {
        handleSwitchResult(p1)
    }
}
