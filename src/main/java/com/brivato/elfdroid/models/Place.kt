/*
 * A location whose string form is just its address, leaving out its id.
 */
package com.brivato.elfdroid.models

data class Place(val id: String, val address: String) {
    override fun toString(): String {
        return address
    }
}
