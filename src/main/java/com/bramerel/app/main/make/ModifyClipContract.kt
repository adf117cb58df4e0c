package com.bramerel.app.main.make

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.bramerel.app.bean.PortraitInfo

/** Opens the manual cut-out; its result is the PortraitInfo it returns, or null when backed out. */
class ModifyClipContract : ActivityResultContract<SourceClip, PortraitInfo?>() {
    override fun createIntent(context: Context, input: SourceClip): Intent =
        ModifyClipActivity.intent(context, input.pathClip, input.pathOrigin)

    override fun parseResult(resultCode: Int, intent: Intent?): PortraitInfo? =
        if (resultCode == Activity.RESULT_OK) intent?.getSerializableExtra("path_photo") as? PortraitInfo else null
}
