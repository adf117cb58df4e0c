/*
 * Shows a guide dialog whose two text lines come from string resources, with set phrases in each
 * drawn in one fixed pink. Everything is built in init. The know button dismisses the dialog, and
 * so does a back press, but an outside touch does not.
 */
package com.bramerel.app.main.dialog

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cm.lib.view.CMDialog
import com.bramerel.app.R
import com.bramerel.app.util.WindowUtils

class SelectGuideDialog(context: AppCompatActivity?) : CMDialog(context) {

    init {
        setContentView(R.layout.dialog_select_guide)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        window?.let {
            WindowUtils.setLightStatusBar(it, false)
        }
        // Each highlight phrase must occur in its sentence, because otherwise indexOf gives -1 and
        // setSpan then throws. Only the first occurrence is colored.
        val highLightColor = Color.parseColor("#EE34F7")
        val text1 = context?.getString(R.string.select_guide_text_1)
        val text1_change = context?.getString(R.string.select_guide_text_1_change)
        val spannableText1 = SpannableString(text1)
        val beg1 = text1?.indexOf(text1_change!!)
        // INCLUSIVE_EXCLUSIVE colors text later inserted at the phrase start but not at its end.
        spannableText1.setSpan(
            ForegroundColorSpan(highLightColor), beg1!!,
            beg1 + text1_change!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //take photo
        val text1_take = context!!.getString(R.string.select_guide_text_1_take)
        // Both spans sit on the same SpannableString, so the first line ends up with two colored
        // phrases.
        val beg2 = text1?.indexOf(text1_take!!)
        spannableText1.setSpan(
            ForegroundColorSpan(highLightColor), beg2!!,
            beg2 + text1_take.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.tv_guide_text_1).text = spannableText1

        val text2 = context.getString(R.string.select_guide_text_2)
        val text2_change = context.getString(R.string.select_guide_text_2_change)
        val spannableText2 = SpannableString(text2)
        val beg3 = text2.indexOf(text2_change)
        spannableText2.setSpan(
            ForegroundColorSpan(highLightColor), beg3,
            beg3 + text2_change.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_guide_text_2).text = spannableText2

        findViewById<TextView>(R.id.tv_know).setOnClickListener {
            dismiss()
        }
    }

}
