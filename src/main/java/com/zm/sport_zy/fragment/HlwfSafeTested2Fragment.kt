/*
 * Result screen of the safety test. It inflates its layout and makes the iv_back image finish the
 * host activity, which ends the flow instead of going back to the testing screen.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.wx.onehwifi.R

class HlwfSafeTested2Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hlwf_fragment_safe_tested2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id comes from the com.zm.sport_zy R class while the layout comes from
        // com.wx.onehwifi. The safe call skips wiring the click if no view is found.
        view.findViewById<AppCompatImageView>(com.zm.sport_zy.R.id.iv_back)?.setOnClickListener { activity?.finish() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
