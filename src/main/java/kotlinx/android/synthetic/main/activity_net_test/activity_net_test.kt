/*
 * Each property calls requireView().findViewById on every read and caches nothing. It throws
 * IllegalStateException when the fragment has no view.
 */
package kotlinx.android.synthetic.main.activity_net_test

import androidx.fragment.app.Fragment
import com.zm.module.clean.R

// What the Kotlin Android Extensions plugin generated for layout activity_net_test (NOTES 7): views looked up by id.
val Fragment.back_btn: android.widget.ImageView get() = requireView().findViewById(R.id.back_btn)
val Fragment.cl_test: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.cl_test)
val Fragment.cl_test_result: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.cl_test_result)
/**
 * A nullable frame_ad exists in the package for fragment_mine; the import decides which one a
 * caller gets.
 */
val Fragment.frame_ad: android.widget.FrameLayout get() = requireView().findViewById(R.id.frame_ad)
