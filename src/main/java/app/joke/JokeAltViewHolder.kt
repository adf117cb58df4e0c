/*
 * Holds an ItemJokeAltBinding and passes its root view to b.
 */
package app.joke

import app.databinding.ItemJokeAltBinding
import h.n.a.q.d.c.b

class JokeAltViewHolder(val binding: ItemJokeAltBinding) : b(binding.root)
