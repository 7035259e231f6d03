/*
 * Holds one notification entry as a BaseEntity; every field is nullable, and only the image and
 * show-time strings can be reassigned.
 */
package entity

data class SysNotifyEntity(
        var background_img: String?, val desc: String?,
        val footer_icon: String?, val header_icon: String?, val id: Int?,
        var show_end_time: String?, val show_id: Int?, var show_start_time: String?,
        val subject: String?,val h5_url: String?,val max_coin: Int?,val min_coin: Int?,
        val coin: Int?,val ad_type: Int?) : BaseEntity()
