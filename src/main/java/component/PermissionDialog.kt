/*
 * Shows a non-cancelable dialog listing the permissions not yet granted and, unless in notice-only
 * mode, a consent sentence with tappable agreement and policy links. A caller creates it with
 * newInstance, sets the public flags and callbacks, and then shows it. onViewCreated reads those
 * flags once to build the view. The agree, disagree and close controls each record the
 * "isShowedUserAgreement" preference or dismiss, with behaviour that depends on
 * Constants.DYNC_REVIEW_STATE, and report back through closeCallback.
 */
package component

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.bravavik.android.log.TagLogger
import com.zm.common.Kue
import com.zm.libSettings.R

import configs.Constants
import configs.getSp

/**
 * The public fields are read only in onViewCreated, so changes made after the view exists do not
 * update what is shown.
 */
class PermissionDialog : DialogFragment() {

    companion object {
        fun newInstance() = PermissionDialog()
    }
    private val tag = "PermissionDialog"
    private var flag = false

    var noticeOnly:Boolean = false
    var deviceGranted = false
    var storageGranted = false
    var showDisagree = false
    var userAgreementCallback :()->Unit = {}
    var privacyPolicyCallback :()->Unit = {}
    var openPermissionCallback :()->Unit = {}
    var closeCallback :()->Unit = {}
    /**
     * Defaults to true, unlike the other grant flags, so the location row stays hidden unless the
     * caller sets this to false.
     */
    var locationGranted = true

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the
        // NoBackGroundDialog theme to take effect.
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_permission, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TagLogger.tag(tag).d("onViewCreated")
        // With isCancelable false below, neither an outside touch nor back dismisses the dialog,
        // so only the listeners here can close it.
        dialog?.setCanceledOnTouchOutside(false)
        // A tap on the root view closes the dialog only outside review state. In review state the
        // user must use one of the explicit buttons.
        view.setOnClickListener {
            if (!Constants.DYNC_REVIEW_STATE) {
                closeCallback()
                dismissAllowingStateLoss()
            }
        }
        isCancelable = false
        requireView().findViewById<TextView>(R.id.tv_title).text = this.resources.getString(R.string.run_tip2)
        // Notice-only mode hides the consent sentence. Otherwise the sentence is built from
        // separate spans so that only the two bracketed titles are clickable.
        if (noticeOnly){
            requireView().findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_agree).text = "知道了"
        }else {
            requireView().findViewById<TextView>(R.id.tv_agree).text = "立即开启"
            requireView().findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            var s1 = SpannableString("请您在使用前仔细阅读")
            var userProtocol = SpannableString("《用户协议》")
            userProtocol.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (userAgreementCallback != {}) {
                        userAgreementCallback()
                    }
                }
                // super applies the default link styling, such as the underline, and then the
                // colour is replaced. The context check skips the recolour if the fragment is
                // detached while text is drawn.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    context?.let { ds.color = it.resources.getColor(R.color.color_015AFF) }
                }
            }, 0, userProtocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            var privacyPolicy = SpannableString("《隐私政策》")
            privacyPolicy.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (privacyPolicyCallback != {}) {
                        privacyPolicyCallback()
                    }
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    context?.let { ds.color = it.resources.getColor(R.color.color_015AFF) }
                }
            }, 0, privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val s2 = SpannableString("。开始使用代表您已阅读并同意。")
            // append adds to whatever text is already in tv_content. Each newly inflated layout
            // starts from its own text, so the sentence is built once per view.
            requireView().findViewById<TextView>(R.id.tv_content).append(s1)
            requireView().findViewById<TextView>(R.id.tv_content).append(userProtocol)
            requireView().findViewById<TextView>(R.id.tv_content).append("及")
            requireView().findViewById<TextView>(R.id.tv_content).append(privacyPolicy)
            requireView().findViewById<TextView>(R.id.tv_content).append(s2)
            // ClickableSpan.onClick fires only when the TextView has LinkMovementMethod set.
            // Without it the links render but do nothing.
            requireView().findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        }
        // Each permission row is shown only while its flag is false. For example,
        // storageGranted=true and deviceGranted=false leave only the device row visible.
        requireView().findViewById<RelativeLayout>(R.id.rl_permission_storage).visibility = if (storageGranted) {
            View.GONE
        } else {
            View.VISIBLE
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_permission_device).visibility = if (deviceGranted) {
            View.GONE
        } else {
            View.VISIBLE
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_permission_location).visibility = if (locationGranted) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (showDisagree) {
            requireView().findViewById<TextView>(R.id.tv_agree).text = "同意"
            requireView().findViewById<TextView>(R.id.tv_disagree).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_agree).text = "立即开启"
            requireView().findViewById<TextView>(R.id.tv_disagree).visibility = View.GONE
        }
        // Agreeing runs the permission callback, stores true for the preference with an
        // asynchronous apply, notifies closeCallback and dismisses. This order holds whatever the
        // review state.
        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            if (openPermissionCallback != {}) {
                openPermissionCallback()
            }
            val editor = Kue.kue.getSp().edit()
            editor.putBoolean("isShowedUserAgreement", true)
            editor.apply()
            closeCallback()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            // In review state, declining stores false and sends the user to the home screen
            // without dismissing, so the dialog remains when the app returns. Otherwise it stores
            // true and dismisses. closeCallback runs in both cases.
            if (Constants.DYNC_REVIEW_STATE) {
                val editor = Kue.kue.getSp().edit()
                editor.putBoolean("isShowedUserAgreement", false)
                editor.apply()
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            } else {
                val editor = Kue.kue.getSp().edit()
                editor.putBoolean("isShowedUserAgreement", true)
                editor.apply()
                dismissAllowingStateLoss()
            }
            closeCallback()
        }

        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener {
            // closeCallback runs before any branch. The close icon sends the user home only when
            // both review state and showDisagree are true. In every other case it just dismisses
            // and leaves the preference unchanged.
            closeCallback()
            if (Constants.DYNC_REVIEW_STATE) {
                if (showDisagree) {
                    val editor = Kue.kue.getSp().edit()
                    editor.putBoolean("isShowedUserAgreement", false)
                    editor.apply()
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    startActivity(intent)
                } else {
                    dismissAllowingStateLoss()
                }
            } else {
                dismissAllowingStateLoss()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
