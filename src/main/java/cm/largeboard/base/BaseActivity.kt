package cm.largeboard.base

import android.os.Bundle
import android.view.LayoutInflater
import app.lib.ui.BaseLibActivity
import androidx.viewbinding.ViewBinding

/**
 * A framework activity whose content is a view binding, set up by init.
 */
abstract class BaseActivity<VB : ViewBinding> : BaseLibActivity() {

    lateinit var viewBinding: VB

    abstract fun initViewBinding(inflater: LayoutInflater): VB

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = initViewBinding(layoutInflater)
        setContentView(viewBinding.root)
        init()
    }
}
