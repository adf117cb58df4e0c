package app.home.guide

import androidx.fragment.app.FragmentActivity
import app.scheduler.api.BaseModule

/**
 * Navigation interface for launching features by index.
 * [track] also reports the launch to analytics.
 */
interface FeatureNavigator : BaseModule {
    fun launchFeature(context: FragmentActivity, index: Int, track: Boolean = false)
    fun showFeature(context: FragmentActivity, index: Int)
}
