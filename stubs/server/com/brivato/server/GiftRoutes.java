// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

/** The current wish and gift screens: a wish's ship-to address. */
public class GiftRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/wishes/{wishId}/address", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wish wish = wishes.wish(req.param("wishId"));
                if (wish == null || !wishes.canSee(wishes.wishlist(wish.wishlistId), me.id)) throw HttpError.notFound("No such wish");
                return Response.ok(req.store().social().profile(wish.owner).mailingAddress);
            }
        });
    }
}
