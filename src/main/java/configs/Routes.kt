/*
 * Decides a pushed link's target by its suffix alone.
 */
package configs

import com.zm.common.router.KueRouter
import service.OnBottomNavigationSelected

/** Opens a pushed link: a main tab ("…/index") is switched to, any other page is pushed. */
fun pushJumpRouterByUrl(service: OnBottomNavigationSelected, url: String) {
    // A query after index makes the link a push: "/x/index?a=1" goes to KueRouter.
    if (url.endsWith("/index")) {
        service.switchFragment(url)
    } else {
        KueRouter.pushUri(url)
    }
}
