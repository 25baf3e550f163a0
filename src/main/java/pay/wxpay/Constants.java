/*
 * Holds the app ID, API key and merchant ID as shared string constants.
 */
package pay.wxpay;

public class Constants {

    //应用ID,公众号的唯一标识
    public static final String APP_ID = "YOUR_APP_ID";

	//密钥,商户平台-账户设置-安全设置-api安全
    public static final String API_KEY = "YOUR_API_KEY";
    
    // 商户号，商户平台-账户设置-商户信息
    public static final String MCH_ID = "YOUR_MCH_ID";

}
