package app.kit.core.make.edit

import app.kit.core.manager.edit.EditObjectType

/** The result of one edit: its type and value. */
class EditObject<T>(val type: EditObjectType, val value: T)
