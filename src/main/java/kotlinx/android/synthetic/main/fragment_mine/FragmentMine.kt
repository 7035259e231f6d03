/*
 * Nullable view properties for fragment_mine. Each one is a fresh SyntheticViews.find lookup that
 * gives null while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_mine

import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.SyntheticViews
import com.ys.module.mine.R
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// Views of layout fragment_mine, as kotlin-android-extensions would generate them.

val Fragment.image_head_image
    get() = SyntheticViews.find<ImageView>(this, R.id.image_head_image)

val Fragment.txt_username
    get() = SyntheticViews.find<TextView>(this, R.id.txt_username)

val Fragment.btn_login
    get() = SyntheticViews.find<TextView>(this, R.id.btn_login)

val Fragment.btn_copy
    get() = SyntheticViews.find<TextView>(this, R.id.btn_copy)

val Fragment.invitation_code
    get() = SyntheticViews.find<TextView>(this, R.id.invitation_code)

/**
 * Uses the same id as recycler_mine for fragment_my_center, so either import finds the view in
 * whichever of the two layouts is inflated.
 */
val Fragment.recycler_mine
    get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_mine)

/**
 * Nullable here, but non-null and throwing in the packages for activity_net_test and
 * fragment_soft_manager.
 */
val Fragment.frame_ad
    get() = SyntheticViews.find<FrameLayout>(this, R.id.frame_ad)
