// Stand-in for the detection SDK's score answer (com.geek.detection; not served here): the score and the server's code and message.
package com.bravavik.android.detection

class DetectionScore(val score: Float, val errorCode: Int, val errorMsg: String)
