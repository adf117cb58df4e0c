package app.types

// Adapts this object to the reified type T.
inline fun <reified T> Adaptable.cast(): T {
    // Reified T needs inline; it makes T::class.java available at runtime.
    return this.adapt(T::class.java)
}
