/*
 * Tests of the news tab, the news lists, their rows and the news detail screen. lastStarted drains
 * the shadow's started intents and returns the last one. row lays out a list at a fixed width and
 * returns the view for a data position behind the header. newsTab opens MainActivity on the news
 * tab and returns its NewsListFragment. Images are built with image(). One is served by PUT to the
 * stub server, so that a slow load can be held back with the server's lock.
 */
package com.meldarel.yidao.news

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.meldarel.yidao.MainActivity
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.NewsCommentActivity
import com.meldarel.yidao.activity.NewsInfoActivity
import com.meldarel.yidao.adapter.NewsAdapter
import com.meldarel.yidao.adapter.NewsInfoAdapter
import com.meldarel.yidao.bean.NewsBean
import com.meldarel.yidao.fragment.NewsFragment
import com.meldarel.yidao.fragment.NewsListFragment
import com.meldarel.yidao.image
import com.meldarel.yidao.oneRow
import com.meldarel.yidao.util.BASE_URL
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The last activity the app started. */
fun lastStarted(activity: Activity): Intent = generateSequence { shadowOf(activity).nextStartedActivity }.last()

/** A row of a list with a header, laid out at full size. */
fun row(list: RecyclerView, position: Int): View {
    // Measuring with spec 0 (unspecified) and laying out at 1080 wide and the measured height
    // makes the list create view holders. position + 1 skips the header.
    list.measure(0, 0)
    list.layout(0, 0, 1080, list.measuredHeight)
    return list.findViewHolderForAdapterPosition(position + 1)!!.itemView
}

@RunWith(RobolectricTestRunner::class)
class NewsReadingTest {
    private fun newsTab(): Pair<MainActivity, NewsListFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking rb4 selects the news tab, and idling commits the fragment change before
        // fragmentList[1] is read.
        main.findViewById<View>(R.id.rb4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.fragmentList[1] as NewsListFragment
    }

    @Test
    fun newsTabHoldsFourKindsAndPublishesWithStoredUser() {
        StubServer.forTests().load("{users:[$USER]}")
        storeUser()
        val (main, tab) = newsTab()
        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("新闻头条", "拍卖新闻", "艺术课堂", "艺术动态"),
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text })
        val pages = tab.requireView().findViewById<ViewPager>(R.id.viewPager).adapter as FragmentPagerAdapter
        // Each of the four pages gets its kind, 1 to 4, as the MSG1 argument.
        assertEquals(listOf(1, 2, 3, 4), (0 until pages.count).map { (pages.getItem(it) as NewsFragment).requireArguments().getInt(MSG1) })
        tab.requireView().findViewById<View>(R.id.iv_publish).performClick()
        // With a stored user, publishing opens UpdateNewsActivity instead of login.
        assertEquals(UpdateNewsActivity::class.java.name, lastStarted(main).component!!.className)
    }

    @Test
    fun newsListPagesOpensAnItemAndReloadsOnResult() {
        // Twelve news of type 1, of which ids 1 to 3 are hot, plus one hot news of type 2 that
        // must not appear in this list.
        val news = (1..12).joinToString(",") { "{newsId:$it,title:'头条$it',type:1,hot:${if (it <= 3) 1 else 0}}" }
        StubServer.forTests().load("{news:[$news,{newsId:20,title:'拍卖',type:2,hot:1}]}")
        val (main, tab) = newsTab()
        val list = tab.fragmentList[0] as NewsFragment
        waitFor { list.adapter.data.size == 10 }
        assertEquals(3, list.banner.realCount) // the hot ones of its type
        list.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore()
        // Two seconds of main-looper time are run before waiting for the second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { list.adapter.data.size == 12 }
        // Newest first: ids 12 down to 1, the last two coming from the second page.
        assertEquals((12 downTo 1).map { "头条$it" }, list.adapter.data.map { it.title })

        row(list.requireView().findViewById(R.id.recyclerView), 0).performClick()
        val opened = lastStarted(main)
        assertEquals(NewsInfoActivity::class.java.name, opened.component!!.className)
        // The first row is news 12, so its id is passed as MSG1.
        assertEquals(12, opened.getIntExtra(MSG1, 0))
        StubServer.forTests().load("{news:[{newsId:30,title:'新头条',type:1}]}")
        // Returning RESULT_OK from the detail screen reloads the list from the reloaded server,
        // replacing all twelve news with one.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null)
        waitFor { list.adapter.data.map { it.title } == listOf("新头条") }
    }

    @Test
    fun aReusedNewsRowShowsOnlyItsOwnImages() {
        // Builds a news item with the given number of image paths, each a distinct coloured image.
        fun news(images: Int) = Gson().fromJson("{newsId:$images,title:'资讯'}", NewsBean::class.java)
            .apply { imageUrls = (1..images).map { image("c$it", 0x224466 * it).path } }
        val show = oneRow(NewsAdapter())
        val row = show(news(3))
        val third = row.findViewById<ImageView>(R.id.iv_cover3)
        // The third cover must have loaded before rebinding; a news item with one image must then
        // leave it empty.
        waitFor { third.drawable != null }
        assertSame(row, show(news(1)))
        assertNull(third.drawable)
    }

    @Test
    fun aReusedContentRowTakesNoLateImage() {
        val server = StubServer.forTests()
        val late = server.baseUrl() + "yidao/wide.png"
        (URL(late).openConnection() as HttpURLConnection).run {
            // The 8-by-2 wide image is uploaded by PUT, so that the adapter later fetches it from
            // the server by URL.
            requestMethod = "PUT"
            doOutput = true
            outputStream.use { it.write(image("wide", 0x336699, 8, 2).readBytes()) }
            assertEquals(200, responseCode)
        }
        val show = oneRow(NewsInfoAdapter())
        // Returns true for a bitmap taller than it is wide, and null when there is no bitmap.
        fun tall(row: View) = (row.findViewById<ImageView>(R.id.image).drawable as? BitmapDrawable)?.bitmap?.let { it.height > it.width }
        // The server answers nothing until the block ends: the wide image is on its way when the
        // row is reused for a tall one.
        val row = synchronized(server) {
            show(NewsContentBean(image = late))
            // The tall image, 2 by 8, comes from a local path, so it loads while the server is
            // still held.
            show(NewsContentBean(image = image("tall", 0x993366, 2, 8).path)).also { row -> waitFor { tall(row) == true } }
        }
        // Once the lock is released, the wide image's answer arrives. Sleeping and then idling
        // lets any late callback run before the check.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, tall(row))
    }

    @Test
    fun newsInfoShowsTextAndImageBlocksAndLeadsToComments() {
        StubServer.forTests().load("{news:[{newsId:1,title:'春拍开幕',source:'本站',type:1," +
                "newsContents:[{content:'开幕式在北京举行'},{image:'${BASE_URL}yidao/a.png'}]}]}")
        // The detail screen is opened with news id 1 as MSG1.
        val screen = Robolectric.buildActivity(NewsInfoActivity::class.java, Intent().putExtra(MSG1, 1)).setup().get()
        waitFor { screen.adapter.data.size == 2 }
        assertEquals("春拍开幕", screen.headView.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("本站", screen.headView.findViewById<TextView>(R.id.tv_desc).text)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val text = row(list, 0)
        assertEquals("开幕式在北京举行", text.findViewById<TextView>(R.id.tvContent).text)
        // A text block hides the image container, and an image block hides the text.
        assertEquals(View.GONE, text.findViewById<View>(R.id.rl_image).visibility)
        val image = row(list, 1)
        assertEquals(View.GONE, image.findViewById<View>(R.id.tvContent).visibility)
        assertEquals(View.VISIBLE, image.findViewById<View>(R.id.rl_image).visibility)

        screen.findViewById<View>(R.id.tv_comment).performClick()
        val comments = lastStarted(screen)
        assertEquals(NewsCommentActivity::class.java.name, comments.component!!.className)
        // The comment screen receives the whole NewsBean, with id 1.
        assertEquals(1, (comments.getSerializableExtra(MSG1) as NewsBean).newsId)
    }
}
