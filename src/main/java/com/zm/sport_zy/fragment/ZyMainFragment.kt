/*
 * Builds a bottom tab bar the first time the fragment becomes visible, then swaps the visible
 * child fragment whenever a tab is checked. Tab labels, icons and child fragment names come from
 * three resource arrays read index by index, and each child that router resolves is appended to
 * pages. switchTab hides every added page and shows or adds the chosen one, tracking its index in
 * currentTab. The same first-visible pass also schedules a delayed report, sends a once-per-day
 * report and styles the window, and the lazily created wifi manager is destroyed together with the
 * view.
 */
package com.zm.sport_zy.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.data.ReportData
import com.bravavik.android.device.DeviceInfo
import com.bravavik.android.reportkeys.BigDataReport as EventReporter
import com.bravavik.android.toolkit.RingUtil
import com.bravavik.android.util.WifiSettingsUtil
import com.bravavik.android.wifi.WifiManagers
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.ImmersiveModeUtil
import com.zm.common.Kue
import com.zm.common.utils.LogUtils
import configs.Constants
import configs.getSp
import datareport.ReportUtils
import java.util.Calendar

@Route(path = "/module_king/index")
class ZyMainFragment : BaseFragment() {
    /**
     * Every branch returns true, so the back press is always consumed here. A set
     * isPressBackFakeed flag is just cleared. Otherwise, when canClick() is true a "press again to
     * exit" toast appears; when it is false the home screen is launched.
     */
    override fun onBackPressed(): Boolean {
        if (isPressBackFakeed) {
            isPressBackFakeed = false
            return true
        }
        if (!canClick()) {
            super.onBackPressed()
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        } else {
            val toast = Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, 300)
            toast.show()
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.zm.sport_zy.R.layout.hwmain_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reading the lazy here creates the manager through requireActivity() if nothing created
        // it earlier, and then destroys it.
        getWifiManager().destroy()
    }

    /**
     * A single object, so every post reuses the same instance.
     */
    private object ReportRunnable: Runnable {
        override fun run() {
            EventReporter.sendOnEvent("o", ReportData.getFirstVersionReportData("2"))
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Handler() binds to the calling thread's looper, so the report runs 3000 ms later on that
        // thread.
        Handler().postDelayed(ReportRunnable, 3000)
        // Reported only once per day of the year
        if (getSp(Kue.kue).getBoolean("sh_first_day_" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR), true)) {
            EventReporter.sendOnEventFirstDay(WifiSettingsUtil.getWifiMac(requireActivity()), DeviceInfo.getMac())
            // The read defaults to true, so a missing key counts as not yet reported. Writing
            // false under the same key, e.g. "sh_first_day_45" on day 45, stops further reports
            // that day.
            val editor = getSp(Kue.kue).edit()
            editor.putBoolean("sh_first_day_" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR), false)
            editor.apply()
        }
        if (activity != null) {
            // Sets the background on the window of BaseActivity.activity, not necessarily on
            // requireActivity().
            BaseActivity.activity.window.decorView.background = ColorDrawable(ContextCompat.getColor(requireActivity(), com.zm.sport_zy.R.color.light_white))
            ImmersiveModeUtil.quitFullScreen(requireActivity())
            ImmersiveModeUtil.setStatusBarTransparent(requireActivity())
            ImmersiveModeUtil.setStatusBarDarkMode(requireActivity(), true)
        }
        // The TypedArray is recycled after the loop, once every icon has been resolved by index.
        val icons = resources.obtainTypedArray(com.zm.sport_zy.R.array.king_tab_icon)
        val fragmentNames = resources.getStringArray(com.zm.sport_zy.R.array.king_fragment_name)
        pages.clear()
        var index = 0
        resources.getStringArray(com.zm.sport_zy.R.array.tab_name).forEach {
            val radioButton = AppCompatRadioButton(activity)
            radioButton.text = it
            // The id equals the position, so checkedId can index pages directly; for example, the
            // third tab gets id 2.
            radioButton.id = index
            radioButton.gravity = Gravity.CENTER
            radioButton.textSize = 12f
            radioButton.setTextColor(
                ContextCompat.getColorStateList(
                    requireActivity(),
                    com.zm.sport_zy.R.color.selector_tab_color
                )
            )
            // Removing the radio circle leaves only the icon, which is drawn above the text.
            radioButton.buttonDrawable = null
            radioButton.paint.isFakeBoldText = true
            radioButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(requireActivity(), icons.getResourceId(index, 0)),
                null,
                null
            )
            // A width of 0 with weight 1 makes every tab share the row equally.
            radioButton.layoutParams = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            requireView().findViewById<RadioGroup>(com.zm.sport_zy.R.id.rgBottom).addView(radioButton)
            // The part of the name before the first "?" is passed as the path, and the full string
            // goes to getMapByUri. A null result adds no page.
            router.getFragment(
                fragmentNames[index].split("?")[0],
                router.getMapByUri(fragmentNames[index])
            )?.apply {
                pages.add(this)
            }
            index++
        }
        icons.recycle()

        requireView().findViewById<RadioGroup>(com.zm.sport_zy.R.id.rgBottom).setOnCheckedChangeListener { _, checkedId ->
            switchTab(checkedId)
        }
        // Checking id 0 fires the listener, so switchTab(0) shows the first page while currentTab
        // is still -1.
        requireView().findViewById<RadioGroup>(com.zm.sport_zy.R.id.rgBottom).check(0)
    }

    /**
     * -1 means that no page has been shown yet.
     */
    var currentTab = -1
    private var pages: MutableList<Fragment> = mutableListOf()

    private fun switchTab(position: Int) {
        try {
            // Re-checking the current tab does nothing.
            if (currentTab == position) {
                return
            }
            RingUtil.stopRing()
            val newFragment = pages[position]
            val currentFragment = if (currentTab >= 0) pages[currentTab] else null
            childFragmentManager.beginTransaction().also { transaction ->
                pages.filterNot { it == newFragment }
                    .filter { it.isAdded }
                    .forEach { transaction.hide(it) }
                // currentTab is updated before the transaction commits.
                currentTab = position
                currentFragment?.let { transaction.hide(it) }
                // A page that is not yet added is first removed in its own transaction and then
                // added to the hw_main_pager container in the main one.
                if (!newFragment.isAdded) {
                    val fm = childFragmentManager.beginTransaction()
                    fm.remove(newFragment).commitAllowingStateLoss()
                    transaction.add(com.zm.sport_zy.R.id.hw_main_pager, newFragment)
                }
                // commitAllowingStateLoss lets the commit go ahead after state has been saved, at
                // the risk of that state being lost.
                transaction.show(newFragment).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }


    override fun onResume() {
        super.onResume()
        // onVisible sets the same flag, so it is false after either callback.
        Constants.currentIsNormalPage = false
    }

    override fun onVisible() {
        super.onVisible()
        Constants.currentIsNormalPage = false
        LogUtils.debug("LAUNCHER", "当前已进入审核版界面")
        ReportUtils.isNewInstallUser(true)
    }

    private val requestCode = 106

    private val wifiManagerLazy = lazy {
        WifiManagers.get(requireActivity())
    }

    private fun getWifiManager() = wifiManagerLazy.value

}
