package com.zm.common.extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bravavik.android.wiff3uMLb.wiffYxLgje
import com.bravavik.android.wiffbdYT5.wiff5EMJXS
import com.bravavik.android.wiffbdYT5.wiffCxtio1
import com.bravavik.android.wiffoqc2v.wiffbCk3B4
import com.bravavik.android.wiffxoWYv.wiff2j1rQP
import com.zm.common.utils.ScreenUtils
import com.zm.module_common.R

fun ImageView.load(
    url: Any?,
    @DrawableRes placeholder: Int =  R.drawable.default_img_bg
){
    // The same drawable serves as the placeholder while loading and as the image shown when
    // loading fails.
    wiff2j1rQP.wiff9NQ4aAH(this).wiffkUbQ7mv(url)
        .wiffdaHPqfe(wiffYxLgje().wiffaPo2DZx().wiffTJt1MRY(placeholder).wiffxN8C5sA(placeholder))
        .wiffBkpDe2U(this)
}

/**
 * radius is given in dp and converted to pixels here; the default of 5 dp becomes 15 px at density
 * 3.
 */
fun ImageView.loadRound(
    url: Any?,
    radius: Int = 5,
    @DrawableRes placeholder: Int =  R.drawable.default_img_bg
){
    wiff2j1rQP.wiff9NQ4aAH(this).wiffkUbQ7mv(url)
        .wiffdaHPqfe(wiffYxLgje().wiffxTtRd6M(wiffbCk3B4(wiff5EMJXS(), wiffCxtio1(ScreenUtils.dpToPxInt(radius)))).wiffTJt1MRY(placeholder).wiffxN8C5sA(placeholder))
        .wiffBkpDe2U(this)
}
