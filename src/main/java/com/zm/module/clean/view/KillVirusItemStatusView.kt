/*
 * Shows up to four scan rows, each made of a description text, a result icon and a white spinner,
 * all taken from an inflated layout. The rows live in three parallel lists that share an index.
 * setData first blanks every row, then fills one row per entry, picking a yes or no icon but
 * showing only the spinner. After 300 ms a posted callback swaps every spinner for its icon.
 * Pending callbacks are dropped on each new setData call and when the view is detached.
 */
package com.zm.module.clean.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zm.module.clean.R
import com.zm.module.clean.data.KillVirusItemEntity

class KillVirusItemStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){

    /**
     * Created lazily, so it uses the looper of the thread that first touches it; its only job is
     * the delayed reveal in setData.
     */
    private val mHandler by lazy {
        Handler()
    }


    /**
     * descViews, iconViews and progressViews are parallel: index i in each list refers to the same
     * row of the layout.
     */
    private val descViews = mutableListOf<TextView>()

    private val iconViews = mutableListOf<ImageView>()

    private val progressViews = mutableListOf<ProgressBar>()


    init {

        LayoutInflater.from(context).inflate(R.layout.layout_view_killvirusitemstatus,this,true)

        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER_HORIZONTAL

        initViews()
    }


    private fun initViews(){

        descViews.clear()
        descViews.add(findViewById(R.id.tv_desc_1))
        descViews.add(findViewById(R.id.tv_desc_2))
        descViews.add(findViewById(R.id.tv_desc_3))
        descViews.add(findViewById(R.id.tv_desc_4))

        iconViews.clear()
        iconViews.add(findViewById(R.id.iv_desc_1))
        iconViews.add(findViewById(R.id.iv_desc_2))
        iconViews.add(findViewById(R.id.iv_desc_3))
        iconViews.add(findViewById(R.id.iv_desc_4))

        progressViews.clear()
        progressViews.add(findViewById(R.id.pBar_desc_1))
        progressViews.add(findViewById(R.id.pBar_desc_2))
        progressViews.add(findViewById(R.id.pBar_desc_3))
        progressViews.add(findViewById(R.id.pBar_desc_4))


        // Spinners are tinted white, with setTint from API 21 and a SRC_ATOP color filter on older
        // versions.
        for (item in progressViews){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.indeterminateDrawable.setTint(Color.WHITE)
            } else {
                item.indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            }
        }

        // The view starts with every text empty and every icon and spinner hidden.
        resetViews()
    }


    private fun resetViews(){
        for (item in descViews){
            item.text = ""
        }

        for (item in iconViews){
            item.visibility = View.INVISIBLE
            item.setImageResource(R.drawable.ic_virusitem_default)
        }

        for (item in progressViews){
            item.visibility = View.INVISIBLE
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes a pending reveal so it does not run after the view leaves the window.
        mHandler.removeCallbacksAndMessages(null)
    }



    /**
     * 设置 杀毒项目信息
     */
    fun setData(data: List<KillVirusItemEntity>?){
        resetViews()

        if (data == null){
            return
        }

        // Only the first four entries are used: a list of six fills rows 0 to 3 and ignores the
        // rest, while a list of two fills rows 0 and 1 and leaves rows 2 and 3 blank.
        data.forEachIndexed { index, killVirusItemEntity ->
            if (index >= descViews.size){
                return@forEachIndexed
            }
            if (index >= iconViews.size){
                return@forEachIndexed
            }
            if (index >= progressViews.size){
                return@forEachIndexed
            }

            descViews[index].text = killVirusItemEntity.desc

            // The result icon is set now but stays hidden while the row's spinner shows.
            iconViews[index].visibility = View.INVISIBLE
            iconViews[index].setImageResource(if (killVirusItemEntity.isOK) R.drawable.ic_virus_yes else R.drawable.ic_virus_no)
            progressViews[index].visibility = View.VISIBLE
        }

        // Cancels the reveal from an earlier call, so calling setData again within 300 ms restarts
        // the delay.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            // Every icon becomes visible, including rows with no data, which still show the
            // default image set by resetViews.
            for (item in iconViews){
                item.visibility = View.VISIBLE
            }

            for (item in progressViews){
                item.visibility = View.INVISIBLE
            }
        }, 300)
    }

}
