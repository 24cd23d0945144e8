/*
 * Shows one news category as a paged list with a carousel header of featured items.
 * initViewAndData reads the category from the arguments, wires the list adapter, inflates the
 * banner header and hooks pull-to-refresh and load-more to the request code. loadData resets
 * `page` to 1 and calls loadNewsList; onSuccess replaces the list and rebuilds the banner for page
 * 1, or appends for later pages, while onError undoes the page step. Opening an item from the list
 * and getting RESULT_OK back reloads from page 1, and the banner's auto-loop follows onStart and
 * onStop.
 */
package com.meldarel.yidao.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.NewsInfoActivity
import com.meldarel.yidao.adapter.NewsAdapter
import com.meldarel.yidao.base.BaseLazyFragment
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.NewsBean
import com.meldarel.yidao.bean.NewsListBean
import com.meldarel.yidao.decoration.LinearItemDecoration
import com.meldarel.yidao.decoration.MarginItemDecoration
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.DisplayUtils
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.ZLog
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.fragment_news.*

class NewsFragment : BaseLazyFragment() {

    // Page sent to showNews: set to 1 by loadData, raised before each load-more and lowered again
    // if that load fails.
    var page = 1
    // Category sent to showNews, taken from the arguments in initViewAndData.
    var type = 1
    // Request code for the detail screen opened from list items; onActivityResult reloads only for
    // this code with RESULT_OK.
    var DELETE_NEWS = 1
    lateinit var adapter: NewsAdapter
    // Assigned in initHeaderView and used by onStart, onStop and the page-1 branch of onSuccess.
    lateinit var banner: Banner<NewsBean, ImageAdapter>

    companion object {
        // Stores the category under MSG1 for initViewAndData to read back, e.g. getInstance(3)
        // makes a fragment that requests type 3.
        fun getInstance(type: Int): NewsFragment {
            val newsFragment = NewsFragment()
            val bundle = Bundle()
            bundle.putInt(MSG1, type)
            newsFragment.arguments = bundle
            return newsFragment
        }
    }


    override fun layoutResId() = R.layout.fragment_news

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        // Falls back to 1 when there are no arguments or the key is absent.
        type = arguments?.getInt(MSG1, 1) ?: 1
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = NewsAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            LinearItemDecoration(
                context,
                DisplayUtils.dip2px(context, 1f)
            )
        )
        // Must follow the adapter assignment, because initHeaderView adds the banner as the
        // adapter's header view.
        initHeaderView()

        smartRefreshLayout.setOnRefreshListener {
            loadData()
        }
        // `page` is raised before the request so onSuccess takes the append branch; onError lowers
        // it again on failure.
        smartRefreshLayout.setOnLoadMoreListener() {
            page++
            loadNewsList()
        }
        // Load-more stays off until a response carries at least 10 list items.
        smartRefreshLayout.setEnableLoadMore(false)
        // Started for result so that onActivityResult can refresh the list when the detail screen
        // returns RESULT_OK.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as NewsBean
            startActivityForResult(
                Intent(context, NewsInfoActivity::class.java)
                    .putExtra(MSG1, data.newsId),
                DELETE_NEWS
            )
        }
    }

    // Banner adapter over the list2 items: each page shows the cover image, title and a
    // time/read-count line.
    inner class ImageAdapter(datas: List<NewsBean>) :
        BannerAdapter<NewsBean, ImageAdapter.ImageHolder>(datas) {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
            val view = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.banner_news, parent, false)
            return ImageHolder(view)
        }

        override fun onBindView(
            holder: ImageHolder?,
            data: NewsBean?,
            position: Int,
            size: Int
        ) {
            // Skips binding when either the holder or the item is null.
            val itemView = holder?.itemView ?: return
            data ?: return
            Glide.with(itemView)
                .load(data.cover)
                .into(itemView.findViewById<RoundedImageView>(R.id.image))
            itemView.findViewById<TextView>(R.id.tv_title).text = data.title
            // E.g. createTime "x" and re 12 give "x | 12阅读".
            itemView.findViewById<TextView>(R.id.tv_time_and_read).text =
                "${data.createTime} | ${data.re}阅读"
        }

        inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {

        }

    }

    fun initHeaderView() {
        // Inflated without a parent and handed to the list adapter as a header, so the banner
        // scrolls with the list.
        val header = LayoutInflater.from(context).inflate(R.layout.item_news_header, null)
        banner = header.findViewById(R.id.banner)
        banner.addItemDecoration(MarginItemDecoration(BannerUtils.dp2px(5f)))
        //ViewPager2 的第一个子 View 是其内部的 RecyclerView
        val recyclerView = banner.viewPager2.getChildAt(0) as? RecyclerView
        //设置padding
        recyclerView?.setPadding(
            BannerUtils.dp2px(10f), 0,
            BannerUtils.dp2px(10f), 0
        )
        // The 10dp side padding with clipping off lets the neighbouring banner pages show at the
        // edges.
        recyclerView?.clipToPadding = false
        banner.viewPager2.offscreenPageLimit = 3
        banner.isAutoLoop(true)
        adapter.addHeaderView(header)
    }

    override fun onStart() {
        super.onStart()
        // Starts the banner auto-loop again when the fragment is shown again.
        banner.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        // Pauses the auto-loop while the fragment is not visible.
        banner.onStop(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ZLog.d(msg = "newsFragmentOnActivity")
        if (resultCode == Activity.RESULT_OK && requestCode == DELETE_NEWS) {
            loadData()
        }
    }

    // Refresh path: resetting `page` to 1 makes onSuccess replace the list and rebuild the banner.
    override fun loadData() {
        page = 1
        loadNewsList()
    }

    fun loadNewsList() {
        request(
            httpApi.showNews(page, type, ""),
            object : HttpObserver<BaseBean<NewsListBean>>() {
                override fun onSuccess(t: BaseBean<NewsListBean>) {
                    val list1 = t.data.list1
                    val list2 = t.data.list2
                    // A short page is treated as the last one, e.g. 7 items turn load-more off,
                    // while exactly 10 leave it on.
                    if (list1 == null || list1.size < 10) {
                        smartRefreshLayout.setEnableLoadMore(false)
                    } else {
                        smartRefreshLayout.setEnableLoadMore(true)
                    }

                    // Page 1 rebuilds the banner from list2 (empty if null) and replaces the list;
                    // later pages only append list1.
                    if (page == 1) {
                        smartRefreshLayout.finishRefresh()
                        banner.setAdapter(ImageAdapter(list2.orEmpty()))
                        // Banner taps start the detail screen without a request code, so returning
                        // from them does not reload.
                        banner.setOnBannerListener { data, position ->
                            data as NewsBean
                            startActivity(
                                Intent(context, NewsInfoActivity::class.java)
                                    .putExtra(MSG1, data.newsId)
                            )
                        }
                        banner.start()
                        if (list1 != null) {
                            adapter.replaceData(list1)
                        }
                    } else {
                        smartRefreshLayout.finishLoadMore()
                        if (list1 != null) {
                            adapter.addData(list1)
                        }
                    }
                }

                // A failed later page is rolled back so the next load-more asks for it again, e.g.
                // page 3 fails, `page` returns to 2, and the next load-more requests 3 once more.
                override fun onError(e: Throwable) {
                    if (page == 1) smartRefreshLayout.finishRefresh()
                    else {
                        page--
                        smartRefreshLayout.finishLoadMore()
                    }
                    super.onError(e)
                }
            })
    }
}
