// Stand-in for WeChat SDK's BaseResp (old package com.tencent.mm.sdk): WeChat's answer, with its
// command type and errCode (0 paid, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
