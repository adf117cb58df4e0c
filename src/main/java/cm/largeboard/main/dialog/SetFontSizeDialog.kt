/*
 * A dialog that lets the user pick one of three text-size levels. BaseDialog inflates the binding
 * when the dialog is first created and then calls init, which attaches a click handler to each
 * choice. Each handler goes through pick, which reports the level and closes the dialog.
 */
package cm.largeboard.main.dialog

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.common.Level
import app.core.FactoryRegistry
import app.level.listener.LevelListener
import cm.largeboard.databinding.DialogSetFontSizeBinding

/**
 * Offers the font-size levels; a pick is passed to LevelListener and closes the dialog.
 */
class SetFontSizeDialog(activity: AppCompatActivity) : BaseDialog<DialogSetFontSizeBinding>(activity) {

    override fun getViewBinding(inflater: LayoutInflater) = DialogSetFontSizeBinding.inflate(inflater)

    override fun init() {
        viewBinding.apply {
            tvStandard.setOnClickListener { pick(Level.STANDARD) }
            tvLarge.setOnClickListener { pick(Level.LARGE) }
            tvHuge.setOnClickListener { pick(Level.HUGE) }
        }
    }

    private fun pick(level: Level) {
        // The listener is looked up through FactoryRegistry at the moment of the tap. The dialog
        // never holds a reference to it.
        FactoryRegistry.getInstance().createInstance(LevelListener::class.java).onLevelChanged(level)
        // The dialog closes only after the listener is notified, so a single tap both applies the
        // level and closes it.
        dismiss()
    }
}
