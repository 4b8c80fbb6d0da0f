/*
 * Three outcomes that ReportActionContinuationCallback resumes its coroutine with.
 */
package app.dialog;

public enum ReportAction {
    Cancel,
    Report,
    PullBlack
}
