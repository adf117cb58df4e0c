package app.joke

import app.databinding.ItemJokeListBinding
import cm.largeboard.R
import cm.largeboard.bean.JokeBean
import h.n.a.s.TextSizeUtils

class JokeBinderImpl : JokeBinder {

    override fun bind(bean: JokeBean, binding: ItemJokeListBinding, clickListener: () -> Unit) {
        binding.tvContent.text = bean.content
        TextSizeUtils.setTextSize(binding.tvContent, R.dimen.common_text_size_14)
        // Labels 1 and 2 set an arrow image; any other label clears it, as a reused row may hold one.
        if (bean.label == 1) {
            binding.ivArrow.setImageResource(R.drawable.joke_itme_arrow_blue)
        } else if (bean.label == 2) {
            binding.ivArrow.setImageResource(R.drawable.joke_itme_arrow_red)
        } else {
            binding.ivArrow.setImageDrawable(null)
        }
    }

}
