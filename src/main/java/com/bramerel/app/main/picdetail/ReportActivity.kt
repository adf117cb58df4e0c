/*
 * Collects a report for one picture and submits it off the main thread. start puts the picture id
 * (0 when null) and the type into the extras. btn_submit reads the checked reason's position and
 * the trimmed description, then calls reportPic on the IO dispatcher through the PhotoApi from
 * ServiceRegistry. A non-null result shows the sent toast and closes the form; null shows the
 * failure toast and keeps it open.
 */
package com.bramerel.app.main.picdetail

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.network.PhotoApi
import app.registry.ServiceRegistry
import com.bramerel.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The report form for one picture: a reason and a description, sent through PhotoApi.reportPic.
 */
class ReportActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PIC_ID = "pic_id"
        const val EXTRA_TYPE = "type"

        @JvmStatic
        fun start(activity: AppCompatActivity, picId: Long?, type: Int) {
            activity.startActivity(Intent(activity, ReportActivity::class.java)
                .putExtra(EXTRA_PIC_ID, picId ?: 0L).putExtra(EXTRA_TYPE, type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        val picId = intent.getLongExtra(EXTRA_PIC_ID, 0L)
        val type = intent.getIntExtra(EXTRA_TYPE, 0)
        findViewById<android.view.View>(R.id.btn_submit).setOnClickListener {
            val reasons = findViewById<RadioGroup>(R.id.rg_reason)
            // With nothing checked, checkedRadioButtonId is -1, findViewById gives null and
            // indexOfChild returns -1. Otherwise the reason is the checked view's position among
            // all of the group's children.
            val reason = reasons.indexOfChild(reasons.findViewById(reasons.checkedRadioButtonId))
            val description = findViewById<EditText>(R.id.et_description).text.toString().trim()
            // Either a reason or a description is enough; only when both are missing is the submit
            // blocked. With a description alone, reason -1 is sent.
            if (reason < 0 && description.isEmpty()) {
                Toast.makeText(this, R.string.report_choose_reason, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // lifecycleScope cancels this coroutine when the activity is destroyed, so the toast
            // and finish run only while it is alive.
            lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) {
                    // toInt keeps only the low 32 bits of the Long picture id.
                    ServiceRegistry.getInstance().get(PhotoApi::class.java).reportPic(picId.toInt(), type, reason, description)
                }
                Toast.makeText(this@ReportActivity,
                    if (result != null) R.string.report_sent else R.string.report_failed, Toast.LENGTH_SHORT).show()
                if (result != null) finish()
            }
        }
    }
}
