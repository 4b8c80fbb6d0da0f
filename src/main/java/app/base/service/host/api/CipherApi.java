package app.base.service.host.api;

/**
 * Marks the host's decryption helper (CipherUtils).
 */
public interface CipherApi {
}
