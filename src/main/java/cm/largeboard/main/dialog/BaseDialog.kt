package cm.largeboard.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import cm.lib.view.CMDialog

/**
 * A CMDialog whose content is a view binding: it is inflated when the dialog is first created,
 * then init sets it up.
 */
abstract class BaseDialog<VB : ViewBinding>(activity: AppCompatActivity) : CMDialog(activity) {

    lateinit var viewBinding: VB

    abstract fun getViewBinding(inflater: LayoutInflater): VB

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = getViewBinding(layoutInflater)
        setContentView(viewBinding.root)
        init()
    }
}
