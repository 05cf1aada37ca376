// Stand-in for the push registration callback of Umeng push's newer API (the served push 6.0.1
// names it com.umeng.message.IUmengRegisterCallback): the same two methods under the newer name.
package com.umeng.message.api;

import com.umeng.message.IUmengRegisterCallback;

public interface UPushRegisterCallback extends IUmengRegisterCallback {
}
