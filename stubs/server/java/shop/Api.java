// Stand-in for the shop's REST server: answers the api/... paths of the MainActivity program from the
// "api" part of shop.json. Replies {code, msg, data}: code 1 ok, 0 refused (msg says why), 10001 log in first.
package shop;

import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves each request from the in-memory JSON under the api key. call merges query and form
 * parameters and takes the token from a parameter or a header. Under a lock on the whole document,
 * it resolves the user through the tokens map. Guest paths in open are tried first; any path that
 * open returns null for needs a logged-in user and goes to mine, and a path mine does not know
 * yields null. Every change is made in place on that shared JSON: carts, orders, coupons, balances
 * and the ids from nextId. The lock keeps concurrent requests from interleaving those edits.
 */
class Api {
    static final String IMG = "https://new.grocer.example/img/";
    private final JSONObject root, db;

    Api(JSONObject root) throws Exception {
        this.root = root;
        this.db = root.getJSONObject("api");
    }

    /** The reply to one request (query and form params, token as param or header), or null for an unknown path. */
    JSONObject call(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        form(p, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded"))
            form(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!p.containsKey("token") && ex.getRequestHeaders().getFirst("token") != null)
            p.put("token", ex.getRequestHeaders().getFirst("token"));
        String path = ex.getRequestURI().getPath().substring(5).toLowerCase(Locale.ROOT);
        synchronized (root) {
            JSONObject u = find("users", "id", db.getJSONObject("tokens").optString(p.getOrDefault("token", ""), null));
            JSONObject answer = open(path, p, u);
            if (answer != null) return answer;
            return u == null ? reply(10001, "请先登录", null) : mine(path, p, u);
        }
    }

    static void form(Map<String, String> p, String s) {
        if (s != null) for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ paths open to guests

    private JSONObject open(String path, Map<String, String> p, JSONObject u) throws Exception {
        String mobile = param(p, "mobile");
        switch (path) {
            case "user/login/do_login": {
                JSONObject who = find("users", "mobile", mobile);
                if (who == null || mobile.isEmpty() || !who.getString("password").equals(param(p, "password")))
                    return fail("账号或密码错误");
                return login(who);
            }
            case "user/public/send_code": {
                if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
                String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
                db.getJSONObject("codes").put(mobile, code);
                // This stub does not text the code to the phone; it only prints it to standard
                // output, so the code has to be read from the server console.
                System.out.println("SMS code for " + mobile + ": " + code);
                return ok("验证码已发送", null);
            }
            case "user/login/code_login": {
                if (!code(p)) return fail("验证码错误");
                JSONObject who = find("users", "mobile", mobile);
                return login(who != null ? who : newUser(mobile, ""));
            }
            case "user/register/do_register": {
                if (!code(p)) return fail("验证码错误");
                if (find("users", "mobile", mobile) != null) return fail("该手机号已注册");
                if (param(p, "password").isEmpty() || !param(p, "password").equals(param(p, "repassword"))) return fail("两次输入的密码不一致");
                return login(newUser(mobile, param(p, "password")));
            }
            case "user/login/retrieve_password": {
                JSONObject who = find("users", "mobile", mobile);
                if (!code(p)) return fail("验证码错误");
                if (who == null) return fail("该手机号未注册");
                if (param(p, "password").isEmpty()) return fail("请输入新密码");
                who.put("password", param(p, "password"));
                return ok("密码修改成功", null);
            }
            case "v2/home": {
                JSONObject home = copy(db.getJSONObject("home")), weekly = home.getJSONObject("weekly_promotion");
                weekly.put("data", homeGoods((JSONArray) weekly.remove("goods")));
                for (JSONObject floor : each(home.getJSONArray("home_list")))
                    floor.getJSONObject("data").put("goods", homeGoods(floor.getJSONObject("data").getJSONArray("goods")));
                JSONObject a = u == null ? null : address(u, param(p, "address_id"));
                return ok("", home.put("address", a == null ? JSONObject.NULL : addressRow(a)));
            }
            case "home/banner": return ok("", copy(db.getJSONObject("home")).getJSONArray("banner"));
            case "home/template": {
                JSONArray t = new JSONArray(db.getJSONArray("template").toString());
                for (JSONObject section : each(t)) {
                    JSONArray ids = (JSONArray) section.remove("goods");
                    if (ids != null) {
                        JSONArray list = new JSONArray();
                        for (int i = 0; i < ids.length(); i++) {
                            JSONObject g = goods(ids.getString(i));
                            list.put(new JSONObject().put("id", g.get("id")).put("name", g.get("name")).put("title", g.get("name"))
                                    .put("price", money(g.getDouble("price"))).put("unit", g.get("unit"))
                                    .put("img_url", thumb(g)).put("title_img", new JSONArray().put(thumb(g)))
                                    .put("canBuy", g.getInt("show_status") == 1 ? 1 : 0).put("jump_type", "inner")
                                    .put("target_page_type", "goods").put("target_page_params", new JSONObject().put("goods_id", g.get("id")))
                                    .put("width_proportion", 1).put("height_proportion", 1));
                        }
                        section.put("data_list", list);
                    }
                }
                return ok("", t);
            }
            case "coupon/is_newbie": {
                JSONObject img = copy(db.getJSONObject("newbie_images"));
                if (u == null) return reply(10001, "请先登录", img);
                return u.getInt("newbie") == 0 ? ok("", img) : reply(1001, "您已领取过新人礼包", img);
            }
            case "v3/open_vip/card_info": {
                int open = 0;
                for (JSONObject t : each(db.getJSONArray("coupon_types")))
                    if (t.getString("kind").equals("vip") && (u == null || !claimed(u, t.getString("id")))) open++;
                return ok("", copy(db.getJSONObject("green_card")).put("count_coupon", open)
                        .put("green_card_discount_price", money(u == null ? 0 : u.getDouble("saved"))));
            }
            case "home/category/info": {
                JSONArray out = new JSONArray();
                for (JSONObject c : each(db.getJSONArray("categories")))
                    if (c.getString("pid").equals("0")) out.put(category(c).put("list", categories(c.getString("id"))));
                return ok("", out);
            }
            case "v2/goods/secondary_category": return ok("", categories(param(p, "id")));
            case "v3/goods/list": {
                boolean green = param(p, "is_green_card").equals("1");
                String cat = param(p, green ? "first_category_id" : "category_id"), name = param(p, "name");
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject g : each(db.getJSONArray("goods"))) {
                    String second = g.getString("category_id"), first = find("categories", "id", second).getString("pid");
                    if (g.getInt("show_status") != 0 && (!green || g.getInt("is_green_card") == 1) && g.getString("name").contains(name)
                            && (cat.isEmpty() || cat.equals(second) || cat.equals(first))) hits.add(g);
                }
                int page = Math.max(1, toInt(param(p, "page")));
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * 10; i < Math.min(hits.size(), page * 10); i++) out.put(goodsRow(hits.get(i)));
                return ok("", new JSONObject().put("total", (hits.size() + 9) / 10).put("current_page", page).put("data", out));
            }
            case "v3/goods/detail": {
                JSONObject g = goods(param(p, "id"));
                if (g == null) return fail("商品不存在");
                String id = g.getString("id");
                return ok("", goodsRow(g).put("marking_price", money(g.getDouble("marking_price"))).put("activity", g.get("activity"))
                        .put("title_img", new JSONArray().put(thumb(g)).put(IMG + "goods-" + id + "-2.png"))
                        .put("details_img", new JSONArray().put(IMG + "goods-" + id + "-detail-1.png").put(IMG + "goods-" + id + "-detail-2.png")));
            }
            case "v3/coupon/vip_coupon_list": {
                JSONArray out = new JSONArray();
                for (JSONObject t : each(db.getJSONArray("coupon_types")))
                    if (t.getString("kind").equals("vip"))
                        out.put(new JSONObject().put("id", t.get("id")).put("name", t.get("name")).put("strength", t.get("strength"))
                                .put("info", t.get("info")).put("introduction", t.get("introduction")).put("type_name", t.get("type_name"))
                                .put("term_date", "领取后" + t.getInt("days") + "天内有效")
                                .put("ishave", u != null && claimed(u, t.getString("id")) ? 1 : 0));
                return ok("", out);
            }
            case "home/goods/getgoodsminiprogramcode": return ok("", png64("qr-goods-" + param(p, "id")));
            case "v3/we_qrcode/create": return ok("", png64("qr-" + param(p, "scene")));
            case "v3/goods/free_index": {
                JSONArray out = new JSONArray();
                for (JSONObject f : each(db.getJSONArray("free_goods"))) {
                    JSONObject line = u == null ? null : findIn(u.getJSONArray("free"), "id", f.getString("id"));
                    out.put(freeRow(f, line == null ? 0 : line.getInt("number"), line != null));
                }
                return ok("", out);
            }
            case "user/balance/rechargerule": return ok("", db.getJSONArray("recharge_rules"));
            case "address/area_level_one": return ok("", places("cities", null, null, "id", "name"));
            case "address/area_level_two": return ok("", places("areas", "city", param(p, "id"), "id", "name"));
            case "address/gethousingestate": return ok("", places("communities", "area_id", param(p, "area_id"), "name", "address", "map_id"));
            default: return null;
        }
    }

    // ------------------------------------------------------------------ paths for a logged-in user

    private JSONObject mine(String path, Map<String, String> p, JSONObject u) throws Exception {
        switch (path) {
            case "user/userinfo/info": return ok("", new JSONObject().put("userinfo", userinfo(u)));
            case "user/logout/do_logout":
                db.getJSONObject("tokens").remove(p.get("token"));
                return ok("已退出登录", null);
            case "coupon/get_newbie_pack": {
                if (u.getInt("newbie") != 0) return fail("您已领取过新人礼包");
                for (JSONObject t : each(db.getJSONArray("coupon_types")))
                    if (t.getString("kind").equals("newbie")) grant(u, t).put("seen", false);
                u.put("newbie", 1);
                return ok("领取成功", null);
            }
            case "home/index/coupon": {
                JSONArray out = new JSONArray();
                for (JSONObject c : each(u.getJSONArray("coupons")))
                    if (!c.getBoolean("seen")) out.put(couponRow(c.put("seen", true), 0));
                return ok("", out);
            }
            case "v2/shopping_cart/count": {
                int n = 0;
                for (JSONObject line : each(u.getJSONArray("cart")))
                    if (goods(line.getString("goods_id")).getInt("show_status") == 1) n += line.getInt("number");
                return ok("", n);
            }
            case "v2/shopping_cart/handle": {
                JSONObject g = goods(param(p, "goods_id"));
                if (g == null) return fail("商品不存在");
                JSONArray cart = u.getJSONArray("cart");
                JSONObject line = findIn(cart, "goods_id", g.getString("id"));
                if (param(p, "type").equals("minus")) {
                    if (line == null) return fail("购物车中没有该商品");
                    line.put("number", line.getInt("number") - 1);
                    if (line.getInt("number") < 1) cart.remove(each(cart).indexOf(line));
                    return ok("操作成功", null);
                }
                if (g.getInt("show_status") != 1) return fail(g.getInt("show_status") == 0 ? "商品已下架" : "商品缺货");
                if (line == null) cart.put(new JSONObject().put("goods_id", g.getString("id")).put("number", 1));
                else line.put("number", line.getInt("number") + 1);
                return ok("操作成功", null);
            }
            case "v3/coupon/receive_coupon": {
                JSONObject t = find("coupon_types", "id", param(p, "id"));
                if (t == null || !t.getString("kind").equals("vip")) return fail("优惠券不存在");
                if (claimed(u, t.getString("id"))) return fail("您已领取过该优惠券");
                grant(u, t);
                return ok("领取成功", "");
            }
            case "v3/shopping_cart/list": {
                boolean isMember = member(u);
                JSONObject a = address(u, param(p, "address_id")); // goods not delivered to its area are invalid there
                JSONArray common = new JSONArray(), invalid = new JSONArray(), free = new JSONArray();
                for (JSONObject line : each(u.getJSONArray("cart"))) {
                    JSONObject g = goods(line.getString("goods_id"));
                    double price = isMember && g.getInt("is_green_card") == 1 ? g.getDouble("green_card_price") : g.getDouble("price");
                    boolean there = a == null || deliverable(a, new JSONArray().put(g.getString("id")));
                    (g.getInt("show_status") == 1 && there ? common : invalid).put(new JSONObject().put("id", g.get("id"))
                            .put("name", g.get("name")).put("spec", g.get("spec")).put("unit", g.get("unit")).put("thumb", thumb(g))
                            .put("number", line.getInt("number")).put("price", price)
                            .put("original_price", g.getDouble("marking_price")).put("tag", g.get("tag")));
                }
                for (JSONObject line : each(u.getJSONArray("free")))
                    free.put(freeRow(find("free_goods", "id", line.getString("id")), line.getInt("number"), true));
                return ok("", new JSONObject().put("common", common).put("invalid", invalid).put("free_goods", free));
            }
            case "v2/shopping_cart/delete": {
                JSONArray cart = u.getJSONArray("cart");
                for (String id : list(p, "id_list")) {
                    JSONObject line = findIn(cart, "goods_id", id);
                    if (line != null) cart.remove(each(cart).indexOf(line));
                }
                return ok("删除成功", null);
            }
            case "v3/shopping_cart/free_goods_add": {
                JSONArray free = u.getJSONArray("free");
                boolean minus = param(p, "action").equals("minus");
                for (String id : list(p, "goods_id")) {
                    JSONObject f = find("free_goods", "id", id), line = findIn(free, "id", id);
                    if (f == null) return fail("免费菜不存在");
                    if (minus) {
                        if (line != null && line.put("number", line.getInt("number") - 1).getInt("number") < 1)
                            free.remove(each(free).indexOf(line));
                        continue;
                    }
                    if (!member(u)) return fail("开通绿卡会员后才能领取免费菜");
                    if (f.getString("status").equals("0")) return fail("该免费菜已领完");
                    int n = 0;
                    for (JSONObject entry : each(free)) n += entry.getInt("number");
                    if (n >= db.getJSONObject("green_card").getInt("strength")) return fail("领取数量不得超过领取上限");
                    if (line == null) free.put(new JSONObject().put("id", id).put("number", 1));
                    else line.put("number", line.getInt("number") + 1);
                }
                return ok(minus ? "操作成功" : "领取成功", "");
            }
            case "v3/shopping_cart/cart_freeg_add": {
                if (!member(u)) return fail("开通绿卡会员后才能领取免费菜");
                JSONArray lines = new JSONArray();
                int n = 0;
                for (JSONObject entry : each(new JSONArray(param(p, "info")))) {
                    JSONObject f = find("free_goods", "id", entry.optString("id"));
                    if (f == null || f.getString("status").equals("0")) return fail("该免费菜已领完");
                    if (entry.optInt("number") < 1) continue;
                    n += entry.optInt("number");
                    lines.put(new JSONObject().put("id", f.getString("id")).put("number", entry.optInt("number")));
                }
                if (n > db.getJSONObject("green_card").getInt("strength")) return fail("领取数量不得超过领取上限");
                u.put("free", lines);
                return ok("领取成功", "");
            }
            case "v2/order/confirm": {
                Object result = checkout(u, p);
                if (result instanceof String) return fail((String) result);
                u.put("confirm_goods", new JSONArray(list(p, "goods")));
                return ok("", ((JSONObject) result).put("delivery_time", db.getJSONArray("delivery_time"))
                        .put("delivery_way", db.getJSONArray("delivery_way")));
            }
            case "v2/order/create": {
                Object result = checkout(u, p);
                if (result instanceof String) return fail((String) result);
                JSONObject o = (JSONObject) result;
                String way = param(p, "pay_way"), couponId = param(p, "coupon_id");
                if (o.isNull("address")) return fail("请选择收货地址");
                if (findIn(db.getJSONArray("delivery_way"), "type", param(p, "delivery")) == null) return fail("请选择配送方式");
                if (!way.matches("Account|Alipay|WeChat")) return fail("请选择支付方式");
                double sum = o.getDouble("original_price") - o.getDouble("discount"), off = 0;
                JSONObject c = findIn(u.getJSONArray("coupons"), "id", couponId);
                if (!couponId.isEmpty()) {
                    JSONObject t = c == null ? null : find("coupon_types", "id", c.getString("type_id"));
                    if (t == null || c.getBoolean("used") || c.getLong("end_time") < now() || t.getDouble("threshold") > sum)
                        return fail("优惠券不可用");
                    off = Math.min(off(t, sum), sum);
                }
                double total = round(Math.max(0, o.getDouble("discount_price") - off));
                if (way.equals("Account") && u.getDouble("account_balance") < total) return fail("余额不足，请先充值");
                if (c != null) c.put("used", true);
                o.put("id", nextId()).put("user_id", u.get("id")).put("status", "1").put("type", 0).put("total", total)
                        .put("off", off).put("coupon_id", couponId).put("pay_way", way).put("day", param(p, "day"))
                        .put("delivery_time", param(p, "delivery_time")).put("delivery", param(p, "delivery"))
                        .put("delivery_number", param(p, "delivery_number")).put("remark", param(p, "remark"))
                        .put("open_green_card", param(p, "open_green_card")).put("create_time", now()).put("refund", JSONObject.NULL);
                db.getJSONArray("orders").put(o);
                JSONArray cart = u.getJSONArray("cart"), free = u.getJSONArray("free");
                for (String id : list(p, "goods")) {
                    JSONObject line = findIn(cart, "goods_id", id);
                    if (line != null) cart.remove(each(cart).indexOf(line));
                }
                for (String id : list(p, "free_goods")) free.remove(each(free).indexOf(freeLine(u, id)));
                return charge(u, o, way);
            }
            case "v2/order/get_payment": {
                JSONObject o = order(u, param(p, "id"));
                if (o == null) return fail("订单不存在");
                if (!o.getString("status").equals("1")) return fail("该订单不是待支付订单");
                return charge(u, o, param(p, "pay_way"));
            }
            case "order/query": {
                String type = param(p, "type");
                int num = toInt(param(p, "num")) > 0 ? toInt(param(p, "num")) : 10, page = Math.max(1, toInt(param(p, "page")));
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject o : each(db.getJSONArray("orders")))
                    if (o.getString("user_id").equals(u.getString("id"))
                            && (type.isEmpty() || type.equals("0") || o.getString("status").equals(type))) hits.add(0, o);
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * num; i < Math.min(hits.size(), page * num); i++) out.put(orderRow(hits.get(i)));
                return ok("", new JSONObject().put("total", (hits.size() + num - 1) / num).put("data", out));
            }
            case "order/detail": {
                JSONObject o = order(u, param(p, "id"));
                if (o == null) return fail("订单不存在");
                JSONObject detail = copy(o).put("goods", orderRow(o).getJSONArray("goods"));
                detail.remove("user_id");
                return ok("", detail);
            }
            case "order/cancel": {
                JSONObject o = order(u, param(p, "id"));
                if (o == null || !o.getString("status").equals("1")) return fail("该订单不能取消");
                o.put("status", "5");
                JSONObject c = findIn(u.getJSONArray("coupons"), "id", o.getString("coupon_id"));
                if (c != null) c.put("used", false);
                return ok("订单已取消", null);
            }
            case "order/confirmreceipt": {
                JSONObject o = order(u, param(p, "id"));
                if (o == null || !o.getString("status").equals("3")) return fail("该订单不能确认收货");
                o.put("status", o.getString("delivery").equals("2") ? "6" : "4");
                return ok("已确认收货", null);
            }
            case "order/refund": {
                JSONObject o = order(u, param(p, "id"));
                if (o == null || !o.getString("status").matches("[2346]")) return fail("该订单不能申请退款");
                if (!o.isNull("refund") && !o.getJSONObject("refund").getString("status").equals("4")) return fail("该订单已申请退款");
                o.put("refund", new JSONObject().put("id", nextId()).put("status", "2").put("type", toInt(param(p, "type")))
                        .put("reason", param(p, "reason")).put("create_time", now()));
                return ok("退款申请已提交", null);
            }
            case "order/refundcancel": {
                for (JSONObject o : each(db.getJSONArray("orders"))) {
                    JSONObject refund = o.optJSONObject("refund");
                    if (refund == null || !o.getString("user_id").equals(u.getString("id")) || !refund.getString("id").equals(param(p, "id")))
                        continue;
                    if (!refund.getString("status").matches("[02]")) return fail("该退款申请不能取消");
                    refund.put("status", "4");
                    return ok("已取消退款申请", null);
                }
                return fail("退款申请不存在");
            }
            case "coupon/have": {
                String type = param(p, "type");
                boolean isMember = member(u);
                double sum = 0;
                for (String id : list(p, "goods")) {
                    JSONObject g = goods(id), line = findIn(u.getJSONArray("cart"), "goods_id", id);
                    if (g != null) sum += (isMember && g.getInt("is_green_card") == 1 ? g.getDouble("green_card_price") : g.getDouble("price"))
                            * (line == null ? 1 : line.getInt("number"));
                }
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject c : each(u.getJSONArray("coupons"))) {
                    boolean valid = !c.getBoolean("used") && c.getLong("end_time") > now();
                    double threshold = find("coupon_types", "id", c.getString("type_id")).getDouble("threshold");
                    if (type.equals("2") ? valid && threshold <= sum : type.equals("3") ? !valid : valid) hits.add(0, c);
                }
                int page = Math.max(1, toInt(param(p, "page")));
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * 10; i < Math.min(hits.size(), page * 10); i++) out.put(couponRow(hits.get(i), round(sum)));
                return ok("", new JSONObject().put("total", (hits.size() + 9) / 10).put("data", out));
            }
            case "user/balance/log": {
                JSONArray log = u.getJSONArray("balance_log"), out = new JSONArray();
                int num = toInt(param(p, "num")) > 0 ? toInt(param(p, "num")) : 10, page = Math.max(1, toInt(param(p, "page")));
                for (int i = log.length() - 1 - (page - 1) * num; i >= 0 && out.length() < num; i--) out.put(log.get(i));
                return ok("", out);
            }
            case "user/balance/recharge": {
                JSONObject rule = null;
                for (JSONObject r : each(db.getJSONArray("recharge_rules")))
                    if (r.getDouble("value") == toMoney(param(p, "value"))) rule = r;
                if (rule == null) return fail("充值金额无效");
                if (!param(p, "pay_way").matches("Alipay|WeChat")) return fail("请选择充值方式");
                JSONObject o = new JSONObject().put("id", nextId()).put("user_id", u.get("id")).put("kind", "recharge")
                        .put("total", rule.getDouble("value")).put("award", rule.getDouble("award")).put("pay_way", param(p, "pay_way"))
                        .put("paid", false).put("create_time", now());
                db.getJSONArray("pay_orders").put(o);
                return outside(o, "下单成功");
            }
            case "user/balance/cardrecharge": {
                JSONObject card = find("recharge_cards", "num", param(p, "num"));
                if (card == null || !card.getString("password").equals(param(p, "password"))) return fail("卡号或密码错误");
                if (card.getBoolean("used")) return fail("该充值卡已使用");
                card.put("used", true);
                u.put("account_balance", round(u.getDouble("account_balance") + card.getDouble("value")));
                log(u, 1, card.getDouble("value"), card.getString("num"), "Entitycard");
                return ok("充值成功", null);
            }
            case "v2/address/list": {
                JSONArray goods = p.containsKey("address_id") ? u.getJSONArray("confirm_goods") : new JSONArray(), out = new JSONArray();
                for (JSONObject a : each(db.getJSONArray("addresses")))
                    if (a.getString("user_id").equals(u.getString("id"))) out.put(addressRow(a).put("status", deliverable(a, goods) ? 1 : 0));
                return ok("", new JSONObject().put("common", out));
            }
            case "address/add": {
                JSONObject a;
                if (param(p, "id").isEmpty()) a = new JSONObject().put("id", nextId()).put("user_id", u.get("id"));
                else if ((a = find("addresses", "id", param(p, "id"))) == null || !a.getString("user_id").equals(u.getString("id")))
                    return fail("地址不存在");
                if (param(p, "name").isEmpty() || param(p, "mobile").isEmpty()) return fail("请填写收货人和手机号");
                if (param(p, "area_id").isEmpty()) return fail("请选择所在区域");
                if (param(p, "housingestate").isEmpty()) return fail("请选择小区");
                boolean def = param(p, "default").equals("1") || address(u, "") == null;
                if (def) for (JSONObject other : each(db.getJSONArray("addresses")))
                    if (other.getString("user_id").equals(u.getString("id"))) other.put("is_default", 0);
                for (String key : new String[] {"area_id", "map_id", "name", "mobile", "area", "housingestate", "address"}) a.put(key, param(p, key));
                a.put("is_default", def ? 1 : 0);
                if (param(p, "id").isEmpty()) db.getJSONArray("addresses").put(a);
                return ok("保存成功", null);
            }
            case "v3/open_vip/vip_order_create": {
                String way = param(p, "pay_way");
                if (way.equals("Entitycard")) {
                    JSONObject card = find("vip_cards", "number", param(p, "card_number"));
                    if (card == null) return fail("卡号无效");
                    if (card.getBoolean("used")) return fail("该卡已使用");
                    card.put("used", true);
                    openCard(u);
                    return ok("开通成功", null);
                }
                if (!way.matches("Alipay|WeChat")) return fail("请选择支付方式");
                JSONObject o = new JSONObject().put("id", nextId()).put("user_id", u.get("id")).put("kind", "vip").put("pay_way", way)
                        .put("total", db.getJSONObject("green_card").getDouble("price")).put("paid", false).put("create_time", now());
                db.getJSONArray("pay_orders").put(o);
                return outside(o, "下单成功");
            }
            case "partner/withdrawal_info": return ok("", new JSONObject().put("can_withdrawal", u.getInt("can_withdrawal")));
            case "partner/withdrawal": {
                int cents = (int) Math.round(toMoney(param(p, "total")) * 100);
                if (cents <= 0) return fail("请输入提现金额");
                if (cents > u.getInt("can_withdrawal")) return fail("可提现余额不足");
                if (u.getString("openid").isEmpty()) return reply(1001, "请先绑定微信", null);
                u.put("can_withdrawal", u.getInt("can_withdrawal") - cents);
                u.getJSONArray("withdrawals").put(new JSONObject().put("id", Integer.parseInt(nextId())).put("create_time", now())
                        .put("total", cents).put("status", 2));
                return ok("提现申请已提交", "");
            }
            case "partner/withdrawal_log": {
                JSONArray all = u.getJSONArray("withdrawals"), out = new JSONArray();
                int last = p.containsKey("last_id") ? toInt(param(p, "last_id")) : Integer.MAX_VALUE;
                for (int i = all.length() - 1; i >= 0 && out.length() < 10; i--)
                    if (all.getJSONObject(i).getInt("id") < last) out.put(all.get(i));
                return ok("", out);
            }
            case "user/public/wechat_bind":
                if (param(p, "openid").isEmpty()) return fail("微信授权失败");
                u.put("openid", param(p, "openid"));
                return ok("绑定成功", "");
            case "partner/mini_program_code": return ok("", png64("qr-partner-" + u.getString("id")));
            default: return null;
        }
    }

    // ------------------------------------------------------------------ checkout and payment

    /** Prices goods[i] (cart numbers) and free_goods[i] (goods ids of the user's free greens) as a SubmitOrderEntity, or says why not. */
    private Object checkout(JSONObject u, Map<String, String> p) throws Exception {
        boolean open = param(p, "open_green_card").equals("1"), greenPrices = member(u) || open;
        JSONObject card = db.getJSONObject("green_card");
        JSONArray lines = new JSONArray(), free = new JSONArray();
        double orig = 0, paid = 0, green = 0;
        for (String id : list(p, "goods")) {
            JSONObject g = goods(id), line = findIn(u.getJSONArray("cart"), "goods_id", id);
            if (g == null || g.getInt("show_status") != 1) return "商品已下架或缺货";
            int n = line == null ? 1 : line.getInt("number");
            double lineOrig = g.getDouble("price") * n, lineGreen = (g.getInt("is_green_card") == 1 ? g.getDouble("green_card_price") : g.getDouble("price")) * n;
            orig += lineOrig;
            green += lineGreen;
            paid += greenPrices ? lineGreen : lineOrig;
            lines.put(orderLine(g, n, lineOrig, greenPrices ? lineGreen : lineOrig));
        }
        if (lines.length() == 0) return "请选择商品";
        for (String id : list(p, "free_goods")) {
            JSONObject line = freeLine(u, id), g = goods(id);
            if (line == null) return "免费菜不存在";
            if (!greenPrices || paid < card.getInt("threshold")) return "订单金额不满足领取免费商品";
            free.put(orderLine(g, line.getInt("number"), g.getDouble("price") * line.getInt("number"), 0));
        }
        double fee = db.getDouble("delivery_price"), over = db.getDouble("free_delivery_over"), delivery = greenPrices || paid >= over ? 0 : fee;
        JSONObject a = address(u, param(p, "address_id"));
        return new JSONObject().put("goods", lines).put("free_goods", free).put("address", a == null ? JSONObject.NULL : addressRow(a))
                .put("original_price", round(orig)).put("discount", round(orig - paid)).put("delivery_price", delivery)
                .put("discount_price", round(paid + delivery + (open && !member(u) ? card.getDouble("price") : 0)))
                .put("green_card_save_money", money(member(u) ? 0 : orig - green + (orig >= over ? 0 : fee)));
    }

    private static JSONObject orderLine(JSONObject g, int n, double original, double price) throws Exception {
        return new JSONObject().put("id", g.get("id")).put("name", g.get("name")).put("thumb", thumb(g))
                .put("title_img", new JSONArray().put(thumb(g))).put("spec", g.get("spec")).put("unit", g.get("unit"))
                .put("number", n).put("original_price", round(original)).put("price", round(price));
    }

    /** The user's free-greens cart line whose pool entry holds this goods. */
    private JSONObject freeLine(JSONObject u, String goodsId) throws Exception {
        for (JSONObject line : each(u.getJSONArray("free")))
            if (find("free_goods", "id", line.getString("id")).getString("goods_id").equals(goodsId)) return line;
        return null;
    }

    private JSONObject freeRow(JSONObject f, int number, boolean claimed) throws Exception {
        JSONObject g = goods(f.getString("goods_id"));
        return new JSONObject().put("id", f.get("id")).put("goods_id", g.get("id")).put("goods_name", g.get("name"))
                .put("name", g.get("name")).put("thumb", thumb(g)).put("price", "0.00").put("unit", g.get("unit"))
                .put("marking_price", money(g.getDouble("price"))).put("number", number).put("status", f.get("status"))
                .put("receiving_status", claimed ? "1" : "0");
    }

    private JSONObject order(JSONObject u, String id) throws Exception {
        JSONObject o = find("orders", "id", id);
        return o != null && o.getString("user_id").equals(u.getString("id")) ? o : null;
    }

    /** An order as the client's OrderVo: free greens first, then the goods. */
    private static JSONObject orderRow(JSONObject o) throws Exception {
        JSONArray goods = new JSONArray(o.getJSONArray("free_goods").toString());
        for (JSONObject line : each(o.getJSONArray("goods"))) goods.put(line);
        return new JSONObject().put("id", o.get("id")).put("status", o.get("status")).put("type", o.get("type"))
                .put("total", o.get("total")).put("pay_way", o.get("pay_way")).put("create_time", o.get("create_time"))
                .put("refund", o.isNull("refund") ? JSONObject.NULL : copy(o.getJSONObject("refund"))).put("goods", goods);
    }

    /** Pays an unpaid order: from the balance at once, or an unpaid Alipay order string / WeChat request. */
    private JSONObject charge(JSONObject u, JSONObject o, String way) throws Exception {
        if (way.matches("Alipay|WeChat")) return outside(o.put("pay_way", way), "下单成功");
        if (!way.equals("Account")) return fail("请选择支付方式");
        double total = o.getDouble("total");
        if (u.getDouble("account_balance") < total) return fail("余额不足，请先充值");
        u.put("account_balance", round(u.getDouble("account_balance") - total));
        log(u, 0, total, o.getString("id"), "Account");
        o.put("status", "2").put("pay_way", way);
        if (o.optString("open_green_card").equals("1") && !member(u)) openCard(u);
        u.put("saved", round(u.getDouble("saved") + o.getDouble("discount")));
        return ok("支付成功", "");
    }

    /** What the app hands to the Alipay or WeChat SDK for order o; the stand-in never completes such a payment. */
    private static JSONObject outside(JSONObject o, String msg) throws Exception {
        String id = o.getString("id");
        if (o.getString("pay_way").equals("Alipay"))
            return ok(msg, "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + id + "&total_amount=" + money(o.getDouble("total")));
        return ok(msg, new JSONObject().put("appid", "wxstandin").put("partnerid", "1000000001").put("prepayid", "wx" + id)
                .put("package", "Sign=WXPay").put("paypackage", "Sign=WXPay").put("noncestr", "n" + id)
                .put("timestamp", String.valueOf(now())).put("sign", "stand-in"));
    }

    private void openCard(JSONObject u) throws Exception {
        u.put("green_card_end_time", Math.max(now(), u.getLong("green_card_end_time")) + 365 * 86400L);
    }

    private static void log(JSONObject u, int type, double value, String id, String way) throws Exception {
        u.getJSONArray("balance_log").put(new JSONObject().put("type", type).put("value", money(value)).put("transaction_id", id)
                .put("pay_way", way).put("create_time", now()));
    }

    // ------------------------------------------------------------------ users and coupons

    private JSONObject login(JSONObject u) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.getJSONObject("tokens").put(token, u.getString("id"));
        return ok("登录成功", new JSONObject().put("token", token).put("user", userinfo(u)).put("coupon_list", new JSONArray()));
    }

    private JSONObject newUser(String mobile, String password) throws Exception {
        String id = nextId();
        JSONObject u = new JSONObject().put("id", id).put("mobile", mobile).put("password", password)
                .put("user_nickname", "用户" + mobile.substring(mobile.length() - 4)).put("avatar", IMG + "avatar-" + id + ".png")
                .put("sex", 0).put("score", 0).put("account_balance", 0).put("green_card_end_time", 0).put("saved", 0)
                .put("newbie", 0).put("openid", "").put("can_withdrawal", 0);
        for (String list : new String[] {"cart", "free", "coupons", "balance_log", "withdrawals", "confirm_goods"})
            u.put(list, new JSONArray());
        db.getJSONArray("users").put(u);
        return u;
    }

    /** Whether the mobile's last SMS code was sent as code; a used code is forgotten. */
    private boolean code(Map<String, String> p) throws Exception {
        String sent = db.getJSONObject("codes").optString(param(p, "mobile"), null);
        if (sent == null || !sent.equals(param(p, "code"))) return false;
        db.getJSONObject("codes").remove(param(p, "mobile"));
        return true;
    }

    private JSONObject userinfo(JSONObject u) throws Exception {
        return new JSONObject().put("id", u.get("id")).put("mobile", u.get("mobile")).put("user_nickname", u.get("user_nickname"))
                .put("avatar", u.get("avatar")).put("sex", u.get("sex")).put("score", u.get("score"))
                .put("is_green_card", member(u) ? 1 : 0).put("green_card_end_time", u.getLong("green_card_end_time"))
                .put("account_balance", money(u.getDouble("account_balance")));
    }

    private static boolean member(JSONObject u) throws Exception {
        return u.getLong("green_card_end_time") > now();
    }

    private JSONObject grant(JSONObject u, JSONObject type) throws Exception {
        JSONObject c = new JSONObject().put("id", nextId()).put("type_id", type.getString("id")).put("used", false).put("seen", true)
                .put("start_time", now()).put("end_time", now() + type.getLong("days") * 86400);
        u.getJSONArray("coupons").put(c);
        return c;
    }

    private boolean claimed(JSONObject u, String typeId) throws Exception {
        return findIn(u.getJSONArray("coupons"), "type_id", typeId) != null;
    }

    /** A user coupon as the client's coupon bean; off is what it takes off a goods total of sum. */
    private JSONObject couponRow(JSONObject c, double sum) throws Exception {
        JSONObject t = find("coupon_types", "id", c.getString("type_id"));
        return new JSONObject().put("id", c.get("id")).put("name", t.get("name")).put("introduction", t.get("introduction"))
                .put("type", t.getInt("type")).put("threshold", t.get("threshold")).put("strength", t.get("strength"))
                .put("start_time", c.getLong("start_time")).put("end_time", c.getLong("end_time")).put("off", off(t, sum));
    }

    private static double off(JSONObject t, double sum) throws Exception {
        double strength = t.getDouble("strength");
        return t.getInt("type") == 1 ? round(sum * (1 - strength)) : strength;
    }

    // ------------------------------------------------------------------ goods and addresses

    private JSONObject goods(String id) throws Exception {
        return find("goods", "id", id);
    }

    /** A goods as the client's list bean (GoodsVo); original_price is the struck-through marking price. */
    private static JSONObject goodsRow(JSONObject g) throws Exception {
        return new JSONObject().put("id", g.get("id")).put("name", g.get("name")).put("thumb", thumb(g))
                .put("price", money(g.getDouble("price"))).put("original_price", money(g.getDouble("marking_price")))
                .put("unit", g.get("unit")).put("spec", g.get("spec")).put("details", g.get("details"))
                .put("is_green_card", g.getInt("is_green_card")).put("green_card_price", money(g.getDouble("green_card_price")))
                .put("tag", g.get("tag")).put("show_status", g.getInt("show_status"));
    }

    private static JSONObject category(JSONObject c) throws Exception {
        return new JSONObject().put("id", c.get("id")).put("name", c.get("name")).put("img", IMG + "cat-" + c.getString("id") + ".png");
    }

    private JSONArray categories(String pid) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : each(db.getJSONArray("categories"))) if (c.getString("pid").equals(pid)) out.put(category(c));
        return out;
    }

    private static String thumb(JSONObject g) throws Exception {
        return IMG + "goods-" + g.getString("id") + ".png";
    }

    private JSONArray homeGoods(JSONArray ids) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject g = goods(ids.getString(i));
            out.put(new JSONObject().put("id", g.get("id")).put("name", g.get("name")).put("price", money(g.getDouble("price")))
                    .put("unit", g.get("unit")).put("thumb", thumb(g)).put("is_green_card", g.getInt("is_green_card"))
                    .put("green_card_price", money(g.getDouble("green_card_price"))));
        }
        return out;
    }

    /** The user's address with this id, else the default one, else null. */
    private JSONObject address(JSONObject u, String id) throws Exception {
        JSONObject def = null;
        for (JSONObject a : each(db.getJSONArray("addresses"))) {
            if (!a.getString("user_id").equals(u.getString("id"))) continue;
            if (a.getString("id").equals(id)) return a;
            if (def == null || a.getInt("is_default") == 1 && def.getInt("is_default") != 1) def = a;
        }
        return def;
    }

    /** Whether the shop delivers to the address's city and every one of the goods to its area. */
    private boolean deliverable(JSONObject a, JSONArray goods) throws Exception {
        JSONObject area = find("areas", "id", a.getString("area_id"));
        JSONObject city = find("cities", "id", area == null ? a.getString("area_id") : area.getString("city"));
        if (city == null || !city.getBoolean("deliver")) return false;
        for (int i = 0; i < goods.length(); i++) {
            JSONArray only = goods(goods.getString(i)).optJSONArray("areas");
            if (only != null && !only.toString().contains("\"" + a.getString("area_id") + "\"")) return false;
        }
        return true;
    }

    private JSONArray places(String table, String key, String value, String... keys) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : each(db.getJSONArray(table)))
            if (key == null || o.getString(key).equals(value)) {
                JSONObject row = new JSONObject();
                for (String k : keys) row.put(k, o.get(k));
                out.put(row);
            }
        return out;
    }

    private static JSONObject addressRow(JSONObject a) throws Exception {
        return copy(a).put("store_id", 1);
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject reply(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }
    private static JSONObject ok(String msg, Object data) throws Exception { return reply(1, msg, data); }
    private static JSONObject fail(String msg) throws Exception { return reply(0, msg, null); }

    private static String param(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    /** The PHP-style array param name[0], name[1], ... */
    private static List<String> list(Map<String, String> p, String name) {
        List<String> out = new ArrayList<>();
        for (int i = 0; p.containsKey(name + "[" + i + "]"); i++) out.add(param(p, name + "[" + i + "]"));
        return out;
    }

    private static List<JSONObject> each(JSONArray a) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private JSONObject find(String table, String key, String value) throws Exception {
        return findIn(db.getJSONArray(table), key, value);
    }

    private static JSONObject findIn(JSONArray a, String key, String value) throws Exception {
        if (value != null) for (JSONObject o : each(a)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private static JSONObject copy(JSONObject o) throws Exception {
        return new JSONObject(o.toString());
    }

    private String nextId() throws Exception {
        int id = db.getInt("nextId");
        db.put("nextId", id + 1);
        return String.valueOf(id);
    }

    private static String png64(String name) throws Exception {
        return Base64.getEncoder().encodeToString(ShopServer.png(name));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; }
    }

    private static double toMoney(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return -1; }
    }

    private static double round(double v) { return Math.round(v * 100) / 100.0; }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
}
