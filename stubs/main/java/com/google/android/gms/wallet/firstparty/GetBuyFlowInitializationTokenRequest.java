// Stand-in for Play Services' wallet request for a buy-flow initialization token (its library is
// not served): the fields, method and constructor that the app's parcel creators use.
package com.google.android.gms.wallet.firstparty;

public class GetBuyFlowInitializationTokenRequest {
    private final int c;
    public final byte[] a;
    public final byte[] b;

    public GetBuyFlowInitializationTokenRequest(int c, byte[] a, byte[] b) {
        this.c = c;
        this.a = a;
        this.b = b;
    }

    public int a() {
        return c;
    }
}
