/*
 * Each property for fragment_clean_task searches requireView() afresh on every read. Reading one
 * outside the fragment's view lifetime throws IllegalStateException instead of giving null. An id
 * missing from the layout fails too, because the types are non-null.
 */
package kotlinx.android.synthetic.main.fragment_clean_task

import androidx.fragment.app.Fragment
import com.zm.module.clean.R

// What the Kotlin Android Extensions plugin generated for layout fragment_clean_task (NOTES 7): views looked up by id.
val Fragment.ll_software_manager: android.widget.LinearLayout get() = requireView().findViewById(R.id.ll_software_manager)
val Fragment.ll_battery_opt: android.widget.LinearLayout get() = requireView().findViewById(R.id.ll_battery_opt)
val Fragment.ll_account_check: android.widget.LinearLayout get() = requireView().findViewById(R.id.ll_account_check)
val Fragment.rv_clean_task: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_clean_task)
