/*
 * Wraps a user with mutable follow, poke, block, star and dismiss flags and a list position.
 * Equality and hashing cover the user and every flag except canBeStarred, so changing position
 * never affects equality.
 */
package com.brivato.elfdroid.models.http.v1

data class UserWrapper(
    val user: UserModel,
    var following: Boolean = false,
    var position: Int = -1,
    var poked: Boolean = false,
    var canBePoked: Boolean = false,
    var blocked: Boolean = false,
    var canBeStarred: Boolean = false,
    var canBeBlockedOrUnblocked: Boolean=false,
    var canBeDismissed: Boolean = false
) {
    // position and canBeStarred are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so a subclass instance never equals a plain UserWrapper.
        if (javaClass != other?.javaClass) return false

        other as UserWrapper

        if (user != other.user) return false
        if (following != other.following) return false
        if (poked != other.poked) return false
        if (canBePoked != other.canBePoked) return false
        if (blocked != other.blocked) return false
        if (canBeBlockedOrUnblocked != other.canBeBlockedOrUnblocked) return false
        return canBeDismissed == other.canBeDismissed
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields that equals compares, so equal wrappers always hash equally;
        // changing any of these flags changes the hash.
        var result = user.hashCode()
        result = 31 * result + following.hashCode()
        result = 31 * result + poked.hashCode()
        result = 31 * result + canBePoked.hashCode()
        result = 31 * result + blocked.hashCode()
        result = 31 * result + canBeBlockedOrUnblocked.hashCode()
        result = 31 * result + canBeDismissed.hashCode()
        return result
    }
}
