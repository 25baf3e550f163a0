// Stand-in for the WeChat SDK's response base class (see com.tencent.mm.opensdk.openapi.WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
}
