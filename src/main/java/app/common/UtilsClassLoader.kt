package app.common

import android.content.Context

object UtilsClassLoader {

    /**
     * A new instance of clazz, made through its no-argument constructor; name only labels the
     * request in the error.
     */
    fun <T> loadInstance(context: Context, clazz: Class<T>, name: String): T {
        try {
            return clazz.getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            throw IllegalStateException("cannot load $name from ${context.packageName}", e)
        }
    }
}
