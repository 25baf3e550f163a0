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
    void bindWeChat(String openid,String unionid,HttpHandler handler);

    //退出登录
    void loginOut(HttpHandler handler);

    //获取购物车的数量
    void getCartNumber(HttpHandler handler);

    void getHomeUrl(HttpHandler handler);

    //获取地址的商品运费
    void getDeliveryMethod(String id,HttpHandler handler);

    //获取新手礼包的状态
    void getNewbiePack(HttpHandler handler);

    //获取小程序码
    void getBase64WeChat(String goods,int isSsd,HttpHandler handler);

    //自提点
    void getAddressList(String areaId,List<SubmitOrderEntity.goods>goods_ids,String type,HttpHandler handler);

    /**
     * Unlike getHomeUrl, this one sends areaId.
     */
    void getNewHomeUrl(String areaId,HttpHandler handler);

    //获取推荐用户列表
    void getPartnerList(int lastId,String date,HttpHandler handler);

    //生成二维码(登录)
    void onCreateQrCode(String scene,String page,HttpHandler handler);





    //绿色会员数据(登录)
    void getGreenVipInfo(HttpHandler handler);

    //recharge
    void getRechargerule(HttpHandler httpHandler);

    //充值
    void Recharge(String way,String amount, HttpHandler httpHandler);

    void gethousingestate(String id,HttpHandler handler);

    void getIsnewbie(HttpHandler handler);

    void onCancelRefundOrder(String id,HttpHandler handler);

    void getIntergalList(int page,HttpHandler handler);
    //发起退货退款(登录)
    void onRefundOrder(String orders_id,int type,String reason,HttpHandler handler);

    void onConfirmRemark(String id,String remark,HttpHandler handler);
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
    void getWithDrawList(int lastId,HttpHandler handler);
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
    void getCode(String mobile,String openid,HttpHandler handler);
    //手机号快速登录(登录)
    void mobileQuickLogin(String mobile,String code,HttpHandler handler);
    //登录(登录)
    void Login(String mobile,String password,HttpHandler handler);
    //获取下一级用户信息
    void getPartner(int lastId, HttpHandler handler);
    //获得用户基础信息
    void getUserInfo(HttpHandler handler);
    //修改性别
    void modifySex(int sex,HttpHandler handler);
    //修改密码
    void modifyPwd(String origin,String new_password,String confirm_password,HttpHandler handler);

    void getCitys(HttpHandler handler);
    //名称排序 name_desc , 七天orders_brokerage_desc,上月，昨日，全部orders_brokerage_acc_desc(登录)
    void getCategoryGoods(String areaId,int page,String keywords,String categoryId,int isSsd,HttpHandler handler);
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

    void getOrder(int page, String type,HttpHandler handler);
    //获取购物车(登录)
    void getCart(String areaId,HttpHandler handler);
    //获取绿色会员内购页
    void getFreeGreens(String areaId ,HttpHandler handler);
    //获取商品优惠券(登录)
    void getCoupon(String couponId,HttpHandler handler);

    void addCartFreeGreen(String info,HttpHandler handler);

    void onAuthLoginNext(String mobile, String openid, String avatar, String name,HttpHandler handler);

    void findPwd(String phone,String code,String password,HttpHandler handler);

    //微信扫码登录
    void authLogin(String openid,HttpHandler handler);
    //微信扫码登录(注册)
    void authSetPwd(String mobile,String password,String openid,String avatar,String nickname,String unionid,HttpHandler handler);


    void getBalanceLog(int page,HttpHandler handler);

    void register(String mobile,String code,String password,String repassword,HttpHandler handler);
    /**
     * Differs from the areaId overload above: it takes a goods id list plus a type and an action.
     */
    void getFreeGreens(List<String> goodsIds, String type, String action,HttpHandler handler);
    void CheckCode(String phone,String vcode,HttpHandler handler);
    /**
     * The goods id comes first, then the areaId.
     */
    void getGoodsDetail(String goodsId,String areaId,HttpHandler handler);

    void addCart(String goodId, String type,String areaId, HttpHandler handler);
    void onPay(String way,String card,HttpHandler handler);

    void onSubmit(String areaId, List<String> goods_ids, List<String> free_goods_id, String openStatus, HttpHandler handler);

    void ShopCartDelete(List<ShopCart.cart> cart,HttpHandler handler);
    /**
     * Differs from Recharge only in letter case. This one takes a card number and password instead
     * of a pay way and amount.
     */
    void recharge(String card,String pwd, HttpHandler httpHandler);
    //name,phone,mapId,areaTxt,housingEstate,houseNumber必填
    void addAddess(String addressId ,String name,String phone,String mapId,String areaTxt,String housingEstate,String houseNumber,int isDefault,String areaId,HttpHandler httpHandler);
    /**
     * Takes two separate goods lists, the goods and the free goods. Several arguments are
     * Strings next to each other, so keep the argument order exactly as declared.
     */
    void PayOrder(List<SubmitOrderEntity.goods> goods_ids, String addressId, String defaultWay, String day, String time, String delivery, String deliveryNumber, String couponId, String liuyan, String greenCardFlag, List<SubmitOrderEntity.goods> freeGoods, HttpHandler httpHandler);

}
