/*
 * Holds one LiveData that the crop task sets to a file uri once the PNG is written.
 */
package crop

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The crop page's result: the saved picture's uri, or null when nothing was cropped. */
class ImageCropViewModel : ViewModel() {
    @JvmField val cropResult = MutableLiveData<Uri?>()
}
