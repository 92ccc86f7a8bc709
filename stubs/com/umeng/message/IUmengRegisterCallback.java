// Stand-in for com.umeng.message.IUmengRegisterCallback (Umeng push SDK; push can't run here).
package com.umeng.message;

/** Result of {@link PushAgent#register}. */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
