/*
 * A typed view of one configuration entry, converted on request to each supported type.
 */
package app.config.setting;

public interface ConfigValue {
   <T> T asType(Class<T> type);

   boolean asBoolean();

   long asLong();

   int asInt();

   String asString();
}
