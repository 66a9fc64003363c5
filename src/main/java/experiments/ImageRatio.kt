package experiments

/** The image ratios screens can show pictures in. */
enum class ImageRatio(private val width: Int, private val height: Int) {
    IMAGE_RATIO_EXPERIMENTAL(16, 9);

    fun toRatio(): Float = width.toFloat() / height
}
