/*
 * Shows a battery details screen. On first visibility it reads the design capacity through
 * reflection on a platform-internal class, displays it and stores it in shared preferences, then
 * wires the toolbar back button and the optimize button to the router. Each onStart builds a fresh
 * BatteryLevelReceiver bound to six text views and registers it for battery-change broadcasts,
 * after tearing down the previous receiver and its countTime timer. onDestroy tears down the last
 * receiver.
 */
package com.zm.module.clean.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.reportkeys.BigDataReport
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.utils.LogUtils
import com.zm.module.clean.R
import configs.getSp
import datareport.BigDataReportKey

@Route(path = "/module_clean/battery_doctor")
class BatteryOptFragment : BaseFragment() {
    /**
     * Holds the receiver registered by the latest onStart; it stays null until the first onStart
     * runs.
     */
    private var batteryReceiver: BatteryLevelReceiver? = null
    /**
     * Keeps 1000.0 when the reflective read throws, because the exception leaves
     * getBatteryCapacity before this field is assigned.
     */
    private var mBatteryCapacity: Double = 1000.0

    @SuppressLint("PrivateApi", "SetTextI18n")
    private fun getBatteryCapacity() {
        // Builds the internal power profile with the hosting activity as Context. A missing class
        // or constructor throws, and the caller catches it, so the text view and the preference
        // stay unchanged.
        val mPowerProfile: Any =
            Class.forName(POWER_PROFILE_CLASS).getConstructor(Context::class.java)
                .newInstance(activity)
        // The invoke result is cast to Double, and any other return type throws
        // ClassCastException, which the caller also catches. For example, a result of 4000.0 is
        // shown as "4000.0 mAh".
        mBatteryCapacity =
            Class.forName(POWER_PROFILE_CLASS).getMethod("getBatteryCapacity")
                .invoke(mPowerProfile) as Double
        requireView().findViewById<TextView>(R.id.tv_battery_capacity_desc)
            .setText("$mBatteryCapacity mAh")
        // Written as a Float under BATTERY_CAPACITY, and only after the text view update has
        // succeeded.
        getSp(Kue.kue).edit {
            putFloat(BATTERY_CAPACITY, mBatteryCapacity.toFloat())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_battery_doctor, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the receiver's timer first, so no further ticks run against this fragment's views
        // after destruction.
        batteryReceiver?.countTime?.cancel()
        // This is only reached if onStart registered the receiver; each onStart unregisters the
        // previous instance, so only the latest one is still registered and unregistered here.
        context?.unregisterReceiver(batteryReceiver)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requireView().findViewById<Toolbar>(R.id.top_toolbar).setNavigationOnClickListener {
            router.back()
        }
        // The capacity read is best-effort: any Throwable is logged and setup continues, so the
        // optimize button still gets its listener when reflection fails.
        try {
            getBatteryCapacity()
        } catch (e: Throwable) {
            LogUtils.i("总电量 error 01= ${e.message}")
        }
        requireView().findViewById<AppCompatTextView>(R.id.mb_optimization).setOnClickListener {
            // 报表-进行电池优化
            BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value, "dc_y")
            // back() runs before push(), so this screen is left first and then the optimization
            // route is opened.
            router.back()
            router.push("/module_clean/battery_doctor_opti")
        }
    }

    companion object {
        const val POWER_PROFILE_CLASS: String = "com.android.internal.os.PowerProfile"
        const val BATTERY_CAPACITY: String = "BatteryCapacity"
    }

    /**
     * Runs on every start, including returns from the background. The views are looked up again
     * each time because a new receiver is bound to them.
     */
    override fun onStart() {

        val mTvBatteryPower = requireView().findViewById<AppCompatTextView>(R.id.tv_battery_power)
        val mTvBatteryTemperatureDesc =
            requireView().findViewById<AppCompatTextView>(R.id.tv_battery_temperature_desc)
        val mTvBatteryVoltageDesc =
            requireView().findViewById<AppCompatTextView>(R.id.tv_battery_voltage_desc)
        val mTvBatteryCraftDesc =
            requireView().findViewById<AppCompatTextView>(R.id.tv_battery_craft_desc)
        val mTvBatteryCurrentCapacityDesc =
            requireView().findViewById<AppCompatTextView>(R.id.tv_battery_current_capacity_desc)
        val mTvBatteryTime =
            requireView().findViewById<AppCompatTextView>(R.id.tv_battery_time)
        // Unregisters the previous receiver before replacing it. Without this, the older instance
        // would stay registered and keep updating the views alongside the new one.
        batteryReceiver?.let {
            it.countTime?.cancel()
            context?.unregisterReceiver(it)
        }
        batteryReceiver = BatteryLevelReceiver(
            mTvBatteryPower,
            mTvBatteryTemperatureDesc,
            mTvBatteryVoltageDesc,
            mTvBatteryCraftDesc,
            mTvBatteryCurrentCapacityDesc,
            mTvBatteryTime
        )
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
        // battery state at once.
        context?.registerReceiver(batteryReceiver, intentFilter)
        super.onStart()
    }
}
