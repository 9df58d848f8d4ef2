// Stand-in for the QQ SDK's IUiListener: how Tencent and UserInfo answer.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
