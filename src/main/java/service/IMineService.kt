package service

import com.zm.common.router.KueRouterService
import entity.UserInfoEntity

/**
 * The mine module's service ("/mine/service"): the signed-in user and WeChat sign-in.
 */
interface IMineService : KueRouterService {
    /** Creates a tourist user through the server; true when one was stored. Blocks: call it off the main thread. */
    fun initUserTemp(): Boolean

    fun updateUser(user: UserInfoEntity)

    fun wechatBind(type: String)

    fun wechatLogin()
}
