/*
 * Lets other modules call user actions without depending on the module that implements them.
 */
package service

import com.zm.common.router.KueRouterService
import entity.UserInfoEntity

/** The user module, for the other screens ("/mine/service"). */
interface IMineService : KueRouterService {
    fun initUserTemp(): Boolean
    fun updateUser(user: UserInfoEntity)
    fun wechatBind(type: String)
    fun wechatLogin()
}
