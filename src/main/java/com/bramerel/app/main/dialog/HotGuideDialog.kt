/*
 * Shows a non-cancelable promo for one of four features with a looping hand animation, then moves
 * the type sequence forward. The type comes from the shared guideType on a first open and from the
 * stored preference otherwise. The try button hands the shown type to the registered
 * FeatureNavigator and sets hotGuideShown, while the close button only logs and dismisses.
 */
package com.bramerel.app.main.dialog

import android.os.Bundle
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import cm.lib.view.CMDialog
import com.bramerel.app.R
import app.registry.ServiceRegistry
import app.home.guide.FeatureNavigator
import app.analytics.MainDialogAnalytics
import com.bramerel.app.util.RecyclerUtils
import com.bramerel.app.util.ResUtils
import cm.lib.utils.PrefsStore

/**
 * 热点引导弹窗
 * guideType：0 动画，1 抠图，2 拼图，4 制作图片，-1 不显示
 */
class HotGuideDialog(val context: AppCompatActivity?, private val isFirstOpen: Boolean = true) : CMDialog(context) {
    private val VALUE_SHOULD_SHOW_TYPE = "should_show_type"

    /**
     * Shared by every instance for the life of the process; guideType decides which feature a
     * first open shows.
     */
    companion object {
        var hotGuideShown: Boolean = false
        var guideType = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_hot_guide)
        // The hand slides 30 pixels right and down over 600 ms, then back again, without end.
        val translateAnimation = TranslateAnimation(0f, 30f, 0f, 30f)
        translateAnimation.fillAfter = true
        translateAnimation.duration = 600
        translateAnimation.repeatMode = TranslateAnimation.REVERSE
        translateAnimation.repeatCount = TranslateAnimation.INFINITE
        val ivHand = findViewById<ImageView>(R.id.iv_hand)
        ivHand.animation = translateAnimation
        translateAnimation.start()

        var shouldShowType =
            if (isFirstOpen) {
                guideType
            } else {
                PrefsStore.getInt(VALUE_SHOULD_SHOW_TYPE)
            }
        // A value of -1 stops setup here, so no text, image or button listeners are set.
        if (shouldShowType == -1) {
            return
        }
        MainDialogAnalytics.logMainDialogShow(shouldShowType)
        var currentTypeName = ""
        // A type other than 0, 1, 2 or 4 keeps this image, leaves the text empty and changes no
        // state.
        var currentRes: Int = R.drawable.ic_hot_guide_cartoon
        // Each case advances both sequences. For example, a stored 1 shows cut-out and stores 2. A
        // 4 stores 0, which restarts the stored cycle, but sets guideType to -1, so later first
        // opens stop at the -1 check.
        when (shouldShowType) {
            0 -> {
                currentTypeName = ResUtils.getString(R.string.hot_guide_anim)
                currentRes = R.drawable.ic_hot_guide_cartoon
                guideType = 1
                PrefsStore.putInt(VALUE_SHOULD_SHOW_TYPE, 1)
            }
            1 -> {
                currentTypeName = ResUtils.getString(R.string.hot_guide_cut_pic)
                currentRes = R.drawable.ic_hot_guide_cut
                guideType = 2
                PrefsStore.putInt(VALUE_SHOULD_SHOW_TYPE, 2)
            }
            2 -> {
                currentTypeName = ResUtils.getString(R.string.hot_guide_puzzle)
                currentRes = R.drawable.ic_hot_guide_puzzle
                guideType = 4
                PrefsStore.putInt(VALUE_SHOULD_SHOW_TYPE, 4)
            }
            4 -> {
                currentTypeName = ResUtils.getString(R.string.hot_guide_make_pic)
                currentRes = R.drawable.ic_hot_guide_edit
                guideType = -1
                PrefsStore.putInt(VALUE_SHOULD_SHOW_TYPE, 0)
            }
        }
        // Overwrites the value just stored, so after a first open the next non-first open starts
        // at type 0.
        if (isFirstOpen) {
            PrefsStore.putInt(VALUE_SHOULD_SHOW_TYPE, 0)
        }
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = currentTypeName
        val ivBg = findViewById<ImageView>(R.id.iv_bg)
        ivBg.setImageResource(currentRes)
        val clDialog = findViewById<ConstraintLayout>(R.id.cl_dialog)
        RecyclerUtils.setRadius(clDialog, 10)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Uses the type read at creation, not the advanced one, for both logging and
            // launching.
            MainDialogAnalytics.logMainDialogClose(shouldShowType)
            dismiss()
        }
        findViewById<TextView>(R.id.bt_try).setOnClickListener {
            MainDialogAnalytics.logMainDialogClick(shouldShowType)
            context?.let {
                ServiceRegistry.getInstance().get(FeatureNavigator::class.java).launchFeature(it, shouldShowType, false)
            }
            hotGuideShown = true
            dismiss()
        }
    }
}
