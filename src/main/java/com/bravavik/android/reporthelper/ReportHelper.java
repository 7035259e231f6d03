/*
 * Reporting helpers work through four steps. They decide whether the current process is the app's
 * main process, and they build request maps tagged with an "apy" value on top of the common
 * RequestParams fields. They store logs in table_log with a state flag, and they send payloads as
 * RC4-encrypted, Base64-encoded HTTP bodies. Rows are inserted with state 0, set to state 1 by md5
 * through markUploaded, and removed by md5 through deleteLogs. isMainProcess must run first,
 * because it sets the static packageName that the three private checks compare against. writeLog
 * and deleteLogs lock on the class; markUploaded does not.
 */
package com.bravavik.android.reporthelper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.bravavik.android.core.EventReporter;
import com.bravavik.android.db.DatabaseHelper;
import com.bravavik.android.log.Logger;
import com.bravavik.android.net.HttpCallback;
import com.bravavik.android.net.HttpTask;
import com.bravavik.android.upload.Rc4Cipher;
import com.bravavik.android.net.SendCallback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportHelper {

	/**
	 * Set only by isMainProcess. Until then it is null, and the process checks would compare names
	 * against null.
	 */
	public static String packageName;

	/**
	 * 判断是否是主进程
	 *
	 * @param context
	 *            上下文信息
	 * @param application
	 *            应用程序信息
	 * @return boolean
	 */
	public static boolean isMainProcess(Context context, Application application) {
		// The three checks run in order, and each one runs only when the earlier ones returned
		// false. The answer is true as soon as any check matches the package name.
		packageName = context.getPackageName();
		//第一种方式 通过AMS按应用列表文件获取
		boolean isMainProcess = isMainProcessFormAMS(context);
		//第二种方式 通过/proc/pid/cmdline获取
		if (!isMainProcess) {
			isMainProcess = isMainProcessFormCmdline(context);
		}
		//第三种方式 通过ProcessName获取 适配P版本以上设备
		if (!isMainProcess) {
			isMainProcess = isMainProcessFormProcessname();
		}
		Logger.debug("isMainProcess:" + isMainProcess);
		return isMainProcess;
	}

	/**
	 * Returns the match result for the first entry whose pid is this process's pid. A null or
	 * empty list, or no entry with a matching pid, gives false.
	 */
	private static boolean isMainProcessFormAMS(Context context) {
		// 当前进程id
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am
				.getRunningAppProcesses();
		// 遍历进程信息
		if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() > 0) {
			for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
				if (appProcess.pid == pid) { // 进程id 相同
					// 获取当前进程
					return TextUtils.equals(packageName, appProcess.processName);
				}
			}
		}
		return false;
	}

	private static boolean isMainProcessFormCmdline(Context context) {
		int pid = android.os.Process.myPid();
		BufferedReader cmdlineReader = null;
		String processName = null;
		try {
			// The cmdline file separates arguments with NUL bytes. trim() removes those trailing
			// NULs, because it strips every char at or below a space. Any failure leaves
			// processName null, so the result is false.
			cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			processName = cmdlineReader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (cmdlineReader != null) {
				try {
					cmdlineReader.close();
				} catch (IOException e) {
				}
			}
		}
		return TextUtils.equals(packageName, processName);
	}

	private static boolean isMainProcessFormProcessname() {
		// Application.getProcessName() exists only from API 28, so older devices always get false
		// from this check.
		if (Build.VERSION.SDK_INT >= 28) {
			String processName = Application.getProcessName();
			return TextUtils.equals(packageName, processName);
		}
		return false;
	}

	/**
	 * 公有应用广告数据构建组合
	 *
	 * @param customKV
	 *            customKV
	 * @return params
	 */
	public static HashMap<String, Object> buildPublicDspParams(HashMap<String, Object> customKV) {
		// A null map gives null. Otherwise the common fields are returned with "apy" and with
		// customKV under "kv", and the map is stored by reference, not copied.
		if (customKV == null) return null;
		RequestParams request = new RequestParams();
		request.params.put("apy", "app_public_dsp");
		HashMap<String, Object> params = request.params;
		params.put("kv", customKV);
		return params;
	}

	/**
	 * 应用广告数据构建组合
	 *
	 * @param customKV
	 *            customKV
	 * @return params
	 */
	public static HashMap<String, Object> buildAppAdParams(HashMap<String, Object> customKV) {
		if (customKV == null) {
			return null;
		}
		RequestParams request = new RequestParams();
		request.params.put("apy", "app_ad");
		HashMap params = request.params;
		// remove() moves "ln" and "la" to the top level and takes them out of the caller's own
		// map. For example, {ln:1, la:2, x:3} becomes ln=1, la=2, kv={x:3}.
		if (customKV.containsKey("ln")) {
			params.put("ln", customKV.remove("ln"));
		}
		if (customKV.containsKey("la")) {
			params.put("la", customKV.remove("la"));
		}
		params.put("kv", customKV);
		return params;
	}

	/**
	 * 埋点事件上报数据构建组合
	 *
	 * @param eventParams
	 *            eventParams
	 * @return params
	 */
	public static HashMap<String, Object> buildEventParams(ArrayList<HashMap<String, Object>> eventParams) {
		// The event list is stored under "et" by reference; a null list returns null.
		if (eventParams == null) return null;
		RequestParams request = new RequestParams();
		request.params.put("apy", "app");
		HashMap<String, Object> params = request.params;
		params.put("et", eventParams);
		return params;
	}

	/**
	 * md5加密
	 *
	 * @param content
	 *            content
	 * @return md5
	 */
	public static String md5(String content) {
		// Hashes the UTF-8 bytes in chunks of up to 1024 bytes and returns 32 lowercase hex
		// characters, two per byte. Any failure returns null. For byte values, %02x formats the
		// unsigned value, so (byte)-1 becomes "ff" and 10 becomes "0a".
		if (content == null) return null;
		ByteArrayInputStream inputStream = null;
		byte[] buffer = null;
		try {
			buffer = content.getBytes("utf-8");
			if (buffer == null) {
				return null;
			}
			inputStream = new ByteArrayInputStream(buffer, 0, buffer.length);
			byte[] bytes = new byte[1024];
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			int len;
			while ((len = inputStream.read(bytes)) != -1) {
				messageDigest.update(bytes, 0, len);
			}
			buffer = messageDigest.digest();
		} catch (Throwable e) {
			buffer = null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
			}
		}
		if (buffer == null) return null;
		String fillZero = "%02x"; //补零
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < buffer.length; i++)
		{
			buf.append(String.format(fillZero, buffer[i]));
		}
		return buf.toString();
	}

	/**
	 * 数据入库
	 *
	 * @param type
	 *            type
	 * @param data
	 *            data
	 * @param md5
	 *            md5
	 * @return long
	 */
	public static synchronized long writeLog(int type, String data, String md5) {
		// Null or empty data returns -1 and inserts nothing.
		if (TextUtils.isEmpty(data)) {
			return -1;
		}
		DatabaseHelper helper = DatabaseHelper.getInstance(EventReporter.context);
		ContentValues values = new ContentValues();
		values.put("time", System.currentTimeMillis());
		values.put("msg", data);
		values.put("type", type);
		values.put("md5", md5);
		values.put("state", 0);
		helper.insert("table_log", values);
		long count = 0;
		try {
			// Counts every pending row of any type, including the row just inserted, so the first
			// write into an empty table returns 1. If the query fails, the method returns 0.
			String querySQL = " select count(*) from " + "table_log" + " where " + "state" + " = " + 0;
			Cursor cursor = DatabaseHelper.getInstance(EventReporter.context).rawQuery(querySQL, null);
			cursor.moveToNext();
			count = cursor.getInt(0);
			cursor.close();
		} catch (Throwable e) {
			Logger.error(e);
		}
		return count;
	}

	/**
	 * rc4加密
	 *
	 * @param substance
	 *            substance
	 * @param sendState 发送结果
	 */
	public static void sendEncrypted(String substance, SendCallback sendState) {
		// Long.parseLong throws NumberFormatException when msgKey is not numeric. The catch below
		// does not handle that, so the exception reaches the caller.
		String encryptStr = null;
		String msgKey = EventReporter.sdkConfig.msgKey;
		long logKey = Long.parseLong(msgKey);
		String logSign = EventReporter.sdkConfig.logSign;
		try {
			Rc4Cipher rc4Cipher = new Rc4Cipher(logSign.getBytes());
			byte[] strBytes = substance.getBytes("UTF-8");
			byte[] encryptedStr = new byte[strBytes.length];
			int i = 0, j = 0;
			// This loop is the RC4 output stage over rc4Cipher.state, which it swaps in place.
			// Each call therefore needs its own new Rc4Cipher, and the output length equals the
			// input length.
			for (int k = 0; k < strBytes.length; k++) {
				i = (i + 1) & 0xff;
				j = (j + rc4Cipher.state[i]) & 0xff;
				byte tmp = rc4Cipher.state[i];
				rc4Cipher.state[i] = rc4Cipher.state[j];
				rc4Cipher.state[j] = tmp;
				encryptedStr[k] = (byte)(strBytes[k] ^ rc4Cipher.state[(rc4Cipher.state[i] + rc4Cipher.state[j]) & 0xff]);
			}
			// NO_WRAP produces one Base64 line with no line breaks, built from the header plus the
			// ciphertext.
			encryptStr = encryptedStr == null ? null : Base64.encodeToString(byteMergerAll(encryptedStr, logKey), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			encryptStr = null;
		}
		// The callback receives 0 when encoding failed and 2 when enqueueing throws. Otherwise
		// HttpCallback reports the result of the request.
		if(encryptStr != null){
			HttpTask httpTask = new HttpTask(encryptStr, sendState);
			try {
				HttpTask.httpClient.newCall(httpTask.request).enqueue(new HttpCallback(httpTask));
			} catch (Exception e) {
				httpTask.sendState.onResult(2);
			}
		}else {
			sendState.onResult(0);
		}
	}

	public static String base64Decode(byte[] data){
		String decodedStr = null;
		try{
			// Malformed Base64 is caught and returns null. The decoded bytes are read with the
			// platform default charset.
			decodedStr = new String(Base64.decode(data, Base64.DEFAULT));
		}catch (Throwable e){
			decodedStr = null;
		}
		return decodedStr;
	}

	// header: 2 mode bytes {0, 1}, then the 8-byte key, then the payload
	private static byte[] byteMergerAll(byte[] substance, long logKey) {
		// ByteBuffer writes the long in big-endian order, so the header is always 10 bytes long.
		// For example, logKey 1 gives 00 01 00 00 00 00 00 00 00 01, followed by the payload.
		byte[] context = ByteBuffer.allocate(8).putLong(logKey).array();
		byte[] mode = new byte[]{0, 1};
		byte[] header = new byte[context.length + mode.length];
		System.arraycopy(mode, 0, header, 0, mode.length);
		System.arraycopy(context, 0, header, mode.length, context.length);
		byte[] data = new byte[header.length + substance.length];
		System.arraycopy(header, 0, data, 0, header.length);
		System.arraycopy(substance, 0, data, header.length, substance.length);
		return data;
	}

	/**
	 * 上传成功返回
	 *
	 * @param query
	 *            query
	 * @return long
	 */
	public static long markUploaded(String query) {
		DatabaseHelper helper = DatabaseHelper.getInstance(EventReporter.context);
		ContentValues values = new ContentValues();
		values.put("state",1);
		String tableName = "table_log";
		// query is placed into the SQL exactly as given, so it must be a full parenthesised list
		// such as "('a','b')". Only rows still in state 0 are changed, and the return value is the
		// number of updated rows.
		String selection = "state" + "=? and " + "md5" + " in " + query;
		String[] selectionArgs = {String.valueOf(0)};
		return helper.update(tableName, values, selection, selectionArgs);
	}

	public static synchronized long deleteLogs(ArrayList<String> exportMd5) {
		if (exportMd5 == null || exportMd5.isEmpty()) return 0;
		// Deletes matching md5 rows whatever their state is.
		long delete_count = DatabaseHelper.getInstance(EventReporter.context).delete("table_log","md5" + " in ( " + joinQuoted(exportMd5) + " )",null);
		Logger.debug("delete COUNT == " + delete_count);
		return delete_count;
	}

	/**
	 * Wraps each value in single quotes and doubles any quote inside it, then removes the final
	 * comma. For example, [a, b'c] becomes 'a','b''c'. A null element becomes 'null'. An empty
	 * list makes substring(0, -1) throw, which is why deleteLogs checks for that first.
	 */
	public static String joinQuoted(ArrayList<String> fields) {
		StringBuilder str = new StringBuilder();
		for (int i=0;i<fields.size();i++) {
			str.append("'");
			str.append(String.valueOf(fields.get(i)).replace("'", "''"));
			str.append("'");
			str.append(",");
		}
		return str.toString().substring(0, str.length() - 1);
	}
}
