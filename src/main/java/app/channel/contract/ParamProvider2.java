/*
 * Supplies a list of named param values.
 */
package app.channel.contract;

import java.util.List;

public interface ParamProvider2 {
    List<ParamValue> get();
}
