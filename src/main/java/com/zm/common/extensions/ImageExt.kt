/*
 * Glide extensions for ImageView that load any source Glide accepts, centre-cropped, and show one
 * drawable both while loading and on failure.
 */
package com.zm.common.extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zm.common.utils.ScreenUtils
import com.zm.module_common.R

fun ImageView.load(
    url: Any?,
    @DrawableRes placeholder: Int =  R.drawable.default_img_bg
){
    Glide.with(this).load(url)
        .apply(RequestOptions().centerCrop().placeholder(placeholder).error(placeholder))
        .into(this)
}

fun ImageView.loadRound(
    url: Any?,
    radius: Int = 5,
    @DrawableRes placeholder: Int =  R.drawable.default_img_bg
){
    // Centre-crop runs before rounding so the corners are cut from the cropped image; radius is in
    // dp and converted to pixels, defaulting to 5.
    Glide.with(this).load(url)
        .apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(ScreenUtils.dpToPxInt(radius.toFloat())))).placeholder(placeholder).error(placeholder))
        .into(this)
}
