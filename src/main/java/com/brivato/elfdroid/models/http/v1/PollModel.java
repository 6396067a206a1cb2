/*
 * A poll's question text and its options, compared by value. Two polls are equal when their texts
 * match and their option lists hold equal PollOptionModel items in the same order.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.List;

public class PollModel {

    // region Properties

    public String text;
    /**
     * List.equals compares element by element, so reordering the options makes two polls unequal.
     * A null list only equals another null list.
     */
    public List<PollOptionModel> options;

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

        final PollModel pollModel = (PollModel) o;

        if ((this.text != null) ? !this.text.equals(pollModel.text) : pollModel.text != null) {
            return false;
        }
        return (this.options != null) ? this.options.equals(pollModel.options) : pollModel.options == null;
    }

    @Override
    public int hashCode() {
        int result = this.text != null ? this.text.hashCode() : 0;
        result = 31 * result + (this.options != null ? this.options.hashCode() : 0);
        return result;
    }

    // endregion Object Methods

    // region Constructors

    public PollModel() {
    }

    // endregion Constructors

}
