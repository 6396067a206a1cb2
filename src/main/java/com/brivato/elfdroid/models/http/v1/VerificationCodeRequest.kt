/*
 * Carries a request id and its matching verification code.
 */
package com.brivato.elfdroid.models.http.v1

internal data class VerificationCodeRequest(
        val requestId: String,
        val verificationCode: String
)
