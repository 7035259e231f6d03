/*
 * Builds the settings menu list, which holds a single row titled 设置 with the shezhi icon that
 * routes to the settings page. Each call returns a new ArrayList.
 */
package com.bravavik.android.mine

import com.ys.module.mine.R
import com.ys.module.mine.model.MinelistEntity

fun settingItems():ArrayList<MinelistEntity>{
    var items = ArrayList<MinelistEntity>()
    var minelistEntity=MinelistEntity()
    var minelistEntity2=MinelistEntity()
    var minelistEntity3=MinelistEntity()
    var minelistEntity4=MinelistEntity()
    var minelistEntity5=MinelistEntity()
    minelistEntity4.title="设置"
    minelistEntity4.router="/module_mine/index/setting"
    minelistEntity4.icon=R.drawable.svg_shezhi
    items.add(minelistEntity4)
    return items
}
