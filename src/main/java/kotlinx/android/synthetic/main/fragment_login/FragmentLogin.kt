/*
 * Nullable view properties for fragment_login. Each read goes through SyntheticViews.find, so
 * outside the fragment's view lifetime it gives null, where the requireView-based properties
 * throw.
 */
package kotlinx.android.synthetic.main.fragment_login

import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.SyntheticViews
import com.ys.module.mine.R
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

// Views of layout fragment_login, as kotlin-android-extensions would generate them.

val Fragment.show_user
    get() = SyntheticViews.find<TextView>(this, R.id.show_user)

val Fragment.show_mis
    get() = SyntheticViews.find<TextView>(this, R.id.show_mis)

/**
 * toolbar is also declared on Fragment in the package for fragment_my_center, so importing both by
 * name is ambiguous.
 */
val Fragment.toolbar
    get() = SyntheticViews.find<Toolbar>(this, R.id.toolbar)

/**
 * Typed as plain View, so only members of View can be used without a cast.
 */
val Fragment.login_by_wx
    get() = SyntheticViews.find<View>(this, R.id.login_by_wx)

val Fragment.check_view
    get() = SyntheticViews.find<CheckBox>(this, R.id.check_view)

val Fragment.button_login
    get() = SyntheticViews.find<TextView>(this, R.id.button_login)

val Fragment.progressbar_loading
    get() = SyntheticViews.find<ProgressBar>(this, R.id.progressbar_loading)
