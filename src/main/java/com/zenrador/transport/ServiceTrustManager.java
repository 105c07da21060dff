/*
 * Validates server certificate chains in two stages: first its own scan of the chain, which checks
 * each scanned certificate's dates and requires a subject name part matching
 * Consts.CERTIFICATE_PATTERN, then the platform trust manager built from the supplied keystore.
 * Client checks and accepted issuers go straight to that delegate.
 */
package com.zenrador.transport;

import com.zenrador.data.Consts;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 *
 * Custom {@link javax.net.ssl.X509TrustManager} which delegates to the trust
 * manager built from the given keystore and additionally requires a
 * certificate in the chain whose subject DN has a part matching
 * {@link Consts#CERTIFICATE_PATTERN}.
 *
 */
public class ServiceTrustManager implements X509TrustManager {

    private X509TrustManager delegate = null;

    public ServiceTrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory tfactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tfactory.init(keyStore);

        TrustManager tms[] = tfactory.getTrustManagers();
        if(tms.length == 0)	throw new NoSuchAlgorithmException("no trust manager found");
        // Only the first trust manager the factory returns is kept, and the cast requires it to be
        // an X509TrustManager.
        delegate = (X509TrustManager) tms[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        delegate.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        boolean validPath = false;

        // The bound stops before the last element, so a chain of zero or one certificate never
        // sets validPath and is rejected; with three certificates, indexes 0 and 1 are scanned.
        for (int i = 0; i < (x509Certificates.length-1); ++i) {
            // Throws if this certificate is expired or not yet valid.
            x509Certificates[i].checkValidity();

            Principal subject = x509Certificates[i].getSubjectDN();
            if (subject != null && (subject.getName() != null)) {
               // Each comma-separated part of the name, including any leading space, must match
               // the pattern as a whole.
               for(String claim : subject.getName().split(",")) {
                    if(Consts.CERTIFICATE_PATTERN.matcher(claim).matches()) {
                        validPath = true;

                    }
               }
            }
        }
        if (!validPath) {
            throw new CertificateNotYetValidException();
        }
        // A pattern match alone is not enough; the delegate still verifies the chain against the
        // keystore.
        delegate.checkServerTrusted(x509Certificates, s);

    }

    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
