/*
 * Shows a paged list of works for one of three types, chosen by an intent extra, and opens the buy
 * screen when an item is tapped. initViewAndData sets the header image, the list and the refresh
 * and load-more listeners, then loads the first page. loadData resets page to 1 before loadNewWork
 * requests that page. The response callback replaces the list on page 1 and appends otherwise. The
 * page field is shared between the listeners and the callbacks, which use it to decide whether to
 * finish a refresh or a load-more.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.NewWorkAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.ArtistBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_new_work.*

class NewWorkActivity : BaseActivity() {
    var type=0
    var page=1
    lateinit var adapter: NewWorkAdapter

    override fun layoutResId(): Int {
        return R.layout.activity_new_work
    }


    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        toolbar.setNavigationOnClickListener{
            finish()
        }
        // Defaults to 1 when the extra is missing; any value other than 1 to 3 leaves the header
        // image unchanged.
        type = intent.getIntExtra(MSG1,1)
        when (type) {
            1->{
                findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_meirishangxin)
            }
            2->{
                findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_yuedujingxuan)
            }
            3->{
                findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_niandujingxuan)
            }
        }

        recyclerView.layoutManager= LinearLayoutManager(this)
        adapter=NewWorkAdapter()
        recyclerView.adapter=adapter
        loadData()

        smartRefreshLayout.setOnRefreshListener {
            loadData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; onError steps it back so a failed page is
            // requested again next time.
            page++

            loadNewWork()
        }
        // Load-more stays off until a response returns a full page.
        smartRefreshLayout.setEnableLoadMore(false)


        // 只有在 AppBar 完全展开时才允许下拉刷新
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset==0){
                smartRefreshLayout.setEnableRefresh(true)
            }else{
                smartRefreshLayout.setEnableRefresh(false)
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ArtistBean

            jumpGoodsBuy(this,bean.auctionId)

        }



    }

    override fun loadData() {
        page=1
        loadNewWork()
    }
//按类型分页加载作品
    fun loadNewWork() {
        val userId = DBManager.getUserId()
        request(httpApi.newWork(userId,type,page), object : HttpObserver<BaseBean<List<ArtistBean>>>(){
            override fun onSuccess(t: BaseBean<List<ArtistBean>>) {
                if (page==1){
                    smartRefreshLayout.finishRefresh()
                }else
                    smartRefreshLayout.finishLoadMore()
                t.data?.let {
                    // A page of 10 or more items enables load-more, while 7 items disables it as
                    // the last page; null data leaves the setting as it was.
                    if (it.size>=10){
                        smartRefreshLayout.setEnableLoadMore(true)
                    }else{
                        smartRefreshLayout.setEnableLoadMore(false)
                    }
                }

                // Load-more is already updated above, so a non-1 status still changes it while
                // leaving the list untouched.
                if (t.statusCode==1){
                    if (page==1){
                        adapter.replaceData(t.data)
                    }else{
                        adapter.addData(t.data)
                    }
                }else{
                    t.msg.show()
                }
            }

            override fun onError(e: Throwable) {
                if (page==1){
                    smartRefreshLayout.finishRefresh()
                }else
                    smartRefreshLayout.finishLoadMore()
                // For example, a failed load of page 3 resets page to 2, but a failed refresh
                // stays on 1.
                if (page !=1) page--
                super.onError(e)
            }
        },false
        )
    }


}
