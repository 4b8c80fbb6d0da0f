/*
 * A Rhino script object whose class name, as reported to scripts, is util; it defines no
 * properties of its own.
 */
package app.network.script;

import org.mozilla.javascript.ScriptableObject;

public final class UtilScriptObject extends ScriptableObject {

    public static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "util";
    }
}
