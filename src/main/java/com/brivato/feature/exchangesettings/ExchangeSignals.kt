package com.brivato.feature.exchangesettings

import androidx.lifecycle.MutableLiveData
import com.brivato.util.Resource

/**
 * What the exchange settings screen reports to the screens that show exchanges: an exchange
 * changed (or its draw was undone), or an exchange was deleted (its id).
 */
class ExchangeSignals {
    private val changed = MutableLiveData<Resource<Unit>>()
    private val deleted = MutableLiveData<Resource<String>>()

    fun exchangeChanged(): MutableLiveData<Resource<Unit>> = changed

    fun exchangeDeleted(): MutableLiveData<Resource<String>> = deleted
}
