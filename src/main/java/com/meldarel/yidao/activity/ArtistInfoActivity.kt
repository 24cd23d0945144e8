/*
 * Shows one artist's detail page. The id passed in the launching intent goes to the artist-detail
 * request, and the reply fills a header view (avatar, name, label, up to two related people and a
 * description) plus a two-column grid of that artist's items. initViewAndData must run first,
 * because it creates the adapter and inflates and binds the header views before loadData writes to
 * them. Tapping a grid item opens the buy screen for that item's auctionId.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.ArtistInfoAdapter
import com.meldarel.yidao.adapter.BannerStringAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.ArtistBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.Character
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.show
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.activity_artist_info.*

class ArtistInfoActivity : BaseActivity() {

    // Artist id read from the intent under MSG1. It stays 0 if the extra is absent, and 0 is then
    // the id the request sends.
    var characterId = 0

    lateinit var adapter: ArtistInfoAdapter

    // header View
    lateinit var banner: Banner<String, BannerStringAdapter>
    lateinit var tv_artist_name: TextView
    lateinit var tv_country: TextView
    lateinit var tv_relation_1: TextView
    lateinit var tv_relation_2: TextView
    lateinit var tv_desc: TextView
    lateinit var iv_relation_1: RoundedImageView
    lateinit var iv_relation_2: RoundedImageView
    lateinit var iv_avatar: RoundedImageView

    override fun layoutResId() = R.layout.activity_artist_info


    override fun initViewAndData(savedInstanceState: Bundle?) {
        characterId = intent.getIntExtra(MSG1, 0)
        // Sizes the topView placeholder to the status bar height so the toolbar is not drawn under
        // the status bar.
        ImmersionBar.with(this)
            .statusBarView(R.id.topView)
            .init()
        tv_title.text = "艺术家"
        toolbar.setNavigationOnClickListener {
            finish()
        }
        adapter = ArtistInfoAdapter()
        val layoutManager = GridLayoutManager(this, 2)
        // the item right after the header spans both columns
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Position 0 is the header. Position 1 gives 1 - 1 == 0 and takes both columns,
                // while position 2 and later take one column each, so items pair up from position
                // 2.
                return if (position - 1 == 0) 2 else 1
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Inflated with no parent, so the header root's layout params are not resolved against the
        // RecyclerView. The views below are looked up on headView because they live only in this
        // header, not in the activity layout.
        val headView = LayoutInflater.from(this).inflate(R.layout.item_artist_header, null)
        tv_artist_name = headView.findViewById<TextView>(R.id.tv_artist_name)
        tv_country = headView.findViewById<TextView>(R.id.tv_country)
        tv_relation_1 = headView.findViewById<TextView>(R.id.tv_relation_1)
        tv_relation_2 = headView.findViewById<TextView>(R.id.tv_relation_2)
        tv_desc = headView.findViewById<TextView>(R.id.tv_desc)
        iv_relation_1 = headView.findViewById<RoundedImageView>(R.id.iv_relation_1)
        iv_relation_2 = headView.findViewById<RoundedImageView>(R.id.iv_relation_2)
        iv_relation_2 = headView.findViewById<RoundedImageView>(R.id.iv_relation_2)
        iv_avatar = headView.findViewById<RoundedImageView>(R.id.iv_avatar)
        adapter.addHeaderView(headView)

        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ArtistBean
            jumpGoodsBuy(getInstance(), bean.auctionId)
        }

        loadData()
    }

    private fun initBanner() {
        banner.setIndicator(RectangleIndicator(this))
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        banner.setIndicatorMargins(IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(35f)))
        banner.isAutoLoop(false)
    }

    override fun loadData() {
        // Called once, from initViewAndData. The callback writes straight into the header views,
        // so those lateinit fields must already be bound.
        request(getHttpApi().artistsDetail(characterId), object : HttpObserver<BaseBean<Character>>() {
            override fun onSuccess(t: BaseBean<Character>) {
                // Only statusCode 1 counts as success. Any other code shows the server's msg and
                // leaves the page as it was.
                if (t.statusCode == 1) {
                    // A success with null data also changes nothing.
                    t?.data?.let {
                        // replaceData swaps the whole grid list, so loading again does not
                        // duplicate items.
                        adapter.replaceData(it.auctionSimples)
                        Glide.with(getInstance()).load(it.image).into(iv_avatar)
                        tv_artist_name.text = it.name
                        tv_country.text = it.label
                        // When characterRelations is null, the relation views stay unset.
                        it.characterRelations?.let { relations ->
                            if (relations.size > 0) {
                                // Only the first two relations are shown. With exactly one
                                // relation, the second slot keeps its layout default, and any
                                // relations past index 1 are ignored.
                                val characterRelation = relations[0]
                                Glide.with(getInstance())
                                    .load(characterRelation.image)
                                    .into(iv_relation_1)
                                // Builds "relation name" with only the name coloured. For relation
                                // "X" and name "Y", the text is "X Y" and the span covers just
                                // "Y". EXCLUSIVE_EXCLUSIVE stops text added at either edge from
                                // taking the colour.
                                val sp = SpannableStringBuilder(characterRelation.relation)
                                sp.append(" ")
                                sp.append(characterRelation.name,
                                    ForegroundColorSpan(ContextCompat.getColor(getInstance(), R.color.colorRelation)),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                tv_relation_1.text = sp
                            }
                            if (relations.size > 1) {
                                val characterRelation = relations[1]
                                Glide.with(getInstance())
                                    .load(characterRelation.image)
                                    .into(iv_relation_2)
                                val sp = SpannableStringBuilder(characterRelation.relation)
                                sp.append(" ")
                                sp.append(characterRelation.name,
                                    ForegroundColorSpan(ContextCompat.getColor(getInstance(), R.color.colorRelation)),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                tv_relation_2.text = sp
                            }
                        }
                        // A null or empty desc leaves tv_desc as the layout set it.
                        if (!TextUtils.isEmpty(it.desc)) {
                            // Two leading tabs indent the first line of the description.
                            tv_desc.text = "\t\t${it.desc}"
                        }
                    }
                } else {
                    show(t.msg)
                }
            }
        })
    }
}
