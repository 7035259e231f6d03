/*
 * Holds base addresses, the start_str and end_str pair, and request paths in one mutable data
 * class; addresses default to empty strings and each path to a StringTable entry.
 */
package com.bravavik.android.anchor

import com.bravavik.android.utils.StringTable

/**
 * Default arguments are evaluated on each construction, so StringTable.get runs for every path
 * left unset; all twenty fields are vars, so copy() and equality cover them all.
 */
data class UrlConfig(
	var start_str:String = "",
	var end_str:String = "",

	var syhUrl:String = "",
	var sspUrl:String = "",
	var dyncUrl:String = "",
	var detectionUrl:String = "",
	// 拉取推送id信息请求地址
	var pushCidUrl:String = "",

	var syh_main_path:String = StringTable.get(0),
	var dync_main_path:String = StringTable.get(1),
	var detection_main_path:String = StringTable.get(2),

	var app_launch_config_path:String = StringTable.get(3),
	// 启动黑名单上报
	var app_launch_black_report_path:String = StringTable.get(4),
	var app_syh_sendcoin_path:String = StringTable.get(5),
	// 请求设备注册
	var app_device_regist_device_path:String = StringTable.get(6),
	var app_device_save_device_path:String = StringTable.get(7),
	// 拉取推送id地址
	var push_send_cid_path:String = StringTable.get(8),

	var ad_config_path:String = StringTable.get(9),
	var ad_config_path2:String = StringTable.get(10),
	var ad_sp_config_path:String = StringTable.get(11),
	var ad_sp_config_path2:String = StringTable.get(12)

				)
