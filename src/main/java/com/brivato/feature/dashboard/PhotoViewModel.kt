package com.brivato.feature.dashboard

import androidx.lifecycle.ViewModel
import java.io.File

/** The profile photo picked on the home, kept until its upload is done. */
class PhotoViewModel : ViewModel() {
    var imageFile: File? = null
}
