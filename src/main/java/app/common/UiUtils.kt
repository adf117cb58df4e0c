package app.common

import androidx.annotation.StringRes
import app.core.FactoryRegistry

object UiUtils {

    /**
     * A string resource read through the application context.
     */
    fun getString(@StringRes resId: Int): String = FactoryRegistry.application.getString(resId)
}
