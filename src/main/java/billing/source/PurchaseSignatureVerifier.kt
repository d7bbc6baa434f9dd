/*
 * generatePublicKey builds the RSA key once from its Base64 text, and verify checks each signed
 * string against that key, treating an undecodable signature as a failed check.
 */
package billing.source

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

// Checks a purchase's signature (SHA1withRSA) against the app's Base64 X.509 public key.
object PurchaseSignatureVerifier {
    /**
     * Throws instead of returning null when the text is not Base64 or not an X.509 RSA key.
     */
    fun generatePublicKey(encodedPublicKey: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)))

    fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return Signature.getInstance("SHA1withRSA").run {
            initVerify(publicKey)
            update(signedData.toByteArray())
            verify(signatureBytes)
        }
    }
}
