/*
 * Reads each member's blocked draws from the server, works out whom they may draw, lets the screen
 * toggle blocks, and saves only the differences. loadedBlockedDraws holds what the server last
 * confirmed. savedBlockedDraws and savedAllowedDraws hold the edited view, and setDraws writes
 * both together. setBlocked and save work out allowed draws from people, which load fills only
 * after every member's restrictions have been read.
 */
package v7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserModel
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** Who may and may not draw whom in the quick exchange, per person, as the server holds it once saved. */
class SharedRestrictionsViewModel : ViewModel() {
    val savedAllowedDraws = mutableMapOf<String, List<String>>()
    val savedBlockedDraws = mutableMapOf<String, List<String>>()
    val people = MutableLiveData<List<UserModel>>(emptyList())
    private val loadedBlockedDraws = mutableMapOf<String, List<String>>()

    fun load(exchangeId: String) {
        viewModelScope.launch {
            val api = ApiClient.getApi()
            val users = runCatching { api.getExchangeUsers(exchangeId, 0, 100, null).awaitResponse().body() }.getOrNull().orEmpty()
            for (user in users) {
                val blocked = runCatching { api.getDrawRestrictions(exchangeId, user.userId).awaitResponse() }
                    .getOrNull()?.takeIf { it.isSuccessful }?.body()?.map { it.userId } ?: return@launch
                loadedBlockedDraws[user.userId] = blocked
                setDraws(user.userId, blocked, users)
            }
            people.value = users
        }
    }

    fun setBlocked(userId: String, otherId: String, blocked: Boolean) {
        val now = savedBlockedDraws[userId].orEmpty().let { if (blocked) it + otherId else it - otherId }
        setDraws(userId, now, people.value.orEmpty())
    }

    private fun setDraws(userId: String, blocked: List<String>, users: List<UserModel>) {
        savedBlockedDraws[userId] = blocked.distinct()
        // Example: members A, B and C, with A blocking B, give A the allowed list [C].
        savedAllowedDraws[userId] = users.map { it.userId }.filter { it != userId && it !in blocked }
    }

    /** Sends what changed (or, [cleared], drops every restriction); true when the server took it all. */
    suspend fun save(exchangeId: String, cleared: Boolean): Boolean {
        // Emptying every blocked list first turns the diff below into removals of all loaded
        // restrictions.
        if (cleared) people.value.orEmpty().forEach { setDraws(it.userId, emptyList(), people.value.orEmpty()) }
        val api = ApiClient.getApi()
        return runCatching {
            // all stops at the first member whose calls do not all succeed, so members after that
            // one are not sent.
            savedBlockedDraws.all { (userId, blocked) ->
                val before = loadedBlockedDraws[userId].orEmpty()
                // Example: loaded [B] and edited [C] give one add for C and one remove for B.
                val calls = (blocked - before.toSet()).map { api.addDrawRestriction(exchangeId, userId, it) } +
                    (before - blocked.toSet()).map { api.removeDrawRestriction(exchangeId, userId, it) }
                // Only the baseline of a member the server fully accepted moves forward, so the
                // next save resends just what still differs.
                calls.all { it.awaitResponse().isSuccessful }.also { if (it) loadedBlockedDraws[userId] = blocked }
            }
        }.getOrDefault(false)
    }
}
