/*
 * Contract for filling a joke row binding from a JokeBean, given a callback.
 */
package app.joke

import app.databinding.ItemJokeListBinding
import cm.largeboard.bean.JokeBean

interface JokeBinder {

    fun bind(bean: JokeBean, binding: ItemJokeListBinding, clickListener: () -> Unit)

}
