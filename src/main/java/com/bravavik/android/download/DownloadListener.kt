package com.bravavik.android.download

/**
 * Callback contract for a download; onDownloadFail and onRetryFail carry default codes 404 and 500
 * when callers omit them.
 */
interface DownloadListener {
    /**
     * 下载开始回调
     */
    fun onDownloadStart()

    /**
     * 下载取消回调
     */
    fun onDownloadCancel()

    /**
     * 下载成功回调
     */
    fun onDownloadSuccess()

    /**
     * 下载失败回调
     *
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    fun onDownloadFail(errorCode:Int = 404,errorMessage: String = "DownloadFail")

    /**
     * 重试失败回调
     *
     * @param errorCode 错误码
     * @param retryCount 重试次数
     * @param errorMessage 错误信息
     */
    fun onRetryFail(errorCode: Int = 500, retryCount: Int = 0, errorMessage: String = "DownloadFail")

    /**
     * 安装界面已拉起回调
     */
    fun onInstall()
}
