/*
 * Holds a request key, a source URI and an output path as string LiveData fields for the screens
 * that share it.
 */
package model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CropViewModel : ViewModel() {
    val requestKey = MutableLiveData<String?>()
    val uriString = MutableLiveData<String?>()
    val outputPath = MutableLiveData<String?>()
}
