/*
 * Stateless singleton selector that answers every non-null URI with a one-element list holding
 * Proxy.NO_PROXY.
 */
package proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import collections.ProxyListHelper;

/** Proxy selector that always connects directly, without a proxy. */
public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public final List select(URI uri) {
        // A null URI throws IllegalArgumentException instead of returning a list.
        if (uri != null) {
            return ProxyListHelper.listOf(Proxy.NO_PROXY);
        }
        throw new IllegalArgumentException("uri must not be null");
    }

    @Override
    public final void connectFailed(URI ri, SocketAddress sa, IOException ioe) {
    }
}
