package com.bravavik.android.facade

/**
 * Base of [Facade]; it adds nothing of its own.
 */
open class FacadeBase
