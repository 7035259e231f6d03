/*
 * Reacts to a dialog button press by showing the fragment's loading spinner and deleting all cache
 * off the main thread. Once deletion finishes, it hides the spinner, resets the cache label to
 * 0.00 KB and shows a toast on the main thread.
 */
package com.ys.module.mine.component

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.bravavik.android.mine.CacheUtils
import com.ys.module.mine.R
import com.zm.common.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClearCacheConfirmListener(
    private val fragment: SystemSettingFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.view?.findViewById<ProgressBar>(R.id.progressbar_loading)?.visibility=View.VISIBLE
        // GlobalScope.launch with no dispatcher runs on Dispatchers.Default, so the deletion stays
        // off the UI thread; view changes must wait for the nested Main launch.
        GlobalScope.launch {
            CacheUtils.clearAllCache(BaseActivity.activity)
            GlobalScope.launch(Dispatchers.Main) {
                fragment.view?.findViewById<ProgressBar>(R.id.progressbar_loading)?.visibility=View.GONE
                fragment.view?.findViewById<TextView>(R.id.number_cache)?.text="0.00 KB"
                fragment.toast("缓存清理完成")
            }
        }
    }



}
