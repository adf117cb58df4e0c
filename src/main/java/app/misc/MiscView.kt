package app.misc

import app.scheduler.api.BaseModule

/**
 * Module bound in FactoryRegistry; its members come with its screens.
 */
interface MiscView : BaseModule
