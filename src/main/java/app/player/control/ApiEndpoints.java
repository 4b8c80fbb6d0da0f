/*
 * Supplies the server, host and API addresses and a username for requests.
 */
package app.player.control;

public interface ApiEndpoints {
    String getServerUrl();
    String getUsername();
    String getApiPath();
    String getHostUrl();
}
