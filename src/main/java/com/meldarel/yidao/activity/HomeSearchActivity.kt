/*
 * Keyword search screen for goods: until a search succeeds it shows a scroll area with search
 * history and a hot list, then swaps it for a two-column grid of results. The stored keywords in
 * DBManager drive initSearch, which rebuilds the history tags at setup, on every onResume and
 * after each successful search. The keyboard's search action calls search(), and clearing the text
 * swaps the view back to the history area. Tapping a hot item or a result opens the goods through
 * jumpGoodsBuy, while tapping a history tag only fills the text field.
 */
package com.meldarel.yidao.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.HomeOtherAdapter
import com.meldarel.yidao.adapter.HotListAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.KeywordBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.KeyboardHelper
import com.meldarel.yidao.util.show
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_home_search.*

import java.util.Collections

class HomeSearchActivity : BaseActivity() {
    lateinit var adapter: HotListAdapter
    lateinit var dataOtherAdapter: HomeOtherAdapter
    /**
     * Kept in step with the text field by afterTextChanged, and read again when the search action
     * fires.
     */
    var keyword: String = ""
    override fun layoutResId() = R.layout.activity_home_search
    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.bt_cancel).setOnClickListener {
            et_content.setText("")
        }
        // Start with the result grid hidden; afterTextChanged and search() keep exactly one of
        // recyclerView and scrollView visible.
        recyclerView.visibility = View.GONE
        scrollView.visibility = View.VISIBLE
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        dataOtherAdapter = HomeOtherAdapter()
        recyclerView.adapter = dataOtherAdapter
        // History is built here and again in onResume, because that is where keywords saved while
        // the screen was away become visible.
        initSearch()
        loadData()
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    keyword = it.toString()
                    // Only empty text resets the view; editing to other text leaves the old
                    // results showing until a new search succeeds.
                    if (TextUtils.isEmpty(it.toString())) {
                        //隐藏蛾区和搜索结果
                        recyclerView.visibility = View.GONE
                        scrollView?.visibility = View.VISIBLE
                    }
                }

            }

        })
        // Items come from search(), so each one is a Recommend.
        dataOtherAdapter.setOnItemClickListener { adapter, view, position ->
            val bean: Recommend = adapter.data[position] as Recommend
            jumpGoodsBuy(this, bean.auctionId)
        }
        et_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = et_content.text.toString()
                if (!TextUtils.isEmpty(keyword)) {
                    search()
                }
                true
            } else {
                false
            }
        }
        rv_hot.layoutManager = LinearLayoutManager(this)
        adapter = HotListAdapter()
        rv_hot.adapter = adapter
        // 尾部
        LayoutInflater.from(this).inflate(R.layout.item_hot_footer, null)
        // A hot item's name is saved as a keyword before the goods page opens, and it shows in the
        // history once onResume runs initSearch.
        adapter.setOnItemClickListener { adapter, view, position ->
            //保存到数据库
            val bean: Recommend = adapter.data[position] as Recommend
            val keywordBean = KeywordBean()
            keywordBean.content = bean.name
            DBManager.update(keywordBean)
            //跳转宝贝详情
            jumpGoodsBuy(this, bean.auctionId)
        }
    }

    override fun onResume() {
        super.onResume()
        initSearch()
    }

    fun search() {
        val searched = keyword
        // Only page 1 of the results is requested, and it replaces whatever the grid held before.
        request(getHttpApi().search(1, searched), object : HttpObserver<BaseBean<List<Recommend>>>() {
            override fun onSuccess(t: BaseBean<List<Recommend>>) {
                // A statusCode of 1 means success; any other value shows the server message and
                // returns to the history area.
                if (t.statusCode == 1) {
                    //保存到本地数据
                    val keywordBean = KeywordBean()
                    // The keyword searched is saved, whatever the field holds by now.
                    keywordBean.content = searched
                    DBManager.update(keywordBean)
                    // Rebuild the tags so the keyword just saved appears.
                    initSearch()
                    val list = t?.data
                    // If data is null, the keyword is still saved but the view does not change.
                    list?.let {
                        KeyboardHelper.hindSoftInputMethod(getInstance())
                        //显示蛾区和搜索结果
                        recyclerView.visibility = View.VISIBLE
                        scrollView?.visibility = View.GONE
                        dataOtherAdapter?.replaceData(list)
                    }
                } else {
                    t.msg.show()
                    recyclerView.visibility = View.GONE
                    scrollView?.visibility = View.VISIBLE
                }
            }
        })
    }

    fun initSearch() {
        //右删除
        ib_delete.setOnClickListener {
            DBManager.deleteAllKeyword()
            ll_search_history.visibility = View.GONE
        }
        val arrayList = DBManager.getAllKeyword()
        //搜索发现 隐藏了等待显示
        ll_search_find.visibility = View.GONE
        //历史记录
        if (arrayList == null || arrayList.size == 0) {
            ll_search_history.visibility = View.GONE//没有历史不显示标签
        } else {
            // Reverse in place so the entry DBManager lists last shows first; the click listener
            // below indexes this same reversed list, so tag positions match.
            Collections.reverse(arrayList)
            ll_search_history.visibility = View.VISIBLE
            tag_flow_layout_history.adapter = object : TagAdapter<KeywordBean?>(arrayList) {
                override fun getView(parent: FlowLayout?, position: Int, keywordBean: KeywordBean?): View {
                    val tv: TextView = LayoutInflater.from(this@HomeSearchActivity)
                        .inflate(R.layout.tv, tag_flow_layout_history, false) as TextView
                    keywordBean?.let {
                        tv.text = keywordBean.content
                        // An entry whose content is "-1" is drawn as the more icon, with no text
                        // and no background.
                        if (keywordBean.content == "-1") {
                            tv.setBackground(null)
                            tv.setText("")
                            val start: Drawable? = getDrawable(R.mipmap.ic_history_more)
                            if (start != null) {
                                // setCompoundDrawables draws nothing unless the drawable's bounds
                                // are set, so they are set to its minimum size.
                                start.setBounds(0, 0, start.minimumWidth, start.minimumHeight)
                                tv.setCompoundDrawables(start, null, null, null)
                            }
                        }
                    }
                    return tv
                }
            }
            // A tap only fills the text field, which does not start a search; returning true marks
            // the tap as handled.
            tag_flow_layout_history.setOnTagClickListener(TagFlowLayout.OnTagClickListener { view, position, parent ->
                val bean = arrayList.get(position)
                et_content.setText(bean.content)
                true
            })
        }
    }
    override fun loadData() {
        // The hot list loads once, at setup; on failure or null data it stays as it was.
        request(getHttpApi().hotSearchList(), object : HttpObserver<BaseBean<MutableList<Recommend>>>() {
            override fun onSuccess(t: BaseBean<MutableList<Recommend>>) {
                if (t.statusCode == 1) {
                    val list = t?.data
                    list?.let {
                        adapter?.replaceData(list)
                    }
                }
            }
        })
    }
}
