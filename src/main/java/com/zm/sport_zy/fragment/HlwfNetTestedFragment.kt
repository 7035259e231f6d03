/*
 * Shows a random whole percentage from 70 to 90 in the host activity's text_test_value view. That
 * view is looked up through the activity, and the fragment's own layout is only inflated in
 * onCreateView.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zm.sport_zy.R

import kotlin.random.Random

class HlwfNetTestedFragment : Fragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val range = IntRange(70, 90)
        val random = Random.Default
        // Both ends of IntRange are inclusive, so for example a draw of 83 is shown as "83%".
        val value = range.random(random)
        val percent = "$value%"
        activity?.findViewById<TextView>(R.id.text_test_value)?.text = percent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.wx.onehwifi.R.layout.hlwf_fragment_net_tested, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
