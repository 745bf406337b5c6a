/*
 * Stand-in for QQ's SDK (served by no registry here): the listener that gets QQ's answer.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
