/*
 * Builds a TLS socket factory that trusts exactly one CA certificate read from a PEM raw resource,
 * for use on the MQTT connection. Any parsing, keystore or context error is thrown to the caller.
 */
package com.obtania.obtania.Networking.MQTT;

import com.obtania.obtania.ObtaniaApplication;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openssl.PEMParser;

public class SslUtil {
    public static SSLSocketFactory getSocketFactory(int rawResourceIdWithCert) throws Exception {
        // Puts the provider first in priority; on repeated calls insertProviderAt leaves an
        // already-installed provider where it is.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        InputStream inputStream = ObtaniaApplication.getStaticContext().getResources().openRawResource(rawResourceIdWithCert);

        InputStreamReader reader = new InputStreamReader(inputStream);
        PEMParser parser = new PEMParser(reader);
        // Only the first PEM object is read, and it must be a certificate or the cast throws.
        X509CertificateHolder holder = (X509CertificateHolder) parser.readObject();
        parser.close();
        inputStream.close();

        X509Certificate certificate = new JcaX509CertificateConverter().setProvider("BC").getCertificate(holder);

        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with a null stream creates an empty keystore, so the single entry below is the
        // only trust anchor.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca-certificate", certificate);

        String trustManagerFactoryJavaAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(trustManagerFactoryJavaAlgorithm);
        trustManagerFactory.init(keyStore);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are given, so the client presents no certificate; null for the random
        // source selects the default.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

        return sslContext.getSocketFactory();
    }
}
