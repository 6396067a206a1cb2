/*
 * Decides whether a profile-completion prompt should appear, based on nullable counts and flags
 * about the user's profile. shouldBeShown runs each check in turn and stores the combined answer
 * in show. Later edits to the other fields change nothing until show is reset to null, and a
 * non-null show passed to the constructor skips every check.
 */
package com.brivato.elfdroid.models

data class CompleteYourProfile(var show: Boolean? = null) {
    var followedUsers: Int? = null
    var wishes: Int? = null
    var noMailingAddress: Boolean? = null
    var noBirthday: Boolean? = null
    var noKids: Boolean? = null
    var joinNewsletter: Boolean? = null

    // The result is computed once and then kept in [show].
    fun shouldBeShown(): Boolean {
        show?.let {
            return it
        }
        // Seeding with false lets the chain use show!!; because || short-circuits, the checks
        // after the first true one never run.
        show = false
        show = show!! || showWishes()
        show = show!! || showFollowUsers()
        show = show!! || showSetUpYourMailingAddress()
        show = show!! || showEnterYourBirthday()
        show = show!! || showSetUpKidsWishlists()
        show = show!! || showJoinNewsletter()
        return show!!
    }

    /**
     * An unknown count never triggers the prompt; 2 wishes gives true and 3 gives false.
     */
    internal fun showWishes(): Boolean {
        wishes?.let { wishes ->
            return wishes < 3
        }
        return false
    }

    internal fun showFollowUsers(): Boolean {
        followedUsers?.let { followedUsers ->
            return followedUsers < 2
        }
        return false
    }

    /**
     * A null flag counts as false, here and in the three flag checks below.
     */
    internal fun showSetUpYourMailingAddress(): Boolean {
        noMailingAddress?.let { noMailingAddress ->
            if (noMailingAddress)
                return true
        }
        return false
    }

    internal fun showEnterYourBirthday(): Boolean {
        noBirthday?.let { noBirthday ->
            if (noBirthday) return true
        }
        return false
    }

    internal fun showSetUpKidsWishlists(): Boolean {
        noKids?.let { noKids ->
            if (noKids) return true
        }
        return false
    }

    internal fun showJoinNewsletter(): Boolean {
        joinNewsletter?.let { joinNewsletter ->
            if (joinNewsletter) return true
        }
        return false
    }
}
