/*
 * Logs a throwable's message and stack trace at error level under one tag. Null logs nothing.
 */
package helpers

import android.util.Log

object ErrorLogger {

    private const val TAG = "ElfDroid"

    @JvmStatic
    fun log(error: Throwable?) {
        if (error != null) Log.e(TAG, error.message, error)
    }
}
