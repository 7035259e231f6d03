// What the Kotlin Android Extensions plugin generates for layout fragment_splash_ad (the plugin can't run in this build).
package kotlinx.android.synthetic.main.fragment_splash_ad

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ys.peaswalk.R

/**
 * Looked up again on every read; requireView() throws IllegalStateException outside the fragment's
 * view lifetime.
 */
val Fragment.container_splash_ad: FrameLayout
    get() = requireView().findViewById(R.id.container_splash_ad)
