package q6

/**
 * What the crop screen needs: the key its result goes under, the image to crop and where the
 * cropped JPEG is written.
 */
data class CropImageModel(
    val requestKey: String,
    val uriString: String,
    val outputPath: String
)
