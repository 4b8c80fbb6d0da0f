/*
 * Records analytics for calls and chat messages. startCall adds a pending call to the shared
 * reportCalls list. endCall then matches pending entries by peer uid and call type, reports each
 * match as a sent or received event on a background coroutine, and empties the list. The message
 * methods report at once and also upload a chat stat for the peer. All state is static, so every
 * caller shares one pending list and one attributes map.
 */
package app.client.main.ui.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.account.repository.AccountRepository;
import analytics.EventTracker;
import app.chat.enums.AddFriendSource;
import app.call.AnchorStatHelper;
import app.support.CoroutineUtils;
import common.text.StringUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CallReport {
    public static final CallReport INSTANCE = null;
    /**
     * Process-wide string attributes kept in insertion order; a later put for the same key
     * replaces the earlier value.
     */
    public static final Map<String, String> attributes = new LinkedHashMap<>();
    /**
     * Calls started but not yet ended. endCall clears the whole list, so no entry outlives the
     * next endCall, whether it matched or not.
     */
    public static final ArrayList<ReportCallData> reportCalls;

    static {
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        reportCalls = new ArrayList<>();
    }

    /**
     * Outcome given to endCall. Its name() is sent as the status parameter, and only Suc can
     * produce a nonzero duration.
     */
    public enum CallStatus {
        TimeOut,
        Busy,
        Refuse,
        Suc,
        HangUp
    }

    /**
     * One pending call: the peer uid, call type, start time in milliseconds, and whether the
     * current user placed it (isPos true) or received it. startTime is the only mutable field, and
     * -1 means no start time is known.
     */
    public static final class ReportCallData {
        public final String uid;
        public final String callType;
        public long startTime;
        public final boolean isPos;

        /**
         * Value equality over all four fields, consistent with hashCode.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ReportCallData) {
                    ReportCallData reportCallData = (ReportCallData) obj;
                    if (Intrinsics.areEqual((Object) this.uid, (Object) reportCallData.uid) && Intrinsics.areEqual((Object) this.callType, (Object) reportCallData.callType) && this.startTime == reportCallData.startTime && this.isPos == reportCallData.isPos) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the fields together with the usual 31 multiplier; the flag adds 1 when true and 0
         * when false. Example: two entries that differ only in isPos have hashes exactly one
         * apart.
         */
        public int hashCode() {
            String uid = this.uid;
            int hashCode = (uid != null ? uid.hashCode() : 0) * 31;
            String callType = this.callType;
            int result = ((hashCode + (callType != null ? callType.hashCode() : 0)) * 31 + Long.hashCode(this.startTime)) * 31;
            int pos = this.isPos ? 1 : 0;
            return result + (pos != 0 ? 1 : pos);
        }

        public String toString() {
            StringBuilder builder = StringUtils.newBuilder("ReportCallData(uid=");
            builder.append(this.uid);
            builder.append(", callType=");
            builder.append(this.callType);
            builder.append(", startTime=");
            builder.append(this.startTime);
            builder.append(", isPos=");
            builder.append(this.isPos);
            builder.append(")");
            return builder.toString();
        }

        public ReportCallData(String uid, String callType, long startTime, boolean isPos) {
            // uid and callType must be non-null; the Kotlin checks throw otherwise.
            Intrinsics.checkNotNullParameter(uid, "uid");
            Intrinsics.checkNotNullParameter(callType, "callType");
            this.uid = uid;
            this.callType = callType;
            this.startTime = startTime;
            this.isPos = isPos;
        }
    }

    /**
     * Stores a value or overwrites an existing one; both arguments must be non-null.
     */
    public static final void putAttribute(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        attributes.put(key, value);
    }

    /**
     * Returns null for a key that was never put.
     */
    public static final String getAttribute(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return attributes.get(key);
    }

    /**
     * Adds a pending entry with startTime -1, so endCall reports a duration of 0 unless that field
     * is set later. Calling twice for the same peer and type leaves two entries, and endCall then
     * reports both.
     */
    public static final void startCall(String targetUid, String callType, boolean isPos) {
        Intrinsics.checkNotNullParameter(targetUid, "targetUid");
        Intrinsics.checkNotNullParameter(callType, "callType");
        reportCalls.add(new ReportCallData(targetUid, callType, -1, isPos));
    }

    /**
     * Walks every pending entry. For each entry whose uid and callType equal the arguments, it
     * computes a duration and launches one report on GlobalScope. After the last entry it clears
     * the list, which drops entries that did not match as well. With no match, nothing is
     * reported.
     */
    public static final void endCall(String uid, String callType, CallStatus callStatus) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(callType, "callType");
        Intrinsics.checkNotNullParameter(callStatus, "callStatus");
        Iterator<ReportCallData> iterator = reportCalls.iterator();
        while (true) {
            if (iterator.hasNext()) {
                ReportCallData data = iterator.next();
                if (Intrinsics.areEqual((Object) data.uid, (Object) uid) && Intrinsics.areEqual((Object) data.callType, (Object) callType)) {
                    long elapsed;
                    // A duration is measured only for a successful call with a known start.
                    // Example: Suc with startTime 1000 and a current time of 61000 gives 60000 ms,
                    // while Busy, or a startTime of -1, gives 0.
                    if (callStatus != CallStatus.Suc || data.startTime == -1) {
                        elapsed = 0;
                    } else {
                        elapsed = System.currentTimeMillis() - data.startTime;
                    }
                    // isPos picks the direction: it decides which side fills fromuid and touid and
                    // which event name is sent.
                    if (data.isPos) {
                        // Reports a call placed by the current user.
                        final class SentCallReport extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
                            public CoroutineScope scope;

                            public SentCallReport(Continuation completion) {
                                super(2, completion);
                            }

                            @Override
                            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                                Intrinsics.checkNotNullParameter(completion, "completion");
                                SentCallReport report = new SentCallReport(completion);
                                report.scope = (CoroutineScope) value;
                                return (Continuation<Unit>) (Continuation) report;
                            }

                            @Override
                            public final Object invokeSuspend(Object result) {
                                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                                CoroutineUtils.throwOnFailure(result);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("fromuid", AccountRepository.INSTANCE.getUid());
                                map.put("touid", data.uid);
                                map.put("on_time", String.valueOf(elapsed));
                                map.put("calltype", data.callType);
                                map.put("status", callStatus.name());
                                EventTracker tracker = new EventTracker("call_user_send");
                                tracker.addParams(map);
                                tracker.report();
                                return Unit.INSTANCE;
                            }

                            @Override
                            public final Object invoke(Object value, Object completion) {
                                return ((SentCallReport) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                            }
                        }
                        // Launched on GlobalScope with default start, so the report runs apart
                        // from the caller and endCall does not wait for it.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SentCallReport(null));
                    } else {
                        // Reports a call received by the current user.
                        final class ReceivedCallReport extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
                            public CoroutineScope scope;

                            public ReceivedCallReport(Continuation completion) {
                                super(2, completion);
                            }

                            @Override
                            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                                Intrinsics.checkNotNullParameter(completion, "completion");
                                ReceivedCallReport report = new ReceivedCallReport(completion);
                                report.scope = (CoroutineScope) value;
                                return (Continuation<Unit>) (Continuation) report;
                            }

                            @Override
                            public final Object invokeSuspend(Object result) {
                                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                                CoroutineUtils.throwOnFailure(result);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("fromuid", data.uid);
                                map.put("touid", AccountRepository.INSTANCE.getUid());
                                map.put("on_time", String.valueOf(elapsed));
                                map.put("calltype", data.callType);
                                map.put("status", callStatus.name());
                                EventTracker tracker = new EventTracker("call_user_received");
                                tracker.addParams(map);
                                tracker.report();
                                return Unit.INSTANCE;
                            }

                            @Override
                            public final Object invoke(Object value, Object completion) {
                                return ((ReceivedCallReport) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                            }
                        }
                        // Also launched without waiting, one launch for each matching entry.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReceivedCallReport(null));
                    }
                }
            } else {
                // Reached only after the full pass. Launched reports have already captured their
                // own entry, so clearing the list does not affect them.
                reportCalls.clear();
                return;
            }
        }
    }

    /**
     * Reports an outgoing message. It first uploads a chat stat for the receiver marked active,
     * then sends msg_user_send with msgWay taken from the enum's value field. Every string
     * argument must be non-null.
     */
    public static final void reportMessageSent(String fromUid, String toUid, String msgType, AddFriendSource msgWay, String msgId, long time) {
        Intrinsics.checkNotNullParameter(fromUid, "fromUid");
        Intrinsics.checkNotNullParameter(toUid, "toUid");
        Intrinsics.checkNotNullParameter(msgType, "msgType");
        Intrinsics.checkNotNullParameter(msgWay, "msgWay");
        Intrinsics.checkNotNullParameter(msgId, "msgId");
        AnchorStatHelper.anchorStatUpload(toUid, "t_chat", "active", time, 0L);
        HashMap hashMap = new HashMap();
        hashMap.put("fromuid", fromUid);
        hashMap.put("touid", toUid);
        hashMap.put("msgtype", msgType);
        hashMap.put("msgway", msgWay.value);
        hashMap.put("msgid", msgId);
        EventTracker tracker = new EventTracker("msg_user_send");
        tracker.addParams(hashMap);
        tracker.report();
    }

    /**
     * Mirror of reportMessageSent for incoming messages: the chat stat goes to the sender marked
     * passive, and msgWay is passed as a plain string.
     */
    public static final void reportMessageReceived(String fromUid, String toUid, String msgType, String msgWay, String msgId, long time) {
        Intrinsics.checkNotNullParameter(fromUid, "fromUid");
        Intrinsics.checkNotNullParameter(toUid, "toUid");
        Intrinsics.checkNotNullParameter(msgType, "msgType");
        Intrinsics.checkNotNullParameter(msgWay, "msgWay");
        Intrinsics.checkNotNullParameter(msgId, "msgId");
        AnchorStatHelper.anchorStatUpload(fromUid, "t_chat", "passive", time, 0L);
        HashMap hashMap = new HashMap();
        hashMap.put("fromuid", fromUid);
        hashMap.put("touid", toUid);
        hashMap.put("msgtype", msgType);
        hashMap.put("msgway", msgWay);
        hashMap.put("msgid", msgId);
        EventTracker tracker = new EventTracker("msg_user_received");
        tracker.addParams(hashMap);
        tracker.report();
    }
}
