package com.zm.common

/** A page shown as a tab of the main screen; its name goes with the page's reports. */
abstract class TabFragment : BaseFragment() {
    abstract fun getPageName(): String
}
