/*
 * Three outcomes that ReportContinuationCallback resumes its coroutine with.
 */
package app.dialog;

public enum ReportResult {
    Cancel,
    ReportOnly,
    ReportAndBlock
}
