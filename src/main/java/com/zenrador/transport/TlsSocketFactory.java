/*
 * Supplies TLS sockets to the Apache HttpClient connection layer, with trust decided by a
 * ServiceTrustManager built over a keystore read from a raw resource. The SSLContext is built on
 * the first socket request and reused by this instance afterward; both createSocket overloads and
 * connectSocket go through it. connectSocket binds, connects, applies the timeouts from the
 * HttpParams and then checks the host name, closing the socket if that check fails. All instances
 * compare equal and report every socket as secure.
 */
package com.zenrador.transport;

import com.zenrador.config.ConfigConstants;
import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A HTTPS-TLS socket factory for HTTPClient. Works together with {@link com.zenrador.transport.ServiceTrustManager} to check
 * server certificates against the keystore bundled in the raw resources. The {@link SSLContext} is created lazily on
 * first use through {@link #createSslContext()}.
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    /**
     * Null until getSslContext first builds it; after that, every socket this instance makes comes
     * from the same context.
     */
    private SSLContext sslContext = null;

    /**
     * Creates a SSLContext in TLS mode and initializes {@link com.zenrador.transport.ServiceTrustManager} with the bundled
     * keystore to validate the received certificate.
     * 
     * @see ServiceTrustManager
     * @return A SSLContext containing the trust manager.
     * @throws IOException if the context cannot be created
     */
    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // The stream and the password come from switches on the same value, so both must pick
            // the same case; an unreadable stream or a wrong password makes load throw, which
            // lands in the catch below.
            keyStore.load(openKeyStream(), getKeyStorePassword());
            // A null key manager array means no client certificate is offered, and a null
            // SecureRandom lets the platform use its default source.
            sslContext.init(null, new TrustManager[]{new ServiceTrustManager(keyStore)}, null);

            return sslContext;

        } catch (Exception e) {
            {
                // Every failure, checked or runtime, leaves as an IOException carrying only the
                // message, so callers of createSocket see a single exception type.
                throw new IOException(e.getMessage());
            }
        }
    }

    private static final InputStream openKeyStream() {
        InputStream keyStream;
    	// The switch value is the constant 2, so only the case 2 resource is opened; the other
    	// cases and the default never run.
    	switch (2) {
            // dev
            case 0: keyStream = FisApplication.getInstance().getResources().openRawResource(R.raw.dev_alegeus); break;
            
            // qa
            case 1: keyStream = FisApplication.getInstance().getResources().openRawResource(R.raw.qa_alegeus); break;
            // production
            case 2: keyStream = FisApplication.getInstance().getResources().openRawResource(R.raw.prd_alegeus); break;
            default: throw new RuntimeException("unknow app mode 2");
        }
        return keyStream;		
    }
    
    private static final char[] getKeyStorePassword(){
    	// Uses the same constant as openKeyStream and so returns the case 2 value; changing one
    	// switch without the other pairs a keystore with the wrong password.
    	switch (2) {
        	case 0: return ConfigConstants.devEnvironmentName;
        	case 1: return ConfigConstants.qaEnvironmentName;
        	case 2: return ConfigConstants.secretKeyChars;

            default: throw new RuntimeException("unknow app mode 2");
        }
    }
    
    private SSLContext getSslContext() throws IOException {
        if (sslContext == null) {
            sslContext = createSslContext();
        }
        return sslContext;
    }

    /**
     * @see LayeredSocketFactory
     */
    public Socket connectSocket(Socket sock,
            String host,
            int port,
            InetAddress localAddress,
            int localPort, HttpParams params) throws IOException {

        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket that is passed in is reused as is and must already be an SSLSocket, or the cast
        // throws; with none, a new unconnected socket comes from the lazily built context.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        // Binding happens only when a local address or a positive local port is requested; a
        // negative port given with an address becomes 0, which lets the system choose the port.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        // The connection timeout bounds only the connect call, while the socket timeout is set
        // afterward and applies to later reads.
        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        try {
            // The host name is checked against the certificate after connecting; on a mismatch the
            // socket is closed, any error from closing is dropped, and the original exception is
            // rethrown, so the caller never receives an open unverified socket.
            new BrowserCompatHostnameVerifier().verify(host, sslsock);
        } catch (IOException e) {
            try {
                sslsock.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return sslsock;
    }

    /**
     * @see SocketFactory
     */
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    /**
     * @see LayeredSocketFactory
     */
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    /**
     * @see LayeredSocketFactory
     */
    public boolean equals(Object obj) {
        // Every TlsSocketFactory equals every other one, whatever context each has built, and
        // hashCode matches this by returning the class hash.
        return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
    }

    /**
     * @see LayeredSocketFactory
     */
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }

    /**
     * @see LayeredSocketFactory
     */
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        // Returns true for any socket, including null.
        return true; // always secure
    }

}
