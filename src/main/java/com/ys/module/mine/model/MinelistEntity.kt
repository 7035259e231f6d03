package com.ys.module.mine.model

/**
 * One row of the mine menus (MinelistAdapter): title and icon, a text or picture on the right, and the route it opens.
 */
class MinelistEntity {
    var title: String = ""
    var icon: Int = 0
    var rightText: String = ""
    var showImgArrow: Boolean = true
    var rightImg: String = ""
    var rightImgResId: Int = 0
    var needLogin: Boolean = false
    var router: String = ""
    var map: Map<String, Any>? = null
}
