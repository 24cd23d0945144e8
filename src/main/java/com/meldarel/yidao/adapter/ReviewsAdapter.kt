/*
 * Declares a list adapter for review rows, using item_reviews by default. Its convert binds
 * nothing, so each row shows the layout as it was inflated.
 */
package com.meldarel.yidao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.ReviewsBean

class ReviewsAdapter(layoutId: Int = R.layout.item_reviews) : BaseQuickAdapter<ReviewsBean, BaseViewHolder>(layoutId, null) {
    override fun convert(helper: BaseViewHolder, item: ReviewsBean) {
    }
}
