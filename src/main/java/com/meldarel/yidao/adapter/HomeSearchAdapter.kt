/*
 * Binds a search screen list whose rows come in five kinds. Each kind is picked by the item's type
 * number and mapped to its own layout. The init block registers the number-to-layout pairs, and
 * convert later switches on the holder's view type to fill the row. Only the history and
 * recommendation kinds get content: each builds a tag adapter over a fixed list of labels and
 * hands it to that row's flow layout, which then asks getView for one TextView per label.
 */
package com.meldarel.yidao.adapter

import android.view.View
import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class HomeSearchAdapter(data: List<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data.toMutableList()){

    /**
     * These numbers must match the type each MultiItemEntity reports, and convert compares the
     * holder's view type against these same fields, so changing one value changes both the layout
     * lookup and the branch taken.
     */
    private var SEARCH_DATA = 0 // 搜索展示的内容
    private var HISTORY_SEARCH = 1 //历史搜索
    private var RECOMMED_SEARCH = 2 // 推荐搜索
    private var HOT_SEARCH = 3 // 热搜列表
    private var HOT_SEARCH_ICON = 4 // 热搜标题

    init {
        addItemType(SEARCH_DATA, R.layout.item_comment_content)
        addItemType(HISTORY_SEARCH, R.layout.item_search_history)
        addItemType(RECOMMED_SEARCH, R.layout.item_search_find)
        addItemType(HOT_SEARCH_ICON, R.layout.item_hot_search_title)
        addItemType(HOT_SEARCH, R.layout.item_reply_content)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {

        when(helper.itemViewType){
            SEARCH_DATA -> {

            }
            HISTORY_SEARCH -> {

                // "-1" marks the trailing "more" icon tag
                val history = listOf("测试", "测试1", "测试2", "-1")
                val adapter = object : TagAdapter<String>(history){
                    override fun getView(parent: FlowLayout?, position: Int, data: String?): View {
                        // Inflating with the flow layout as parent but without attaching gives the
                        // tag view that parent's layout params, while the flow layout adds the
                        // view itself.
                        val tv = LayoutInflater.from(helper.itemView.context)
                            .inflate(R.layout.tv, helper.itemView.findViewById<TagFlowLayout>(R.id.tag_flow_layout_history), false) as TextView
                        tv.text = data
                        // For that marker entry, the background and the text are cleared so only
                        // the drawable is left showing.
                        if (data == "-1"){
                            tv.background = null
                            tv.text = ""
                            val drawable = helper.itemView.context.getDrawable(R.mipmap.ic_history_more)
                            if (drawable != null) {
                                // setCompoundDrawables draws with the drawable's own bounds, so
                                // without setting them from its minimum size the icon would have
                                // zero size and not appear.
                                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                tv.setCompoundDrawables(drawable, null,null,null)
                            }
                        }
                        return tv
                    }
                }
                helper.itemView.findViewById<TagFlowLayout>(R.id.tag_flow_layout_history).adapter = adapter
                val tagFlowLayout = helper.itemView.findViewById<TagFlowLayout>(R.id.tag_flow_layout_history)
                tagFlowLayout.setOnTagClickListener { view, position, parent ->
                    true

                }

            }
            HOT_SEARCH -> {

            }
            HOT_SEARCH_ICON -> {

            }
            RECOMMED_SEARCH -> {

                val recommend = listOf("测试", "测试1", "测试2")
                val adapter = object : TagAdapter<String>(recommend){
                    override fun getView(parent: FlowLayout?, position: Int, data: String?): View {
                        val tv = LayoutInflater.from(helper.itemView.context)
                            .inflate(R.layout.tv, helper.itemView.findViewById<TagFlowLayout>(R.id.tag_flow_layout), false) as TextView
                        tv.text = data
                        return tv
                    }
                }
                helper.itemView.findViewById<TagFlowLayout>(R.id.tag_flow_layout).adapter = adapter
                val tagFlowLayout = helper.itemView.findViewById<TagFlowLayout>(R.id.tag_flow_layout)
                tagFlowLayout.setOnTagClickListener { view, position, parent ->
                    true

                }

            }
            else -> {

            }
        }
    }

}
