package app.kit.core.manager.edit

/** What a layer of the make-picture editor holds. */
enum class EditObjectType {
    OBJ_BACKGROUND,
    OBJ_PORTRAIT,
    OBJ_STICKER,
    OBJ_TEXT
}
