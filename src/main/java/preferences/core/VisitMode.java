/*
 * Two access modes, DEFAULT and RAW, carried in PreferencesSettings.visitMode.
 */
package preferences.core;

public enum VisitMode {
  DEFAULT,
  RAW
}
