package com.brivato

import androidx.lifecycle.MutableLiveData
import com.brivato.util.Resource

/** Exchange changes the React Native exchange settings report, for the screens that list exchanges. */
class ExchangeChangesRepository {
    private val changed = MutableLiveData<Resource<Unit>>()
    private val deleted = MutableLiveData<Resource<String>>()

    fun exchangeChanged() = changed

    fun exchangeDeleted() = deleted
}
