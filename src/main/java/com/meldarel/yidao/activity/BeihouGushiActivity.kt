package com.meldarel.yidao.activity

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_zi_xuan.*

/**
 * 背后故事: the stories of the type under MSG1 (1 from QianLiActivity, 2 from MingJiaActivity),
 * listed like ZiXuanActivity's news (littleMessage, paged; a story opens in NewsInfoActivity)
 * under their own title.
 */
class BeihouGushiActivity : ZiXuanActivity() {
    override fun initViewAndData(savedInstanceState: Bundle?) {
        super.initViewAndData(savedInstanceState)
        // Set after super.initViewAndData, so it replaces any title set there.
        tv_title.text = "背后故事"
    }
}
