/*
 * Supplies a signature string; AppSignature derives it from the app's version name.
 */
package app.config.setting;

public interface SignatureSource {

    String getSignature();
}
