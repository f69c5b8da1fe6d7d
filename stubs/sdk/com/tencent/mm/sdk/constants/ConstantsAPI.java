// Stand-in for WeChat SDK's ConstantsAPI (old package com.tencent.mm.sdk): the pay command type.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
