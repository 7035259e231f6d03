package datareport

/**
 * Each entry carries a short code string in value, which is what identifies the event, so two
 * entries must never share a value and existing codes should not be renamed.
 */
enum class BigDataReportKey(val value: String) {
    /*==首页曝光事件====================================================================*/
    //首页曝光
    HOMEPAGE_EN("ql_p"),
    //游戏入口曝光
    HOMEPAGE_GAME("yx_p"),
    //安全中心
    SAFE_CENTER_EN("aq_p"),
    //瘦身专家
    SLIMMING_PAGE_EN("ss_p"),
    //福利
    FULI_PAGE_EN("fl_p"),
    //我的
    MINE_EN("wd_p"),

    /*==首页点击事件====================================================================*/
    //清理
    QL_CLEAN_EN("ql_n"),
    //手机加速
    QL_PHONE_ACCELERATION_EN("js_n"),
    //微信清理
    QL_WECHAT_EN("wx_n"),
    //微信小视频
    QL_SHORT_VIDEO_EN("ds_n"),
    //查杀病毒
    QL_KILL_VIRUS_EN("sd_n"),
    //图片清理
    QL_PIC_EN("tp_n"),
    //网络加速
    QL_NETWORK_EN("wl_n"),
    //卸载清理
    QL_UNINSTALL_EN("xz_n"),
    //QQ加速
    QL_QQ_EN("qq_n"),
    //隐私保护
    QL_PROTECT_EN("bh_n"),
    //软件管理
    QL_SOFT_MANAGER_EN("gl_n"),
    //通知栏清理
    QL_NOTIFICATION_CLEAN_EN("tq_n"),
    //自身清理的三角标点击
    CLEAN_TRIANGLE_TIP_EN("sj_n"),
    //微信随机视频
    SMALL_VIDEO_EN("vd_n"),
    //微信新闻
    NEWS_EN("zx_n"),
    /**
     * This click key has no description, unlike its neighbours; its code follows the same
     * two-letter plus "_n" pattern.
     */
    JIGUANG_ALIVE_EN("jg_n"),

    /*==功能性点击事件=======================================================================*/
    //桌面widget开启
    APP_WIDGET_EN("aw_n"),
    //通知栏开启
    NOTIFICATION_EN("tz_n"),
    //通知栏红包
    RED_PACKAGE_EN("hb_n"),
    //悬浮窗开启
    SUSPEND_WINDOW_EN("xf_n"),
    //场景中心停留时间
    SCENE_COMPLETE_STAY_EN("sc_n"),
    //桌面3D快捷方式
    SHORTCUT_EN("3d_n"),
    //退出app事件
    EXIT_APP_EN("ea_n"),
    //回写qid成功事件
    QID_WRITEBACK_EN("qd_n"),
    //精品应用点击次数
    JINGPIN_EN("pk"),
    //接口调用失败数量
    API_ERROR_EN("api"),
    //新用户占比
    NEW_COMER_EN("nr"),
    //王者荣耀相关
    KING_EN("yk"),
    //24h活跃
    DAY_ALIVE_EN("on"),
    //壁纸、铃声、彩铃相关
    WALL_PAPER_EN("apl"),
    //广点通下载完成监听
    GDT_XAZ("xaz"),

    //福利相关-----------------------------------------------------------------------------
    CHECK_FEATURES("jc_n"),

    //游戏相关
    GAME_BIG_TURNTABLE("dzp_n"),
    /**
     * Game keys use longer prefixes than the two-letter ones above, still ending in "_n".
     */
    GAME_QUIZ("mrjc_n"),
    GAME_RED_ENVELOPE("hby_n"),

    //看视频次数
    AD_VIDEO("ad_n");
}
