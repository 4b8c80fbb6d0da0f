package core.modules.feature.data.base;

/**
 * Decodes the body of a network answer (AppNetConfig.dataCrypto).
 */
public interface BaseDao {
    String decode(String data);
}
