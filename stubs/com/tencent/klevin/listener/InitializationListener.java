// Stand-in for the Klein ad SDK (an ad service, not rebuilt).
package com.tencent.klevin.listener;

public interface InitializationListener {
    void onSuccess();

    void onError(int reason, String message);
}
