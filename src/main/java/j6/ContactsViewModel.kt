/*
 * Pages the device's email contacts from the contacts provider, optionally filtered by a name
 * keyword. The view model also holds the exchange id and the invitation list that sendInvites
 * posts to the server. Each searchContacts call builds a new pager, and every page re-runs the
 * whole query and moves to an offset in the cursor. Those offsets are cursor row positions, not
 * counts of items returned. The first page also reports through hasItems whether anything matched.
 */
package j6

import android.content.Context
import android.provider.ContactsContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.InvitePersonModel
import com.brivato.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

/** The phone's contacts with an email address, searched by name, and inviting the ticked ones. */
class ContactsViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    /**
     * Filled by the caller. sendInvites sends a copy taken when its request starts.
     */
    val selectedInvites: MutableList<InvitePersonModel> = ArrayList()
    private var pendingShow = false

    fun setPendingShow(pending: Boolean) {
        pendingShow = pending
    }

    fun isPendingShow(): Boolean = pendingShow

    fun searchContacts(context: Context, hasItems: MutableLiveData<Resource<Boolean>>, keyword: String): Flow<PagingData<ContactItem>> {
        val resolver = context.applicationContext.contentResolver
        return Pager(PagingConfig(pageSize = 50, enablePlaceholders = false)) {
            object : PagingSource<Int, ContactItem>() {
                /**
                 * Returning null makes every refresh restart from the first row.
                 */
                override fun getRefreshKey(state: PagingState<Int, ContactItem>): Int? = null

                /**
                 * Runs on the IO dispatcher because the content resolver query blocks the thread.
                 */
                override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContactItem> = withContext(Dispatchers.IO) {
                    // The key is a cursor row index. It is null on the first load, so paging
                    // starts at row 0.
                    val offset = params.key ?: 0
                    val items = ArrayList<ContactItem>()
                    var nextOffset = offset
                    try {
                        resolver.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            arrayOf(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Email.ADDRESS),
                            if (keyword.isBlank()) null else ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + " LIKE ?",
                            if (keyword.isBlank()) null else arrayOf("%" + keyword.trim() + "%"),
                            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + " ASC"
                        )?.use { cursor ->
                            if (cursor.moveToPosition(offset)) {
                                do {
                                    val name = cursor.getString(0).orEmpty()
                                    // Rows with no address are skipped. In a do-while, continue
                                    // jumps to the loop condition, so moveToNext still runs.
                                    val email = cursor.getString(1) ?: continue
                                    // The name is checked again here, case-insensitively, on top
                                    // of the SQL filter.
                                    if (keyword.isBlank() || name.contains(keyword.trim(), ignoreCase = true)) items.add(ContactItem(name, email))
                                } while (items.size < params.loadSize && cursor.moveToNext())
                                // The next page starts after the last row read. Example: offset 0
                                // and loadSize 50 with rows 0 to 49 all usable stops the loop with
                                // the cursor at 49, so nextOffset is 50.
                                nextOffset = cursor.position + 1
                            }
                        }
                        // Only the first page reports, so hasItems says whether the search found
                        // anything at all.
                        if (offset == 0) hasItems.postValue(Resource(items.isNotEmpty()))
                        // A page shorter than loadSize is taken as the end. A full page may still
                        // be followed by an empty one.
                        LoadResult.Page(items, null, if (items.size < params.loadSize) null else nextOffset)
                    } catch (e: Exception) {
                        // If the first page fails, hasItems reports no items.
                        if (offset == 0) hasItems.postValue(Resource(false))
                        LoadResult.Error(e)
                    }
                }
            }
        }.flow.cachedIn(viewModelScope)
    }

    /** Invites the ticked contacts by email; true once the server has them. */
    fun sendInvites(context: Context): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        // Launched in viewModelScope, so clearing the view model cancels the request and result is
        // then never set.
        viewModelScope.launch {
            result.value = try {
                // The result is true only for a successful (2xx) response. Any other response
                // gives false with no error, and a thrown exception gives false with the exception
                // attached.
                Resource(ApiClient.getApi().addInvitedPeople(exchangeId.value, selectedInvites.toList()).awaitResponse().isSuccessful)
            } catch (e: Exception) {
                Resource(false, e)
            }
        }
        return result
    }
}
