/*
 * Stand-in: a working replacement of the app's backend (network/HttpAddress), of the Aliyun OSS
 * upload service (utils/AliYunOssUploadUtil) and of WeChat's sign-in API, for the tests and the
 * start. It keeps users, items, option lists, notifies, sharing links, feedback, VIP state, orders
 * and uploaded files in memory and listens on 127.0.0.1 at the port of the "wupin.host" property.
 * Every account is unpaid and no order is ever paid; only test code may mark an account paid.
 */
package com.vellafen.wupin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.response.LoginInfo.UserBeanBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ReplacementServer {

    private static final Gson GSON = new Gson();
    private static final String RUNNING = "wupin.server.running";
    private static final URI BASE = URI.create(System.getProperty("wupin.host", "http://127.0.0.1:18801/"));
    private static final Set<String> ENCODED = new HashSet<>(Arrays.asList("items/openDevice", "items/getVersion",
            "items/insertUser", "items/login", "items/checkVip", "items/onReport", "items/getVip", "items/payOrder",
            "items/help", "items/getAllItemsList2"));
    /** Answered without a known user. */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("items/openDevice", "items/getVersion",
            "items/help", "items/getAgreement", "items/getPrivacy", "items/insertUser", "items/getScanItems",
            "items/getIsShared", "wardrobe/newGetOssToken"));
    private static final List<String> LIST_KEYS = Arrays.asList("rooms", "locations", "sort_type");

    private static final List<Map<String, String>> PLANS = Arrays.asList(plan("1个月", "6", "月度会员"),
            plan("12个月", "30", "年度会员"), plan("永久", "68", "永久会员"));
    private static final List<Map<String, String>> HELP = Arrays.asList(
            help("如何添加物品", "在首页点“+”，拍照或选图，填好名称、房间、位置和分类后保存。"),
            help("联系客服", "客服微信：YOUR_SERVICE_WECHAT"),
            help("数据同步", "登录后物品保存在云端，可在“我的”里同步，或共享给家人。"));
    private static final String AGREEMENT = "用户协议：本应用帮助你记录家中物品。请只上传你有权使用的图片与信息。";
    private static final String PRIVACY = "隐私政策：你的物品、提醒与图片只用于向你和你共享的账号展示，不会提供给他人。";

    private static HttpServer server;
    private static String version = "4.6.6";
    private static String versionUrl = "";
    private static String versionContent = "";
    private static long nextId = 1;

    private static final Map<String, UserBeanBean> users = new HashMap<>();
    private static final List<ItemsBeansBean> items = new ArrayList<>();
    private static final List<OptionsBeansBean> options = new ArrayList<>();
    private static final List<NotifyBean> notifies = new ArrayList<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();
    private static final List<Map<String, Object>> orders = new ArrayList<>();
    /** Item id -> time its upload callback stored it. */
    private static final Map<Long, Long> uploads = new HashMap<>();
    private static final Map<String, Map<String, String>> catalogue = new HashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Set<String> ossKeys = new HashSet<>();
    private static final Map<String, String> wxTokens = new HashMap<>();

    /** The request fields the app sends (ReqInfo, ReqPayInfo); absent ones keep these defaults. */
    private static class Req {
        String userid = "", openid = "", nickname = "", headimgurl = "", contact = "", content = "", room = "",
                location = "", itemsSort = "", itemsName = "", isbn = "", associatedId = "", sharedPassword = "",
                money = "", trade_type = "";
        List<ItemsBeansBean> beans = new ArrayList<>();
        List<NotifyBean> notifys = new ArrayList<>();
        int deleteNum, isFinish, type, isWrite, isOneself, isSharedOff, payType, vipType;
        long itemsId;
    }

    /**
     * Starts the server once; a second call, or one after another class loader of this JVM started
     * it, does nothing. A port held by another process is an error.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", BASE.getPort()), 0);
        } catch (BindException e) {
            if (System.getProperty(RUNNING) != null) {
                return;
            }
            throw e;
        }
        System.setProperty(RUNNING, "true");
        server.createContext("/", ReplacementServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    // ---- for test code only: no app code calls these ----

    /** Stops the server, so that a test sees the app without it; start() brings it back with its data. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(RUNNING);
        }
    }

    public static synchronized void markPaid(String userId) {
        users.get(userId).setVip_status("1");
        users.get(userId).setVip_time(time(System.currentTimeMillis() + 365L * 86400000L));
    }

    public static synchronized void setVersion(String newVersion, String url, String content) {
        version = newVersion;
        versionUrl = url;
        versionContent = content;
    }

    /** Stores a file as if uploaded and returns its address. */
    public static String putFile(String key, byte[] data) {
        files.put(key, data);
        return BASE + key;
    }

    public static synchronized void addCatalogue(ItemsBeansBean item) {
        catalogue.put(item.getGtin(), scanEntry(item));
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] in = readAll(ex.getRequestBody());
            int status = 200;
            byte[] out;
            if ("PUT".equals(ex.getRequestMethod())) {
                out = ossPut(ex, path, in);
                status = out == null ? 403 : 200;
            } else if (files.containsKey(path)) {
                out = files.get(path);
            } else {
                String raw = new String(in, StandardCharsets.UTF_8);
                Map<String, String> form = "items/ossCallBack2".equals(path) ? callbackForm(raw)
                        : form(raw.isEmpty() ? ex.getRequestURI().getRawQuery() : raw);
                Object reply;
                synchronized (ReplacementServer.class) {
                    reply = answer(path, form);
                }
                String json = reply == null ? null : GSON.toJson(reply);
                if (json != null && ENCODED.contains(path)) {
                    json = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
                }
                status = json == null ? 404 : 200;
                out = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(status, out == null || out.length == 0 ? -1 : out.length);
            if (out != null && out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } finally {
            ex.close();
        }
    }

    /** OSS path-style PUT /bucket/key: stores the file, then runs the callback the request carries. */
    private static byte[] ossPut(HttpExchange ex, String path, byte[] data) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String keyId = auth == null ? "" : auth.replaceFirst("^OSS ", "").replaceFirst(":.*$", "");
        synchronized (ReplacementServer.class) {
            if (!ossKeys.contains(keyId)) {
                return null;
            }
        }
        String key = path.substring(path.indexOf('/') + 1);
        files.put(key, data);
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        if (callback == null) {
            return new byte[0];
        }
        JsonObject c = GSON.fromJson(new String(Base64.getMimeDecoder().decode(callback), StandardCharsets.UTF_8), JsonObject.class);
        HttpURLConnection con = (HttpURLConnection) new URL(c.get("callbackUrl").getAsString()).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = con.getOutputStream()) {
            os.write(c.get("callbackBody").getAsString().replace("${object}", key).getBytes(StandardCharsets.UTF_8));
        }
        return readAll(con.getInputStream());
    }

    // ---- the endpoints ----

    private static Object answer(String path, Map<String, String> form) {
        if (path.startsWith("sns/")) {
            return wechat(path, form);
        }
        Req r = GSON.fromJson(form.containsKey("param") ? form.get("param") : "{}", Req.class);
        UserBeanBean user = users.get(r.userid);
        if (user == null && !PUBLIC.contains(path)) {
            return path.startsWith("items/") ? fail("用户不存在") : null;
        }
        try {
            switch (path) {
                case "items/openDevice":
                    return ok("banner", new ArrayList<>(), "home_desc1", "0", "examine", "1");
                case "items/getVersion":
                    return ok("version", version, "url", versionUrl, "content", versionContent);
                case "items/help":
                    return ok("qq_num", "", "qq_group", "", "data", HELP);
                case "items/getAgreement":
                    return ok("content", AGREEMENT);
                case "items/getPrivacy":
                    return ok("content", PRIVACY);
                case "items/insertUser":
                    return insertUser(r);
                case "items/login":
                    return ok("userBean", user, "vipStatus", vip(user) ? "1" : "0", "vipTime", user.getVip_time(), "vip_desc", vipDesc(user));
                case "items/checkVip":
                    return ok("userid", user.getUser_id(), "vipStatus", vip(user) ? "1" : "0", "vipTime", user.getVip_time(),
                            "examine", "1", "vip_desc", "开通会员后即可保存物品", "userName", user.getUser_name(), "userHeardUrl", user.getImg_url());
                case "items/getVip":
                    return ok("userid", user.getUser_id(), "vipStatus", vip(user) ? "1" : "0", "vipTime", user.getVip_time(),
                            "vipData", PLANS, "vipdesc", "物品数量不限&%云端同步&%与家人共享", "userName", user.getUser_name(),
                            "userHeardUrl", user.getImg_url(), "vip_desc", vipDesc(user), "show_pay", "0");
                case "items/payOrder":
                    return payOrder(r);
                case "items/onReport":
                    return ok();
                case "items/proposal":
                    feedback.add(entry3("userid", r.userid, "contact", r.contact, "content", r.content));
                    return ok();
                case "wardrobe/newGetOssToken":
                    String keyId = "STS." + UUID.randomUUID();
                    ossKeys.add(keyId);
                    return ok("Credentials", entry3("AccessKeyId", keyId, "AccessKeySecret", UUID.randomUUID().toString(),
                            "SecurityToken", UUID.randomUUID().toString()));
                case "items/getIsShared":
                    String why = r.isOneself == 1 ? linkProblem(r.associatedId, r.sharedPassword, r.userid) : null;
                    return why == null ? ok() : fail(why);
                case "items/setSharedUser2":
                    return setSharedUser(r, user);
                case "items/deleteAll2":
                    items.removeIf(i -> r.userid.equals(i.getUser_id()));
                    options.removeIf(o -> r.userid.equals(o.getUserid()));
                    notifies.removeIf(n -> r.userid.equals(n.getUser_id()));
                    users.remove(r.userid);
                    return ok();
                case "items/getScanItems":
                    Map<String, String> known = catalogue.get(r.isbn);
                    return known == null ? fail("没有找到该商品的信息") : ok("itemsBeans", Collections.singletonList(known));
                case "items/ossCallBack2":
                    ItemsBeansBean uploaded = r.beans.get(0);
                    uploaded.setImg_url(form.get("filename").replace("/", "%2F"));
                    uploads.put(save(owner(r), uploaded).getId(), System.currentTimeMillis());
                    return ok();
                default:
                    return data(path, r, owner(r));
            }
        } catch (IllegalStateException e) {
            return fail(e.getMessage());
        }
    }

    /** The endpoints that read or change the data of the owner. */
    private static Object data(String path, Req r, String owner) {
        switch (path) {
            case "items/getAllData":
                return ok("itemsBeans", itemsOf(owner, null, null, null), "optionsBeans", filter(options, o -> owner.equals(o.getUserid())),
                        "notifys", filter(notifies, n -> owner.equals(n.getUser_id())));
            case "items/getItemsList2":
                return ok("itemsBeans", itemsOf(owner, r.room, r.location, r.itemsSort));
            case "items/getAllItemsList2":
                return ok("itemsBeans", itemsOf(owner, null, null, null));
            case "items/searchData2":
                return ok("itemsBeans", filter(itemsOf(owner, null, null, null), i -> (i.getItems_name() + "," + i.getStoreRoom()
                        + "," + i.getStoreLocation() + "," + i.getBrand()).contains(r.content)));
            case "items/getItemsData2":
                return ok("itemsBeans", filter(itemsOf(owner, null, null, null), i -> i.getId() == r.itemsId));
            case "items/getlimitItems":
                long now = System.currentTimeMillis();
                return ok("itemsBeans", filter(itemsOf(owner, null, null, null),
                        i -> i.getTo_time() > 0 && (r.type == 1) == (i.getTo_time() <= now)));
            case "items/getRoomsData2":
                return ok("rooms", value(owner, "rooms"));
            case "items/getSortType":
                return ok("sort_type", value(owner, "sort_type"));
            case "items/getCustomManage2":
                return ok("itemsBeans", filter(options, o -> owner.equals(o.getUserid()) && r.room.equals(o.getData_key())));
            case "items/getRoomSort2":
                return roomSort(owner, r.room);
            case "items/getLocationSort2":
                Set<String> names = new LinkedHashSet<>(csv(value(owner, "locations")));
                List<ItemsBeansBean> matching = itemsOf(owner, r.room, null, r.itemsSort);
                matching.forEach(i -> names.add(i.getStoreLocation()));
                return ok("locations", filter(new ArrayList<>(names), n -> !itemsOf(owner, r.room, n, r.itemsSort).isEmpty()));
            case "items/getDetails2":
                return details(owner);
            case "items/updataItems2":
                ItemsBeansBean bean = r.beans.get(0);
                if (find(owner, bean.getId()) == null) {
                    return fail("物品不存在");
                }
                save(owner, bean);
                return ok();
            case "items/addScan":
                List<ItemsBeansBean> added = new ArrayList<>();
                for (ItemsBeansBean b : r.beans) {
                    b.setId(0);
                    added.add(save(owner, b));
                    if (b.getGtin() != null && !b.getGtin().isEmpty()) {
                        catalogue.put(b.getGtin(), scanEntry(b));
                    }
                }
                return ok("itemsBeans", added);
            case "items/checkUploadStatus":
                long since = r.itemsSort.matches("\\d+") ? Long.parseLong(r.itemsSort) : 0;
                List<ItemsBeansBean> done = filter(itemsOf(owner, null, null, null),
                        i -> uploads.containsKey(i.getId()) && uploads.get(i.getId()) >= since);
                return done.isEmpty() ? fail("图片还没有上传完成") : ok("itemsBeans", done);
            case "items/deleteItems2":
                Set<Long> ids = new HashSet<>();
                r.beans.forEach(b -> ids.add(b.getId()));
                items.removeIf(i -> owner.equals(i.getUser_id()) && ids.contains(i.getId()));
                return ok();
            case "items/updataName2":
                setValue(owner, r.room, r.content);
                if (!r.itemsName.isEmpty()) {
                    carry(owner, r.room, r.itemsName, r.nickname);
                }
                return ok();
            case "items/disposeNotify2":
                NotifyBean n = r.notifys.get(0);
                NotifyBean old = null;
                for (NotifyBean o : notifies) {
                    if (owner.equals(o.getUser_id()) && (o.getCreate_time() == n.getCreate_time() || o.getId() == n.getId())) {
                        old = o;
                    }
                }
                notifies.remove(old);
                if (r.deleteNum != 1) {
                    n.setUser_id(owner);
                    n.setId(old != null ? old.getId() : nextId++);
                    notifies.add(n);
                }
                return ok();
            case "items/getNotify2":
                return ok("itemsBeans", filter(notifies, x -> owner.equals(x.getUser_id()) && (x.getIsFinish() == 2) == (r.isFinish == 2)));
            default:
                return null;
        }
    }

    private static Object insertUser(Req r) {
        if (r.openid.isEmpty()) {
            return fail("登录信息有误");
        }
        UserBeanBean u = users.get(r.openid);
        if (u == null) {
            u = new UserBeanBean();
            u.setId((int) nextId++);
            u.setUser_id(r.openid);
            u.setCreate_time(time(System.currentTimeMillis()));
            u.setPid(Config.PID);
            u.setVip_status("0");
            u.setVip_time(u.getCreate_time());
            u.setAssociatedId("");
            u.setSharedPassword("");
            users.put(r.openid, u);
            StringBuilder sorts = new StringBuilder();
            for (int i = 0; i < Config.sorts.length; i++) {
                sorts.append(i == 0 ? "" : ",").append(Config.sorts[i]).append("-img_").append(i + 1);
            }
            setValue(r.openid, "rooms", "全部,客厅,主卧,次卧,书房,厨房,卫生间,杂物间,阳台");
            setValue(r.openid, "locations", "全部");
            setValue(r.openid, "sort_type", sorts.toString());
        }
        u.setUser_name(r.nickname);
        u.setImg_url(r.headimgurl);
        return ok();
    }

    /** A receiver links to an owner who shares, with the owner's password. */
    private static Object setSharedUser(Req r, UserBeanBean user) {
        if (r.isOneself == 1) {
            String why = linkProblem(r.associatedId, r.sharedPassword, r.userid);
            if (why != null) {
                return fail(why);
            }
        }
        user.setAssociatedId(r.associatedId);
        user.setSharedPassword(r.sharedPassword);
        user.setIsWrite(r.isWrite);
        user.setIsOneself(r.isOneself);
        user.setIsSharedOff(r.isSharedOff);
        return ok();
    }

    private static String linkProblem(String ownerId, String password, String self) {
        UserBeanBean owner = users.get(ownerId);
        if (owner == null || ownerId.equals(self) || owner.getIsOneself() == 1) {
            return "共享的账号不存在";
        }
        if (owner.getIsSharedOff() != 1) {
            return "对方已关闭共享";
        }
        if (owner.getSharedPassword() == null || owner.getSharedPassword().isEmpty() || !owner.getSharedPassword().equals(password)) {
            return "共享口令已失效";
        }
        return null;
    }

    /** The data owner: the shared account while the link holds, else the user. */
    private static String owner(Req r) {
        if (r.isOneself == 1 && !r.associatedId.isEmpty()) {
            String why = linkProblem(r.associatedId, r.sharedPassword, r.userid);
            if (why != null) {
                throw new IllegalStateException(why);
            }
            return r.associatedId;
        }
        return r.userid;
    }

    private static Object payOrder(Req r) {
        Map<String, Object> order = new LinkedHashMap<>();
        String id = "WP" + System.currentTimeMillis() + nextId++;
        order.put("id", id);
        order.put("userid", r.userid);
        order.put("payType", r.payType);
        order.put("vipType", r.vipType);
        order.put("money", r.money);
        order.put("trade_type", r.trade_type);
        order.put("paid", false);
        orders.add(order);
        if (r.payType == 1) {
            return ok("mch_id", "", "prepay_id", id, "nonce_str", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        }
        return ok("orderInfo", "out_trade_no=" + id + "&total_amount=" + r.money + "&subject=" + r.trade_type);
    }

    private static Object wechat(String path, Map<String, String> q) {
        if ("sns/oauth2/access_token".equals(path) && q.get("code") != null && !q.get("code").isEmpty()) {
            String token = UUID.randomUUID().toString();
            wxTokens.put(token, "wx" + q.get("code"));
            return entry3("access_token", token, "openid", "wx" + q.get("code"), "expires_in", "7200");
        }
        String openid = wxTokens.get(q.get("access_token"));
        if ("sns/userinfo".equals(path) && openid != null && openid.equals(q.get("openid"))) {
            return entry3("openid", openid, "nickname", "微信用户" + openid.substring(Math.max(2, openid.length() - 4)), "headimgurl", "");
        }
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errcode", 40001);
        error.put("errmsg", "invalid credential");
        return error;
    }

    // ---- items and option lists ----

    private static ItemsBeansBean find(String owner, long id) {
        for (ItemsBeansBean i : items) {
            if (i.getId() == id && owner.equals(i.getUser_id())) {
                return i;
            }
        }
        return null;
    }

    /** Adds the item, or replaces the owner's item of the same id, and files its sort as the app does. */
    private static ItemsBeansBean save(String owner, ItemsBeansBean bean) {
        ItemsBeansBean old = find(owner, bean.getId());
        items.remove(old);
        bean.setId(old != null ? old.getId() : nextId++);
        bean.setCreate_time(old != null ? old.getCreate_time() : time(System.currentTimeMillis()));
        bean.setUser_id(owner);
        items.add(bean);
        addTo(owner, "全部", bean.getItemsSort());
        addTo(owner, bean.getStoreRoom(), bean.getItemsSort());
        return bean;
    }

    /** The owner's items, newest first; a null or "全部" filter matches all. */
    private static List<ItemsBeansBean> itemsOf(String owner, String room, String location, String sort) {
        List<ItemsBeansBean> list = new ArrayList<>();
        for (int k = items.size() - 1; k >= 0; k--) {
            ItemsBeansBean i = items.get(k);
            if (owner.equals(i.getUser_id()) && any(room, i.getStoreRoom()) && any(location, i.getStoreLocation())
                    && any(sort, i.getItemsSort())) {
                list.add(i);
            }
        }
        return list;
    }

    private static boolean any(String filter, String value) {
        return filter == null || "全部".equals(filter) || filter.equals(value);
    }

    private static Object roomSort(String owner, String room) {
        Set<String> names = new LinkedHashSet<>(csv(value(owner, room)));
        itemsOf(owner, room, null, null).forEach(i -> names.add(i.getItemsSort()));
        List<Map<String, String>> list = new ArrayList<>();
        for (String name : names) {
            List<ItemsBeansBean> in = itemsOf(owner, room, null, name);
            if (!in.isEmpty()) {
                list.add(entry3("name", name, "count", String.valueOf(in.size()), "imgSort", in.get(0).getImgSort()));
            }
        }
        return ok("optionsBean", list);
    }

    private static Object details(String owner) {
        List<ItemsBeansBean> all = itemsOf(owner, null, null, null);
        BigDecimal total = BigDecimal.ZERO;
        for (ItemsBeansBean i : all) {
            if (i.getPrice() != null && i.getPrice().matches("-?\\d+(\\.\\d+)?")) {
                total = total.add(new BigDecimal(i.getPrice()));
            }
        }
        String sorts = value(owner, "全部");
        List<Map<String, Object>> array = new ArrayList<>();
        for (String sort : csv(sorts)) {
            int count = itemsOf(owner, null, null, sort).size();
            if (count > 0) {
                Map<String, Object> slice = new LinkedHashMap<>();
                slice.put("count", count);
                slice.put("name", sort);
                array.add(slice);
            }
        }
        return ok("totalCount", all.size(), "totalType", csv(sorts).size(),
                "totalMoeny", total.setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString(), "array", array);
    }

    /** A rename (old, new) or delete (old, "") in a rooms, locations or sort_type list reaches the items and lists. */
    private static void carry(String owner, String key, String oldName, String newName) {
        boolean sort = "sort_type".equals(key);
        if (!LIST_KEYS.contains(key)) {
            return;
        }
        String from = sort ? sortName(oldName) : oldName;
        String to = sort ? sortName(newName) : newName;
        for (ItemsBeansBean i : new ArrayList<>(items)) {
            String v = sort ? i.getItemsSort() : "rooms".equals(key) ? i.getStoreRoom() : i.getStoreLocation();
            if (!owner.equals(i.getUser_id()) || !from.equals(v)) {
                continue;
            }
            if (to.isEmpty()) {
                items.remove(i);
            } else if (sort) {
                i.setItemsSort(to);
                i.setImgSort(newName.substring(newName.lastIndexOf('-') + 1));
            } else if ("rooms".equals(key)) {
                i.setStoreRoom(to);
            } else {
                i.setStoreLocation(to);
            }
        }
        for (OptionsBeansBean o : new ArrayList<>(options)) {
            if (!owner.equals(o.getUserid())) {
                continue;
            }
            if ("rooms".equals(key) && from.equals(o.getData_key())) {
                if (to.isEmpty()) {
                    options.remove(o);
                } else {
                    o.setData_key(to);
                }
            } else if (sort && !LIST_KEYS.contains(o.getData_key())) {
                List<String> names = new ArrayList<>();
                for (String s : csv(o.getData_value())) {
                    String n = s.equals(from) ? to : s;
                    if (!n.isEmpty() && !names.contains(n)) {
                        names.add(n);
                    }
                }
                o.setData_value(String.join(",", names));
            }
        }
    }

    private static String sortName(String entry) {
        return entry.contains("-") ? entry.substring(0, entry.lastIndexOf('-')) : entry;
    }

    private static OptionsBeansBean option(String owner, String key) {
        for (OptionsBeansBean o : options) {
            if (owner.equals(o.getUserid()) && key.equals(o.getData_key())) {
                return o;
            }
        }
        return null;
    }

    private static String value(String owner, String key) {
        OptionsBeansBean o = option(owner, key);
        return o == null || o.getData_value() == null ? "" : o.getData_value();
    }

    private static void setValue(String owner, String key, String value) {
        OptionsBeansBean o = option(owner, key);
        if (o == null) {
            options.add(new OptionsBeansBean(nextId++, key, value, Config.PID, owner));
        } else {
            o.setData_value(value);
        }
    }

    private static void addTo(String owner, String key, String name) {
        List<String> names = csv(value(owner, key));
        if (key != null && name != null && !name.isEmpty() && !names.contains(name)) {
            names.add(name);
            setValue(owner, key, String.join(",", names));
        }
    }

    private static List<String> csv(String value) {
        List<String> list = new ArrayList<>();
        for (String s : value.split(",")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    /** A catalogue entry; a stored picture gets its full address, as the scan screen loads it as is. */
    private static Map<String, String> scanEntry(ItemsBeansBean b) {
        String img = b.getImg_url();
        Map<String, String> e = entry3("img_url", img == null || img.isEmpty() || img.contains("http") ? img : BASE + img,
                "items_name", b.getItems_name(), "brand", b.getBrand());
        e.putAll(entry3("price", b.getPrice(), "remarks", b.getRemarks(), "author", b.getAuthor()));
        e.put("gtin", b.getGtin());
        e.put("mark", b.getMark());
        return e;
    }

    // ---- small helpers ----

    private static <T> List<T> filter(List<T> list, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (test.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean vip(UserBeanBean u) {
        return "1".equals(u.getVip_status()) && u.getVip_time().compareTo(time(System.currentTimeMillis())) > 0;
    }

    private static String vipDesc(UserBeanBean u) {
        return vip(u) ? "会员 有效期至" + u.getVip_time() : "普通用户 开通会员后即可保存物品";
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "1000");
        m.put("msg", "");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = ok("msg", msg);
        m.put("code", "1001");
        return m;
    }

    private static Map<String, String> help(String title, String content) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("content", content);
        return m;
    }

    private static Map<String, String> entry3(String k1, String v1, String k2, String v2, String k3, String v3) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        m.put(k3, v3);
        return m;
    }

    private static Map<String, String> plan(String vipdate, String momey, String viptext) {
        return entry3("vipdate", vipdate, "momey", momey, "viptext", viptext);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body == null ? new String[0] : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    /** The OSS callback body "filename=<key>&param=<ReqInfo JSON>", sent as the app wrote it. */
    private static Map<String, String> callbackForm(String body) {
        int i = body.indexOf("&param=");
        Map<String, String> m = new HashMap<>();
        m.put("filename", body.substring("filename=".length(), i));
        m.put("param", body.substring(i + "&param=".length()));
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
