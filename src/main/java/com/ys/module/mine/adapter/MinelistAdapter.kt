/*
 * Binds a list of menu entries to rows showing a title, an icon, right-side text, an optional
 * arrow and an optional right image. Tapping a row sends guests to the login route for entries
 * that need an account. Otherwise it pushes the entry's route, with its map when one is set, then
 * reports analytics for certain titles and notifies the optional listener. Click handlers read the
 * entry at the position captured when the row was bound.
 */
package com.ys.module.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.android.customer.CustomerEventReporter
import com.bravavik.android.reportkeys.BigDataReport as EventTracker
import com.ys.module.mine.R
import com.ys.module.mine.model.MinelistEntity
import com.zm.common.adapter.ItemViewHolder
import com.bravavik.android.itemclick.OnItemClickListener
import com.zm.common.router.KueRouter
import configs.Constants
import com.zm.common.extensions.load

class MinelistAdapter(val data: List<MinelistEntity>,
                      private val router: KueRouter,

                      ) :RecyclerView.Adapter<MinelistAdapter.MineViewHolder>() {
    /**
     * Overwritten on every bind, so it only holds the most recently bound entry; the click handler
     * does not read it.
     */
    lateinit var itemData: MinelistEntity
    /**
     * The click handler reads this when the row is tapped, so a listener assigned after binding
     * still receives clicks.
     */
    var onItemClickListener: OnItemClickListener<MinelistEntity>? = null

    override fun getItemCount(): Int {
        return data!!.size
    }

    override fun onBindViewHolder(holder: MineViewHolder, position: Int) {
        holder.setOnItemClickListener(onItemClickListener)
         itemData=data!!.get(position)
        holder.titleView.text=itemData.title
        holder.iconView.setImageResource(itemData.icon)
        holder.rightTextView.setText(itemData.rightText)
        holder.arrowView.visibility=if (itemData.showImgArrow){View.VISIBLE}else{View.GONE}
        // A non-empty image URL wins over a resource id. Only a positive id counts, so an empty
        // URL with id 0 hides the view.
        if (itemData.rightImg.isNotEmpty()){
            holder.rightImgView.load(itemData.rightImg)
            holder.rightImgView.visibility=View.VISIBLE
        }else if (itemData.rightImgResId>0){
            holder.rightImgView.load(itemData.rightImgResId)
            holder.rightImgView.visibility=View.VISIBLE
        }else{
            holder.rightImgView.visibility=View.GONE
        }

        // A guest tapping a needLogin entry hits the early return, so no route push, analytics
        // event or listener callback happens.
        holder.itemView.setOnClickListener {
            // Guests are sent to the login page for entries that require an account
            if (data!![position]?.needLogin!! && Constants.IS_TOURIST){
                router.push("/module_mine/index/login")
                return@setOnClickListener
            }
            // An empty route skips navigation, but the analytics and the listener callback below
            // still run.
            if (data!![position].router.isNotEmpty()){
                if(data!![position].map==null){
                    router.push(data!![position].router)
                }else{
                    router.push(data!![position].router, data!![position].map!!)
                }
            }
            if (data!![position].title == "邀请好友") {
                EventTracker.sendOnEvent("user_action",listOf("null","wd_invite_friends_click","null","null"))
            }else if (data!![position].title == "身体数据") {
                EventTracker.sendOnEvent("user_action",listOf("null","wd_bodydata_click","null","null"))
            }
            // The listener is called after any route push and before the customer-service report.
            onItemClickListener?.onItemClick(data!![position],it,position)

            if (data!![position].title == "我的客服") {
                EventTracker.sendOnEvent("user_action",listOf("null","wd_online_customer_click","null","null"))
                CustomerEventReporter.sendCustomerEvent("on_c")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.itme_mine_list, parent, false)
        return MineViewHolder(inflate)
    }
    /**
     * Each child view is looked up once when the holder is created, and later binds reuse those
     * references.
     */
    class MineViewHolder(itemView: View) : ItemViewHolder<MinelistEntity>(itemView) {
        var titleView = itemView.findViewById<TextView>(R.id.text_title)
        var iconView = itemView.findViewById<ImageView>(R.id.icon_list)
        var rightImgView = itemView.findViewById<ImageView>(R.id.img_right)
        var arrowView = itemView.findViewById<ImageView>(R.id.img_arrow)
        var rightTextView= itemView.findViewById<TextView>(R.id.text_right_title)
    }
}
