/*
 * Pairs an exchange id with excludeUsers strings, held as a Set so duplicates cannot appear.
 */
package com.brivato.elfdroid.models.http.v1

data class InviteExchangeModel(val exchangeId: String, val excludeUsers: Set<String>)
