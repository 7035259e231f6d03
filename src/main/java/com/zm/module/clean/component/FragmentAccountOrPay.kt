/*
 * Runs a timed, simulated security check over one of three fixed lists (account, pay or software),
 * chosen by the "index" argument. onFragmentFirstVisible reads the page and task id first, because
 * initView and initData both branch on mPage. initView sets the toolbar title, the Lottie asset
 * and a blinking status label. initData creates the shared adapter and hands the chosen list to
 * updateList, which either jumps straight to the success route or advances a scanning marker down
 * the list on a coroutine. When the scan finishes, it saves a timestamp in shared preferences and
 * routes to the success page.
 */
package com.zm.module.clean.component

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.edit

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.toolkit.ScanTimeChecker
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.module.clean.R
import com.zm.module.clean.component.adapter.AccountOrPayAdapter
import com.zm.module.clean.data.SecurityAccountOrPay

import configs.sp

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 帐号或支付页面
 *
 */
@Route(path = "/module_clean/account")
class FragmentAccountOrPay : BaseFragment() {
    /**
     * PAGE_KEY names the argument that carries the page number. Values 0 to 2 pick a list. Any
     * other value falls back to the account list in initData, but initView then only sets the
     * toolbar title.
     */
    companion object {
        const val PAGE_KEY ="index"
        const val PAGE_ACCOUNT = 0
        const val PAGE_PAY = 1
        const val PAGE_SOFT = 2
    }

    /**
     * Assigned in initData before updateList runs; the scanning coroutine later mutates its data
     * and refreshes it.
     */
    private lateinit var mAccountOrPayAdapter: AccountOrPayAdapter
    ///0账户1支付2软件
    private var mPage = 0

    private val mAccountList = listOf<SecurityAccountOrPay>(
        //第一索引是检测扫描中
        SecurityAccountOrPay("支付环境",false,1),
        SecurityAccountOrPay("微信账号"),
        SecurityAccountOrPay("账号防盗"),
        SecurityAccountOrPay("扫二维码"),
        SecurityAccountOrPay("绑定银行卡"),
        SecurityAccountOrPay("零钱包"),
        SecurityAccountOrPay("隐私保护"),
        SecurityAccountOrPay("网络环境")
    )

    /**
     * As in the other two lists, only the first entry is built with the extra (false, 1)
     * arguments, so it starts in the scanning state.
     */
    private val mPayList = listOf<SecurityAccountOrPay>(
        SecurityAccountOrPay("支付环境",false,1),
        SecurityAccountOrPay("微信账号"),
        SecurityAccountOrPay("账号绑定"),
        SecurityAccountOrPay("绑定银行卡"),
        SecurityAccountOrPay("隐私信息")
    )

    private val mSoftList = listOf<SecurityAccountOrPay>(
        SecurityAccountOrPay("盗窃用户信息软件",false,1),
        SecurityAccountOrPay("恶意广告软件"),
        SecurityAccountOrPay("盗版软件"),
        SecurityAccountOrPay("勒索、色情、赌博软件"),
        SecurityAccountOrPay("其他风险软件")
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Missing arguments give page 0 (account) and task id -1. The task id is forwarded as "id"
        // to the success page.
        mPage = arguments?.getInt(PAGE_KEY,0)?:0
        mTaskId = arguments?.getInt("id", -1) ?:-1
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private var mTaskId = 0
    private fun initData() {
        // Only the layout manager is set here; updateList attaches the adapter, and only when a
        // scan actually runs.
        val recyclerView = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_account_or_pay)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        mAccountOrPayAdapter = AccountOrPayAdapter()
        when(mPage){
            PAGE_ACCOUNT->updateList(mAccountList,PAGE_ACCOUNT)
            PAGE_PAY->updateList(mPayList,PAGE_PAY)
            PAGE_SOFT->updateList(mSoftList,PAGE_SOFT)
            else->updateList(mAccountList,PAGE_ACCOUNT)
        }
    }

    fun initView(){
        // The toolbar back arrow pops this page through router, even in the case where routerBack
        // would use router2.
        requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.top_toolbar).setNavigationOnClickListener {
            router.back()
        }
        // Each known page sets the status label, the toolbar title and its own Lottie asset, then
        // starts the label blinking.
        when(mPage){
            PAGE_ACCOUNT->{
                val tvDetectDesc = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_detect_desc)
                tvDetectDesc.text = "账号检测中..."
                requireView().findViewById<TextView>(R.id.top_name_toolbar).text = "账号检测"
                requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_account_or_pay).setAnimation("security_center_account.zip")
                setAnimator(tvDetectDesc)
            }
            PAGE_PAY->{
                val tvDetectDesc = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_detect_desc)
                tvDetectDesc.text = "支付环境检测中..."
                requireView().findViewById<TextView>(R.id.top_name_toolbar).text = "支付环境"
                requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_account_or_pay).setAnimation("security_center_pay.zip")
                setAnimator(tvDetectDesc)
            }
            PAGE_SOFT->{
                val tvDetectDesc = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_detect_desc)
                tvDetectDesc.text = "软件检测中..."
                requireView().findViewById<TextView>(R.id.top_name_toolbar).text = "软件检测"
                requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_account_or_pay).setAnimation("security_center_soft.zip")
                setAnimator(tvDetectDesc)
            }
            else->{
                requireView().findViewById<TextView>(R.id.top_name_toolbar).text = "账号检测00"
            }
        }
    }


    private fun updateList(mList:List<SecurityAccountOrPay>,type:Int){
        val title :String
        val contentText:String
        val icon :Int
        // Total scan time in seconds, spread evenly over the list items: 6 by default and 4 for
        // the account page.
        var time_out = 6
        when(type){
            PAGE_ACCOUNT -> {
                time_out = 4
                title = "账号检测"
                contentText = "账号检测安全"
                icon = 25 //账号
                // When a check is not due, the scan is skipped and the success page opens at once,
                // so the list is never shown.
                if(!ScanTimeChecker.isAccountCheckDue()) {
                    routerBack(icon,title,contentText)
                    return
                }
            }
            PAGE_PAY->{
                //支付环境
                title = "支付环境"
                contentText = "支付环境检测安全"
                icon =  26 //支付
                // The broadcast is sent before the due check, so it goes out even when the pay
                // scan is skipped.
                context?.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))

                if(!ScanTimeChecker.isPayEnvironmentCheckDue()){
                    routerBack(icon,title,contentText)
                    return
                }
            }
            // The software page has no due check, so it always runs the full scan.
            PAGE_SOFT->{
                //软件检测
                title = "软件检测"
                contentText = "未发现恶意软件"
                icon =  28 //软件
            }
            else -> {
                time_out = 4
                title = "账号检测"
                contentText = "账号检测"
                icon =  25 //账号
            }
        }
        mAccountOrPayAdapter.addData(mList)
        val recyclerView = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_account_or_pay)
        recyclerView.adapter = mAccountOrPayAdapter
        // size is the last index; the loop runs size steps and the final block finishes that last
        // item.
        val size = mList.size -1
        // The step delay in milliseconds. For the account list it is 4 * 1000 / 8 = 500 ms; for
        // the pay or software list it is 6 * 1000 / 5 = 1200 ms. The fixed lists are non-empty,
        // which this division relies on.
        val time = time_out * 1000 /mList.size.toLong()
        // The coroutine is not tied to the fragment lifecycle. Each UI change is posted through
        // activity?.runOnUiThread and is dropped while no activity is attached.
        GlobalScope.launch {
            delay(time)
            // Step i marks item i done (scanState 0, icon shown) and item i+1 scanning (scanState
            // 1), refreshes both with one range change and scrolls to i+1. With 5 items, steps i =
            // 0 to 3 run, leaving index 4 for the final block.
            repeat(size) { i ->
                activity?.runOnUiThread {
                    //保证下方索引>=上方索引、并且下方索引=上方索引+1,即不能跳着来
                    mAccountOrPayAdapter.data[i].scanState = 0
                    mAccountOrPayAdapter.data[i+1].scanState = 1
                    mAccountOrPayAdapter.data[i].iconShow = true
                    mAccountOrPayAdapter.notifyItemRangeChanged(i,2)
                    requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_account_or_pay).scrollToPosition(i+1)
                }
                delay(time)
            }
            // Finishes the last item, records the finish time under a key per page and then leaves
            // for the success page.
            activity?.runOnUiThread {
                mAccountOrPayAdapter.data[size].scanState = 0
                mAccountOrPayAdapter.data[size].iconShow = true
                mAccountOrPayAdapter.notifyItemChanged(size)

                when(type){
                    PAGE_ACCOUNT->{
                        Kue.kue.sp.edit {
                            putLong("time_safe_account_check",System.currentTimeMillis())
                        }
                    }
                    PAGE_PAY->{
                        Kue.kue.sp.edit {
                            putLong("time_safe_pay_environment",System.currentTimeMillis())
                        }

                    }
                    PAGE_SOFT->{
                        Kue.kue.sp.edit {
                            putLong("time_safe_soft_check",System.currentTimeMillis())
                        }
                    }
                    else ->{
                        // The fallback page writes the same key as the account page, matching the
                        // fallback list that initData uses.
                        Kue.kue.sp.edit {
                            putLong("time_safe_account_check",System.currentTimeMillis())
                        }

                    }
                }

                routerBack(icon,title, contentText)
            }
        }
    }


    /**
     * Picks router2 when the host activity is a BaseActivity2 and router otherwise. Either way it
     * pops this page, then pushes the success route with the icon number as "type", plus the
     * title, text and task id.
     */
    private  fun routerBack(mType: Int,mTitle: String, mContentText: String) {
        if(activity is com.zm.common.BaseActivity2) {
            router2.back()
            router2.push(
                "/module_clean/clean_succ",
                mapOf(
                    "type" to mType,
                    "title" to mTitle,
                    "contentText" to mContentText,
                    "id" to mTaskId
                )
            )
        }
        else {
            router.back()
            router.push(
                "/module_clean/clean_succ",
                mapOf(
                    "type" to mType,
                    "title" to mTitle,
                    "contentText" to mContentText,
                    "id" to mTaskId
                )
            )
        }
    }

    /**
     * Fades the label's alpha from 1 to 0.1 over one second. repeatCount 3 with REVERSE gives four
     * passes (down, up, down, up), so the blinking stops after four seconds with the label fully
     * opaque.
     */
    private fun setAnimator(textView: AppCompatTextView){
        var anim = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0.1f).setDuration(1000)
        anim.interpolator = LinearInterpolator()
        anim.repeatCount = 3
        anim.repeatMode = ValueAnimator.REVERSE
        anim.start()
    }
}
