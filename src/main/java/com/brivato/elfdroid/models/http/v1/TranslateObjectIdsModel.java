/*
 * Request body that pairs an object type with ids to translate. Each constructor fills either the
 * numeric oldIds list or the string newIds list and leaves the other null.
 */
package com.brivato.elfdroid.models.http.v1;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class TranslateObjectIdsModel {

    // region Properties

    public String objectType;
    public List<Long> oldIds;
    public List<String> newIds;

    // endregion Properties

    // region Constructors

    public TranslateObjectIdsModel(final String objectType, final long... oldIds) {
        // Copies the varargs into a boxed list: (type, 3, 7) gives [3, 7], and passing no ids
        // gives an empty list.
        this.oldIds = new ArrayList<>();
        for (final long oldId : oldIds) {
            this.oldIds.add(oldId);
        }
        this.objectType = objectType;
    }

    public TranslateObjectIdsModel(long oldId) {
        this.oldIds = new ArrayList<>();
        this.oldIds.add(oldId);
        // A non-positive id is still sent. It is only reported to Crashlytics as a non-fatal
        // exception, and objectType stays null.
        if (oldId <= 0) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("oldId = " + oldId));
        }
    }

    public TranslateObjectIdsModel(String newId) {
        this.newIds = new ArrayList<>();
        this.newIds.add(newId);
    }

    // endregion Constructors

}
