/*
 * Shows a list of Wifi entries, one wifi_list_item row each, and forwards button taps to an
 * ItemClickListener by row position. onCreateViewHolder always builds a ViewHolderList.
 * onBindViewHolder styles the row by connection state and picks a signal icon from level and
 * encryption. setData swaps the whole list and redraws it. The listener is optional and must be
 * set before rows are bound for their taps to be handled.
 */
package com.zm.module.clean.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zm.module.clean.R
import com.zm.module.clean.data.Wifi

/**
 * WIFI列表的适配器
 */
class WifiListAdapter(private var wifiList: List<Wifi>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This has no default value; reads are guarded by isInitialized, so when no listener is set,
     * rows get no click handlers.
     */
    private lateinit var connectListener: ItemClickListener

    override fun getItemCount(): Int {
        return wifiList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderList) {
            val holderLast = holder
            holderLast.wifiName.text = wifiList[position].name
            val wifiData = wifiList[position]
            // Connected rows hide the action button, show the connected button and turn the name
            // green, and other rows get the reverse with black text, so a recycled row never keeps
            // its previous state.
            if (wifiData.isConnected) {
                holderLast.wificrack.visibility = View.GONE
                holderLast.wifiConnected.visibility = View.VISIBLE
                holderLast.wifiName.setTextColor(Color.parseColor("#35C600"))
            } else {
                holderLast.wificrack.visibility = View.VISIBLE
                holderLast.wifiConnected.visibility = View.GONE
                holderLast.wifiName.setTextColor(Color.BLACK)
            }
            //当前wifi是否加密
            if (wifiData.isEncrypt) {
                // Only levels 0 and 1 have their own icons; every other value, including negatives
                // or 3 and above, gets the level-3 icon.
                when (wifiData.level) {
                    0 -> holderLast.wifiIco.setImageResource(R.drawable.qyny_wifi_level_1_key)
                    1 -> holderLast.wifiIco.setImageResource(R.drawable.qyny_wifi_level_2_key)
                    else -> holderLast.wifiIco.setImageResource(R.drawable.qyny_wifi_level_3_key)
                }
            } else {
                //不加密的wifi信号图像
                when (wifiData.level) {
                    0 -> holderLast.wifiIco.setImageResource(R.drawable.qyny_wifi_level_1)
                    1 -> holderLast.wifiIco.setImageResource(R.drawable.qyny_wifi_level_2)
                    else -> holderLast.wifiIco.setImageResource(R.drawable.qyny_wifi_level_3)
                }
            }
            // The handlers capture the position at bind time; a row bound before
            // setConnectListener gets no handlers until it is bound again, for example after
            // setData.
            if (::connectListener.isInitialized) {
                holderLast.wifiConnectName.setOnClickListener { p0: View? -> connectListener.onWifiConnect(position) }
                holderLast.wificrack.setOnClickListener { p0: View? -> connectListener.onWifiCrack(position) }
                holderLast.wifiConnected.setOnClickListener { p0: View? -> connectListener.onWifiClose(position) }
            }
        }

    }

    /**
     * viewType is ignored because there is a single row kind, so the type check in
     * onBindViewHolder passes for every holder made here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wifi_list_item, parent, false)
        return ViewHolderList(view, viewType)
    }

    inner class ViewHolderList(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        val wifiConnectName: LinearLayout = view.findViewById(R.id.wifi_connect_name)
        val wifiIco: ImageView = view.findViewById(R.id.wifi_ico)
        val wifiName: TextView = view.findViewById(R.id.wifi_name)
        /**
         * The field wificrack is bound to view id wifiConnect and fires onWifiCrack, while the
         * wifiConnectName layout fires onWifiConnect.
         */
        val wificrack: Button = view.findViewById(R.id.wifiConnect)
        val wifiConnected: Button = view.findViewById(R.id.wifiConnected)
    }

    interface ItemClickListener {
        fun onWifiConnect(position: Int)
        fun onWifiCrack(position: Int)
        /**
         * The default is empty, so implementers may ignore taps on the connected button.
         */
        fun onWifiClose(position: Int) {}
    }

    fun setConnectListener(listener: ItemClickListener) {
        this.connectListener = listener
    }

    /**
     * notifyDataSetChanged rebinds every row against the new list.
     */
    fun setData(data: List<Wifi>) {
        this.wifiList = data
        notifyDataSetChanged()
    }

}
