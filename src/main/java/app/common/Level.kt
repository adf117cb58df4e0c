package app.common

/**
 * The user's font-size level: text is drawn at its dimen times scale.
 */
enum class Level(val scale: Float) {
    STANDARD(1.0f),
    LARGE(1.2f),
    HUGE(1.4f)
}
