// Stand-in for the shop's server (which can't be had): answers the *.ashx actions of the
// MenuActivity program from an in-memory store seeded from shop.json.
//
// GET or POST (form body) https://<any host>:<port>/<endpoint>.ashx?action=...&k=v  ->  JSON, {"result":"success",...}
// or {"result":"fail","errorMsg":"..."}. GET /img/<name>.png -> a solid-colour placeholder PNG.
// Paths /api/... go to Api (the MainActivity program), on the same store; start(port, tlsPort) adds a second port.
// Both ports speak TLS only (key: stubs/server/tls/server.p12). requests() lists each request's method and URI.
// The store is the seed's org.json tree, changed in place; every action runs synchronized on it.
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShopServer {
    private static final Map<String, List<String>> ENDPOINTS = new HashMap<>();
    static {
        ENDPOINTS.put("/category/category.ashx", Arrays.asList("findCartProductCount", "findAllFirCategory",
                "findAllSecCategory", "findGoodsByCategory", "findGoodsByName", "findAllOffSaleGoods",
                "addProductToCart", "findAllCart", "updateCartProductNums", "removeCartById", "clearCart"));
        ENDPOINTS.put("/ad/adBanner.ashx", Arrays.asList("findAllADBanner"));
        ENDPOINTS.put("/ad/adRecommend.ashx", Arrays.asList("findAllADRecommend"));
        ENDPOINTS.put("/order/order.ashx", Arrays.asList("findExpressCost", "findAddressLogByClient",
                "findDispathTime", "findAllUsedPayWay", "addNewOrder", "findMemberDiscount", "findSaleDiscount",
                "findOrderByStatus", "findDoingOrder", "cancelOrder", "findOrderGoods", "addFillOrder"));
        ENDPOINTS.put("/client/client.ashx", Arrays.asList("loginValidate", "validateClientId", "addNewClient",
                "updatePwd", "findCardById", "addNewCard", "ifExistCard", "findCardAccount", "payWithCard",
                "validateFillCard", "fillMoneyByCard", "findDiscountInfo", "findAllAddressByClient",
                "addNewAddress", "updateAddress", "removeAddressById", "findAllUsedCity", "findAreaByCity",
                "findUptownType", "findUptownByAreaAndType", "findUptownByName", "findAndroidVersion"));
        ENDPOINTS.put("/coupon/coupon.ashx", Arrays.asList("findCouponByClient"));
    }
    static final String UNPAID = "001", PAID = "002", DONE = "009", CANCELLED = "010";

    private final JSONObject db;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    private HttpsServer https;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private boolean print;

    private ShopServer(JSONObject db, HttpServer http, ExecutorService pool) throws IOException {
        this.db = db;
        this.http = http;
        this.pool = pool;
        try {
            this.api = new Api(db);
        } catch (Exception e) {
            throw new IOException("bad shop.json", e);
        }
    }

    public static ShopServer start(int port) throws Exception {
        JSONObject db;
        try (InputStream in = ShopServer.class.getClassLoader().getResourceAsStream("shop.json")) {
            if (in == null) throw new IOException("shop.json is not on the class path");
            db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException("bad shop.json", e);
        }
        HttpsServer http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        ShopServer server = new ShopServer(db, http, pool);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /** As start(port), plus the same handler and store on tlsPort. */
    public static ShopServer start(int port, int tlsPort) throws Exception {
        ShopServer server = start(port);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.https.createContext("/", server::handle);
        server.https.setExecutor(server.pool);
        server.https.start();
        return server;
    }

    private static SSLContext tls() throws Exception {
        char[] pass = "shopstub".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/tls/server.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /** Each request so far, as "METHOD URI" (the query, not a form body). */
    public List<String> requests() {
        return requests;
    }

    /** The live store (the seed's JSON tree). Synchronize on it when changing it while requests run. */
    public JSONObject data() {
        return db;
    }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
        ShopServer server = start(port, 443);
        // further arguments KEY=VALUE replace a top-level value of the seed, e.g. version=1.3
        for (int i = 1; i < args.length; i++) server.db.put(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
        server.print = true;
        System.out.println("Shop stand-in server listening on https://127.0.0.1:" + port + "/ and https://127.0.0.1:443/");
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        if (print) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
                return;
            }
            if (path.toLowerCase(Locale.ROOT).startsWith("/api/")) {
                JSONObject reply = api.call(ex);
                if (reply != null) {
                    send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            List<String> actions = ENDPOINTS.get(path);
            if (actions == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            Api.form(p, ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST")) Api.form(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String action = p.getOrDefault("action", ""), body;
            synchronized (db) {
                body = (actions.contains(action) ? act(action, p) : fail("unknown action: " + action)).toString();
            }
            send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8",
                    ("{\"result\":\"fail\",\"errorMsg\":" + JSONObject.quote(String.valueOf(e)) + "}")
                            .getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] png(String name) throws IOException {
        int h = name.hashCode() * 0x9E3779B9;  // spread the hash, so "goods-1001" and "goods-1002" differ visibly
        Color c = Color.getHSBColor((h >>> 20) / 4096f, 0.45f + ((h >>> 12) & 0xff) / 1020f, 0.85f);
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ actions

    private JSONObject act(String action, Map<String, String> p) throws Exception {
        String client = p.getOrDefault("client", "");
        switch (action) {
            // ---- category.ashx: catalogue
            case "findAllFirCategory": return list(pick(db.getJSONArray("firstCategories"), null, null, "Id", "Name", "Pic"));
            case "findAllSecCategory": return list(pick(db.getJSONArray("secondCategories"), "Pid", p.get("pid"), "Id", "Name", "Pic"));
            case "findGoodsByCategory": return list(goods(pick(db.getJSONArray("goods"), "Category", p.get("category"))));
            case "findAllOffSaleGoods": {
                JSONArray out = new JSONArray();
                for (JSONObject g : each(db.getJSONArray("goods"))) if (g.optBoolean("Hot")) out.put(g);
                return list(goods(out));
            }
            case "findGoodsByName": {
                JSONArray out = new JSONArray();
                for (JSONObject g : each(db.getJSONArray("goods")))
                    if (g.getString("Name").contains(p.getOrDefault("name", "").trim())) out.put(g);
                return list(goods(out));
            }
            // ---- category.ashx: cart (line Id is the line's own id)
            case "findCartProductCount": {
                if (client.isEmpty()) return fail("缺少用户");
                int n = 0;
                for (JSONObject c : each(db.getJSONArray("cart"))) if (c.getString("Client").equals(client)) n += c.getInt("Nums");
                return ok().put("productCount", n);
            }
            case "addProductToCart": {
                JSONObject g = find("goods", "Id", p.get("productId"));
                int nums = toInt(p.getOrDefault("nums", "1"));
                if (find("clients", "Id", client) == null) return fail("用户不存在");
                if (g == null) return fail("商品不存在");
                if (nums < 1) return fail("数量无效");
                for (JSONObject c : each(db.getJSONArray("cart"))) {
                    if (c.getString("Client").equals(client) && c.getString("Goods").equals(g.getString("Id"))) {
                        c.put("Nums", c.getInt("Nums") + nums);
                        return ok();
                    }
                }
                db.getJSONArray("cart").put(new JSONObject().put("Id", nextId()).put("Client", client)
                        .put("Goods", g.getString("Id")).put("Nums", nums));
                return ok();
            }
            case "findAllCart": {
                JSONArray out = new JSONArray();
                for (JSONObject c : each(db.getJSONArray("cart"))) {
                    if (!c.getString("Client").equals(client)) continue;
                    JSONObject g = find("goods", "Id", c.getString("Goods"));
                    out.put(new JSONObject().put("Id", c.getString("Id")).put("Goods", g.getString("Id"))
                            .put("ProductName", g.getString("Name")).put("Pic", g.getString("Pic"))
                            .put("Nums", c.getInt("Nums")).put("Price", g.get("Price")));
                }
                return list(out);
            }
            case "updateCartProductNums": {
                JSONObject c = find("cart", "Id", p.get("id"));
                int nums = toInt(p.get("nums"));
                if (c == null) return fail("购物车中没有该商品");
                if (nums < 1) return fail("数量无效");
                c.put("Nums", nums);
                return ok();
            }
            case "removeCartById": return remove("cart", "Id", p.get("id")) ? ok() : fail("购物车中没有该商品");
            case "clearCart": {
                while (remove("cart", "Client", client)) { }
                return ok();
            }
            // ---- ad/*.ashx
            case "findAllADBanner": return list(pick(db.getJSONArray("banners"), null, null, "Id", "Name", "Pic", "Link"));
            case "findAllADRecommend": {
                JSONArray out = new JSONArray();
                for (JSONObject r : each(db.getJSONArray("recommends"))) {
                    JSONArray ids = r.optJSONArray("Goods");
                    Object goodsList = JSONObject.NULL;
                    if (ids != null) {
                        JSONArray recommended = new JSONArray();
                        for (int i = 0; i < ids.length(); i++) recommended.put(find("goods", "Id", ids.getString(i)));
                        goodsList = pick(recommended, null, null, "Id", "Name", "Pic", "Price");
                    }
                    out.put(copy(r, "Id", "Name", "Pic", "Link").put("GoodsList", goodsList));
                }
                return list(out);
            }
            // ---- order.ashx
            case "findExpressCost": {
                JSONObject rule = db.getJSONObject("expressRule");
                return ok().put("expressCost", expressCost(toMoney(p.get("orderAccount"))))
                        .put("expressDesc", rule.getString("Desc"));
            }
            case "findMemberDiscount": {
                JSONObject rule = db.getJSONObject("memberDiscount"), card = find("cards", "Id", client);
                boolean member = card != null && card.getString("Status").equals("1");
                return ok().put("discountRate", rule.getString(member ? "Rate" : "NoneRate"))
                        .put("discountName", rule.getString(member ? "Name" : "NoneName"));
            }
            case "findSaleDiscount": {
                JSONObject rule = db.getJSONObject("saleDiscount");
                boolean hit = toMoney(p.get("orderAccount")) >= rule.getDouble("Over");
                return ok().put("discount", hit ? rule.getString("Discount") : "0")
                        .put("discountName", rule.getString(hit ? "Name" : "NoneName"));
            }
            case "findDispathTime": {
                String uptown = p.getOrDefault("uptown", "");
                JSONArray out = new JSONArray();
                for (JSONObject d : each(db.getJSONArray("dispatchTimes")))
                    if (d.getString("Uptown").isEmpty() || d.getString("Uptown").equals(uptown)) out.put(copy(d, "Id", "Name"));
                return list(out);
            }
            case "findAllUsedPayWay": return list(pick(db.getJSONArray("payWays"), null, null, "Id", "Name"));
            case "addNewOrder": return addNewOrder(client, p);
            case "findOrderByStatus": case "findDoingOrder": {
                String status = p.getOrDefault("status", "");
                int page = Math.max(1, toInt(p.getOrDefault("pageIndex", "1"))), skip = (page - 1) * 10;
                JSONArray orders = db.getJSONArray("orders"), out = new JSONArray();
                for (int i = orders.length() - 1; i >= 0 && out.length() < 10; i--) {
                    JSONObject o = orders.getJSONObject(i);
                    String orderStatus = o.getString("Status");
                    boolean hit = action.equals("findOrderByStatus") ? orderStatus.equals(status)
                            : !orderStatus.equals(UNPAID) && !orderStatus.equals(DONE) && !orderStatus.equals(CANCELLED);
                    if (o.getString("Client").equals(client) && hit && skip-- <= 0) out.put(orderRow(o));
                }
                return list(out);
            }
            case "cancelOrder": {
                JSONObject o = find("orders", "Order_SN", p.get("order_sn"));
                if (o == null || !o.getString("Status").equals(UNPAID)) return fail("订单不存在或不能取消");
                setStatus(o, CANCELLED);
                JSONObject coupon = find("coupons", "No", o.getString("CouponNo"));
                if (coupon != null) coupon.put("IsValid", true);
                return ok();
            }
            case "findOrderGoods": {
                JSONObject o = find("orders", "Order_SN", p.get("order_sn"));
                return o == null ? fail("订单不存在") : list(o.getJSONArray("Lines"));
            }
            case "findAddressLogByClient": {
                JSONArray orders = db.getJSONArray("orders"), out = new JSONArray();
                for (int i = orders.length() - 1; i >= 0; i--) {
                    JSONObject o = orders.getJSONObject(i);
                    if (!o.getString("Client").equals(client)) continue;
                    if (find("addresses", "Id", o.getString("Address")) != null)
                        out.put(copy(o, "Address", "Tel", "Consignee", "City", "CityName", "Area", "AreaName",
                                "Uptown", "UptownName", "DetailAddress", "PayWay", "PayWayName"));
                    break;
                }
                return list(out);
            }
            case "addFillOrder": {
                String cardNo = p.getOrDefault("cardNo", "");
                double account = toMoney(p.get("account"));
                JSONObject payWay = find("payWays", "Id", p.get("payWay"));
                if (find("clients", "Id", cardNo) == null) return fail("用户不存在");
                if (account <= 0) return fail("充值金额无效");
                if (payWay == null) return fail("支付方式无效");
                String sn = orderSn();
                db.getJSONArray("fillOrders").put(new JSONObject().put("Order_SN", sn).put("CardNo", cardNo)
                        .put("Account", money(account)).put("PayWay", payWay.getString("Id"))
                        .put("PayWayName", payWay.getString("Name")).put("Paid", false).put("CreateTime", now()));
                return ok().put("order_sn", sn);
            }
            // ---- client.ashx: accounts
            case "loginValidate": {
                String id = p.getOrDefault("id", ""), pwd = p.getOrDefault("pwd", ""), tid = p.getOrDefault("tid", "");
                if (!tid.isEmpty()) {
                    JSONObject c = find("clients", "Tid", tid);
                    if (c == null) {
                        c = new JSONObject().put("Id", tid).put("Pwd", "").put("Tid", tid).put("Nick", id);
                        db.getJSONArray("clients").put(c);
                    }
                    return ok().put("client", c.getString("Id"));
                }
                JSONObject c = find("clients", "Id", id);
                return c != null && !pwd.isEmpty() && c.getString("Pwd").equals(pwd)
                        ? ok().put("client", id) : fail("用户名或密码错误");
            }
            case "validateClientId":
                if (client.isEmpty()) return fail("用户名不能为空");
                return find("clients", "Id", client) != null ? fail("该用户名已被注册") : ok();
            case "addNewClient": {
                String pwd = p.getOrDefault("pwd", "");
                if (client.isEmpty() || pwd.isEmpty()) return fail("用户名和密码不能为空");
                if (find("clients", "Id", client) != null) return fail("该用户名已被注册");
                db.getJSONArray("clients").put(new JSONObject().put("Id", client).put("Pwd", pwd).put("Tid", "").put("Nick", ""));
                return ok();
            }
            case "updatePwd": {
                JSONObject c = find("clients", "Id", client);
                String pwd = p.getOrDefault("pwd", "");
                if (c == null || pwd.isEmpty()) return fail("用户不存在或密码为空");
                c.put("Pwd", pwd);
                return ok();
            }
            // ---- client.ashx: stored-value card (card number = client id)
            case "findCardById": {
                JSONArray out = new JSONArray();
                for (JSONObject c : each(db.getJSONArray("cards")))
                    if (c.getString("Id").equals(p.get("id"))) out.put(cardRow(c));
                return list(out);
            }
            case "addNewCard": {
                String id = p.getOrDefault("id", "");
                if (find("clients", "Id", id) == null) return fail("用户不存在");
                JSONObject c = find("cards", "Id", id);
                if (c == null) db.getJSONArray("cards").put(new JSONObject().put("Id", id).put("Account", 0).put("Status", "1"));
                else c.put("Status", "1");
                return ok();
            }
            case "ifExistCard": return activeCard(p.get("id")) != null ? ok() : fail("菜菜卡未激活");
            case "findCardAccount": {
                JSONObject c = find("cards", "Id", p.get("cardNo"));
                return new JSONObject().put("result", money(c == null ? 0 : c.getDouble("Account")));
            }
            case "payWithCard": {
                String cardNo = p.getOrDefault("cardNo", "");
                JSONObject o = find("orders", "Order_SN", p.get("order_sn")), card = activeCard(cardNo);
                if (o == null || !o.getString("Client").equals(cardNo)) return fail("订单不存在");
                if (!o.getString("Status").equals(UNPAID)) return fail("订单不是待付款状态");
                if (card == null) return fail("菜菜卡未激活");
                double total = toMoney(o.getString("TotalAccount")), balance = card.getDouble("Account");
                if (balance + 1e-9 < total) return fail("余额不足");
                card.put("Account", round(balance - total));
                setStatus(o, PAID);
                return ok();
            }
            case "validateFillCard": return unusedFillCard(p.get("pwd")) != null ? ok() : fail("充值卡无效或已过期");
            case "fillMoneyByCard": {
                JSONObject f = unusedFillCard(p.get("pwd")), card = activeCard(p.get("cardNo"));
                if (f == null) return fail("充值卡无效或已过期");
                if (card == null) return fail("菜菜卡未激活");
                card.put("Account", round(card.getDouble("Account") + f.getDouble("Value")));
                f.put("Used", true);
                return ok();
            }
            case "findDiscountInfo": {
                String key = String.valueOf((long) toMoney(p.get("account")));
                return new JSONObject().put("result", db.getJSONObject("fillDiscounts").optString(key, "暂无充值优惠"));
            }
            // ---- client.ashx: addresses and places
            case "findAllAddressByClient":
                return list(pick(db.getJSONArray("addresses"), "Client", client, "Id", "Consignee", "Tel", "DetailAddress",
                        "City", "CityName", "Area", "AreaName", "Uptown", "UptownName"));
            case "addNewAddress": case "updateAddress": {
                if (find("clients", "Id", client) == null) return fail("用户不存在");
                JSONObject a;
                if (action.equals("addNewAddress")) a = new JSONObject().put("Id", nextId()).put("Client", client);
                else if ((a = find("addresses", "Id", p.get("id"))) == null || !a.getString("Client").equals(client))
                    return fail("地址不存在");
                JSONObject u = find("uptowns", "Id", p.get("uptown"));
                if (u == null) return fail("小区不存在");
                String consignee = p.getOrDefault("consignee", ""), tel = p.getOrDefault("tel", "");
                if (consignee.isEmpty() || tel.isEmpty()) return fail("收货人和电话不能为空");
                JSONObject area = find("areas", "Id", u.getString("Area")), city = find("cities", "Id", area.getString("City"));
                a.put("Consignee", consignee).put("Tel", tel).put("DetailAddress", p.getOrDefault("detailAddress", ""))
                        .put("City", city.getString("Id")).put("CityName", city.getString("Name"))
                        .put("Area", area.getString("Id")).put("AreaName", area.getString("Name"))
                        .put("Uptown", u.getString("Id")).put("UptownName", u.getString("Name"));
                if (action.equals("addNewAddress")) db.getJSONArray("addresses").put(a);
                return ok().put("id", a.getString("Id"));
            }
            case "removeAddressById": return remove("addresses", "Id", p.get("id")) ? ok() : fail("地址不存在");
            case "findAllUsedCity": return list(pick(db.getJSONArray("cities"), null, null, "Id", "Name"));
            case "findAreaByCity": return list(pick(db.getJSONArray("areas"), "City", p.get("city"), "Id", "Name"));
            case "findUptownType": return list(pick(db.getJSONArray("uptownTypes"), null, null, "Id", "Name"));
            case "findUptownByAreaAndType": {
                JSONArray out = new JSONArray();
                for (JSONObject u : each(db.getJSONArray("uptowns")))
                    if (u.getString("Area").equals(p.get("area")) && u.getString("Type").equals(p.get("uptownType")))
                        out.put(copy(u, "Id", "Name"));
                return list(out);
            }
            case "findUptownByName": {
                String area = p.getOrDefault("area", ""), name = p.getOrDefault("name", "").trim();
                JSONArray out = new JSONArray();
                for (JSONObject u : each(db.getJSONArray("uptowns")))
                    if ((area.isEmpty() || u.getString("Area").equals(area)) && u.getString("Name").contains(name))
                        out.put(copy(u, "Id", "Name"));
                return list(out);
            }
            case "findAndroidVersion": return new JSONObject().put("result", db.getString("version"));
            // ---- coupon.ashx
            case "findCouponByClient": {
                if (find("clients", "Id", client) == null)
                    return fail("用户不存在").put("errorMSg", "用户不存在");
                int page = Math.max(1, toInt(p.getOrDefault("pageIndex", "1")));
                int size = Math.max(1, toInt(p.getOrDefault("pageSize", "10"))), skip = (page - 1) * size;
                JSONArray out = new JSONArray();
                for (JSONObject c : each(db.getJSONArray("coupons")))
                    if (c.getString("Client").equals(client) && out.length() < size && skip-- <= 0)
                        out.put(copy(c, "Id", "Name", "No", "CouponType", "Nums", "SaleAccount", "DiscountAccount",
                                "Validate", "IsValid"));
                return list(out);
            }
            default: return fail("unknown action: " + action);
        }
    }

    /** Builds the order from the client's cart; the client sends no lines. */
    private JSONObject addNewOrder(String client, Map<String, String> p) throws Exception {
        if (find("clients", "Id", client) == null) return fail("用户不存在");
        JSONObject address = find("addresses", "Id", p.get("address"));
        if (address == null || !address.getString("Client").equals(client)) return fail("收货地址不存在");
        JSONObject payWay = find("payWays", "Id", p.get("payWay"));
        if (payWay == null) return fail("请选择支付方式");
        String dispatchTime = p.getOrDefault("dispatchTime", "");
        if (dispatchTime.isEmpty()) return fail("请选择配送时间");
        JSONArray lines = new JSONArray();
        double product = 0;
        for (JSONObject c : each(db.getJSONArray("cart"))) {
            if (!c.getString("Client").equals(client)) continue;
            JSONObject g = find("goods", "Id", c.getString("Goods"));
            product += g.getDouble("Price") * c.getInt("Nums");
            lines.put(new JSONObject().put("Goods", g.getString("Id")).put("GoodsName", g.getString("Name"))
                    .put("Pic", g.getString("Pic")).put("Price", g.get("Price")).put("Nums", c.getInt("Nums")));
        }
        if (lines.length() == 0) return fail("购物车是空的");
        product = round(product);
        int express = expressCost(product), discount = 0;
        String couponNo = p.getOrDefault("couponNo", "");
        if (!couponNo.isEmpty()) {
            JSONObject coupon = find("coupons", "No", couponNo);
            if (coupon == null || !coupon.getString("Client").equals(client) || !coupon.getBoolean("IsValid"))
                return fail("优惠券不可用");
            discount = coupon.getInt("DiscountAccount");
            coupon.put("IsValid", false);
        }
        String sn = orderSn();
        JSONObject o = copy(address, "Consignee", "Tel", "DetailAddress", "City", "CityName", "Area", "AreaName",
                "Uptown", "UptownName")
                .put("Id", nextId()).put("Order_SN", sn).put("Client", client).put("Address", address.getString("Id"))
                .put("ProductCost", money(product)).put("ExpressCost", express).put("DiscountCost", discount)
                .put("TotalAccount", money(Math.max(0, product + express - discount))).put("CouponNo", couponNo)
                .put("PayWay", payWay.getString("Id")).put("PayWayName", payWay.getString("Name"))
                .put("DispatchTime", dispatchTime).put("OrderSource", p.getOrDefault("orderSource", ""))
                .put("CreateTime", now()).put("Lines", lines);
        setStatus(o, UNPAID);
        db.getJSONArray("orders").put(o);
        while (remove("cart", "Client", client)) { }
        return ok().put("order_sn", sn);
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject ok() throws Exception { return new JSONObject().put("result", "success"); }
    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("result", "fail").put("errorMsg", msg);
    }
    private static JSONObject list(JSONArray a) throws Exception { return ok().put("list", a); }

    private static List<JSONObject> each(JSONArray a) throws Exception {
        JSONObject[] out = new JSONObject[a.length()];
        for (int i = 0; i < out.length; i++) out[i] = a.getJSONObject(i);
        return Arrays.asList(out);
    }

    private JSONObject find(String table, String key, String value) throws Exception {
        if (value == null) return null;
        for (JSONObject o : each(db.getJSONArray(table))) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private boolean remove(String table, String key, String value) throws Exception {
        JSONArray a = db.getJSONArray(table);
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).optString(key).equals(value)) { a.remove(i); return true; }
        return false;
    }

    /** Rows of {@code a} whose {@code key} equals {@code value} (all rows when key is null), cut to {@code keys}. */
    private static JSONArray pick(JSONArray a, String key, String value, String... keys) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : each(a))
            if (key == null || o.optString(key).equals(value)) out.put(keys.length == 0 ? o : copy(o, keys));
        return out;
    }

    private static JSONArray goods(JSONArray a) throws Exception { return pick(a, null, null, "Id", "Name", "Pic", "Price", "Unit"); }

    private static JSONObject copy(JSONObject o, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            Object v = o.opt(k);  // nested values are copied too, so replies never share objects with the store
            out.put(k, v == null ? JSONObject.NULL : v instanceof JSONObject ? new JSONObject(v.toString())
                    : v instanceof JSONArray ? new JSONArray(v.toString()) : v);
        }
        return out;
    }

    private JSONObject orderRow(JSONObject o) throws Exception {
        return copy(o, "Id", "Order_SN", "TotalAccount", "ExpressCost", "ProductCost", "DiscountCost", "Consignee",
                "Tel", "DetailAddress", "City", "CityName", "Area", "AreaName", "Uptown", "UptownName", "Address",
                "PayWay", "PayWayName", "DispatchTime", "Status", "StatusName", "CreateTime");
    }

    private JSONObject cardRow(JSONObject c) throws Exception {
        return new JSONObject().put("Id", c.getString("Id")).put("Account", money(c.getDouble("Account")))
                .put("Status", c.getString("Status"));
    }

    private JSONObject activeCard(String id) throws Exception {
        JSONObject c = find("cards", "Id", id);
        return c != null && c.getString("Status").equals("1") ? c : null;
    }

    private JSONObject unusedFillCard(String pwd) throws Exception {
        JSONObject f = find("fillCards", "Pwd", pwd);
        return f != null && !f.getBoolean("Used") ? f : null;
    }

    private void setStatus(JSONObject o, String status) throws Exception {
        o.put("Status", status).put("StatusName", db.getJSONObject("statuses").getString(status));
    }

    private int expressCost(double productCost) throws Exception {
        JSONObject rule = db.getJSONObject("expressRule");
        return productCost >= rule.getDouble("FreeOver") ? 0 : rule.getInt("Cost");
    }

    private String nextId() throws Exception {
        int id = db.getInt("nextId");
        db.put("nextId", id + 1);
        return String.valueOf(id);
    }

    private String orderSn() throws Exception {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + nextId();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; }
    }

    private static double toMoney(String s) {
        try { return round(Double.parseDouble(s.trim())); } catch (Exception e) { return 0; }
    }

    private static double round(double v) { return Math.round(v * 100) / 100.0; }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
}
