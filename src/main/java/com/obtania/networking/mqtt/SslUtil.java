/*
 * Builds an SSLSocketFactory whose TLS context trusts exactly one CA certificate, read from a PEM
 * raw resource. The steps run in order: the Spongy Castle provider is registered, the PEM text is
 * parsed into a certificate holder and converted to an X509Certificate, and that certificate is
 * stored in an empty in-memory keystore. A TrustManagerFactory is built from that keystore, and
 * its trust managers initialise the TLS context.
 */
package com.obtania.networking.mqtt;

import android.content.res.Resources;
import android.os.Build;

import com.obtania.obtania.core.ApplicationContextHolder;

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
    public static SSLSocketFactory getSocketFactory(int certificateResourceId) throws Exception {
        // Position 1 makes this provider the first one consulted; if it is already installed the
        // call returns -1 and adds nothing.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);

        Resources resources = ApplicationContextHolder.getContext().getResources();
        InputStream inputStream = resources.openRawResource(certificateResourceId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

        PEMParser pemParser = new PEMParser(inputStreamReader);
        // The cast requires the first PEM object in the resource to be a certificate, or a
        // ClassCastException is thrown.
        X509CertificateHolder certificateHolder = (X509CertificateHolder) pemParser.readObject();
        pemParser.close();
        inputStream.close();

        X509Certificate certificate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                new JcaX509CertificateConverter().getCertificate(certificateHolder) :
                new JcaX509CertificateConverter().setProvider("BC").getCertificate(certificateHolder);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream and password creates an empty keystore, so the single entry
        // added next is the only trust anchor.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca-certificate", certificate);

        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

        return sslContext.getSocketFactory();
    }
}
