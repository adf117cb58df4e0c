package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.core.FactoryRegistry
import app.level.listener.LevelListener
import app.level.listener.StateListener

/**
 * A Fragment holding its view binding. It listens for font-size level changes while its view
 * lives and then redraws through refreshAdapter.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), StateListener {

    lateinit var viewBinding: VB

    abstract fun inflateBinding(layoutInflater: LayoutInflater): VB

    abstract fun init()

    open fun refreshAdapter() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = inflateBinding(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FactoryRegistry.getInstance().createInstance(LevelListener::class.java).observe(viewLifecycleOwner, this)
        init()
    }

    override fun onStateChanged() {
        refreshAdapter()
    }
}
