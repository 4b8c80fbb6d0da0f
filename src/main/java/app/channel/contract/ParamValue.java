/*
 * Named value whose resolve maps a given param string to a result.
 */
package app.channel.contract;

public interface ParamValue {
    String getName();
    String resolve(String param);
}
