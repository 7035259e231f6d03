/*
 * Draws simple random values: a percentage hit test and a small integer.
 */
package com.bravavik.android.toolkit

import java.util.Random

object RandomUtil {

    fun isHit(rateWill: Int):Boolean{
        // The value lies in [0, 100). With rateWill 25, about a quarter of calls hit, and 100
        // always hits.
        val rate = Math.random() * 100
        return rate <= rateWill
    }

    fun randomUpTo30(): Int {
       // Returns 0 through 29, so 30 itself never appears.
       return Random().nextInt(30)
    }
}
