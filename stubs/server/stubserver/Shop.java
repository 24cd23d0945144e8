/*
 * Stand-in for the app's backend server, part 2: the shop behind every HttpApi method, held in
 * memory. It starts from a data file (JSON with "users", "items", "artists", "news", "itemizes",
 * "orders", "version" and "pay"; missing fields get the defaults below) and keeps what the app posts.
 * Rules it follows where the app only gives names:
 * - paging is 10 a page unless pageSize is given; lists keep the data file's order unless sorted;
 * - price zones: 千元 under 10 000, 万元 10 000-99 999, 十万元 100 000-999 999, 百万元 from 1 000 000;
 * - artist types: 1 大师, 2 名家, 3 潜力, 4 新人; an item belongs to its artist (characterId),
 *   to a home category (itemizeFirst, itemizeSecond), to a section screen (part 1-6) and to a
 *   search type (type 1 直播, 2 好物, 3 买家秀; search type 4 is the 收藏榜, all items by collect);
 * - a search keyword is at most 20 characters;
 * - news are of a news type (1-4) and may belong to a section (plate); littleMessage asks for a
 *   section's news by the section + 4 (5 for part 1 ... 10 for part 6), as the section screens send,
 *   and news of a news type by that type (1 and 2 from the story tiles);
 * - orders: 0 to pay, 1 paid, 3 cancelled, 4 sent, 5 received, 7 redeem asked; state 6 lists all;
 * - a redeem asks for what the order needs: paid with points (way Integral) and real (type 1) the
 *   number in courierNum, points and virtual nothing, cash and real name, idCard, bankCard, bank,
 *   courierCompany and courierNum, cash and virtual the first four of those;
 * - a field that the app tests for null is left out when the data gives none: an item's discount
 *   and itemize names, an order's way;
 * - an item's "daysAgo" in the data file sets its addTime that many days before the start.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Shop {
    static final String TOKEN_CODE = "401";
    private static final Gson GSON = new Gson();
    private static final String ITEM = "{addTime:0,auctionDesc:[],auctionId:0,auctionPara:{appear:'',auctionId:0,author:'',country:'',"
            + "createTime:'',form:'',material:'',mount:'',nature:'',size:'',space:'',style:'',theme:'',years:''},auctionRecords:[],"
            + "auctionType:'',author:'',bondPrice:'',collect:0,country:'',cover:'',image:'',createTime:'',delay:'',"
            + "discountEnd:'',end:'',entry:0,images:'',introduce:'',itemizeFirst:0,itemizeSecond:0,"
            + "label:'',name:'',price:'0',priceIncreaseRange:'',re:0,recordsNum:0,remind:0,reservePrice:'',"
            + "start:'',startingPrice:'',state:0,type:0,characterId:0,part:0}";
    private static final String ARTIST = "{amount:'',characterId:0,characterRelations:[],characterTypes:[],collectNum:0,"
            + "createTime:'',dayNum:0,desc:'',image:'',label:'',name:'',period:'',reNum:0,saleNum:0,type:0}";
    private static final String NEWS = "{comment:0,cover:'',createTime:'',hot:0,imageUrls:[],newsContents:[],newsId:0,plate:0,"
            + "re:0,source:'',state:1,title:'',type:0,userId:0}";
    private static final String USER = "{token:'',phone:'',nickName:'',headImage:'',sex:1,birthday:'',addr:'',integral:'0'}";
    private static final String ORDER = "{addrId:0,auctionCover:'',body:'',characterName:'',createTime:'',goodsId:'',orderId:'',price:'0',"
            + "state:0,subject:'',transactionId:'',type:0,userId:0,backendLoad:'',redemptionAmount:''}";

    /** A refusal: the answer gets this code and message and statusCode 0. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this("500", msg);
        }
    }

    /** A success with its own message. */
    static class Ok {
        final String msg;
        final Object data;

        Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    final Map<String, Function<Map<String, String>, Object>> api = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> users, items, artists, news, itemizes;
    private final List<JsonObject> addresses = new ArrayList<>(), orders = new ArrayList<>(), comments = new ArrayList<>(),
            feedback = new ArrayList<>();
    private final Set<String> favourites = new HashSet<>(), likes = new HashSet<>();
    private final Map<String, Integer> cart = new HashMap<>();
    private final JsonObject version, pay;
    private int nextId = 1000;

    Shop(JsonObject data) {
        users = list(data, "users", USER);
        items = list(data, "items", ITEM);
        artists = list(data, "artists", ARTIST);
        news = list(data, "news", NEWS);
        itemizes = list(data, "itemizes", "{}");
        orders.addAll(list(data, "orders", ORDER));
        version = data.has("version") ? data.getAsJsonObject("version") : null;
        pay = data.has("pay") ? data.getAsJsonObject("pay") : new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject it : items)
            if (it.has("daysAgo")) it.addProperty("addTime", now - it.get("daysAgo").getAsLong() * 86400);
        accounts();
        catalogue();
        ordersAndPay();
        newsAndComments();
    }

    // ---- 账号、用户信息、地址 ----
    private void accounts() {
        api.put("code", p -> {
            String phone = p.getOrDefault("phone", "");
            if (!phone.matches("^1\\d{10}$")) throw new Fail("手机号格式不正确");
            if ("rebinding".equals(p.get("type")) && !phone.equals(p.get("oldPhone")) && userByPhone(phone) != null) throw new Fail("该手机号已绑定其他账号");
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[replacement server] code for " + phone + ": " + code);
            return new Ok("验证码已发送", null);
        });
        api.put("login", p -> {
            String phone = p.get("phone");
            checkCode(phone, p.get("code"), true);
            JsonObject user = userByPhone(phone);
            if (user == null) {
                user = withDefaults(new JsonObject(), USER);
                user.addProperty("userId", nextId++);
                user.addProperty("phone", phone);
                user.addProperty("nickName", "用户" + phone.substring(7));
                users.add(user);
            }
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return new Ok("登录成功", view(user));
        });
        api.put("codeChangePW", p -> {
            checkCode(p.get("phone"), p.get("code"), false);
            return new Ok("验证成功", null);
        });
        api.put("backCaptcha", p -> {
            JsonObject user = userByPhone(p.get("phone"));
            if (user == null) throw new Fail("该手机号未注册");
            if (p.getOrDefault("password", "").length() < 8) throw new Fail("密码至少8位");
            checkCode(p.get("phone"), p.get("code"), true);
            user.addProperty("password", p.get("password"));
            return new Ok("密码修改成功", null);
        });
        api.put("rebinding", p -> {
            JsonObject user = auth(p);
            if (p.containsKey("oldPhone") && !p.get("oldPhone").equals(str(user, "phone"))) throw new Fail("原手机号不正确");
            checkCode(p.get("newPhone"), p.get("code"), true);
            user.addProperty("phone", p.get("newPhone"));
            return new Ok("绑定成功", null);
        });
        api.put("getUserInfo", p -> view(auth(p)));
        api.put("updateUserInfo", p -> {
            JsonObject user = auth(p);
            for (String k : new String[]{"headImage", "birthday", "nickName", "addr"})
                if (p.containsKey(k)) user.addProperty(k, p.get(k));
            user.addProperty("sex", num(p, "sex", num(user, "sex")));
            return new Ok("保存成功", view(user));
        });
        api.put("feedback", p -> {
            String content = need(p, "content", "请输入反馈内容");
            feedback.add(obj("userId", p.get("userId"), "phone", p.get("phone"), "content", content, "createTime", now()));
            return new Ok("感谢您的反馈", null);
        });
        api.put("version", p -> {
            if (version == null) throw new Fail("暂无版本信息");
            return version;
        });
        api.put("selAddr", p -> {
            JsonObject user = auth(p);
            return sorted(where(addresses, a -> same(a, "userId", user)), Comparator.comparingInt(a -> -num(a, "isDefault")));
        });
        api.put("addAdress", p -> {
            JsonObject user = auth(p);
            JsonObject addr = num(p, "addrId", 0) == 0 ? null : address(user, num(p, "addrId", 0));
            if (addr == null) {
                addr = obj("addrId", nextId++, "userId", num(user, "userId"));
                addresses.add(addr);
            }
            for (String k : new String[]{"name", "phone", "province", "city", "district", "street", "tag"})
                addr.addProperty(k, p.getOrDefault(k, ""));
            boolean onlyOne = where(addresses, a -> same(a, "userId", user)).size() == 1;
            addr.addProperty("isDefault", onlyOne ? 1 : num(p, "isDefault", 0));
            if (num(addr, "isDefault") == 1)
                for (JsonObject a : addresses) if (a != addr && same(a, "userId", user)) a.addProperty("isDefault", 0);
            return new Ok("保存成功", addr);
        });
        api.put("addressDelete", p -> {
            JsonObject user = auth(p);
            JsonObject addr = address(user, num(p, "addrId", 0));
            if (addr == null) throw new Fail("地址不存在");
            addresses.remove(addr);
            List<JsonObject> left = where(addresses, a -> same(a, "userId", user));
            if (num(addr, "isDefault") == 1 && !left.isEmpty()) left.get(0).addProperty("isDefault", 1);
            return new Ok("删除成功", addr);
        });
    }

    // ---- 首页、专区、艺术家、搜索 ----
    private void catalogue() {
        api.put("home", p -> {
            JsonObject home = new JsonObject();
            home.add("rotation", arr(first(items, 5)));
            List<JsonObject> loved = where(items, it -> favourites.contains(p.get("userId") + ":" + num(it, "auctionId")));
            home.add("love", arr(first(loved.isEmpty() ? byDesc(items, "collect") : loved, 4)));
            home.add("daily", arr(first(zone(0, 1e4), 4)));
            home.add("newPeople", arr(first(zone(1e4, 1e5), 4)));
            home.add("masterpieces", arr(first(zone(1e5, 1e6), 4)));
            home.add("days", arr(first(zone(1e6, Double.MAX_VALUE), 4)));
            home.add("broadcast", arr(first(worksOf(1), 4)));
            home.add("auction", arr(page(items, 1, 10)));
            return home;
        });
        api.put("auctionHome", p -> section(where(items, it -> num(it, "itemizeFirst") == num(p, "type", 0)), news, num(p, "page", 1)));
        api.put("partHome", p -> {
            int part = num(p, "part", 0);
            return section(where(items, it -> num(it, "part") == part), where(news, n -> num(n, "plate") == part), 1);
        });
        api.put("online", p -> {
            JsonObject o = new JsonObject();
            o.add("artist", arr(worksOf(1)));
            o.add("auction", arr(items));
            o.add("broadcast", arr(where(items, it -> num(it, "type") == 1)));
            o.add("association", arr(worksOf(2)));
            o.add("leak", arr(zone(0, 1e4)));
            o.add("tailor", arr(where(items, it -> num(it, "type") == 2)));
            o.add("potential", arr(worksOf(3)));
            o.add("shootAndGet", arr(worksOf(4)));
            return o;
        });
        api.put("plate", p -> {
            int part = num(p, "type", 0);
            List<JsonObject> list = where(items, it -> num(it, "part") == part);
            return page(byDesc(list, num(p, "plate", 1) == 2 ? "collect" : "addTime"), num(p, "page", 1), 10);
        });
        api.put("littleMessage", p -> {
            int type = num(p, "type", 0);
            return page(where(news, n -> type > 4 ? num(n, "plate") + 4 == type : num(n, "type") == type), num(p, "page", 1), 10);
        });
        api.put("auctions", p -> {
            int first = num(p, "itemizeFirst", 0), second = num(p, "itemizeSecond", 0), sort = num(p, "sort", 0);
            List<JsonObject> list = where(items, it -> (first == 0 || num(it, "itemizeFirst") == first)
                    && (second == 0 || num(it, "itemizeSecond") == second));
            if (sort == 1) list = byDesc(list, "re");
            if (sort == 2 || sort == 3) list = sorted(list, Comparator.comparingDouble(it -> (sort == 2 ? -1 : 1) * price(it)));
            return page(list, num(p, "page", 1), num(p, "pageSize", 10));
        });
        api.put("search", p -> {
            String keyword = p.getOrDefault("keyword", "");
            if (keyword.length() > 20) throw new Fail("关键词不能超过20个字");
            int type = num(p, "type", 0), first = num(p, "itemizeFirst", 0);
            List<JsonObject> list = where(items, it -> (str(it, "name") + str(it, "author") + str(it, "label")).contains(keyword)
                    && (type == 0 || type == 4 || num(it, "type") == type) && (first == 0 || num(it, "itemizeFirst") == first));
            return page(type == 4 ? byDesc(list, "collect") : list, num(p, "page", 1), 10);
        });
        api.put("hotSearchList", p -> first(byDesc(items, "re"), 10));
        api.put("artistsHome", p -> {
            JsonObject o = new JsonObject();
            o.addProperty("annualCollect", artists.isEmpty() ? "" : str(byDesc(artists, "collectNum").get(0), "image"));
            o.addProperty("annualTurnover", artists.isEmpty() ? "" : str(byDesc(artists, "saleNum").get(0), "image"));
            o.add("characters", arr(withWorks(page(artists, num(p, "page", 1), 10))));
            o.add("rotation", arr(first(items, 5)));
            return o;
        });
        api.put("artists", p -> {
            int type = num(p, "type", 0);
            List<JsonObject> list = where(artists, a -> type == 0 || paints(a, type));
            return withWorks(page(list, num(p, "page", 1), 10));
        });
        api.put("artistsDetail", p -> {
            List<JsonObject> found = where(artists, a -> num(a, "characterId") == num(p, "characterId", 0));
            if (found.isEmpty()) throw new Fail("艺术家不存在");
            return withWorks(found).get(0);
        });
        api.put("annual", p -> withWorks(page(byDesc(artists, num(p, "type", 1) == 2 ? "saleNum" : "collectNum"), num(p, "page", 1), 10)));
        api.put("masterpiecesHome", p -> works(worksOf(1)));
        api.put("famousHome", p -> works(worksOf(2)));
        api.put("potentialHome", p -> works(worksOf(3)));
        api.put("newPeopleHome", p -> {
            List<JsonObject> newcomers = where(artists, a -> num(a, "type") == 4);
            JsonObject o = new JsonObject();
            o.addProperty("annualCollect", newcomers.isEmpty() ? "" : str(byDesc(newcomers, "collectNum").get(0), "image"));
            o.addProperty("annualTurnover", newcomers.isEmpty() ? "" : str(byDesc(newcomers, "saleNum").get(0), "image"));
            o.add("characters", arr(withWorks(newcomers)));
            o.add("rotation", arr(first(worksOf(4), 5)));
            return o;
        });
        api.put("dailyHome", p -> {
            List<JsonObject> list = num(p, "zone", 1) == 1 ? zone(0, 1e4) : zone(1e6, Double.MAX_VALUE);
            JsonObject o = new JsonObject();
            o.add("auctionSimples", arr(page(list, num(p, "page", 1), 10)));
            o.add("rotation", arr(first(where(list, it -> !str(it, "discount").isEmpty()), 5)));
            return o;
        });
        api.put("days", p -> {
            int itemize = num(p, "itemize", 0);
            List<JsonObject> list = where(zone(1e5, 1e6), it -> itemize == 0 || num(it, "itemizeFirst") == itemize || num(it, "itemizeSecond") == itemize);
            return page(list, num(p, "page", 1), 10);
        });
        api.put("loveHome", p -> {
            List<JsonObject> loved = where(items, it -> favourites.contains(p.get("userId") + ":" + num(it, "auctionId")));
            JsonObject o = new JsonObject();
            o.add("characterList", arr(withWorks(first(byDesc(artists, "collectNum"), 4))));
            o.add("auctionSimpleList", arr(items));
            o.add("itemizes", arr(itemizes));
            o.add("loves", arr(first(loved.isEmpty() ? byDesc(items, "collect") : loved, 4)));
            o.add("rotation", arr(first(items, 5)));
            return o;
        });
        api.put("newWorkOnLine", p -> {
            List<JsonObject> newest = byDesc(items, "addTime");
            List<JsonObject> today = addedWithin(1), month = addedWithin(30);
            JsonObject o = new JsonObject();
            o.add("auction", arr(page(newest, num(p, "page", 1), 10)));
            o.addProperty("daysImage", today.isEmpty() ? "" : str(today.get(0), "cover"));
            o.addProperty("daysNum", today.size());
            o.addProperty("monthImage", month.isEmpty() ? "" : str(month.get(0), "cover"));
            o.addProperty("monthNum", month.size());
            o.add("rotation", arr(first(newest, 5)));
            o.add("yearImage", GSON.toJsonTree(first(addedWithin(365), 3).stream().map(it -> str(it, "cover")).collect(Collectors.toList())));
            return o;
        });
        api.put("newWork", p -> {
            int type = num(p, "type", 1);
            return page(addedWithin(type == 1 ? 1 : type == 2 ? 30 : 365), num(p, "page", 1), 10);
        });
        api.put("auctionDetail", p -> {
            JsonObject it = item(num(p, "auctionId", 0)).deepCopy();
            it.addProperty("collectFlag", favourites.contains(p.get("userId") + ":" + num(it, "auctionId")));
            return it;
        });
        api.put("auctionCollect", p -> {
            JsonObject user = auth(p);
            JsonObject it = item(num(p, "auctionId", 0));
            String key = num(user, "userId") + ":" + num(it, "auctionId");
            boolean on = num(p, "state", 1) == 1;
            if (on ? favourites.add(key) : favourites.remove(key)) it.addProperty("collect", num(it, "collect") + (on ? 1 : -1));
            return new Ok(on ? "收藏成功" : "已取消收藏", null);
        });
        api.put("auctionTrolley", p -> {
            JsonObject user = auth(p);
            String key = num(user, "userId") + ":" + num(item(num(p, "auctionId", 0)), "auctionId");
            cart.merge(key, Math.max(1, num(p, "count", 1)), Integer::sum);
            return new Ok("已加入购物车", null);
        });
    }

    // ---- 订单与支付 ----
    private void ordersAndPay() {
        api.put("getOrder", p -> {
            JsonObject user = auth(p);
            JsonObject it = item(num(p, "auctionId", 0));
            int type = num(p, "type", 1);
            if (type == 1 && address(user, num(p, "addrId", 0)) == null) throw new Fail("请选择收货地址");
            JsonObject order = order(user, str(it, "discount").isEmpty() ? str(it, "price") : str(it, "discount"), str(it, "name"));
            order.addProperty("addrId", num(p, "addrId", 0));
            order.addProperty("auctionCover", str(it, "cover"));
            order.addProperty("characterName", str(it, "author"));
            order.addProperty("goodsId", String.valueOf(num(it, "auctionId")));
            order.addProperty("type", type);
            return new Ok("下单成功", order);
        });
        api.put("getIntegralOrder", p -> {
            JsonObject user = auth(p);
            BigDecimal amount;
            try {
                amount = new BigDecimal(p.getOrDefault("amount", ""));
            } catch (NumberFormatException e) {
                throw new Fail("请输入正确的金额");
            }
            if (amount.signum() <= 0) throw new Fail("请输入正确的金额");
            JsonObject order = order(user, amount.toPlainString(), "积分充值");
            order.addProperty("topUp", true);
            return new Ok("下单成功", order);
        });
        // Neither WeChat nor Alipay ever marks an order paid here, because only auctionIntegral
        // sets state 1. Both services report a payment to the merchant's notify address, and
        // nothing in this shop receives it.
        api.put("auctionWeChat", p -> {
            JsonObject order = unpaid(auth(p), p.get("orderId"));
            Map<String, String> req = new TreeMap<>();
            req.put("appid", pay("wechatAppId"));
            req.put("partnerid", pay("wechatPartnerId"));
            // WeChat issues the prepay id in answer to the merchant's unified order request; this
            // one is only built from the order number.
            req.put("prepayid", "wx" + str(order, "orderId"));
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("package", "Sign=WXPay");
            req.put("sign", sign(req));
            req.put("packageValue", req.remove("package"));
            return req;
        });
        api.put("auctionAliPay", p -> {
            JsonObject order = unpaid(auth(p), p.get("orderId"));
            JsonObject biz = obj("out_trade_no", str(order, "orderId"), "total_amount", str(order, "price"),
                    "subject", str(order, "subject"), "product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> req = new TreeMap<>();
            req.put("app_id", pay("alipayAppId"));
            req.put("biz_content", biz.toString());
            req.put("charset", "utf-8");
            req.put("method", "alipay.trade.app.pay");
            req.put("timestamp", now());
            req.put("version", "1.0");
            // Alipay's app payment string also carries sign_type and is signed with RSA2 or RSA
            // using the merchant's private key. Here sign_type is absent and the signature is the
            // MD5 from sign().
            req.put("sign", sign(req));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : req.entrySet()) s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(enc(e.getValue()));
            return s.toString();
        });
        api.put("auctionIntegral", p -> {
            JsonObject user = auth(p);
            JsonObject order = unpaid(user, p.get("orderId"));
            if (order.has("topUp")) throw new Fail("充值订单不能用积分支付");
            BigDecimal integral = new BigDecimal(str(user, "integral")), price = new BigDecimal(str(order, "price"));
            if (integral.compareTo(price) < 0) throw new Fail("积分不足");
            user.addProperty("integral", integral.subtract(price).toPlainString());
            order.addProperty("state", 1);
            order.addProperty("way", "Integral");
            return new Ok("支付成功", null);
        });
        api.put("selOrder", p -> {
            JsonObject user = auth(p);
            int state = num(p, "state", 6);
            String keyword = p.getOrDefault("keyword", "");
            List<JsonObject> list = where(orders, o -> same(o, "userId", user) && !o.has("topUp") && (state == 6 || num(o, "state") == state)
                    && (str(o, "subject") + str(o, "characterName") + str(o, "orderId")).contains(keyword));
            Collections.reverse(list);
            return page(list, num(p, "page", 1), 10);
        });
        api.put("receipt", p -> move(own(auth(p), p.get("orderId")), "已确认收货", 5, 1, 4));
        api.put("cancellationOrder", p -> move(own(auth(p), p.get("orderId")), "订单已取消", 3, 0, 2));
        api.put("redeem", p -> {
            JsonObject order = own(auth(p), p.get("orderId")), info = new JsonObject();
            boolean points = "Integral".equals(str(order, "way")), real = num(order, "type") == 1;
            String[] all = {"name", "idCard", "bankCard", "bank", "courierCompany", "courierNum"};
            for (String k : points ? (real ? new String[]{"courierNum"} : new String[0]) : real ? all : Arrays.copyOf(all, 4))
                info.addProperty(k, need(p, k, "请填写完整的赎回信息"));
            Ok ok = move(order, "赎回申请已提交", 7, 5);
            order.add("redeem", info);
            order.addProperty("redemptionAmount", str(order, "price"));
            return ok;
        });
    }

    // ---- 资讯与评论 ----
    private void newsAndComments() {
        api.put("showNews", p -> {
            int type = num(p, "type", 0);
            String keyword = p.getOrDefault("keyword", "");
            List<JsonObject> list = where(news, n -> (type == 0 || num(n, "type") == type) && (str(n, "title") + str(n, "source")).contains(keyword));
            Collections.reverse(list);
            JsonObject o = new JsonObject();
            o.add("list1", arr(page(list, num(p, "page", 1), 10)));
            o.add("list2", arr(first(where(list, n -> num(n, "hot") == 1), 5)));
            return o;
        });
        api.put("newsInfo", p -> {
            JsonObject n = news(num(p, "newsId", 0));
            n.addProperty("re", num(n, "re") + 1);
            return n;
        });
        api.put("newsRelease", p -> {
            JsonObject user = auth(p);
            String title = need(p, "title", "请输入标题");
            JsonObject n;
            if (num(p, "newsId", 0) == 0) {
                n = withDefaults(obj("newsId", nextId++, "userId", num(user, "userId"), "createTime", now()), NEWS);
                news.add(n);
            } else {
                n = news(num(p, "newsId", 0));
                if (!same(n, "userId", user)) throw new Fail("只能编辑自己发布的资讯");
            }
            JsonArray contents = GSON.fromJson(p.getOrDefault("contents", "[]"), JsonArray.class), images = new JsonArray();
            for (int i = 0; i < contents.size(); i++) {
                JsonObject c = contents.get(i).getAsJsonObject();
                withDefaults(c, "{content:'',image:'',video:''}");
                c.addProperty("contentId", nextId++);
                c.addProperty("newsId", num(n, "newsId"));
                c.addProperty("number", i + 1);
                c.addProperty("createTime", now());
                if (!str(c, "image").isEmpty()) images.add(str(c, "image"));
            }
            n.addProperty("title", title);
            n.addProperty("cover", p.getOrDefault("cover", ""));
            n.addProperty("source", p.getOrDefault("source", ""));
            n.addProperty("hot", num(p, "hot", 0));
            n.addProperty("type", num(p, "type", 1));
            n.add("newsContents", contents);
            n.add("imageUrls", images);
            return new Ok("发布成功", null);
        });
        api.put("newCommentList", p -> {
            JsonObject user = auth(p);
            int newsId = num(p, "newsId", 0), partId = num(p, "partId", newsId), type = num(p, "type", 1);
            List<JsonObject> list = where(comments, c -> num(c, "newsId") == newsId && num(c, "type") == type && num(c, "partId") == partId);
            Collections.reverse(list);
            return page(list, num(p, "page", 1), 10).stream().map(c -> comment(c, user)).collect(Collectors.toList());
        });
        api.put("newsComment", p -> {
            JsonObject user = auth(p);
            JsonObject n = news(num(p, "newsId", 0));
            JsonObject c = obj("commentId", nextId++, "content", need(p, "content", "请输入评论内容"), "createTime", now(),
                    "headImage", str(user, "headImage"), "newsId", num(n, "newsId"), "nickName", str(user, "nickName"),
                    "partId", num(p, "partId", num(n, "newsId")), "type", num(p, "type", 1), "userId", num(user, "userId"), "zan", 0);
            comments.add(c);
            n.addProperty("comment", num(n, "comment") + 1);
            return new Ok("评论成功", comment(c, user));
        });
        api.put("newsZan", p -> {
            JsonObject user = auth(p);
            List<JsonObject> found = where(comments, c -> num(c, "commentId") == num(p, "commentId", 0));
            if (found.isEmpty()) throw new Fail("评论不存在");
            JsonObject c = found.get(0);
            boolean on = num(p, "zan", 1) == 1;
            if (on ? likes.add(num(user, "userId") + ":" + num(c, "commentId")) : likes.remove(num(user, "userId") + ":" + num(c, "commentId")))
                c.addProperty("zan", num(c, "zan") + (on ? 1 : -1));
            return new Ok(on ? "点赞成功" : "已取消点赞", null);
        });
    }

    // ---- helpers ----
    private JsonObject auth(Map<String, String> p) {
        for (JsonObject u : users)
            if (str(u, "userId").equals(p.get("userId")) && !str(u, "token").isEmpty() && str(u, "token").equals(p.get("token"))) return u;
        throw new Fail(TOKEN_CODE, "登录已失效，请重新登录");
    }

    private void checkCode(String phone, String code, boolean use) {
        if (code == null || !code.equals(codes.get(phone))) throw new Fail("验证码错误");
        if (use) codes.remove(phone);
    }

    private JsonObject userByPhone(String phone) {
        List<JsonObject> found = where(users, u -> str(u, "phone").equals(phone));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject view(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        return u;
    }

    private JsonObject address(JsonObject user, int addrId) {
        List<JsonObject> found = where(addresses, a -> same(a, "userId", user) && num(a, "addrId") == addrId);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject item(int auctionId) {
        List<JsonObject> found = where(items, it -> num(it, "auctionId") == auctionId);
        if (found.isEmpty()) throw new Fail("拍品不存在");
        return found.get(0);
    }

    private JsonObject news(int newsId) {
        List<JsonObject> found = where(news, n -> num(n, "newsId") == newsId);
        if (found.isEmpty()) throw new Fail("资讯不存在");
        return found.get(0);
    }

    private List<JsonObject> zone(double from, double to) {
        return where(items, it -> price(it) >= from && price(it) < to);
    }

    private List<JsonObject> worksOf(int artistType) {
        Set<Integer> ids = where(artists, a -> num(a, "type") == artistType).stream().map(a -> num(a, "characterId")).collect(Collectors.toSet());
        return where(items, it -> ids.contains(num(it, "characterId")));
    }

    private static boolean paints(JsonObject artist, int type) {
        for (JsonElement t : artist.getAsJsonArray("characterTypes")) if (num(t.getAsJsonObject(), "type") == type) return true;
        return false;
    }

    private List<JsonObject> withWorks(List<JsonObject> list) {
        return list.stream().map(a -> {
            JsonObject o = a.deepCopy();
            o.add("auctionSimples", arr(where(items, it -> num(it, "characterId") == num(a, "characterId"))));
            return o;
        }).collect(Collectors.toList());
    }

    private List<JsonObject> addedWithin(int days) {
        long since = System.currentTimeMillis() / 1000 - days * 86400L;
        return where(byDesc(items, "addTime"), it -> it.get("addTime").getAsLong() >= since);
    }

    /** A page of a home screen: banner, news, the discounted item and the grid. */
    private JsonObject section(List<JsonObject> list, List<JsonObject> newsList, int page) {
        JsonObject o = new JsonObject();
        o.addProperty("focus", list.isEmpty() ? "" : str(byDesc(list, "collect").get(0), "cover"));
        o.addProperty("shangxin", list.isEmpty() ? "" : str(byDesc(list, "addTime").get(0), "cover"));
        o.add("images", new JsonArray());
        o.add("littleMessage", arr(first(newsList, 5)));
        List<JsonObject> discounted = where(list, it -> !str(it, "discount").isEmpty());
        if (!discounted.isEmpty()) {
            JsonObject it = discounted.get(0);
            o.add("lottery", obj("auctionId", num(it, "auctionId"), "code", "", "createTime", str(it, "createTime"), "discount", str(it, "discount"),
                    "discountId", num(it, "auctionId"), "end", str(it, "discountEnd"), "images", str(it, "images"), "cover", str(it, "cover"),
                    "name", str(it, "name"), "periods", 1, "price", str(it, "price"), "start", str(it, "start"), "state", num(it, "state"), "type", num(it, "type")));
        }
        o.add("recommend", arr(page(list, page, 10)));
        o.add("rotation", arr(first(list, 5)));
        return o;
    }

    /** The home of one artist type: their works, and the most collected and the newest work's covers. */
    private JsonObject works(List<JsonObject> list) {
        JsonObject o = new JsonObject();
        o.add("auctionSimples", arr(list));
        o.addProperty("collectionList", list.isEmpty() ? "" : str(byDesc(list, "collect").get(0), "cover"));
        o.add("rotation", arr(first(list, 5)));
        o.addProperty("stories", list.isEmpty() ? "" : str(byDesc(list, "addTime").get(0), "cover"));
        return o;
    }

    private JsonObject order(JsonObject user, String price, String subject) {
        JsonObject o = obj("addrId", 0, "auctionCover", "", "body", subject, "characterName", "", "createTime", now(), "goodsId", "",
                "orderId", "YD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++), "price", price, "state", 0,
                "subject", subject, "transactionId", "", "type", 0, "userId", num(user, "userId"), "backendLoad", "", "redemptionAmount", "");
        orders.add(o);
        return o;
    }

    private JsonObject own(JsonObject user, String orderId) {
        List<JsonObject> found = where(orders, o -> same(o, "userId", user) && str(o, "orderId").equals(orderId));
        if (found.isEmpty()) throw new Fail("订单不存在");
        return found.get(0);
    }

    private JsonObject unpaid(JsonObject user, String orderId) {
        JsonObject order = own(user, orderId);
        if (num(order, "state") != 0 && num(order, "state") != 2) throw new Fail("该订单无需支付");
        return order;
    }

    /** Moves the order from one of the given states to the new one. */
    private Ok move(JsonObject order, String msg, int to, int... from) {
        if (Arrays.stream(from).noneMatch(s -> s == num(order, "state"))) throw new Fail("订单状态不允许该操作");
        order.addProperty("state", to);
        return new Ok(msg, Collections.singletonList(order));
    }

    private JsonObject comment(JsonObject c, JsonObject user) {
        JsonObject o = c.deepCopy();
        o.addProperty("flag", likes.contains(num(user, "userId") + ":" + num(c, "commentId")));
        List<JsonObject> replies = where(comments, r -> num(r, "type") == 2 && num(r, "partId") == num(c, "commentId"));
        o.add("newsCommentList", arr(replies.stream().map(r -> comment(r, user)).collect(Collectors.toList())));
        return o;
    }

    private String pay(String key) {
        // A pay setting missing from the data file gets a made-up stub-<key> value, so the app
        // ids, partner id and signing key are none that WeChat or Alipay issued.
        return pay.has(key) ? pay.get(key).getAsString() : "stub-" + key;
    }

    /** Stand-in signature: MD5 of the sorted parameters and the shop's key (no merchant keys here). */
    private String sign(Map<String, String> req) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "key=" + pay("key")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JsonObject> list(JsonObject data, String name, String defaults) {
        List<JsonObject> list = new ArrayList<>();
        if (data.has(name)) for (JsonElement e : data.getAsJsonArray(name)) list.add(withDefaults(e.getAsJsonObject(), defaults));
        return list;
    }

    private static JsonObject withDefaults(JsonObject o, String defaults) {
        for (Map.Entry<String, JsonElement> d : GSON.fromJson(defaults, JsonObject.class).entrySet()) {
            if (!o.has(d.getKey())) o.add(d.getKey(), d.getValue());
            else if (d.getValue().isJsonObject() && o.get(d.getKey()).isJsonObject())
                withDefaults(o.getAsJsonObject(d.getKey()), d.getValue().toString());
        }
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(Collection<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> order) {
        return list.stream().sorted(order).collect(Collectors.toList());
    }

    private static List<JsonObject> byDesc(List<JsonObject> list, String key) {
        return sorted(list, Comparator.comparingDouble(o -> -o.get(key).getAsDouble()));
    }

    private static List<JsonObject> first(List<JsonObject> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    private static List<JsonObject> page(List<JsonObject> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    private static boolean same(JsonObject o, String key, JsonObject user) {
        return num(o, key) == num(user, "userId");
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double price(JsonObject item) {
        try {
            return Double.parseDouble(str(item, "price"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    private static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(msg);
        return v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
