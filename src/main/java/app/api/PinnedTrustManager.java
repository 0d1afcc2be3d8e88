package app.api;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * An X.509 trust manager that validates with the system trust manager, then
 * additionally pins certificate public keys (Base64 SHA-256 of the SPKI)
 * against [PinnedConnections.pinnedHosts].
 */
public final class PinnedTrustManager implements X509TrustManager {
    public final X509TrustManager delegate;
    public final String hostname;

    /**
     * The hostname is fixed at construction and selects the pin set, so one instance serves one
     * host.
     */
    public PinnedTrustManager(String hostname)
            throws KeyStoreException, NoSuchAlgorithmException {
        // Build the system default trust manager; pinning is layered on top of it.
        String defaultAlg = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf =
                TrustManagerFactory.getInstance(defaultAlg);
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        tmf.init((KeyStore) null);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(trustManagers, "getTrustManagers(...)");
        ArrayList arrayList = new ArrayList();
        // Only X509TrustManager entries are kept, since this class delegates X.509 checks.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                arrayList.add(trustManager);
            }
        }
        X509TrustManager manager = (X509TrustManager) x3.l_2.O(arrayList);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "delegate");
        this.hostname = hostname;
        this.delegate = manager;
    }

    /**
     * Client chains get no pinning; they go straight to the system manager.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chain, "chain");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(authType, "authType");
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chain, "chain");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(authType, "authType");
            // Run the standard chain validation first. If the chain is not
            // valid, the throw happens before the pin set is looked at.
            delegate.checkServerTrusted(chain, authType);

            // Pin set is keyed by hostname. For non-listed hosts this is a no-op.
            String str = this.hostname;
            List pins = (List) ((Map) PinnedConnections.pinnedHosts).get(str);
            // An empty pin list is treated the same as an unlisted host, and the chain is
            // accepted.
            if (pins == null || pins.isEmpty()) {
                return;
            }

            // Walk the chain and accept if any cert's SPKI matches a pinned hash.
            boolean matched = false;
            for (Certificate cert : chain) {
                // Each certificate gets a fresh digest instance. A 32-byte SHA-256 digest becomes
                // 44 padded Base64 characters ending in '='. Pins must be stored in that exact
                // form.
                byte[] encoded = cert.getPublicKey().getEncoded();
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(encoded);
                String pin = Base64.getEncoder().encodeToString(digest);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pin, "encodeToString(...)");
                // One match anywhere in the chain, leaf or issuer, is enough.
                if (pins.contains(pin)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                throw new CertificateException("Public-key pinning failure: no certificate in the chain for '" + str + "' matches a pinned SPKI hash.");
            }
        } catch (Throwable thrown) {
            // Checked exceptions not declared here also propagate unchanged. sneakyThrow itself
            // throws; the outer throw only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers = delegate.getAcceptedIssuers();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(acceptedIssuers, "getAcceptedIssuers(...)");
        return acceptedIssuers;
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
