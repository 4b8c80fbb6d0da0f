package app.core.feature.activation.util;

/**
 * The country found for this process and where it came from: 0 none, 1 SIM, 2 network, 3 locale.
 */
public final class CountryCache {
    public static String country;
    public static int countrySource;
}
