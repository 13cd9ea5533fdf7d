// Stand-in for the app's backend server (the real one is unreachable): answers the app's 40 API
// calls from in-memory state (users, SMS codes, cart, orders, addresses, messages) and a catalogue
// read from stubs/server/data.json; also the goods H5 page, avatar upload, images and the APK.
// The SMS gateway is a stand-in too: codes are printed and readable through lastSmsCode(phone).
package com.norlara.fresh.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlara.fresh.stubserver.StubData.Address;
import com.norlara.fresh.stubserver.StubData.CartLine;
import com.norlara.fresh.stubserver.StubData.Category;
import com.norlara.fresh.stubserver.StubData.Goods;
import com.norlara.fresh.stubserver.StubData.Line;
import com.norlara.fresh.stubserver.StubData.Merchant;
import com.norlara.fresh.stubserver.StubData.Msg;
import com.norlara.fresh.stubserver.StubData.Order;
import com.norlara.fresh.stubserver.StubData.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SALT = "MD5_SALT_PLACEHOLDER";
    private static final int PAGE_SIZE = 10;
    private static final long CODE_TTL = 5 * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    interface Call {
        Object handle(Map<String, String> p) throws Exception;
    }

    private final Map<String, Call> mRoutes = new HashMap<>();
    private final Map<String, long[]> mCodes = new HashMap<>();
    private final Map<String, String> mLastCode = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final Random mRandom = new Random();
    private final String mCameraToken = "at." + hex(16);
    private final StubData mData;
    private final byte[] mImg;
    private final String mBase;
    private HttpServer mServer;
    private int mNextUser, mNextAddress, mNextCart, mNextOrder, mNextMsg;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        start(port, data);
        System.out.println("Stub server listening on http://127.0.0.1:" + port + "/");
    }

    public static StubServer start(int port, Path dataFile) {
        try {
            StubServer s = new StubServer(port, dataFile);
            s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.mServer.createContext("/", s::serve);
            s.mServer.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last SMS code "sent" to this phone (login or register), or null. */
    public synchronized String lastSmsCode(String phone) {
        return mLastCode.get(phone);
    }

    private StubServer(int port, Path dataFile) throws IOException {
        mBase = "http://127.0.0.1:" + port + "/";
        mData = GSON.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), StubData.class);
        Path img = dataFile.toAbsolutePath().getParent().resolve("img.png");
        mImg = Files.exists(img) ? Files.readAllBytes(img) : new byte[0];
        for (User u : mData.users) {
            mNextUser = Math.max(mNextUser, u.consumer_id);
            welcome(u);
        }
        for (Address a : mData.addresses) mNextAddress = Math.max(mNextAddress, a.address_id);
        for (Order o : mData.orders) {
            mNextOrder = Math.max(mNextOrder, o.order_id);
            for (int i = 0; i < o.list.size(); i++) {
                o.list.set(i, line(goods(o.list.get(i).pro_id), num(o.list.get(i).product_num)));
            }
            o.total = total(o.list);
        }
        routes();
    }

    private void routes() {
        // 账户
        mRoutes.put("app/user/logincode", p -> sendCode(p.get("phone"), "login"));
        mRoutes.put("app/user/registercode", p -> sendCode(p.get("phone"), "register"));
        mRoutes.put("app/user/login", this::login);
        mRoutes.put("app/user/register", this::register);
        mRoutes.put("app/user/info", p -> {
            User u = user(p);
            if (u == null) return fail(0, "用户不存在");
            JsonObject o = userJson(u);
            o.addProperty("state", 1);
            o.addProperty("msg", "");
            return o;
        });
        mRoutes.put("app/user/update", p -> {
            User u = user(p);
            if (u == null) return fail(0, "请先登录");
            if (p.containsKey("nickname")) u.nickname = p.get("nickname");
            if (p.containsKey("brithday")) u.brithday = p.get("brithday");
            if (p.containsKey("sex")) u.sex = p.get("sex");
            if (p.containsKey("head_img")) u.head_img = p.get("head_img");
            return ok("修改成功");
        });
        // 首页与商品
        mRoutes.put("app/home/index", p -> ok("",
                "list", mData.home.banners.stream().map(b -> obj("img", b)).collect(Collectors.toList()),
                "classes", mData.home.classes.stream().map(this::category).collect(Collectors.toList()),
                "special_goods", mData.home.special_goods.stream().map(id -> goodsJson(goods(id), true)).collect(Collectors.toList()),
                "floor", mData.home.floors.stream().map(f -> obj("class_id", f.class_id,
                        "class_name", category(f.class_id).class_name, "banner", f.banner,
                        "content", goodsList(g -> g.class_id == f.class_id).limit(6).map(g -> goodsJson(g, true)).collect(Collectors.toList())))
                        .collect(Collectors.toList())));
        mRoutes.put("app/home/countdown", p -> {
            long now = System.currentTimeMillis();
            long secs = (now + TimeZone.getDefault().getOffset(now)) / 1000;
            return ok("", "time", obj("timestamp", (int) (mData.special_period_seconds - secs % mData.special_period_seconds)));
        });
        mRoutes.put("app/goods/special", p -> ok("", "img", mData.home.special_img,
                "list", goodsList(g -> g.special_offer > 0).map(g -> goodsJson(g, false)).collect(Collectors.toList())));
        mRoutes.put("app/goods/classify", p -> ok("", "data", mData.categories));
        mRoutes.put("app/goods/classifygoods", p -> ok("", "data", page(sorted(goodsList(
                g -> empty(p.get("class_id")) || ("" + g.class_id).equals(p.get("class_id"))), p), p.get("page"))));
        mRoutes.put("app/goods/search", p -> ok("", "data", sorted(goodsList(
                g -> empty(p.get("keyword")) || g.pro_name.contains(p.get("keyword"))), p)));
        mRoutes.put("app/goods/allgoods", p -> ok("", "data", goodsList(g -> true)
                .map(g -> obj("pro_id", g.pro_id, "merchant_id", g.merchant_id, "pro_name", g.pro_name)).collect(Collectors.toList())));
        mRoutes.put("app/goods/usergoodsinfo", this::goodsPage);
        // 精品牧场与摄像头
        mRoutes.put("app/merchants/hotcity", p -> ok("", "data", mData.merchants.stream().map(m -> m.com_location)
                .distinct().limit(9).map(c -> obj("com_location", c)).collect(Collectors.toList())));
        mRoutes.put("app/merchants/list", p -> ok("", "data", mData.merchants.stream()
                .filter(m -> empty(p.get("city")) || city(m.com_location).equals(city(p.get("city")))).collect(Collectors.toList())));
        mRoutes.put("app/merchants/info", p -> {
            Merchant m = merchant(p.get("merchant_id"));
            if (m == null) return fail(0, "商家不存在");
            return ok("", "data", m, "list", goodsList(g -> g.merchant_id.equals(m.merchant_id))
                    .sorted(Comparator.comparingInt((Goods g) -> g.sales).reversed()).limit(6)
                    .map(g -> goodsJson(g, false)).collect(Collectors.toList()));
        });
        mRoutes.put("app/merchants/goods", p -> ok("", "data", page(sorted(goodsList(g -> g.merchant_id.equals(p.get("merchant_id"))
                && (empty(p.get("class_id")) || ("" + g.class_id).equals(p.get("class_id")))), p), p.get("page"))));
        mRoutes.put("app/camera/list", p -> ok("", "list", mData.cameras.stream()
                .filter(c -> c.merchant_id.equals(p.get("merchant_id"))).collect(Collectors.toList())));
        mRoutes.put("app/camera/token", p -> ok("", "accesstoken", mCameraToken));
        // 购物车
        mRoutes.put("app/cart/list", this::cartList);
        mRoutes.put("app/cart/add", this::cartAdd);
        mRoutes.put("app/cart/delete", p -> {
            CartLine c = mData.cart.stream().filter(l -> ("" + l.cart_id).equals(p.get("cart_id"))).findFirst().orElse(null);
            if (c == null) return fail(0, "购物车中没有该商品");
            if (--c.buy_num <= 0) mData.cart.remove(c);
            return ok("删除成功");
        });
        mRoutes.put("app/cart/total", p -> {
            User u = user(p);
            if (u == null) return fail(0, "请先登录");
            return ok("", "data", obj("num", mData.cart.stream().filter(l -> l.uid == u.consumer_id).mapToInt(l -> l.buy_num).sum()));
        });
        // 订单
        mRoutes.put("app/order/send", this::sendOrder);
        mRoutes.put("app/order/pay", this::payOrder);
        mRoutes.put("app/order/paysuccess", p -> {
            Order o = order(p);
            if (o == null) return fail(0, "订单不存在");
            if (!md5(SALT + o.order_num).equals(p.get("check"))) return fail(0, "支付校验失败");
            if ("8".equals(o.order_status)) return fail(0, "订单已取消");
            if ("0".equals(o.order_status)) o.order_status = "1";
            return ok("支付成功");
        });
        mRoutes.put("app/order/list", p -> {
            // type "1" 全部, "2" 待付款 (0), "3" 待收货 (1 待发货, 2 已发货), "4" 退款/售后 (4, 6, 7)
            User u = user(p);
            List<String> st = Arrays.asList(new String[][]{{}, {}, {"0"}, {"1", "2"}, {"4", "6", "7"}}[Math.max(0, Math.min(4, num(p.get("type"))))]);
            return ok("", "order_list", page(mData.orders.stream().filter(o -> u != null && o.uid == u.consumer_id
                    && (st.isEmpty() || st.contains(o.order_status))).sorted(Comparator.comparingInt((Order o) -> o.order_id).reversed())
                    .collect(Collectors.toList()), p.get("page")));
        });
        mRoutes.put("app/order/info", p -> {
            Order o = order(p);
            if (o == null) return fail(0, "订单不存在");
            JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
            j.addProperty("state", 1);
            j.addProperty("msg", "");
            return j;
        });
        mRoutes.put("app/order/updatestate", p -> {
            Order o = order(p);
            if (o == null) return fail(0, "订单不存在");
            String to = p.get("order_status");
            if (!Arrays.asList("0>8", "2>3", "3>4").contains(o.order_status + ">" + to)) return fail(0, "当前订单状态不能进行此操作");
            if ("4".equals(to) || "8".equals(to)) o.message = p.get("msg");
            if ("8".equals(to)) for (Line l : o.list) goods(l.pro_id).stock += num(l.product_num);
            o.order_status = to;
            return ok("操作成功");
        });
        mRoutes.put("app/order/delete", p -> {
            Order o = order(p);
            if (o == null) return fail(0, "订单不存在");
            if (!Arrays.asList("3", "6", "7", "8").contains(o.order_status)) return fail(0, "该订单不能删除");
            mData.orders.remove(o);
            return ok("删除订单成功");
        });
        // 徽标:待付款(0)、待收货(1 待发货, 2 已发货)、售后(4 等待处理)
        mRoutes.put("app/order/pendingpaynum", p -> count(p, "0"));
        mRoutes.put("app/order/pendinggoodsnum", p -> count(p, "1", "2"));
        mRoutes.put("app/order/receivedgoodsnum", p -> count(p, "4"));
        // 收货地址
        mRoutes.put("app/address/list", p -> ok("", "data", mData.addresses.stream()
                .filter(a -> ("" + a.uid).equals(p.get("uid"))).collect(Collectors.toList())));
        mRoutes.put("app/address/add", this::addAddress);
        mRoutes.put("app/address/delete", p -> {
            Address a = address(p.get("address_id"));
            if (a == null) return fail(0, "地址不存在");
            mData.addresses.remove(a);
            return ok("删除成功");
        });
        // 消息与版本
        mRoutes.put("app/msg/list", p -> ok("", "data", mData.messages.stream()
                .filter(m -> ("" + m.uid).equals(p.get("uid"))).collect(Collectors.toList())));
        mRoutes.put("app/msg/read", p -> {
            mData.messages.stream().filter(m -> ("" + m.id).equals(p.get("id")) && ("" + m.uid).equals(p.get("uid")))
                    .forEach(m -> m.is_read = 1);
            return ok("");
        });
        mRoutes.put("app/msg/delread", p -> {
            mData.messages.removeIf(m -> ("" + m.uid).equals(p.get("uid")) && m.is_read == 1);
            return ok("删除成功");
        });
        mRoutes.put("app/version/check", p -> {
            JsonObject j = GSON.toJsonTree(mData.version).getAsJsonObject();
            j.addProperty("state", 1);
            j.addProperty("msg", "");
            return j;
        });
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", mImg);
            } else if (path.startsWith("app/apk/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "PK\u0003\u0004stub apk".getBytes(StandardCharsets.ISO_8859_1));
            } else if (path.startsWith("upload/")) {
                byte[] b;
                synchronized (this) {
                    b = mUploads.get(path.substring(7));
                }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
            } else if (path.equals("app/upload/pic")) {
                sendJson(ex, 200, upload(body, type));
            } else {
                Call call = mRoutes.get(path);
                if (call == null) {
                    sendJson(ex, 404, fail(0, "接口不存在"));
                    return;
                }
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(body, StandardCharsets.UTF_8), p);
                }
                Object out;
                synchronized (this) {
                    out = call.handle(p);
                }
                if (out instanceof String) send(ex, 200, "text/html;charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
                else sendJson(ex, 200, (JsonElement) out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, fail(0, "服务器错误"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, "application/json;charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    // ---- JSON helpers ----

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(String msg, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("state", 1);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(int state, String msg) {
        return obj("state", state, "msg", msg);
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String city(String c) {
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", mRandom.nextInt(256)));
        return sb.toString();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---- lookups ----

    private User user(Map<String, String> p) {
        return mData.users.stream().filter(u -> ("" + u.consumer_id).equals(p.get("uid"))).findFirst().orElse(null);
    }

    private User userByPhone(String phone) {
        return mData.users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private Goods goods(int id) {
        return mData.goods.stream().filter(g -> g.pro_id == id).findFirst().orElse(null);
    }

    private Stream<Goods> goodsList(Predicate<Goods> filter) {
        return mData.goods.stream().filter(filter);
    }

    private Category category(int id) {
        return mData.categories.stream().filter(c -> c.class_id == id).findFirst().orElse(null);
    }

    private Merchant merchant(String id) {
        return mData.merchants.stream().filter(m -> m.merchant_id.equals(id)).findFirst().orElse(null);
    }

    private Address address(String id) {
        return mData.addresses.stream().filter(a -> ("" + a.address_id).equals(id)).findFirst().orElse(null);
    }

    /** The user's order named by order_id, or null. */
    private Order order(Map<String, String> p) {
        return mData.orders.stream().filter(o -> ("" + o.uid).equals(p.get("uid")) && ("" + o.order_id).equals(p.get("order_id")))
                .findFirst().orElse(null);
    }

    /** cover as an absolute URL (for fields the app loads as is) or as a relative path (fields it prefixes). */
    private static JsonObject goodsJson(Goods g, boolean absolute) {
        return obj("pro_id", g.pro_id, "merchant_id", g.merchant_id, "class_id", g.class_id, "pro_name", g.pro_name,
                "price", money(g.price), "special_offer", money(g.special_offer), "stock", g.stock, "pro_address", g.pro_address,
                "sales", g.sales, "cover", absolute ? g.cover : relative(g.cover));
    }

    private static String relative(String url) {
        return url == null ? null : url.replaceFirst("^https?://[^/]+/", "");
    }

    /** sort "1" overall (by id), "2" price (price_order asc/desc), "3" sales. */
    private static List<JsonObject> sorted(Stream<Goods> goods, Map<String, String> p) {
        Comparator<Goods> c = Comparator.comparingInt(g -> g.pro_id);
        if ("2".equals(p.get("sort"))) {
            c = Comparator.comparingDouble(Goods::now);
            if ("desc".equals(p.get("price_order"))) c = c.reversed();
        } else if ("3".equals(p.get("sort"))) {
            c = Comparator.comparingInt((Goods g) -> g.sales).reversed();
        }
        return goods.sorted(c).map(g -> goodsJson(g, true)).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> all, String page) {
        int from = (Math.max(1, num(page)) - 1) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE_SIZE)));
    }

    private JsonObject userJson(User u) {
        return obj("consumer_id", u.consumer_id, "phone", u.phone, "nickname", u.nickname, "brithday", u.brithday, "sex", u.sex,
                "head_img", u.head_img == null || u.head_img.startsWith("http") ? u.head_img : mBase + u.head_img);
    }

    private void welcome(User u) {
        for (Msg d : mData.default_messages) {
            Msg m = new Msg();
            m.id = ++mNextMsg;
            m.uid = u.consumer_id;
            m.title = d.title;
            m.content = d.content;
            m.addtime = now();
            mData.messages.add(m);
        }
    }

    private Line line(Goods g, int n) {
        Line l = new Line();
        l.pro_id = g.pro_id;
        l.product_name = g.pro_name;
        l.product_price = g.now();
        l.product_num = "" + n;
        l.product_total = Math.round(g.now() * n * 100) / 100.0;
        l.pic = relative(g.cover);
        return l;
    }

    private static double total(List<Line> lines) {
        return Math.round(lines.stream().mapToDouble(l -> l.product_total).sum() * 100) / 100.0;
    }

    private JsonObject count(Map<String, String> p, String... statuses) {
        List<String> st = Arrays.asList(statuses);
        return ok("", "num", mData.orders.stream().filter(o -> ("" + o.uid).equals(p.get("uid")) && st.contains(o.order_status)).count());
    }

    // ---- account ----

    private JsonObject sendCode(String phone, String purpose) {
        if (phone == null || !PHONE.matcher(phone).matches()) return fail(0, "手机格式不正确,请重新输入!");
        boolean known = userByPhone(phone) != null;
        if ("login".equals(purpose) && !known) return fail(2, "该手机号还没有注册,请先注册");
        if ("register".equals(purpose) && known) return fail(2, "该手机号已注册,请直接登录");
        int code = mRandom.nextInt(1000000);
        mCodes.put(phone + "|" + purpose, new long[]{code, System.currentTimeMillis()});
        mLastCode.put(phone, String.format("%06d", code));
        System.out.println("[SMS] " + phone + " -> " + String.format("%06d", code));
        return ok("验证码已发送");
    }

    /** null when the code is right (it is then used up), else the failure answer. */
    private JsonObject checkCode(String phone, String purpose, String code) {
        long[] c = mCodes.get(phone + "|" + purpose);
        if (c == null || !String.format("%06d", c[0]).equals(code)) return fail(3, "验证码错误");
        mCodes.remove(phone + "|" + purpose);
        if (System.currentTimeMillis() - c[1] > CODE_TTL) return fail(4, "验证码已过期,请重新获取");
        return null;
    }

    private JsonObject login(Map<String, String> p) {
        User u = userByPhone(p.get("phone"));
        if (u == null) return fail(2, "该手机号还没有注册,请先注册");
        JsonObject err = checkCode(u.phone, "login", p.get("code"));
        return err != null ? err : ok("登录成功", "data", userJson(u));
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !PHONE.matcher(phone).matches()) return fail(0, "手机格式不正确,请重新输入!");
        if (userByPhone(phone) != null) return fail(2, "该手机号已注册,请直接登录");
        JsonObject err = checkCode(phone, "register", p.get("code"));
        if (err != null) return err;
        User u = new User();
        u.consumer_id = ++mNextUser;
        u.phone = phone;
        mData.users.add(u);
        welcome(u);
        return ok("注册成功", "data", userJson(u));
    }

    // ---- cart ----

    private JsonObject cartList(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail(0, "请先登录");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (CartLine c : mData.cart) {
            if (c.uid != u.consumer_id) continue;
            Goods g = goods(c.pro_id);
            groups.computeIfAbsent(g.merchant_id, k -> new JsonArray()).add(obj("cart_id", c.cart_id, "pro_id", g.pro_id,
                    "pro_name", g.pro_name, "cover", relative(g.cover), "price", money(g.now()),
                    "special_offer", money(g.special_offer), "buy_num", c.buy_num, "stock", g.stock));
        }
        JsonArray data = new JsonArray();
        groups.forEach((id, list) -> data.add(obj("merchant_id", id, "name", merchant(id).com_name, "list", list)));
        return ok("", "data", data);
    }

    private JsonObject cartAdd(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail(0, "请先登录");
        Goods g = goods(num(p.get("pro_id")));
        if (g == null) return fail(0, "商品不存在或已下架");
        int n = Math.max(1, num(p.get("num")));
        CartLine c = mData.cart.stream().filter(l -> l.uid == u.consumer_id && l.pro_id == g.pro_id).findFirst().orElse(null);
        if ((c == null ? 0 : c.buy_num) + n > g.stock) return fail(2, g.stock == 0 ? "该商品已售罄" : "库存不足!");
        if (c == null) {
            c = new CartLine();
            c.cart_id = ++mNextCart;
            c.uid = u.consumer_id;
            c.pro_id = g.pro_id;
            mData.cart.add(c);
        }
        c.buy_num += n;
        return ok("加入购物车成功");
    }

    // ---- orders ----

    private JsonObject sendOrder(Map<String, String> p) {
        User u = user(p);
        if (u == null) return obj("status", 0, "state", 0, "msg", "请先登录");
        Address a = address(p.get("address_id"));
        if (a == null || a.uid != u.consumer_id) return obj("status", 0, "state", 0, "msg", "请选择收货地址!");
        String[] ids = empty(p.get("pro_ids")) ? new String[0] : p.get("pro_ids").split(";");
        String[] nums = empty(p.get("pro_nums")) ? new String[0] : p.get("pro_nums").split(";");
        if (ids.length == 0 || ids.length != nums.length) return obj("status", 0, "state", 0, "msg", "订单商品有误");
        Order o = new Order();
        o.list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Goods g = goods(num(ids[i]));
            int n = num(nums[i]);
            if (g == null || n < 1) return obj("status", 0, "state", 0, "msg", "订单商品有误");
            if (n > g.stock) return obj("status", 0, "state", 0, "msg", g.pro_name + " 库存不足!");
            o.list.add(line(g, n));
        }
        for (Line l : o.list) {
            goods(l.pro_id).stock -= num(l.product_num);
            mData.cart.removeIf(c -> c.uid == u.consumer_id && c.pro_id == l.pro_id);
        }
        o.order_id = ++mNextOrder;
        o.order_num = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%04d", o.order_id);
        o.uid = u.consumer_id;
        o.merchant_id = p.get("merchant_id");
        o.order_status = "0";
        o.addtime = now();
        o.total = total(o.list);
        o.real_name = a.name;
        o.phone = a.phone;
        o.address = a.city + a.address + a.code;
        o.remarks = p.get("remark");
        mData.orders.add(o);
        return obj("status", 1, "state", 1, "msg", "下单成功", "order_id", o.order_id, "order_number", o.order_num);
    }

    private JsonObject payOrder(Map<String, String> p) throws Exception {
        Order o = mData.orders.stream().filter(x -> ("" + x.order_id).equals(p.get("order_id"))).findFirst().orElse(null);
        if (o == null || !"0".equals(o.order_status)) return fail(0, "订单状态有误,无法支付");
        if (!"1".equals(p.get("pay_type"))) return fail(0, "暂不支持该支付方式");
        o.pay_type = "1";
        Map<String, String> d = new TreeMap<>();
        d.put("appid", mData.wxpay.get("appid"));
        d.put("partnerid", mData.wxpay.get("partnerid"));
        d.put("prepayid", "wx" + new SimpleDateFormat("ddHHmmss", Locale.US).format(new Date()) + hex(10));
        d.put("package", "Sign=WXPay");
        d.put("noncestr", hex(16));
        d.put("timestamp", "" + System.currentTimeMillis() / 1000);
        StringBuilder sb = new StringBuilder();
        d.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        d.put("sign", md5(sb + "key=" + mData.wxpay.get("key")).toUpperCase(Locale.US));
        return ok("", "data", d);
    }

    // ---- addresses ----

    private JsonObject addAddress(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail(0, "请先登录");
        String[] parts = (p.get("address") == null ? "" : p.get("address")).split("###", -1);
        if (empty(p.get("name")) || empty(p.get("phone")) || parts.length < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            return fail(0, "请填写完整的收货信息");
        }
        Address a;
        if (empty(p.get("address_id"))) {
            a = new Address();
            a.address_id = ++mNextAddress;
            a.uid = u.consumer_id;
            mData.addresses.add(a);
        } else {
            a = address(p.get("address_id"));
            if (a == null || a.uid != u.consumer_id) return fail(0, "地址不存在");
        }
        a.name = p.get("name");
        a.phone = p.get("phone");
        a.city = parts[0];
        a.address = parts[1];
        a.code = parts.length > 2 ? parts[2] : "";
        return ok("保存成功");
    }

    // ---- pages and files ----

    private String goodsPage(Map<String, String> p) {
        Goods g = goods(num(p.get("pro_id")));
        if (g == null) return "<html><body><p>商品不存在</p></body></html>";
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + g.pro_name
                + "</title></head><body><img src=\"" + g.cover + "\" width=\"100%\"/><h3>" + g.pro_name + "</h3><p>价格: ￥"
                + money(g.now()) + "</p><p>产地: " + g.pro_address + "</p><p>库存: " + g.stock + "</p></body></html>";
    }

    private JsonObject upload(byte[] body, String type) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int part = s.indexOf("name=\"file\"");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (part < 0 || at < 0) return fail(0, "上传失败");
        String boundary = "\r\n--" + type.substring(at + 9).replace("\"", "");
        int start = s.indexOf("\r\n\r\n", part) + 4;
        int end = s.indexOf(boundary, start);
        Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)?\"").matcher(s.substring(part, start));
        String ext = m.find() && m.group(1) != null ? m.group(1).toLowerCase(Locale.US) : ".png";
        synchronized (this) {
            String name = "head" + (mUploads.size() + 1) + ext;
            mUploads.put(name, Arrays.copyOfRange(body, start, end < 0 ? body.length : end));
            return ok("上传成功", "data", obj("lujing", "upload/" + name));
        }
    }
}
