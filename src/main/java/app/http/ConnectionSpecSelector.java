/*
 * Chooses, for each connection attempt on an SSLSocket, the next compatible ConnectionSpec from an
 * ordered list, and decides whether a failed attempt may retry with a later one. a() moves
 * nextModeIndex past the spec it returns and stores in c whether any compatible spec remains. b()
 * answers true only when c holds and the error is an SSL failure not caused by certificates or
 * peer verification. The expected call order is a(), then b() on failure, then a() again.
 */
package app.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

public final class ConnectionSpecSelector {
    /**
     * Every b() call sets this and nothing here clears it, so later a() calls pass true to apply
     * and show it in the error message.
     */
    private boolean isFallback;
    private final List<ConnectionSpec> connectionSpecs;
    private int nextModeIndex = 0;
    // Whether a later spec in the list is still compatible with the socket
    private boolean c;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    private boolean c(SSLSocket socket) {
        for (int i = this.nextModeIndex; i < this.connectionSpecs.size(); i++) {
            if (this.connectionSpecs.get(i).isCompatible(socket)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with specs [A, B, C] where only A and C suit the socket, the first call returns A
     * with nextModeIndex 1 and c true. The next call returns C with nextModeIndex 3 and c false.
     */
    public ConnectionSpec a(SSLSocket socket) throws UnknownServiceException {
        ConnectionSpec connectionSpec = null;
        int size = this.connectionSpecs.size();
        int i = this.nextModeIndex;
        while (i < size) {
            ConnectionSpec candidate = this.connectionSpecs.get(i);
            if (candidate.isCompatible(socket)) {
                connectionSpec = candidate;
                this.nextModeIndex = i + 1;
                break;
            }
            i++;
        }
        if (connectionSpec != null) {
            this.c = c(socket);
            Internal.instance.apply(connectionSpec, socket, this.isFallback);
            return connectionSpec;
        }
        throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.isFallback + ", modes=" + this.connectionSpecs + ", supported protocols=" + Arrays.toString(socket.getEnabledProtocols()));
    }

    public boolean b(IOException e) {
        this.isFallback = true;
        if (!this.c || (e instanceof ProtocolException) || (e instanceof InterruptedIOException)) {
            return false;
        }
        if ((e instanceof SSLHandshakeException) && (e.getCause() instanceof CertificateException)) {
            return false;
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        // SSLHandshakeException and SSLProtocolException both extend SSLException, so this accepts
        // any SSLException left after the exclusions above.
        if ((e instanceof SSLHandshakeException) || (e instanceof SSLProtocolException) || (e instanceof SSLException)) {
            return true;
        }
        return false;
    }
}
