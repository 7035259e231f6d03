/*
 * Shows the signed-in user's avatar and name, a contact number with a copy-to-clipboard action, a
 * clear-cache confirmation and a link to the about page. Setup runs once, the first time the
 * fragment becomes visible: the user info is reset, then the header is bound, then the click
 * handlers and the contact LiveData are wired. The header is redrawn from the local user database
 * on every UserLiveData change, and the contact number comes from a ViewModel scoped to
 * BaseActivity.activity.
 */
package com.zm.sport_zy.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.utils.ScreenUtils
import com.zm.sport_zy.R

import configs.Constants
import configs.load

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import livedata.UserLiveData

@Route(path = "/module_king/mine")
class UserCenterFragment : BaseFragment() {
    /**
     * The ViewModel is fetched for BaseActivity.activity rather than for this fragment, so any
     * fragment that gets it the same way shares its instance and its LiveData.
     */
    private val viewModel: UserInfoViewModel by lazy {
        ViewModelProviders.of(BaseActivity.activity).get(UserInfoViewModel::class.java)
    }

    /**
     * Passed to load() as the target size for remote avatars: 66 dp converted to pixels for the
     * current screen density.
     */
    private var headImageSize = ScreenUtils.dpToPx(66f)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.review_user_center_fragment, container, false)
    }

    /**
     * The order matters: resetUserInfo runs before the header first reads the database, and
     * initView needs the inflated view because it calls requireView().
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        viewModel.resetUserInfo()
        initUser()
        initView()
    }

    private fun initUser() {

        UserLiveData.userChangedLiveData.observe(
            this,
            Observer {
                updateUserUI()
            }
        )
        // The observer only fires on later changes, so the header is filled once here right away.
        updateUserUI()
    }

    /**
     * The coroutine runs in GlobalScope and is not tied to this fragment, so it may finish after
     * the view is gone. That is why it checks the activity and reaches views only through view?.
     */
    private fun updateUserUI() {
        // Read the signed-in user off the main thread, then fill in the header on the main thread
        GlobalScope.launch(Dispatchers.Main) {
            var entity = withContext(Dispatchers.IO) {
                UserDatabaseHelper.getInstance().userDatabase.userInfoDao().getOnlineUser()
            }
            // With no online user in the database, the header keeps whatever it last showed.
            if (entity != null) {
                if (activity != null && !activity!!.isFinishing) {
                    if (entity!!.head_img.isNullOrEmpty()) {
                        // With no avatar URL, only SEX == 1 gets the male icon. Any other value,
                        // such as 0 or 2, gets the female icon.
                        if (Constants.SEX == 1) {
                            view?.findViewById<ImageView>(R.id.image_head_image)?.let {
                                load(it, com.ys.module.mine.R.drawable.icon_head_man)
                            }
                        } else {
                            view?.findViewById<ImageView>(R.id.image_head_image)?.let {
                                load(it, com.ys.module.mine.R.drawable.icon_head_woman)
                            }
                        }
                    } else {
                        view?.findViewById<ImageView>(R.id.image_head_image)?.let {
                            load(it, entity!!.head_img, null, null, headImageSize)
                        }
                    }
                    view?.findViewById<TextView>(R.id.txt_username)?.let { it.text = entity!!.user_name }
                }
            }
        }

    }


    private fun initView() {
        //用户服务区复制qq号
        requireView().findViewById<ConstraintLayout>(R.id.hw_mine_line_us).setOnClickListener {
            val cm = BaseActivity.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the text the view shows at click time, which is either the default set below
            // or the last value from the ViewModel. The clip label is the package name.
            val clipData = ClipData.newPlainText(Constants.PACKAGE_NAME, requireView().findViewById<TextView>(R.id.qq_text).text)
            cm.setPrimaryClip(clipData)
            toast("复制QQ号成功")
        }
        viewModel.fetchContractQQ()
        viewModel.getContractQQLiveData().observe(this, Observer {
            requireView().findViewById<TextView>(R.id.qq_text).text = it
        })
        // Default text shown until the contact LiveData emits. Emissions after this line replace
        // it.
        requireView().findViewById<TextView>(R.id.qq_text).text = "加qq:qq:123456789"
        requireView().findViewById<ConstraintLayout>(R.id.hw_mine_clear_cache).setOnClickListener {
            val builder = AlertDialog.Builder(requireContext())
            builder.setPositiveButton("确认",
                DialogInterface.OnClickListener { dialog, which ->
                    toast("缓存清理完成")
                })
            // A null listener means the button only dismisses the dialog.
            builder.setNegativeButton("取消", null)
            builder.setTitle("确定要删除所有缓存？")
            builder.show()
        }
        requireView().findViewById<ConstraintLayout>(R.id.hw_mine_about).setOnClickListener {
            router.push("/module_mine/index/about")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
