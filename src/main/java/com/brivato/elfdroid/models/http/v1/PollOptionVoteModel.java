/*
 * A single vote on a poll option, identified only by the voter's user id; equality and hash depend
 * on that id alone.
 */
package com.brivato.elfdroid.models.http.v1;

public class PollOptionVoteModel {

    // region Properties

    public String userId;

    // endregion Properties

    // region Object Methods

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PollOptionVoteModel that = (PollOptionVoteModel) o;

        // Two votes whose ids are both null count as equal.
        return (this.userId != null) ? this.userId.equals(that.userId) : that.userId == null;
    }

    @Override
    public int hashCode() {
        return this.userId != null ? this.userId.hashCode() : 0;
    }

    // endregion Object Methods

    // region Constructors

    public PollOptionVoteModel() {
    }

    /**
     * Sets the id directly; the no-argument constructor leaves it null.
     */
    public PollOptionVoteModel(final String userId) {
        this.userId = userId;
    }

    // endregion Constructors

}
