/*
 * Counts qualifying ad events for a device created within the last six hours. For those events it
 * keeps a running mean of a per-event ecpm value and a running sum of ecpm / 1000, and reports
 * numbered anchors when the count, the mean or the sum passes fixed thresholds.
 * loadStateAndRegister restores the four counters from shared preferences and then registers
 * IpuAdListener with AdViewFactory, and onAction does the counting on each callback. The counters
 * live in the singleton object, so the restored state and every listener instance share them. Each
 * counted event writes them back under the same keys they are read from, so the totals survive
 * restarts.
 */
package com.bravavik.android.ipu

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import base.MagicAdListener
import com.bravavik.android.anchor.AnchorReporter
import com.bravavik.android.devicecache.DeviceCache
import com.bravavik.android.toolkit.DateUtils
import com.zm.common.Kue
import configs.getSp
import magicx.ad.AdViewFactory

object IpuCountTracker {

    /**
     * Added to ipuCount for the per-event anchors, so counts 1 to 10 report codes 619 to 628.
     */
    private const val BASE_ANCHOR_CODE = 618
    /**
     * Number of counted events so far. It is only ever incremented, and it is saved under
     * "ipu_count".
     */
    private var ipuCount = 0
    /**
     * Running sum of ecpm / 1000 over all counted events, saved under "up_value". It grows with
     * every event whose pr is not negative.
     */
    private var upValue = 0f
    /**
     * Mean ecpm over ecpmCount events, stored under the key "ecpm_verage". That spelling must
     * match in both the read and the writes, or the mean would restart from zero.
     */
    private var ecpmAverage = 0f
    /**
     * Number of events folded into ecpmAverage. It is needed to weight the old mean when a new
     * value arrives.
     */
    private var ecpmCount = 0


    /**
     * Call this before ad events arrive. The listener's first write overwrites the stored keys, so
     * counting before loading would replace saved totals with values counted from zero. Any
     * missing key defaults to zero. Each call also registers one more IpuAdListener instance.
     */
    fun loadStateAndRegister(context: Context){
        ipuCount = Kue.kue.getSp().getInt("ipu_count",0)
        upValue = Kue.kue.getSp().getFloat("up_value",0f)
        ecpmAverage = Kue.kue.getSp().getFloat("ecpm_verage",0f)
        ecpmCount = Kue.kue.getSp().getInt("ecpm_count",0)
        Log.d("IpuCountTag", "ipuCount1=$ipuCount,upValue1=$upValue,ecpmAverage=$ecpmAverage,ecpmCount=$ecpmCount")
        // Registration comes after the four reads so that the first callback works on the restored
        // counters rather than on zeros.
        AdViewFactory.registerListener(IpuAdListener(context))
    }

    /**
     * Keeps the Context only to read the device creation time. Every counter it updates belongs to
     * the enclosing object.
     */
    class IpuAdListener(private val context: Context) : MagicAdListener {


        /**
         * A null map, or an act other than "l" or "lc", is ignored. Any exception from parsing or
         * reporting is caught at the bottom, so no error reaches the caller. Steps already done in
         * that event, such as saving ipuCount, are kept.
         */
        override fun onAction(params: Map<String, Any>?) {
            try {
                if (params != null){
                    val act = params["act"]

                    if ("l" == act || "lc" == act) {

                        val currentTime = System.currentTimeMillis()
                        // The window is 21600000 ms, which is 6 × 60 × 60 × 1000, or six hours.
                        // The creation time is parsed with the pattern "yyyy-MM-dd HH:mm:ss". A
                        // parse failure gives 0, which is outside the window, so that event is
                        // not counted.
                        val timeMillis = DeviceCache.getCreateData(context)
                        // 注册后 6 小时内
                        if ((currentTime - DateUtils.parseTime(
                                timeMillis,
                                "yyyy-MM-dd HH:mm:ss")) < 21600000
                        ) {  // 有效期
                            // The count rises before pr is read. An event whose pr cannot be
                            // parsed therefore still raises and saves ipuCount, but leaves the
                            // ecpm values unchanged.
                            ipuCount++
                            Kue.kue.getSp().edit {
                                putInt("ipu_count", ipuCount)
                            }
                            // Only the first ten events get a per-count anchor; for example, the
                            // third event reports 618 + 3 = 621.
                            if (ipuCount <= 10) {
                                AnchorReporter.reportAnchor(BASE_ANCHOR_CODE + ipuCount)
                                Log.d("IpuCountTag","setAnchorCode=${BASE_ANCHOR_CODE + ipuCount}")
                            }

                            // The value goes through toString first, so a missing key becomes
                            // "null", toFloat throws NumberFormatException, and the catch below
                            // handles it.
                            val pr = params["pr"].toString().toFloat()
                            // pr is divided by 100. For example, pr 2500 gives ecpm 25, which
                            // later adds 25 / 1000 = 0.025 to upValue.
                            val ecpm =
                                (pr / 100) * 1

                            //                设置平均ecpm 和 ecpm总次数
                            ecpmAverage = (ecpmAverage * ecpmCount + ecpm) / (ecpmCount + 1)
                            // The mean above is weighted by the old ecpmCount, so the count must
                            // rise only after it. For example, a mean of 20 over 3 events plus a
                            // new ecpm of 30 gives (20 × 3 + 30) / 4 = 22.5. The log shows
                            // ecpmCount + 1 because the increment comes on the next line.
                            Log.d("IpuCountTag","当前广告ecpm=$ecpm,ecpm均值=$ecpmAverage,ecpmCount=${ecpmCount + 1}")
                            ecpmCount += 1
                            upValue += ecpm / 1000
                            // All three values go into one edit block, so they are written as one
                            // batch, which the default edit applies asynchronously.
                            Kue.kue.getSp().edit {
                                putFloat("ecpm_verage", ecpmAverage)
                                putInt("ecpm_count", ecpmCount)
                                putFloat("up_value", upValue)
                            }


                            // None of these anchors is sent once only. Nothing records which codes
                            // were already sent, so every later counted event sends again each
                            // code whose condition still holds. For example, at upValue 0.25,
                            // codes 629 and 630 go out on this event and on each following one.
                            if (upValue >= 0.1) {
                                AnchorReporter.reportAnchor(629)
                                Log.d("IpuCountTag","setAnchorCode=629")
                            }
                            if (upValue >= 0.2) {
                                AnchorReporter.reportAnchor(630)
                                Log.d("IpuCountTag","setAnchorCode=630")
                            }
                            if (upValue >= 0.3) {
                                AnchorReporter.reportAnchor(631)
                                Log.d("IpuCountTag","setAnchorCode=631")
                            }
                            // These are independent ifs, not else-ifs. At upValue 1.0 this block
                            // sends 629 through 633, and the 639 to 643 group further down also
                            // fires.
                            if (upValue >= 0.9) {
                                AnchorReporter.reportAnchor(632)
                                Log.d("IpuCountTag","setAnchorCode=632")
                            }
                            if (upValue >= 1) {
                                AnchorReporter.reportAnchor(633)
                                Log.d("IpuCountTag","setAnchorCode=633")
                            }

                            // ecpmAverage drops when a low ecpm arrives, so these combined
                            // conditions can stop holding after they first pass. ipuCount never
                            // goes down.
                            if (ipuCount >= 4 && ecpmAverage >= 20) {
                                AnchorReporter.reportAnchor(634)
                                Log.d("IpuCountTag","setAnchorCode=634")
                            }
                            if (ipuCount >= 5 && ecpmAverage >= 15) {
                                AnchorReporter.reportAnchor(635)
                                Log.d("IpuCountTag","setAnchorCode=635")
                            }
                            if (ipuCount >= 6 && ecpmAverage >= 25) {
                                AnchorReporter.reportAnchor(636)
                                Log.d("IpuCountTag","setAnchorCode=636")
                            }
                            if (ipuCount >= 8 && ecpmAverage >= 20) {
                                AnchorReporter.reportAnchor(637)
                                Log.d("IpuCountTag","setAnchorCode=637")
                            }
                            // This check comes after 637 although its count bound is lower. Any
                            // event meeting ipuCount >= 8 with a mean of at least 20 also meets
                            // this one, and the codes go out in the order listed.
                            if (ipuCount >= 6 && ecpmAverage >= 20) {
                                AnchorReporter.reportAnchor(638)
                                Log.d("IpuCountTag","setAnchorCode=638")
                            }
                            // These steps from 0.4 to 0.8 come after the 0.9 and 1.0 steps above.
                            // An event past several thresholds therefore sends codes in listed
                            // order, not in threshold order.
                            if (upValue >= 0.4) {
                                AnchorReporter.reportAnchor(639)
                                Log.d("IpuCountTag","setAnchorCode=639")
                            }
                            if (upValue >= 0.5) {
                                AnchorReporter.reportAnchor(640)
                                Log.d("IpuCountTag","setAnchorCode=640")
                            }
                            if (upValue >= 0.6) {
                                AnchorReporter.reportAnchor(641)
                                Log.d("IpuCountTag","setAnchorCode=641")
                            }
                            if (upValue >= 0.7) {
                                AnchorReporter.reportAnchor(642)
                                Log.d("IpuCountTag","setAnchorCode=642")
                            }
                            if (upValue >= 0.8) {
                                AnchorReporter.reportAnchor(643)
                                Log.d("IpuCountTag","setAnchorCode=643")
                            }
                            // With ipuCount at least 6, each code needs a higher mean. For
                            // example, a mean of 42 sends 644 and 645 but not 646 or 647.
                            if (ipuCount >= 6 && ecpmAverage >= 30) {
                                AnchorReporter.reportAnchor(644)
                                Log.d("IpuCountTag","setAnchorCode=644")
                            }
                            if (ipuCount >= 6 && ecpmAverage >= 40) {
                                AnchorReporter.reportAnchor(645)
                                Log.d("IpuCountTag","setAnchorCode=645")
                            }
                            if (ipuCount >= 6 && ecpmAverage >= 45) {
                                AnchorReporter.reportAnchor(646)
                                Log.d("IpuCountTag","setAnchorCode=646")
                            }
                            if (ipuCount >= 6 && ecpmAverage >= 50) {
                                AnchorReporter.reportAnchor(647)
                                Log.d("IpuCountTag","setAnchorCode=647")
                            }
                            // The same ladder for ipuCount at least 8, in steps of 5 from 25 to
                            // 50. A mean of 33 sends 648 and 649.
                            if (ipuCount >= 8 && ecpmAverage >= 25) {
                                AnchorReporter.reportAnchor(648)
                                Log.d("IpuCountTag","setAnchorCode=648")
                            }
                            if (ipuCount >= 8 && ecpmAverage >= 30) {
                                AnchorReporter.reportAnchor(649)
                                Log.d("IpuCountTag","setAnchorCode=649")
                            }
                            if (ipuCount >= 8 && ecpmAverage >= 35) {
                                AnchorReporter.reportAnchor(650)
                                Log.d("IpuCountTag","setAnchorCode=650")
                            }
                            if (ipuCount >= 8 && ecpmAverage >= 40) {
                                AnchorReporter.reportAnchor(651)
                                Log.d("IpuCountTag","setAnchorCode=651")
                            }
                            if (ipuCount >= 8 && ecpmAverage >= 45) {
                                AnchorReporter.reportAnchor(652)
                                Log.d("IpuCountTag","setAnchorCode=652")
                            }
                            if (ipuCount >= 8 && ecpmAverage >= 50) {
                                AnchorReporter.reportAnchor(653)
                                Log.d("IpuCountTag","setAnchorCode=653")
                            }
                            // The same ladder again for ipuCount at least 10, starting at 20. A
                            // mean of 20 sends only 654.
                            if (ipuCount >= 10 && ecpmAverage >= 20) {
                                AnchorReporter.reportAnchor(654)
                                Log.d("IpuCountTag","setAnchorCode=654")
                            }
                            if (ipuCount >= 10 && ecpmAverage >= 25) {
                                AnchorReporter.reportAnchor(655)
                                Log.d("IpuCountTag","setAnchorCode=655")
                            }
                            if (ipuCount >= 10 && ecpmAverage >= 30) {
                                AnchorReporter.reportAnchor(656)
                                Log.d("IpuCountTag","setAnchorCode=656")
                            }
                            if (ipuCount >= 10 && ecpmAverage >= 35) {
                                AnchorReporter.reportAnchor(657)
                                Log.d("IpuCountTag","setAnchorCode=657")
                            }
                            if (ipuCount >= 10 && ecpmAverage >= 40) {
                                AnchorReporter.reportAnchor(658)
                                Log.d("IpuCountTag","setAnchorCode=658")
                            }
                            if (ipuCount >= 10 && ecpmAverage >= 45) {
                                AnchorReporter.reportAnchor(659)
                                Log.d("IpuCountTag","setAnchorCode=659")
                            }
                            if (ipuCount >= 10 && ecpmAverage >= 50) {
                                AnchorReporter.reportAnchor(660)
                                Log.d("IpuCountTag","setAnchorCode=660")
                            }
                            // Continues the upValue steps in 0.1 increments from 1.1 to 2.0. At
                            // upValue 1.25 this group sends 661 and 662.
                            if (upValue >= 1.1) {
                                AnchorReporter.reportAnchor(661)
                                Log.d("IpuCountTag","setAnchorCode=661")
                            }
                            if (upValue >= 1.2) {
                                AnchorReporter.reportAnchor(662)
                                Log.d("IpuCountTag","setAnchorCode=662")
                            }
                            if (upValue >= 1.3) {
                                AnchorReporter.reportAnchor(663)
                                Log.d("IpuCountTag","setAnchorCode=663")
                            }
                            if (upValue >= 1.4) {
                                AnchorReporter.reportAnchor(664)
                                Log.d("IpuCountTag","setAnchorCode=664")
                            }
                            if (upValue >= 1.5) {
                                AnchorReporter.reportAnchor(665)
                                Log.d("IpuCountTag","setAnchorCode=665")
                            }
                            if (upValue >= 1.6) {
                                AnchorReporter.reportAnchor(666)
                                Log.d("IpuCountTag","setAnchorCode=666")
                            }
                            if (upValue >= 1.7) {
                                AnchorReporter.reportAnchor(667)
                                Log.d("IpuCountTag","setAnchorCode=667")
                            }
                            if (upValue >= 1.8) {
                                AnchorReporter.reportAnchor(668)
                                Log.d("IpuCountTag","setAnchorCode=668")
                            }
                            if (upValue >= 1.9) {
                                AnchorReporter.reportAnchor(669)
                                Log.d("IpuCountTag","setAnchorCode=669")
                            }
                            if (upValue >= 2.0) {
                                AnchorReporter.reportAnchor(670)
                                Log.d("IpuCountTag","setAnchorCode=670")
                            }
                            // All three bounds must hold. For example, upValue 0.6, ipuCount 9 and
                            // a mean of 75 send 671 and 672, but not 673 or 674.
                            if (upValue >= 0.5 && ipuCount >= 8 && ecpmAverage >= 60) {
                                AnchorReporter.reportAnchor(671)
                                Log.d("IpuCountTag","setAnchorCode=671")
                            }
                            if (upValue >= 0.5 && ipuCount >= 8 && ecpmAverage >= 70) {
                                AnchorReporter.reportAnchor(672)
                                Log.d("IpuCountTag","setAnchorCode=672")
                            }
                            if (upValue >= 0.5 && ipuCount >= 8 && ecpmAverage >= 80) {
                                AnchorReporter.reportAnchor(673)
                                Log.d("IpuCountTag","setAnchorCode=673")
                            }
                            if (upValue >= 0.5 && ipuCount >= 8 && ecpmAverage >= 100) {
                                AnchorReporter.reportAnchor(674)
                                Log.d("IpuCountTag","setAnchorCode=674")
                            }
                            // At ipuCount 20 or more, a mean of 20 also passes the 15 test below,
                            // so both 675 and 676 go out. A mean of 17 sends only 676.
                            if (ipuCount >= 20 && ecpmAverage >= 20) {
                                AnchorReporter.reportAnchor(675)
                                Log.d("IpuCountTag","setAnchorCode=675")
                            }
                            if (ipuCount >= 20 && ecpmAverage >= 15) {
                                AnchorReporter.reportAnchor(676)
                                Log.d("IpuCountTag","setAnchorCode=676")
                            }
                            // This depends on the mean alone. It can fire on the first counted
                            // event if that event's ecpm is at least 50, which is pr of at least
                            // 5000.
                            if (ecpmAverage >= 50) {
                                AnchorReporter.reportAnchor(677)
                                Log.d("IpuCountTag","setAnchorCode=677")
                            }
                            Log.d("IpuCountTag","upCount=$upValue,ipuCount=$ipuCount")
                        } else {
                            // This branch runs when the age check fails. The creation time is read
                            // again only to log it, and nothing is counted, saved or reported.
                            val timeMillis = DeviceCache.getCreateData(context)
                            Log.d("IpuCountTag","注册时间为${DateUtils.parseTime(
                                timeMillis,
                                "yyyy-MM-dd HH:mm:ss")},不在当前时间内，认为是老用户不上传锚点值")
                        }
                    }

                }
            }catch (e:Exception){
                // Only the message and the stack trace are output. Counters changed before the
                // failure keep their new in-memory and saved values.
                Log.d("IpuCountTag","Exception崩溃信息>>>>>>${e.message}")
                e.printStackTrace()
            }
        }
    }

}
