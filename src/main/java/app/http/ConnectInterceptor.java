/*
 * Casts the chain to g_2, so any other chain type throws ClassCastException, and returns
 * realChain.j applied to its request, its StreamAllocation and two values taken from that
 * allocation.
 */
package app.http;

import a6.g_2;

import okhttp3.s_2;
import okhttp3.v_2;
import okhttp3.x_2;
import okhttp3.z_2;

public final class ConnectInterceptor implements s_2 {

    public final v_2 client;

    public ConnectInterceptor(v_2 client) {
        this.client = client;
    }

    @Override
    public z_2 a(s_2.a_2 chain) {
        g_2 realChain = (g_2) chain;
        x_2 request = realChain.e();
        StreamAllocation streamAllocation = realChain.k();
        // The comparison is case-sensitive, so this is true for any f() value other than exactly
        // GET.
        boolean doExtensiveHealthChecks = !request.f().equals("GET");
        return realChain.j(request, streamAllocation, streamAllocation.i(client, chain, doExtensiveHealthChecks), streamAllocation.d());
    }
}
