// What the Kotlin Android Extensions plugin generates for layout fragment_main (the plugin can't run in this build).
package kotlinx.android.synthetic.main.fragment_main

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ys.peaswalk.R

/**
 * Non-null, yet read through requireView(): it throws IllegalStateException when the fragment has
 * no view.
 */
val Fragment.bottom_navigation: BottomNavigationView
    get() = requireView().findViewById(R.id.bottom_navigation)

/**
 * A FrameLayout, looked up again on every read.
 */
val Fragment.main_pager: FrameLayout
    get() = requireView().findViewById(R.id.main_pager)
