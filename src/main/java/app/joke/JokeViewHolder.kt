/*
 * Fills a joke row from a JokeBean: content text at the common 14 size and an arrow image picked
 * by label.
 */
package app.joke

import app.databinding.ItemJokeListBinding
import cm.largeboard.R
import cm.largeboard.bean.JokeBean
import h.n.a.q.d.c.b
import h.n.a.s.TextSizeUtils

class JokeViewHolder(val binding: ItemJokeListBinding) : b(binding.root) {

    fun bindJoke(bean: JokeBean) {
        binding.tvContent.text = bean.content
        TextSizeUtils.setTextSize(binding.tvContent, R.dimen.common_text_size_14)
        // Labels other than 1 and 2 leave ivArrow's image as it was.
        if (bean.label == 1) {
            binding.ivArrow.setImageResource(R.drawable.joke_itme_arrow_blue)
        }
        if (bean.label == 2) {
            binding.ivArrow.setImageResource(R.drawable.joke_itme_arrow_red)
        }
    }

}
