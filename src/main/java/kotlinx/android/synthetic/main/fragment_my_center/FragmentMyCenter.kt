/*
 * Nullable view properties for fragment_my_center, read through SyntheticViews.find. toolbar and
 * recycler_mine repeat names from fragment_login and fragment_mine with the same ids.
 */
package kotlinx.android.synthetic.main.fragment_my_center

import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.SyntheticViews
import com.ys.module.mine.R
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

// Views of layout fragment_my_center, as kotlin-android-extensions would generate them.

val Fragment.toolbar
    get() = SyntheticViews.find<Toolbar>(this, R.id.toolbar)

val Fragment.recycler_mine
    get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_mine)
