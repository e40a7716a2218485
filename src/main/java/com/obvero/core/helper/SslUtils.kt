package com.obvero.core.helper

import android.util.Base64
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * TLS for the MQTT client: the server is trusted through the given CA certificate (PEM) and the
 * client shows its PKCS#12 bundle (Base64). Without a CA the system's trust store is used;
 * without a bundle no client certificate is sent.
 */
object SslUtils {

    @JvmStatic
    fun getSocketFactory(caCert: String?, p12Cert: String?, password: String): SSLSocketFactory {
        val trustManagers = caCert?.takeIf { it.isNotBlank() }?.let { pem ->
            val factory = CertificateFactory.getInstance("X.509")
            val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
            factory.generateCertificates(ByteArrayInputStream(pem.toByteArray(Charsets.US_ASCII)))
                .forEachIndexed { i, cert -> trustStore.setCertificateEntry("ca-$i", cert) }
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(trustStore) }.trustManagers
        }
        val keyManagers = p12Cert?.takeIf { it.isNotBlank() }?.let { p12 ->
            val keyStore = KeyStore.getInstance("PKCS12")
            keyStore.load(ByteArrayInputStream(Base64.decode(p12, Base64.DEFAULT)), password.toCharArray())
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, password.toCharArray()) }.keyManagers
        }
        val context = SSLContext.getInstance("TLSv1.2")
        context.init(keyManagers, trustManagers, null)
        return context.socketFactory
    }
}
