package u7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** The splash's progress bar: the host starts it, the splash reports when it ran to the end. */
class SplashViewModel : ViewModel() {
    val animationTrigger = MutableLiveData<Resource<Unit>>()
    val animationFinished = MutableLiveData<Resource<Unit>>()
}
