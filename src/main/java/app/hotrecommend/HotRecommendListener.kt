/*
 * Observer type for the hot-recommend module; it declares no callbacks.
 */
package app.hotrecommend

interface HotRecommendListener {

}
