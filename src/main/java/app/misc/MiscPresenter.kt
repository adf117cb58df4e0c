/*
 * A class implementing MiscView, with no members of its own.
 */
package app.misc

class MiscPresenter : MiscView
