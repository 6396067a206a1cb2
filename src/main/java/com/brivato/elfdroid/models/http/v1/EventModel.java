package com.brivato.elfdroid.models.http.v1;

import java.util.List;

/**
 * One feed event: what happened, the objects it is about and its comments.
 */
public class EventModel {

    // region Properties

    public String eventId;
    public String eventType;
    public String createdAt;
    public UserModel user;
    public EventObjects eventObjects;
    public List<EventCommentModel> comments;

    // endregion Properties

    /**
     * The objects an event is about; those that do not apply stay null.
     */
    public static class EventObjects {
        public WishModel wish;
        public WishlistModel wishlist;
        public UserModel user;
        public ExchangeModel exchange;
    }

}
