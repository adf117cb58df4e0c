package app.common

/** What the album picks a photo for. */
enum class ShowMode {
    MULTI_USER, BOKEH, ANIM, CUT, EDIT
}
