// Stand-in for the Mintegral ad SDK (an ad service, not rebuilt).
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String msg);

    void onSuccessed(BidResponsed bidResponsed);
}
