package app.home

import app.scheduler.api.BaseModule

/**
 * Module bound in FactoryRegistry; its members come with its screens.
 */
interface HomeView : BaseModule
