package app.types

import retrofit2.Retrofit

// Adapts this object to the reified type T.
inline fun <reified T> Retrofit.cast(): T {
    // Reified T needs inline; it makes T::class.java available at runtime.
    return this.create(T::class.java)
}
