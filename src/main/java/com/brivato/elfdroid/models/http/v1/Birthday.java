package com.brivato.elfdroid.models.http.v1;

/**
 * A birthday without a year. Month runs 1 to 12; zero means not set.
 */
public class Birthday {

    // region Properties

    public int month;
    public int day;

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
        final Birthday that = (Birthday) o;
        return this.month == that.month && this.day == that.day;
    }

    @Override
    public int hashCode() {
        return 31 * this.month + this.day;
    }

    // endregion Object Methods

}
