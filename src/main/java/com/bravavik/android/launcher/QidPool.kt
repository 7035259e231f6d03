package com.bravavik.android.launcher

/**
 * Default qid pool of a [LauncherConfig]; nothing reads from it yet.
 */
class QidPool
