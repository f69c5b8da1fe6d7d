// Stand-in for WeChat SDK's IWXAPIEventHandler (old package com.tencent.mm.sdk): gets what
// IWXAPI.handleIntent reads from WeChat's Intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
