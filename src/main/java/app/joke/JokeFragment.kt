/*
 * Shows a paged joke list: init sets up the list and clicks, asks a JokePresenter for a refresh
 * and subscribes listener to it. The listener replaces rows on refresh, appends them on load-more
 * and stops the refresh layout's spinners. Pull and load gestures go through RefreshListener to a
 * presenter from FactoryRegistry.
 */
package app.joke

import android.content.Intent
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.common.ViewClickUtils
import app.core.FactoryRegistry
import app.joke.feed.JokeListObserver
import app.joke.feed.JokePresenter
import app.databinding.FragmentJokeBinding
import app.track.MainTracker
import cm.largeboard.bean.JokeBean
import cm.largeboard.main.dialog.SetFontSizeDialog
import com.bramerel.app.main.setting.SettingActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JokeFragment : BaseFragment<FragmentJokeBinding>() {

    /**
     * Built lazily; its first read is in init's observe call.
     */
    val listener: JokeListObserver by lazy {
        object : JokeListObserver() {
            override fun onNoMoreData() {
                super.onNoMoreData()
                // No more data can end either gesture, so both refresh and load-more are finished.
                viewBinding.refreshLayout.finishRefresh()
                viewBinding.refreshLayout.finishLoadMore()
            }

            override fun onMoreJokes(data: List<JokeBean>) {
                super.onMoreJokes(data)
                // An empty page appends nothing, and refreshLayout.finishLoadMore() is still called either way.
                if (data.isNotEmpty()) {
                    (viewBinding.recycleView.adapter as JokeAdapter).appendData(data)
                }
                viewBinding.refreshLayout.finishLoadMore()
            }

            override fun onRefreshJokes(data: List<JokeBean>) {
                super.onRefreshJokes(data)
                // An empty refresh keeps the rows already shown instead of clearing the list.
                if (data.isNotEmpty()) {
                    (viewBinding.recycleView.adapter as JokeAdapter).replaceData(data)
                }
                viewBinding.refreshLayout.finishRefresh()
            }
        }
    }

    override fun refreshAdapter() {
        // Does nothing when no adapter is set yet; otherwise rebinds every row.
        viewBinding.recycleView.adapter?.notifyDataSetChanged()
    }

    override fun init() {
        // initView must run first, since the listener casts the recycler's adapter to JokeAdapter.
        initView()
        initListeners()
        // RefreshListener also gets its presenter from FactoryRegistry rather than holding this one.
        val presenter = FactoryRegistry.getInstance().createInstance(JokePresenter::class.java)
        presenter.refresh()
        presenter.observe(this, listener)
    }

    private fun initView() {
        viewBinding.recycleView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = JokeAdapter()
        }
    }

    private fun initListeners() {
        ViewClickUtils.setClickListener(viewBinding.tvFontSize) {
            MainTracker.reportFontClick()
            val activity = getActivity()
            if (activity != null) {
                // Shown only with a non-null activity; the cast throws unless the host is an
                // AppCompatActivity.
                SetFontSizeDialog(activity as AppCompatActivity).showSized(true, true)
            }
        }

        ViewClickUtils.setClickListener(viewBinding.ivSetting) {
            startActivity(Intent(getActivity(), SettingActivity::class.java))
        }

        // Both gestures of refreshLayout go to one RefreshListener instance.
        viewBinding.refreshLayout.setOnRefreshLoadMoreListener(RefreshListener())
    }

    /**
     * A nested class, not inner, so it holds no fragment reference and gets its presenter on each
     * gesture.
     */
    class RefreshListener : OnRefreshLoadMoreListener {
        /**
         * onRefresh starts a full refresh, while onLoadMore below loads the next page.
         */
        override fun onRefresh(refreshLayout: RefreshLayout) {
            val presenter = FactoryRegistry.getInstance().createInstance(JokePresenter::class.java)
            presenter.refresh()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            val presenter = FactoryRegistry.getInstance().createInstance(JokePresenter::class.java)
            presenter.loadNextPage()
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater) = FragmentJokeBinding.inflate(layoutInflater)
}
