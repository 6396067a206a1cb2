/*
 * Turns each incoming wish resource into a title resource for the wrapped callback, and drops any
 * resource that carries no data.
 */
package com.brivato

import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.util.Resource
import kotlin.Unit

/**
 * Adapts Resource<WishModel> loading into Resource<String> title emission.
 */
internal class WishTitleCallback(
    private val titleCallback: (Resource<String>) -> Unit
) : (Resource<WishModel>) -> Unit {

    /**
     * Function-type entry point, so an instance can be passed wherever a (Resource<WishModel>) ->
     * Unit is expected; it forwards to onWishLoaded.
     */
    override fun invoke(resource: Resource<WishModel>) {
        onWishLoaded(resource)
    }

    fun onWishLoaded(resource: Resource<WishModel>) {
        // Null data means the callback is not called at all; otherwise a new Resource is built
        // from the title alone, so nothing else on the incoming resource is passed on.
        resource.data?.let { wish ->
            titleCallback(Resource(wish.title))
        }
    }
}
