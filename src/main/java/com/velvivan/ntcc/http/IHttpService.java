/*
 * Builds the requests the HttpService interface declares and hands them to the shared HttpUtil
 * singleton, one method per server call. Each method copies its arguments into an OkGo HttpParams
 * under the server's key names and adds fixed values where a call needs them. It then passes a
 * path (relative, full URL, or base URL plus path), the params and the caller's HttpHandler to
 * HttpUtil's get or post. No method returns a result, so answers reach callers only through the
 * handler. The one piece of shared state is the Hawk key order_type, which Recharge and PayOrder
 * overwrite before a payment request goes out.
 */
package com.velvivan.ntcc.http;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.velvivan.ntcc.bean.ShopCart;
import com.velvivan.ntcc.bean.SubmitOrderEntity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.List;

/**
 * 网络请求实现类（单例）
 */

public class IHttpService implements HttpService {

    /**
     * Sole instance; it is created on the first getInstance call and, being static, lives as long
     * as the class is loaded.
     */
    private static IHttpService instance;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private IHttpService() {

    }

    /**
     * The method is synchronized, so callers enter one at a time. The first call finds instance
     * null and creates it, and every later call returns that same object.
     */
    public static synchronized IHttpService getInstance() {
        if (instance == null) {
            synchronized (IHttpService.class) {
                if (instance == null) {
                    instance = new IHttpService();
                }
            }
        }
        return instance;
    }

    /**
     * Password login with device_type fixed to android. Mobile and password go in as given, with
     * no check on emptiness here.
     */
    @Override
    public void Login(String mobile, String pwd, HttpHandler loginHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("password", pwd);
        httpParams.put("device_type", "android");
        HttpUtil.getInstance().post("api/user/Login/do_login", httpParams, loginHandler);
    }

    /**
     * Home template fetch: a GET with no parameters through the relative-path form of
     * HttpUtil.get.
     */
    @Override
    public void getHomeUrl(HttpHandler handler) {
        HttpUtil.getInstance().get("api/home/template", handler);
    }

    /**
     * Uses the full-URL form of get. A null areaId is sent as an empty address_id rather than left
     * out, so the key is always present.
     */
    @Override
    public void getNewHomeUrl(String areaId,HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("address_id", areaId == null ? "" : areaId);
        HttpUtil.getInstance().get("https://www.shop.example/api/v2/home", httpParams, handler);
    }

    /**
     * SMS-code login; it sends the same device_type value as Login but posts to a different path.
     */
    @Override
    public void mobileQuickLogin(String mobile, String code, HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("code", code);
        httpParams.put("device_type", "android");
        HttpUtil.getInstance().post("api/user/Login/code_login", httpParams, handler);
    }


    /**
     * Requests an SMS code for mobile, with openid sent alongside as given.
     */
    @Override
    public void getCode(String mobile, String openid, HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("openid", openid);

        HttpUtil.getInstance().post("api/user/Public/send_code", httpParams, handler);
    }


    /**
     * Banner list: a GET with no parameters.
     */
    @Override
    public void getBanner(HttpHandler handler) {
        HttpUtil.getInstance().get("api/home/banner", handler);
    }


    /**
     * Logs in with an openid alone, with no mobile or password in the request.
     */
    @Override
    public void authLogin(String openid, HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("openid", openid);
        httpParams.put("device_type", "android");
        HttpUtil.getInstance().post("api/user/Login/auth_login", httpParams, handler);
    }


    /**
     * All six values go in as given. The nickname is sent under user_nickname, the key
     * modifyPickName and onAuthLoginNext also use.
     */
    @Override
    public void authSetPwd(String mobile, String password, String openid, String avatar, String nickname, String unionid, HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("password", password);
        httpParams.put("openid", openid);
        httpParams.put("avatar", avatar);
        httpParams.put("unionid", unionid);
        httpParams.put("user_nickname", nickname);
        httpParams.put("device_type", "android");
        HttpUtil.getInstance().post("api/user/Login/auth_set_password", httpParams, handler);
    }

    /**
     * Posts a mobile and its SMS code for checking; the outcome reaches the caller only through
     * accountPhoneHandler.
     */
    @Override
    public void CheckCode(String mobile, String code, HttpHandler accountPhoneHandler) {
        HttpParams checkcodeParams = new HttpParams();
        checkcodeParams.put("mobile", mobile);
        checkcodeParams.put("code", code);
        HttpUtil.getInstance().post("api/user/Login/code", checkcodeParams, accountPhoneHandler);
    }

    /**
     * The new password is sent under password, next to the mobile and its SMS code.
     */
    @Override
    public void findPwd(String mobile, String code, String newPsw, HttpHandler findPwdHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("code", code);
        httpParams.put("password", newPsw);
        HttpUtil.getInstance().post("api/user/Login/retrieve_password", httpParams, findPwdHandler);
    }


    /**
     * User info is requested by a POST with no parameters, so the request itself names no user.
     */
    @Override
    public void getUserInfo(HttpHandler handler) {
        HttpUtil.getInstance().post("api/user/Userinfo/info", handler);
    }

    /**
     * A GET with no parameters; getNewbiePack below is a separate GET under the same api/coupon
     * prefix.
     */
    @Override
    public void getIsnewbie(HttpHandler accountIsnewbieHandler) {
        HttpUtil.getInstance().get("api/coupon/is_newbie", accountIsnewbieHandler);
    }

    @Override
    public void getNewbiePack(HttpHandler accountNewbiePackHandler) {
        HttpUtil.getInstance().get("api/coupon/get_newbie_pack", accountNewbiePackHandler);
    }

    /**
     * Both password and repassword are sent; they are not compared here.
     */
    @Override
    public void register(String mobile, String code, String password, String repassword, HttpHandler registerHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("code", code);
        httpParams.put("password", password);
        httpParams.put("repassword", repassword);

        HttpUtil.getInstance().post("api/user/Register/do_register", httpParams, registerHandler);
    }

    /**
     * Overload with no arguments, sent as a POST to a relative path. getCategory(String) further
     * down is instead a GET to a full URL.
     */
    @Override
    public void getCategory(HttpHandler handler) {
        HttpUtil.getInstance().post("api/home/Category/info", handler);
    }

    /**
     * Logout is a POST with no parameters; nothing stored on the device is cleared in this method.
     */
    @Override
    public void loginOut(HttpHandler handler) {
        HttpUtil.getInstance().post("api/user/Logout/do_logout", handler);
    }

    @Override
    public void modifyPickName(String nickname, HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_nickname", nickname);
        HttpUtil.getInstance().post("api/user/Userinfo/update_user_nickname", httpParams, handler);

    }

    /**
     * The File goes into HttpParams as a file parameter, so the POST carries it as an upload
     * rather than as a text field.
     */
    @Override
    public void modifyHeadPic(File file, HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("avatar", file);
        HttpUtil.getInstance().post("api/user/Userinfo/update_avatar", httpParams, handler);

    }

    /**
     * sex is sent as an int, and its value is not range-checked here.
     */
    @Override
    public void modifySex(int sex, HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("sex", sex);
        HttpUtil.getInstance().post("api/user/Userinfo/update_sex", httpParams, handler);
    }

    /**
     * Old, new and repeated passwords go under oldpassword, newpassword and renewpassword; none
     * are compared locally.
     */
    @Override
    public void modifyPwd(String oldPassword, String newPassword, String rePassword, HttpHandler handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("oldpassword", oldPassword);
        httpParams.put("newpassword", newPassword);
        httpParams.put("renewpassword", rePassword);
        HttpUtil.getInstance().post("api/user/Pwdreset/do_reset", httpParams, handler);

    }

    /**
     * The new mobile travels with its SMS code under key code, the same key CheckCode and findPwd
     * use.
     */
    @Override
    public void modifyMobile(String mobile, String authCode, HttpHandler handler) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("code", authCode);
        HttpUtil.getInstance().post("api/user/Userinfo/update_mobile", httpParams, handler);

    }

    /**
     * Paged coupon list, with page as an int and type as a string. chooseCoupon queries the same
     * api/coupon/have path with type 2 and goods ids instead of a page.
     */
    @Override
    public void getCoupon(int page, String type, HttpHandler handler) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        httpParams.put("page", page);
        HttpUtil.getInstance().get("api/coupon/have", httpParams, handler);

    }

    /**
     * Second-level categories: categoryId is sent under id to a full URL.
     */
    @Override
    public void getCategory(String categoryId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", categoryId);
        HttpUtil.getInstance().get("https://www.shop.example/api/v2/goods/secondary_category", params, handler);
    }

    /**
     * The isSsd flag picks the keys. For example, isSsd 1 with categoryId "12" sends
     * is_green_card=1 and first_category_id=12, while isSsd 0 sends only category_id=12. The keys
     * address_id, page and name are sent in both cases.
     */
    @Override
    public void getCategoryGoods(String areaId, int page, String keywords, String categoryId, int isSsd, HttpHandler httpHandler) {
        HttpParams params = new HttpParams();
        params.put("address_id", areaId);
        params.put("page", page);
        params.put("name", keywords);
        if (isSsd == 1) {
            params.put("is_green_card", isSsd);
            params.put("first_category_id", categoryId);
        } else {
            params.put("category_id", categoryId);
        }
        HttpUtil.getInstance().get("https://www.shop.example/", "api/v3/goods/list", params, httpHandler);
    }

    /**
     * Uses the base-plus-path form of get. The detail request carries address_id as well as the
     * goods id.
     */
    @Override
    public void getGoodsDetail(String goodsId, String areaId, HttpHandler httpHandler) {
        HttpParams params = new HttpParams();
        params.put("id", goodsId);
        params.put("address_id", areaId);
        HttpUtil.getInstance().get("https://www.shop.example/", "api/v3/goods/detail", params, httpHandler);
    }

    /**
     * type is "add" or "minus".
     */
    @Override
    public void addCart(String goodId, String type, String areaId, HttpHandler handler) {
        // address_id accompanies every cart change, as in getCart, and the request is posted to a
        // full URL.
        HttpParams params = new HttpParams();
        params.put("goods_id", goodId);
        params.put("type", type);
        params.put("address_id", areaId);
        HttpUtil.getInstance().post("https://www.shop.example/api/v2/shopping_cart/handle", params, handler);
    }

    /**
     * Cart list for areaId through the base-plus-path form of get.
     */
    @Override
    public void getCart(String areaId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("address_id", areaId);
        HttpUtil.getInstance().get("https://www.shop.example/", "api/v3/shopping_cart/list", params, handler);
    }

    /**
     * Card recharge. The card number is sent under num, the key that getBalanceLog uses for page
     * size.
     */
    @Override
    public void recharge(String card, String pwd, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("num", card);
        params.put("password", pwd);
        HttpUtil.getInstance().post("api/user/balance/cardrecharge", params, handler);
    }

    /**
     * The page size num is fixed at 10; page is passed through as given.
     */
    @Override
    public void getBalanceLog(int page, HttpHandler httpHandler) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("num", 10);
        HttpUtil.getInstance().get("api/user/balance/log", params, httpHandler);
    }

    /**
     * Stores order_type 1 in Hawk before sending, marking the payment as a recharge. PayOrder
     * writes 0 under the same key, so whichever of the two ran last decides the stored value.
     * Unlike the card recharge above, this request is a GET.
     */
    @Override
    public void Recharge(String way, String amount, HttpHandler handler) {
        Hawk.put("order_type", 1);//支付状态：充值
        HttpParams params = new HttpParams();
        params.put("pay_way", way);
        params.put("value", amount);
        HttpUtil.getInstance().get("api/user/balance/recharge", params, handler);
    }

    @Override
    public void getRechargerule(HttpHandler handler) {
        HttpUtil.getInstance().get("api/user/balance/rechargerule", handler);
    }

    /**
     * Order list with the same fixed page size of 10 as getBalanceLog and getIntergalList; type is
     * sent as a string.
     */
    @Override
    public void getOrder(int page, String type, HttpHandler handler) {

        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("type", type);
        params.put("num", 10);
        HttpUtil.getInstance().get("api/order/query", params, handler);
    }

    /**
     * Each list item becomes an indexed key. For example, list ["a","b"] and free_goods_id ["c"]
     * give goods[0]=a, goods[1]=b and free_goods[0]=c. Both lists must be non-null, because size()
     * is called on them. open_green_card is added only when openStatus is neither null nor empty.
     */
    @Override
    public void onSubmit(String areaId, List<String> list, List<String> free_goods_id, String openStatus, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("address_id", areaId);
        for (int i = 0; i < list.size(); i++) {
            params.put("goods[" + i + "]", list.get(i));
        }
        for (int i = 0; i < free_goods_id.size(); i++) {
            params.put("free_goods[" + i + "]", free_goods_id.get(i));
        }
        if (!TextUtils.isEmpty(openStatus)) {
            params.put("open_green_card", openStatus);
        }
        HttpUtil.getInstance().get("https://www.shop.example/", "api/v2/order/confirm", params, handler);
    }

    /**
     * Each cart entry contributes its getId value as id_list[i]. An empty list sends a delete
     * request with no ids, and a null list throws.
     */
    @Override
    public void ShopCartDelete(List<ShopCart.cart> list, HttpHandler handler) {
        HttpParams params = new HttpParams();
        for (int i = 0; i < list.size(); i++) {
            params.put("id_list[" + i + "]", list.get(i).getId());
        }
        HttpUtil.getInstance().get("https://www.shop.example/api/v2/shopping_cart/delete", params, handler);
    }

    /**
     * Level-one area list with no parameters; getAreas sends a chosen id to the level-two path.
     */
    @Override
    public void getCitys(HttpHandler handler) {
        HttpUtil.getInstance().get("api/address/area_level_one", handler);
    }

    @Override
    public void getAreas(String chooseCityId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", chooseCityId);
        HttpUtil.getInstance().get("api/address/area_level_two", params, handler);
    }

    /**
     * Arguments and keys do not line up by name: addressId is sent as id and houseNumber as
     * address.
     */
    @Override
    public void addAddess(String addressId, String name, String phone, String mapId, String areaTxt, String housingEstate, String houseNumber, int isDefault, String areaId, HttpHandler handler) {
        // Every key is set, none is skipped when empty, and isDefault is sent as an int under
        // default, all in a single POST.
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("mobile", phone);
        params.put("map_id", mapId);
        params.put("area", areaTxt);
        params.put("housingestate", housingEstate);
        params.put("address", houseNumber);
        params.put("default", isDefault);
        params.put("id", addressId);
        params.put("area_id", areaId);
        HttpUtil.getInstance().post("api/address/add", params, handler);
    }

    /**
     * The list only decides whether address_id is sent; its contents are never read. For example,
     * a null list with areaId "5" sends just type, while any non-null list, even an empty one,
     * also sends address_id=5.
     */
    @Override
    public void getAddressList(String areaId, List<SubmitOrderEntity.goods> list, String type, HttpHandler handler) {
        HttpParams params = new HttpParams();
        if (list != null) {
            params.put("address_id", areaId);
        }
        params.put("type", type);
        HttpUtil.getInstance().get("https://www.shop.example/api/v2/address/list", params, handler);
    }

    /**
     * Housing estates for an area. The area is keyed area_id here, while getAreas uses id.
     */
    @Override
    public void gethousingestate(String areaId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("area_id", areaId);
        HttpUtil.getInstance().get("api/address/gethousingestate", params, handler);
    }

    /**
     * Score log, paged with the same fixed size of 10 as the other logs.
     */
    @Override
    public void getIntergalList(int page, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("num", 10);
        HttpUtil.getInstance().get("api/user/score/log", params, handler);
    }

    /**
     * Cart count: a GET with no parameters to a full URL.
     */
    @Override
    public void getCartNumber(HttpHandler handler) {

        HttpUtil.getInstance().get("https://www.shop.example/api/v2/shopping_cart/count", handler);
    }

    /**
     * The id is sent under map_id, the key addAddess also uses.
     */
    @Override
    public void getDeliveryMethod(String id, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("map_id", id);
        HttpUtil.getInstance().get("api/address/dispatchinglist", params, handler);
    }

    /**
     * type is fixed at 2 and each goods entry's getId becomes goods[i]. The list must be non-null.
     */
    @Override
    public void chooseCoupon(List<SubmitOrderEntity.goods> list, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("type", 2);
        for (int i = 0; i < list.size(); i++) {
            params.put("goods[" + i + "]", list.get(i).getId());
        }
        HttpUtil.getInstance().get("api/coupon/have", params, handler);
    }

    /**
     * Builds the order from indexed goods[i] and free_goods[j] keys, so both lists must be
     * non-null. coupon_id is left out when empty, but remark and open_green_card are always sent,
     * even when null. order_type 0 is written to Hawk after the params are built and before the
     * request goes out, overriding any 1 left by Recharge.
     */
    @Override
    public void PayOrder(List<SubmitOrderEntity.goods> list, String addressId,
                         String defaultWay, String day, String time, String delivery, String deliveryNumber, String couponId, String liuyan, String greenCardFlag, List<SubmitOrderEntity.goods> freeGoods, HttpHandler handler) {
        HttpParams params = new HttpParams();
        for (int i = 0; i < list.size(); i++) {
            params.put("goods[" + i + "]", list.get(i).getId());
        }
        params.put("address_id", addressId);
        params.put("pay_way", defaultWay);
        params.put("day", day);
        params.put("delivery_time", time);
        params.put("delivery_number", deliveryNumber);
        params.put("delivery", delivery);
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }
        params.put("remark", liuyan);
        params.put("open_green_card", greenCardFlag);
        for (int j = 0; j < freeGoods.size(); j++) {
            params.put("free_goods[" + j + "]", freeGoods.get(j).getId());
        }
        Hawk.put("order_type", 0);//支付状态：支付
        HttpUtil.getInstance().get("https://www.shop.example/api/v2/order/create", params, handler);
    }

    @Override
    public void getRemarkList(HttpHandler handler) {
        HttpUtil.getInstance().get("api/user/Center/complaints_list", handler);
    }

    /**
     * Order detail by id through a GET; onCancel and onMake send the same id key by POST.
     */
    @Override
    public void getOrderDetail(String id, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        HttpUtil.getInstance().get("api/order/detail", params, handler);
    }

    /**
     * Requests payment for an existing order with a chosen pay_way. It writes nothing to Hawk, so
     * order_type keeps whatever Recharge or PayOrder last stored.
     */
    @Override
    public void payReast(String id, String way, HttpHandler handler) {

        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("pay_way", way);
        HttpUtil.getInstance().get("https://www.shop.example/api/v2/order/get_payment", params, handler);
    }

    @Override
    public void onCancel(String id, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        HttpUtil.getInstance().post("api/order/cancel", params, handler);
    }

    @Override
    public void onMake(String id, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        HttpUtil.getInstance().post("api/order/confirmreceipt", params, handler);
    }

    /**
     * Links a mobile to an openid with avatar and name; the name is sent under user_nickname.
     */
    @Override
    public void onAuthLoginNext(String mobile, String openid, String avatar, String name, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("openid", openid);
        params.put("avatar", avatar);
        params.put("user_nickname", name);
        params.put("device_type", "android ");
        HttpUtil.getInstance().post("api/user/public/auth_login_next", params, handler);
    }

    /**
     * The id is sent as type_id and the remark as opinion.
     */
    @Override
    public void onConfirmRemark(String id, String remark, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("type_id", id);
        params.put("opinion", remark);
        HttpUtil.getInstance().post("api/user/Center/send_complaints", params, handler);
    }

    /**
     * refundWayTag is sent as an int under type, and the remark under reason.
     */
    @Override
    public void onRefundOrder(String orderId, int refundWayTag, String remark, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", orderId);
        params.put("type", refundWayTag);
        params.put("reason", remark);
        HttpUtil.getInstance().post("api/order/refund", params, handler);
    }

    /**
     * Takes the refund id under key id and posts it to the refund-cancel path.
     */
    @Override
    public void onCancelRefundOrder(String refundId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", refundId);
        HttpUtil.getInstance().post("api/order/refundcancel", params, handler);
    }

    /**
     * Overload with no arguments, sent as a POST; the other two getCoupon overloads use GET.
     */
    @Override
    public void getCoupon(HttpHandler handler) {
        HttpUtil.getInstance().post("api/home/index/coupon", handler);
    }

    /**
     * The goods id goes under id and isSsd under caisuda.
     */
    @Override
    public void getBase64WeChat(String goods, int isSsd, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", goods);
        params.put("caisuda", isSsd);
        HttpUtil.getInstance().post("api/home/Goods/getGoodsMiniProgramCode", params, handler);
    }

    /**
     * The argument is sent under the key type.
     */
    @Override
    public void getPartnerInfo(String idCardNo, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("type", idCardNo);
        HttpUtil.getInstance().get("api/partner/info", params, handler);
    }

    /**
     * A lastId of 0 leaves last_id out of the request; any other value, including a negative one,
     * is sent.
     */
    @Override
    public void getPartner(int lastId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        if (lastId != 0) {
            params.put("last_id", lastId);
        }
        HttpUtil.getInstance().get("api/partner/sub", params, handler);

    }

    /**
     * The same cursor rule as getPartner applies. date is added only when it is neither null nor
     * empty, so either key can be absent independently.
     */
    @Override
    public void getPartnerList(int lastId, String date, HttpHandler handler) {
        HttpParams params = new HttpParams();
        if (lastId != 0) {
            params.put("last_id", lastId);
        }
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        HttpUtil.getInstance().get("api/partner/earnings_log", params, handler);
    }

    /**
     * Withdrawal log with the same cursor rule: lastId 0 sends no last_id.
     */
    @Override
    public void getWithDrawList(int lastId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        if (lastId != 0) {
            params.put("last_id", lastId);
        }

        HttpUtil.getInstance().get("api/partner/withdrawal_log", params, handler);
    }

    @Override
    public void getWithDrawInfo(HttpHandler handler) {
        HttpUtil.getInstance().get("api/partner/withdrawal_info", handler);
    }

    /**
     * applyNum is sent as a string under total, with no amount check here.
     */
    @Override
    public void getWithDraw(String applyNum, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("total", applyNum);
        HttpUtil.getInstance().post("api/partner/withdrawal", params, handler);
    }

    /**
     * openid and unionid are posted together to the bind path.
     */
    @Override
    public void bindWeChat(String openid, String unionid, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("openid", openid);
        params.put("unionid", unionid);
        HttpUtil.getInstance().post("api/user/public/wechat_bind", params, handler);
    }

    /**
     * Overload with no arguments, sent as a GET to the partner path. The two-argument
     * getBase64WeChat is a POST that carries goods and isSsd.
     */
    @Override
    public void getBase64WeChat(HttpHandler handler) {
        HttpUtil.getInstance().get("api/partner/mini_program_code", handler);
    }

    /**
     * Free-item listing for an area through the base-plus-path form of get.
     */
    @Override
    public void getFreeGreens(String areaId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("address_id", areaId);
        HttpUtil.getInstance().get("https://www.shop.example/", "api/v3/goods/free_index", params, handler);
    }

    @Override
    public void getVipCoupon(HttpHandler handler) {
        HttpUtil.getInstance().get("https://www.shop.example/", "api/v3/coupon/vip_coupon_list", handler);
    }

    @Override
    public void getGreenVipInfo(HttpHandler handler) {
        HttpUtil.getInstance().get("https://www.shop.example/", "api/v3/open_Vip/card_info", handler);
    }

    /**
     * card_number is sent only when card is neither null nor empty, so the same call serves
     * requests with and without a card.
     */
    @Override
    public void onPay(String way, String card, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("pay_way", way);
        if (!TextUtils.isEmpty(card)) {
            params.put("card_number", card);
        }
        HttpUtil.getInstance().post("https://www.shop.example/", "api/v3/open_Vip/vip_order_create", params, handler);
    }

    /**
     * Unlike the other two getCoupon overloads, this one sends a coupon id under id to a v3
     * receive path.
     */
    @Override
    public void getCoupon(String couponId, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("id", couponId);
        HttpUtil.getInstance().get("https://www.shop.example/", "api/v3/coupon/receive_coupon", params, handler);

    }

    /**
     * Each goods id becomes goods_id[i]. The goodsIds list must be non-null.
     */
    @Override
    public void getFreeGreens(List<String> goodsIds, String type, String action, HttpHandler handler) {
        // type and action are always set. For example, ids ["7","9"] add goods_id[0]=7 and
        // goods_id[1]=9, and an empty list sends only type and action.
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("action", action);
        for (int i = 0; i < goodsIds.size(); i++) {
            params.put("goods_id[" + i + "]", goodsIds.get(i));
        }
        HttpUtil.getInstance().post("https://www.shop.example/", "api/v3/shopping_cart/free_goods_add", params, handler);
    }

    /**
     * page here is a string sent under page, unlike the int page counters in the list calls.
     */
    @Override
    public void onCreateQrCode(String scene, String page, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("scene", scene);
        params.put("page", page);

        HttpUtil.getInstance().post("https://www.shop.example/", "api/v3/we_qrcode/create", params, handler);
    }

    /**
     * The info string is posted whole under info, with no parsing or splitting here.
     */
    @Override
    public void addCartFreeGreen(String info, HttpHandler handler) {
        HttpParams params = new HttpParams();
        params.put("info", info);

        HttpUtil.getInstance().post("https://www.shop.example/", "api/v3/shopping_cart/cart_freeg_add", params, handler);
    }
}
