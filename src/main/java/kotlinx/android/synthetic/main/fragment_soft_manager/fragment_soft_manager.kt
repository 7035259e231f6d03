/*
 * Non-null view properties for fragment_soft_manager. Each read makes a new
 * requireView().findViewById call, which throws IllegalStateException once the fragment's view is
 * gone.
 */
package kotlinx.android.synthetic.main.fragment_soft_manager

import androidx.fragment.app.Fragment
import com.zm.module.clean.R

// What the Kotlin Android Extensions plugin generated for layout fragment_soft_manager (NOTES 7): views looked up by id.
val Fragment.ic_back: android.widget.ImageView get() = requireView().findViewById(R.id.ic_back)
val Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.delete_btn: android.widget.TextView get() = requireView().findViewById(R.id.delete_btn)
val Fragment.tv_used_space: android.widget.TextView get() = requireView().findViewById(R.id.tv_used_space)
val Fragment.tv_available_space: android.widget.TextView get() = requireView().findViewById(R.id.tv_available_space)
/**
 * frame_ad also exists with this behaviour in the package for activity_net_test, and as nullable
 * in the one for fragment_mine. Only one of them can be imported by name.
 */
val Fragment.frame_ad: android.widget.FrameLayout get() = requireView().findViewById(R.id.frame_ad)
