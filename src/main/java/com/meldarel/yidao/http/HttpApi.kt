/*
 * Retrofit builds the implementation of this interface. Each method only describes one request and
 * returns an RxJava Observable, and the POST is sent when that Observable is subscribed, as the
 * screens do through request with an HttpObserver. Calls that act on the user's own data pass
 * userId with token, while public listings pass page numbers, type codes or ids alone. Callers can
 * chain on the Observable before subscribing, as the login screen does to store the user before
 * its observer runs.
 */
package com.meldarel.yidao.http

import com.meldarel.yidao.bean.*
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app server's API. Every call is POST BASE_URL + "api/<method name>" with its parameters
 * form-encoded under the parameter names used here; a null parameter is left out. Every answer is
 * a BaseBean: statusCode 1 on success, code TOKEN_CODE when userId and token do not match.
 */
interface HttpApi {
    // 账号
    @FormUrlEncoded @POST("api/code")
    fun code(@Field("type") type: String, @Field("phone") phone: String, @Field("oldPhone") oldPhone: String?): Observable<BaseBean<Any>>

    /**
     * Its data is the UserBean that the login screen writes to the database.
     */
    @FormUrlEncoded @POST("api/login")
    fun login(@Field("phone") phone: String, @Field("code") code: String): Observable<BaseBean<UserBean>>

    /**
     * Unlike code, this takes the code the user typed and no old phone.
     */
    @FormUrlEncoded @POST("api/codeChangePW")
    fun codeChangePW(@Field("type") type: String, @Field("phone") phone: String, @Field("code") code: String): Observable<BaseBean<Any>>

    /**
     * Sends phone, new password and code together, with no userId or token.
     */
    @FormUrlEncoded @POST("api/backCaptcha")
    fun backCaptcha(@Field("phone") phone: String, @Field("password") password: String, @Field("code") code: String): Observable<BaseBean<Any>>

    /**
     * oldPhone is nullable and may be omitted, while the new phone and the code are required.
     */
    @FormUrlEncoded @POST("api/rebinding")
    fun rebinding(@Field("userId") userId: Long, @Field("token") token: String, @Field("oldPhone") oldPhone: String?,
                  @Field("newPhone") newPhone: String, @Field("code") code: String): Observable<BaseBean<Any>>

    /**
     * Returns a UserBean, the same shape that login gives.
     */
    @FormUrlEncoded @POST("api/getUserInfo")
    fun getUserInfo(@Field("userId") userId: Long, @Field("token") token: String): Observable<BaseBean<UserBean>>

    /**
     * sex is a plain Int and so is sent on every call; the other profile fields are nullable and
     * can be left out.
     */
    @FormUrlEncoded @POST("api/updateUserInfo")
    fun updateUserInfo(@Field("userId") userId: Long, @Field("token") token: String, @Field("phone") phone: String?,
                       @Field("headImage") headImage: String?, @Field("birthday") birthday: String?, @Field("nickName") nickName: String?,
                       @Field("addr") addr: String?, @Field("sex") sex: Int): Observable<BaseBean<UserBean>>

    @FormUrlEncoded @POST("api/feedback")
    fun feedback(@Field("userId") userId: Long, @Field("phone") phone: String, @Field("content") content: String): Observable<BaseBean<Any>>

    /**
     * platform and systemNumber may be null, while part is always sent.
     */
    @FormUrlEncoded @POST("api/version")
    fun version(@Field("platform") platform: String?, @Field("systemNumber") systemNumber: String?, @Field("part") part: Int): Observable<BaseBean<VersionBean>>

    // 收货地址
    @FormUrlEncoded @POST("api/selAddr")
    fun selAddr(@Field("userId") userId: Long, @Field("token") token: String): Observable<BaseBean<List<AddressBean>>>

    /**
     * The address fields mirror AddressBean, with the same three nullable region fields; addrId
     * and tag are sent alongside them.
     */
    @FormUrlEncoded @POST("api/addAdress")
    fun addAdress(@Field("userId") userId: Long, @Field("token") token: String, @Field("addrId") addrId: Int,
                  @Field("name") name: String, @Field("phone") phone: String, @Field("province") province: String?,
                  @Field("city") city: String?, @Field("district") district: String?, @Field("street") street: String,
                  @Field("isDefault") isDefault: Int, @Field("tag") tag: String): Observable<BaseBean<AddressBean>>

    /**
     * Identifies the address by addrId alone.
     */
    @FormUrlEncoded @POST("api/addressDelete")
    fun addressDelete(@Field("userId") userId: Long, @Field("token") token: String, @Field("addrId") addrId: Int): Observable<BaseBean<AddressBean>>

    // 首页与各专区
    @FormUrlEncoded @POST("api/home")
    fun home(@Field("userId") userId: Long): Observable<BaseBean<HomeListBean>>

    @FormUrlEncoded @POST("api/auctionHome")
    fun auctionHome(@Field("type") type: Int, @Field("page") page: Int): Observable<BaseBean<AuctionHome>>

    @POST("api/online")
    fun online(): Observable<BaseBean<AuctionListBean>>

    @FormUrlEncoded @POST("api/partHome")
    fun partHome(@Field("part") part: Int): Observable<BaseBean<PartHomeBean>>

    @FormUrlEncoded @POST("api/plate")
    fun plate(@Field("type") type: Int, @Field("plate") plate: Int, @Field("page") page: Int): Observable<BaseBean<List<ArtistBean>>>

    @FormUrlEncoded @POST("api/littleMessage")
    fun littleMessage(@Field("type") type: Int, @Field("page") page: Int): Observable<BaseBean<List<LittleMessage>>>

    /**
     * itemizeSecond and sort default to null, so Kotlin callers may skip them, and they are then
     * not sent. pageSize is nullable too but has no default, so each call must pass it, even as
     * null.
     */
    @FormUrlEncoded @POST("api/auctions")
    fun auctions(@Field("itemizeFirst") itemizeFirst: Int, @Field("itemizeSecond") itemizeSecond: Int? = null, @Field("page") page: Int,
                 @Field("pageSize") pageSize: Int?, @Field("sort") sort: Int? = null): Observable<BaseBean<List<Recommend>>>

    /**
     * Only page is required; keyword, type and itemizeFirst default to null and are then not sent.
     */
    @FormUrlEncoded @POST("api/search")
    fun search(@Field("page") page: Int, @Field("keyword") keyword: String? = null, @Field("type") type: Int? = null,
               @Field("itemizeFirst") itemizeFirst: Int? = null): Observable<BaseBean<List<Recommend>>>

    /**
     * Bodyless like online; its list comes back as a MutableList that the caller can change.
     */
    @POST("api/hotSearchList")
    fun hotSearchList(): Observable<BaseBean<MutableList<Recommend>>>

    @FormUrlEncoded @POST("api/artistsHome")
    fun artistsHome(@Field("page") page: Int): Observable<BaseBean<ArtistsHomeBean>>

    @FormUrlEncoded @POST("api/artists")
    fun artists(@Field("page") page: Int, @Field("type") type: Int): Observable<BaseBean<MutableList<Character>>>

    @FormUrlEncoded @POST("api/artistsDetail")
    fun artistsDetail(@Field("characterId") characterId: Int): Observable<BaseBean<Character>>

    /**
     * The annual ranking screen calls this with page 1 only.
     */
    @FormUrlEncoded @POST("api/annual")
    fun annual(@Field("type") type: Int, @Field("page") page: Int): Observable<BaseBean<List<AnnualBean>>>

    /**
     * Like the other field-less home calls below, this is sent as a plain POST.
     */
    @POST("api/masterpiecesHome")
    fun masterpiecesHome(): Observable<BaseBean<DaShiHome>>

    @POST("api/famousHome")
    fun famousHome(): Observable<BaseBean<FamousHome>>

    @POST("api/potentialHome")
    fun potentialHome(): Observable<BaseBean<PotentialHome>>

    @POST("api/newPeopleHome")
    fun newPeopleHome(): Observable<BaseBean<WanYuanBean>>

    @FormUrlEncoded @POST("api/dailyHome")
    fun dailyHome(@Field("page") page: Int, @Field("zone") zone: Int): Observable<BaseBean<DailyHome>>

    @FormUrlEncoded @POST("api/days")
    fun days(@Field("itemize") itemize: Int, @Field("page") page: Int): Observable<BaseBean<List<Recommend>>>

    /**
     * Takes userId without a token, like home.
     */
    @FormUrlEncoded @POST("api/loveHome")
    fun loveHome(@Field("userId") userId: Long): Observable<BaseBean<LiveBean>>

    @FormUrlEncoded @POST("api/newWorkOnLine")
    fun newWorkOnLine(@Field("userId") userId: Long, @Field("page") page: Int): Observable<BaseBean<NewGoodsBean>>

    @FormUrlEncoded @POST("api/newWork")
    fun newWork(@Field("userId") userId: Long, @Field("type") type: Int, @Field("page") page: Int): Observable<BaseBean<List<ArtistBean>>>

    // 拍品、订单与支付
    @FormUrlEncoded @POST("api/auctionDetail")
    fun auctionDetail(@Field("userId") userId: Long, @Field("auctionId") auctionId: Int): Observable<BaseBean<AuctionInfoBean>>

    /**
     * state is sent as given; nothing here checks its value.
     */
    @FormUrlEncoded @POST("api/auctionCollect")
    fun auctionCollect(@Field("userId") userId: Long, @Field("token") token: String, @Field("auctionId") auctionId: Int,
                       @Field("state") state: Int): Observable<BaseBean<Any>>

    @FormUrlEncoded @POST("api/auctionTrolley")
    fun auctionTrolley(@Field("userId") userId: Long, @Field("token") token: String, @Field("auctionId") auctionId: Int,
                       @Field("count") count: Int): Observable<BaseBean<Any>>

    /**
     * Returns one OrderBean for an auction, an address id and a type.
     */
    @FormUrlEncoded @POST("api/getOrder")
    fun getOrder(@Field("userId") userId: Long, @Field("token") token: String, @Field("auctionId") auctionId: Int,
                 @Field("addrId") addrId: Int, @Field("type") type: Int): Observable<BaseBean<OrderBean>>

    @FormUrlEncoded @POST("api/getIntegralOrder")
    fun getIntegralOrder(@Field("userId") userId: Long, @Field("token") token: String, @Field("amount") amount: String): Observable<BaseBean<OrderBean>>

    /**
     * The three pay calls take the same userId, token and orderId. They differ in their data: a
     * WechatBean here, a String for Alipay and nothing for points.
     */
    @FormUrlEncoded @POST("api/auctionWeChat")
    fun auctionWeChat(@Field("userId") userId: Long, @Field("token") token: String, @Field("orderId") orderId: String): Observable<BaseBean<WechatBean>>

    @FormUrlEncoded @POST("api/auctionAliPay")
    fun auctionAliPay(@Field("userId") userId: Long, @Field("token") token: String, @Field("orderId") orderId: String): Observable<BaseBean<String>>

    @FormUrlEncoded @POST("api/auctionIntegral")
    fun auctionIntegral(@Field("userId") userId: Long, @Field("token") token: String, @Field("orderId") orderId: String): Observable<BaseBean<Any>>

    /**
     * state is nullable, so it can be left out, and keyword defaults to null.
     */
    @FormUrlEncoded @POST("api/selOrder")
    fun selOrder(@Field("userId") userId: Long, @Field("token") token: String, @Field("state") state: Int?, @Field("page") page: Int,
                 @Field("keyword") keyword: String? = null): Observable<BaseBean<List<OrderBean>>>

    /**
     * Receipt, cancellation and redeem each answer with a list of OrderBean.
     */
    @FormUrlEncoded @POST("api/receipt")
    fun receipt(@Field("userId") userId: Long, @Field("token") token: String, @Field("orderId") orderId: String): Observable<BaseBean<List<OrderBean>>>

    @FormUrlEncoded @POST("api/cancellationOrder")
    fun cancellationOrder(@Field("userId") userId: Long, @Field("token") token: String, @Field("orderId") orderId: String): Observable<BaseBean<List<OrderBean>>>

    /**
     * Every parameter is non-null, so all of them are always sent.
     */
    @FormUrlEncoded @POST("api/redeem")
    fun redeem(@Field("userId") userId: Long, @Field("token") token: String, @Field("orderId") orderId: String, @Field("name") name: String,
               @Field("idCard") idCard: String, @Field("bankCard") bankCard: String, @Field("bank") bank: String,
               @Field("courierCompany") courierCompany: String, @Field("courierNum") courierNum: String): Observable<BaseBean<List<OrderBean>>>

    // 资讯
    @FormUrlEncoded @POST("api/showNews")
    fun showNews(@Field("page") page: Int, @Field("type") type: Int, @Field("keyword") keyword: String?): Observable<BaseBean<NewsListBean>>

    /**
     * Public: takes only the news id, which NewsInfoActivity reads from its intent.
     */
    @FormUrlEncoded @POST("api/newsInfo")
    fun newsInfo(@Field("newsId") newsId: Int): Observable<BaseBean<NewsBean>>

    /**
     * Sends the full item with userId and token; newsId, hot and type are plain Ints and are
     * always included.
     */
    @FormUrlEncoded @POST("api/newsRelease")
    fun newsRelease(@Field("userId") userId: Long, @Field("token") token: String, @Field("newsId") newsId: Int, @Field("title") title: String,
                    @Field("cover") cover: String, @Field("source") source: String, @Field("contents") contents: String,
                    @Field("hot") hot: Int, @Field("type") type: Int): Observable<BaseBean<Any>>

    /**
     * Takes the same userId, token, newsId, partId and type as newsComment, with page in place of
     * content.
     */
    @FormUrlEncoded @POST("api/newCommentList")
    fun newCommentList(@Field("userId") userId: Long, @Field("token") token: String, @Field("newsId") newsId: Int,
                       @Field("partId") partId: Int, @Field("page") page: Int, @Field("type") type: Int): Observable<BaseBean<List<NewsCommentBean>>>

    @FormUrlEncoded @POST("api/newsComment")
    fun newsComment(@Field("userId") userId: Long, @Field("token") token: String, @Field("newsId") newsId: Int,
                    @Field("partId") partId: Int, @Field("content") content: String, @Field("type") type: Int): Observable<BaseBean<NewsCommentBean>>

    /**
     * commentId picks the comment, and zan is sent as given.
     */
    @FormUrlEncoded @POST("api/newsZan")
    fun newsZan(@Field("userId") userId: Long, @Field("token") token: String, @Field("newsId") newsId: Int,
                @Field("commentId") commentId: Int, @Field("zan") zan: Int): Observable<BaseBean<Any>>
}
