/*
 * Main-screen tab operations for other modules. pushJumpRouterByUrl calls switchFragment for links
 * that end in "/index".
 */
package service

import androidx.fragment.app.Fragment
import com.zm.common.router.KueRouterService

/** The main screen's bottom tabs, for the other screens ("/main/service"). */
interface OnBottomNavigationSelected : KueRouterService {
    fun getBottomNavigationFragment(path: String): Fragment?
    fun switchFragment(path: String): Fragment?
    fun setShelfRedPoint(show: Boolean)
}
