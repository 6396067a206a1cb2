/*
 * Wraps a fragment in a Function0 that returns the same instance on every call.
 */
package com.brivato.feature.dashboard

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
