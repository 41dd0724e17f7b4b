package imagepicker

/**
 * What the image picker is asked for. The picker opens the system's chooser for one image, so it
 * builds no camera, crop or compression.
 */
class ImageOption(
    val single: Boolean,
    val maxCount: Int,
    val showCamera: Boolean,
    val crop: Boolean,
    val compress: Boolean,
    val preview: Boolean
)
