/*
 * Returns the same wrapped fragment on every call, wherever a function producing a fragment is
 * expected.
 */
package com.brivato.feature.friends

import androidx.fragment.app.Fragment

class FragmentLambda(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
