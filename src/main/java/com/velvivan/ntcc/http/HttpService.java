package com.velvivan.ntcc.http;

import com.velvivan.ntcc.bean.ShopCart;
import com.velvivan.ntcc.bean.SubmitOrderEntity;

import java.io.File;
import java.util.List;

/**
 * Every method returns void. Results come back only through the HttpHandler passed as the last
 * argument.
 */
public interface HttpService {
    //微信扫码获取二维码
    void getBase64WeChat(HttpHandler handler);

    //微信扫码后绑定手机号
    void bindWeChat(String mobile,String code,HttpHandler handler);

    //退出登录
    void loginOut(HttpHandler handler);

    //获取购物车的数量
    void getCartNumber(HttpHandler handler);

    void getHomeUrl(HttpHandler handler);

    //获取地址的商品运费
    void getDeliveryMethod(String address_id,HttpHandler handler);

    //获取新手礼包的状态
    void getNewbiePack(HttpHandler handler);

    //获取小程序码
    void getBase64WeChat(String page,int width,HttpHandler handler);

    //自提点
    void getAddressList(String goods_id,List<SubmitOrderEntity.goods>goods_ids,String type,HttpHandler handler);

    /**
     * Unlike getHomeUrl, this one sends sunVersion.
     */
    void getNewHomeUrl(String sunVersion,HttpHandler handler);

    //获取推荐用户列表
    void getPartnerList(int page,String head_nickname,HttpHandler handler);

    //生成二维码(登录)
    void onCreateQrCode(String text,String size,HttpHandler handler);





    //绿色会员数据(登录)
    void getGreenVipInfo(HttpHandler handler);

    //recharge
    void getRechargerule(HttpHandler httpHandler);

    //充值
    void Recharge(String price,String pay_channel, HttpHandler httpHandler);

    void gethousingestate(String id,HttpHandler handler);

    void getIsnewbie(HttpHandler handler);

    void onCancelRefundOrder(String id,HttpHandler handler);

    void getIntergalList(int page,HttpHandler handler);
    //发起退货退款(登录)
    void onRefundOrder(String orders_id,int type,String reason,HttpHandler handler);

    void onConfirmRemark(String orders_id,String remark,HttpHandler handler);
    //获取地址列表(登录)
    void getAreas(String parent_id,HttpHandler handler);
    //确认收单(登录)
    void onMake(String orders_id, HttpHandler handler);
    //获取优惠券(登录)
    void getCoupon(int page,String type,HttpHandler handler);

    void getRemarkList(HttpHandler handler);
    //取消订单(登录)
    void onCancel(String order_id,HttpHandler handler);

    void getPartnerInfo(String user_id,HttpHandler handler);

    void modifyMobile(String mobile, String code,HttpHandler handler);
    //申请提现
    void getWithDraw(String money,HttpHandler handler);
    //钱包提现记录
    void getWithDrawList(int page,HttpHandler handler);
    //提现支付宝信息
    void getWithDrawInfo(HttpHandler handler);

    void modifyPickName(String active_nickname,HttpHandler handler);
    //绿色会员优惠券
    void getVipCoupon(HttpHandler handler);
    //获取banner图
    void getBanner(HttpHandler handler);
    //修改头像
    void modifyHeadPic(File files,HttpHandler handler);
    //登录时获取认证码
    void getCode(String mobile,String type,HttpHandler handler);
    //手机号快速登录(登录)
    void mobileQuickLogin(String mobile,String code,HttpHandler handler);
    //登录(登录)
    void Login(String mobile,String password,HttpHandler handler);
    //获取下一级用户信息
    void getPartner(int page, HttpHandler handler);
    //获得用户基础信息
    void getUserInfo(HttpHandler handler);
    //修改性别
    void modifySex(int sex,HttpHandler handler);
    //修改密码
    void modifyPwd(String origin,String new_password,String confirm_password,HttpHandler handler);

    void getCitys(HttpHandler handler);
    //名称排序 name_desc , 七天orders_brokerage_desc,上月，昨日，全部orders_brokerage_acc_desc(登录)
    void getCategoryGoods(String type,int page,String brokerage_order,String keyword,int per_page,HttpHandler handler);
    //按分类获取(登录)
    void getCategory(String key,HttpHandler handler);

    /**
     * Overload of getCategory with no key.
     */
    void getCategory(HttpHandler handler);

    void getOrderDetail(String order_id,HttpHandler handler);
    //获取优惠券(登录)
    void getCoupon(HttpHandler handler);
    //获取优惠券(登录)
    void chooseCoupon(List<SubmitOrderEntity.goods> goods_ids,HttpHandler handler);
    //支付订单(登录)
    void payReast(String order_id,String type,HttpHandler handler);

    void getOrder(int status, String keyword,HttpHandler handler);
    //获取购物车(登录)
    void getCart(String shop_id,HttpHandler handler);
    //获取绿色会员内购页
    void getFreeGreens(String shop_id ,HttpHandler handler);
    //获取商品优惠券(登录)
    void getCoupon(String goods_id,HttpHandler handler);

    void addCartFreeGreen(String goods_id,HttpHandler handler);

    void onAuthLoginNext(String s, String wx_code, String union_id, String open_id,HttpHandler handler);

    void findPwd(String phone,String code,String password,HttpHandler handler);

    //微信扫码登录
    void authLogin(String ext_code,HttpHandler handler);
    //微信扫码登录(注册)
    void authSetPwd(String id,String nickname,String v_code,String union_id,String wx_code,String password,HttpHandler handler);


    void getBalanceLog(int page,HttpHandler handler);

    void register(String phone,String password,String vcode,String invite_code,HttpHandler handler);
    /**
     * Differs from the shop_id overload above: it takes a spec list plus an id and a goods id.
     */
    void getFreeGreens(List<String> spec, String id, String goodsId,HttpHandler handler);
    void CheckCode(String phone,String vcode,HttpHandler handler);
    /**
     * The token is passed in explicitly here, unlike most other calls.
     */
    void getGoodsDetail(String token,String goodsid,HttpHandler handler);

    void addCart(String shop_id, String goods_id,String spec_id, HttpHandler handler);
    void onPay(String order_id,String pay_way,HttpHandler handler);

    void onSubmit(String orders_id, List<String> goods_ids, List<String> images, String content, HttpHandler handler);

    void ShopCartDelete(List<ShopCart.cart> cart,HttpHandler handler);
    /**
     * Differs from Recharge only in letter case. This one takes a token instead of a price.
     */
    void recharge(String token,String pay_channel, HttpHandler httpHandler);
    //price ,consignee,mobile,province,city,district,address必填
    void addAddess(String price ,String consignee,String mobile,String province,String city,String district,String address,int default_status,String id,HttpHandler httpHandler);
    /**
     * Takes two separate goods lists as well as both token and user_token. Several arguments are
     * Strings next to each other, so keep the argument order exactly as declared.
     */
    void PayOrder(List<SubmitOrderEntity.goods> goods_ids, String mobile, String name, String pay_channel, String token, String user_token, String type, String sub_company_id, String inviteCode, String address_id, List<SubmitOrderEntity.goods> goods, HttpHandler httpHandler);

}
