// Stand-in for the ad SDK's ResponseInfo: which network answered; in the stand-in, none.
package com.google.android.gms.ads;

public class ResponseInfo {
    @Override
    public String toString() {
        return "ResponseInfo{no ad network answered}";
    }
}
