// Stand-in for the WeChat SDK's request base class (see com.tencent.mm.opensdk.openapi.WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
