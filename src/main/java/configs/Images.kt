/*
 * Glide loads bound to the view, so each load follows the lifecycle of the screen that holds the
 * view.
 */
package configs

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Shows a drawable. */
fun load(view: ImageView, @DrawableRes resId: Int) {
    Glide.with(view).load(resId).into(view)
}

/** Shows a picture from the net as a circle of the given size (px), with its placeholder and error images. */
fun load(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?, size: Float) {
    // size is truncated to whole pixels and used as both width and height: 48.9f gives 48 × 48
    // before the circle crop.
    Glide.with(view).load(url)
        .apply(RequestOptions().override(size.toInt()).circleCrop().placeholder(placeholder).error(error))
        .into(view)
}
