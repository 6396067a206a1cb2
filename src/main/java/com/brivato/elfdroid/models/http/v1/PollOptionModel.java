/*
 * One poll option with its owning poll id, its own id, its text and the votes cast for it. It is
 * compared field by field, with a null matching only a null.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.List;

public class PollOptionModel {

    // region Properties

    public String pollId;
    public String pollOptionId;
    public String text;
    /**
     * Votes compare in list order through PollOptionVoteModel.equals, so the same voters in a
     * different order make two options unequal.
     */
    public List<PollOptionVoteModel> votes;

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

        final PollOptionModel that = (PollOptionModel) o;

        if ((this.pollId != null) ? !this.pollId.equals(that.pollId) : that.pollId != null) {
            return false;
        }
        if ((this.pollOptionId != null) ? !this.pollOptionId.equals(that.pollOptionId) : that.pollOptionId != null) {
            return false;
        }
        if ((this.text != null) ? !this.text.equals(that.text) : that.text != null) {
            return false;
        }
        return (this.votes != null) ? this.votes.equals(that.votes) : that.votes == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the order equals checks them, using multiplier 31 and counting
        // each null as 0, so equal options hash alike.
        int result = this.pollId != null ? this.pollId.hashCode() : 0;
        result = 31 * result + (this.pollOptionId != null ? this.pollOptionId.hashCode() : 0);
        result = 31 * result + (this.text != null ? this.text.hashCode() : 0);
        result = 31 * result + (this.votes != null ? this.votes.hashCode() : 0);
        return result;
    }

    // endregion Object Methods

    // region Constructors

    public PollOptionModel() {
    }

    // endregion Constructors

}
