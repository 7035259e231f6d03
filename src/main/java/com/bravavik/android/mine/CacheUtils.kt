/*
 * Measures and empties cache directories. getTotalCacheSize adds up file lengths with the
 * recursive calculateSize and turns the total into a readable string with formatSize.
 * clearAllCache walks the activity's cache directory with clearDirectory and deletes the files in
 * it. All members sit on the companion CacheManager, keep no state and can be called in any order.
 */
package com.bravavik.android.mine

import android.content.Context
import android.os.Environment
import com.zm.common.BaseActivity
import java.io.File
import java.math.BigDecimal

class CacheUtils {

    //获取缓存大小，并格式化
    companion object CacheManager {

        /**
         * 文件夹的大小，格式化后返回
         */
        fun getTotalCacheSize(file:File):String{
            return formatSize(calculateSize(file))
        }

        /**
         * 清理缓存
         */
        fun clearAllCache(context: Context){
            //清除缓存（cache）缓存目录
            //sd卡已挂载
            if(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED){
                // The directory is taken from BaseActivity.activity, and only while external
                // storage reports MEDIA_MOUNTED; in any other state the call deletes nothing.
                val cacheDir = BaseActivity.activity.cacheDir
                clearDirectory(cacheDir)
            }
        }

        /**
         * 计算文件的大小
         */
        fun calculateSize(file: File): Long {
            var size:Long = 0L
            try{
                //是文件夹->遍历其子文件夹
                //是文件->直接计算其文件大小
                file.listFiles().forEach {
                    size += if(it.isDirectory){
                        calculateSize(it)
                    }else{
                        it.length()
                    }
                }
            }catch (e:Throwable){
                e.printStackTrace()
            }
            return size
        }

        /**
         * 将文件大小转换成对应的单位
         */
        fun formatSize(size:Long):String {
            // A size shows in the largest unit in which it is at least 1, e.g. 512 bytes gives
            // "512 B" and 1536 bytes gives "1.50 KB".
            val kiloByte:Double = size / 1024.0
            // Each step divides by 1024 and checks for less than 1, so exactly 1024 bytes already
            // gives "1.00 KB".
            if(kiloByte < 1){
                return "$size B"
            }
            val megaByte:Double = kiloByte / 1024.0
            if(megaByte < 1){
                return BigDecimal(kiloByte.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()+
                        " KB"
            }
            val gigaByte:Double = megaByte / 1024.0
            if(gigaByte < 1){
                return BigDecimal(megaByte.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()+
                        " MB"
            }
            val teraByte:Double = gigaByte / 1024.0
            if(teraByte<1){
                return BigDecimal(gigaByte.toString())
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()+" GB"
            }
            // There is no unit above TB, so 2048 TB shows as "2048.00 TB".
            return BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+
                    " TB"
        }
        /**
         * 循环清空当前文件夹下的文件
         */
        fun clearDirectory(directory:File){
            //不是目录就直接返回
            if(!directory.exists()||!directory.isDirectory){
                return
            }
            val files = directory.listFiles()
            // Only regular files are deleted. Subdirectories are recursed into but not removed, so
            // the folder structure stays in place.
            files.forEach {
                //是文件则删除\不是文件，则继续遍历
                if(it.isDirectory){
                    clearDirectory(it)
                }else{
                    it.delete()
                }
            }
        }

    }
}
