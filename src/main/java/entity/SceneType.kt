/*
 * Names integer scene type codes as compile-time constants.
 */
package entity

object SceneType {
    const val TYPE_APP = 0
    const val TYPE_PIC = 1
    const val TYPE_VIDEO = 2
    const val TYPE_QQ = 3
    const val TYPE_WECHAT = 4
    const val TYPE_UN_INSTALL = 5
    const val TYPE_PHONE_ACCELERATION = 6
    const val TYPE_KILL_VIRUS = 7
    const val TYPE_NETWORK_ACCELERATION = 8
    const val TYPE_NOTIFICATION = 9
    /**
     * Numbering jumps from 9 to 15 and skips 17, so code that maps these values must not assume a
     * contiguous range.
     */
    const val TYPE_SS_ALBUM = 15
    const val TYPE_SS_VIDEO = 16
    const val TYPE_SS_DOCUMENT = 18
    const val TYPE_SS_WECHAT = 19
    const val TYPE_SS_QQ = 20
    const val TYPE_SS_INSTALL_PACKAGE = 21
    /**
     * Codes 22 to 24 are skipped before this last block.
     */
    const val TYPE_ACCOUNT = 25
    const val TYPE_PAY = 26
    const val TYPE_BATTERY = 27
    const val TYPE_SOFT = 28
    const val TYPE_WIFI = 29
}
