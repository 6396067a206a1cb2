/*
 * Holds a wish id and a needed quantity; purchase passes the current id, which may be null, and
 * the count to purchaseWish and returns its LiveData.
 */
package e8

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel
import com.brivato.util.Resource
import d8.purchaseWish

/** "You bought this": the wish and how many are still needed. */
class WishViewModel : ViewModel() {
    val wishId = MutableLiveData<String?>()
    val qtyNeeded = MutableLiveData<Int>()

    fun purchase(context: Context, count: Int): LiveData<Resource<Pair<Boolean, WishPurchaseModel?>>> =
        purchaseWish(wishId.value, count)
}
