/*
 * Sends payment analytics events through Analytics.logEvent, each with a fixed event name and
 * named fields about the order. The native pay-type and web methods take only an order id and look
 * the order up in PaySdk.instance. They drop the event unless uid and mid are present, the user
 * source passes Crypto.isValidUserSource and the caller is on the main thread. The pay-order
 * methods take a PayOrder directly, describe the step with a PayScene, and get the channel from
 * the order using the PayTask's option and pay type. PayScene.fromPayType maps a task to its
 * scene.
 */
package pay.helper;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import app.resources.PaySdk;
import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import common.Crypto;
import pay.sdk.core.common.AppLog;
import pay.analytics.Analytics;
import app.pay.task.PayTask;

public class PayReport {

    /**
     * Tag for the main-thread error logged when a report is called off the UI thread.
     */
    public static final AppLog.Logger logger = new AppLog.Logger("PayReportUtil");

    /**
     * Reports the user backing out of a native pay type screen. It returns silently on an empty
     * order id or null activity, an unknown order, empty uid or mid, or an invalid user source.
     * Only the off-main-thread case logs before returning.
     */
    public static void reportNativePayTypeBack(Activity activity, String m_order_id, SceneName sceneName) {
        if (TextUtils.isEmpty(m_order_id) || activity == null) {
            return;
        }

        String uid = null;
        String mid = null;
        String user_source = null;
        // The lookup runs before validation; an id with no order leaves all three values null, so
        // the check below returns.
        PayOrder payOrder = PaySdk.instance.getOrder(m_order_id);
        if (payOrder != null) {
            uid = payOrder.getUid();
            mid = payOrder.getMid();
            user_source = payOrder.getUserSource();
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mid) || !Crypto.isValidUserSource(user_source)) {
            return;
        }

        // The thread check follows the data checks, so only events that would otherwise be sent
        // produce the error log.
        if (!isMainThread()) {
            AppLog.error(logger, "Err -> Method must be called in UI thread.");
            return;
        }

        // After the event name comes the uid, then field names each followed by its value.
        // sceneName must be non-null because its value is read here.
        Analytics.getInstance().logEvent(activity, "pay_native_pay_type_back",
                uid,
                "game_pay_mid", mid,
                "m_order_id", m_order_id,
                "pay_channel", "cashfree_WAP",
                "user_source", user_source,
                "uid", uid,
                "pay_sdk_anm", "pay_sdk",
                "pay_type_name", sceneName.value);
    }

    /**
     * Same lookup and guards as reportNativePayTypeBack, reporting that a native pay type screen
     * was shown; the fields match, in a different order.
     */
    public static void reportNativePayTypeShow(Activity activity, String m_order_id, SceneName sceneName) {
        if (TextUtils.isEmpty(m_order_id) || activity == null) {
            return;
        }

        String uid = null;
        String mid = null;
        String user_source = null;
        PayOrder payOrder = PaySdk.instance.getOrder(m_order_id);
        if (payOrder != null) {
            uid = payOrder.getUid();
            mid = payOrder.getMid();
            user_source = payOrder.getUserSource();
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mid) || !Crypto.isValidUserSource(user_source)) {
            return;
        }

        if (!isMainThread()) {
            AppLog.error(logger, "Err -> Method must be called in UI thread.");
            return;
        }

        Analytics.getInstance().logEvent(activity, "pay_native_pay_type_show",
                uid,
                "game_pay_mid", mid,
                "m_order_id", m_order_id,
                "user_source", user_source,
                "uid", uid,
                "pay_channel", "cashfree_WAP",
                "pay_sdk_anm", "pay_sdk",
                "pay_type_name", sceneName.value);
    }

    /**
     * Same lookup and guards again, reporting a click on a native pay type.
     */
    public static void reportNativePayTypeClick(Activity activity, String m_order_id, SceneName sceneName) {
        if (TextUtils.isEmpty(m_order_id) || activity == null) {
            return;
        }

        String uid = null;
        String mid = null;
        String user_source = null;
        PayOrder payOrder = PaySdk.instance.getOrder(m_order_id);
        if (payOrder != null) {
            uid = payOrder.getUid();
            mid = payOrder.getMid();
            user_source = payOrder.getUserSource();
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mid) || !Crypto.isValidUserSource(user_source)) {
            return;
        }

        if (!isMainThread()) {
            AppLog.error(logger, "Err -> Method must be called in UI thread.");
            return;
        }

        Analytics.getInstance().logEvent(activity, "pay_native_pay_type_click",
                uid,
                "game_pay_mid", mid,
                "m_order_id", m_order_id,
                "user_source", user_source,
                "uid", uid,
                "pay_channel", "cashfree_WAP",
                "pay_sdk_anm", "pay_sdk",
                "pay_type_name", sceneName.value);
    }

    /**
     * Reports a web payment error with the same guards as the native pay type methods. err_code
     * and msg are passed through as given, and the channel field carries a web literal instead of
     * the WAP one.
     */
    public static void reportWebError(Activity activity, String m_order_id, String err_code, String msg, SceneName sceneName) {
        if (TextUtils.isEmpty(m_order_id) || activity == null) {
            return;
        }

        String uid = null;
        String mid = null;
        String user_source = null;
        PayOrder payOrder = PaySdk.instance.getOrder(m_order_id);
        if (payOrder != null) {
            uid = payOrder.getUid();
            mid = payOrder.getMid();
            user_source = payOrder.getUserSource();
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mid) || !Crypto.isValidUserSource(user_source)) {
            return;
        }

        if (!isMainThread()) {
            AppLog.error(logger, "Err -> Method must be called in UI thread.");
            return;
        }

        Analytics.getInstance().logEvent(activity, "pay_web_error",
                uid,
                "game_pay_mid", mid,
                "m_order_id", m_order_id,
                "pay_channel", "cashfree_WEB",
                "user_source", user_source,
                "uid", uid,
                "pay_sdk_anm", "pay_sdk",
                "err_code", err_code,
                "msg", msg,
                "pay_type_name", sceneName.value);
    }

    /**
     * Generic web report: the caller supplies the event name, and the fields are those of
     * reportWebError minus err_code and msg.
     */
    public static void reportWebEvent(String event, Activity activity, String m_order_id, SceneName sceneName) {
        if (TextUtils.isEmpty(m_order_id) || activity == null) {
            return;
        }

        String uid = null;
        String mid = null;
        String user_source = null;
        PayOrder payOrder = PaySdk.instance.getOrder(m_order_id);
        if (payOrder != null) {
            uid = payOrder.getUid();
            mid = payOrder.getMid();
            user_source = payOrder.getUserSource();
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mid) || !Crypto.isValidUserSource(user_source)) {
            return;
        }

        if (!isMainThread()) {
            AppLog.error(logger, "Err -> Method must be called in UI thread.");
            return;
        }

        Analytics.getInstance().logEvent(activity, event,
                uid,
                "game_pay_mid", mid,
                "m_order_id", m_order_id,
                "pay_channel", "cashfree_WEB",
                "user_source", user_source,
                "uid", uid,
                "pay_sdk_anm", "pay_sdk",
                "pay_type_name", sceneName.value);
    }

    /**
     * Reports an order being placed. It takes the PayOrder itself, so there is no lookup, no user
     * source check and no thread check; only a null order or activity stops it.
     */
    public static void reportPayOrder(Activity activity, PayOrder order, PayScene scene, PayTask payTask) {
        if (order == null || activity == null) {
            return;
        }

        // Falls back to getVdmPhoneNumber when the primary phone number is null or empty.
        String phoneNumber = order.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = order.getVdmPhoneNumber();
        }

        // order_pay_type comes from the order's extra info; a missing entry is sent as "", any
        // other object as its toString().
        Object o_order_pay_type = order.getExtInfo("order_pay_type");
        String order_pay_type = o_order_pay_type == null ? "" : o_order_pay_type.toString();

        // Scene fields default to "" so a null scene still yields every field. String.valueOf on a
        // SceneLevel uses its toString, so levelTwo becomes "2" and a null level becomes "null".
        String scene_name = "", scene_code = "", scene_extra = "", scene_level = "";
        if (scene != null) {
            scene_name = scene.getName();
            scene_code = scene.code;
            scene_extra = scene.extra;
            scene_level = String.valueOf(scene.level);
        }

        // Without a task, option and payType are handed to order.getPayType as null.
        PaymentOption option = null;
        String payType = null;
        if (payTask != null) {
            option = payTask.paymentOption;
            payType = payTask.payType;
        }
        // The scene's code, extra and level are sent under pay_order_name, pay_order_code and
        // pay_order_level, in that pairing.
        Analytics.getInstance().logEvent(activity, "pay_order",
                order.getUid(),
                "game_pay_mid", order.getMid(),
                "m_order_id", order.getmOrderId(),
                "uid", order.getUid(),
                "amount", order.getPayAmount(),
                "unit", order.getUnit(),
                "phone", phoneNumber,
                "callback_url", order.getCallbackUrl(),
                "pay_channel", order.getPayType(option, payType),
                "channel_id", order.getChannelId(),
                "order_name", order.getOrderName(),
                "client_type", order.getClientType(),
                "checksum", order.getChecksum(),
                "user_source", order.getUserSource(),
                "pay_sdk_anm", "pay_sdk",
                "pay_type_name", scene_name,
                "pay_order_name", scene_code,
                "pay_order_code", scene_extra,
                "pay_order_level", scene_level,
                "order_pay_type", order_pay_type);
    }

    /**
     * Reports a failed order with the same scene and channel handling as reportPayOrder. A null
     * error sends "" for err_code and msg; otherwise the code is sent as text.
     */
    public static void reportPayOrderFail(Activity activity, PayOrder order, PayError error, PayScene scene, PayTask payTask) {
        if (order == null || activity == null) {
            return;
        }

        String scene_name = "", scene_code = "", scene_extra = "", scene_level = "";
        if (scene != null) {
            scene_name = scene.getName();
            scene_code = scene.code;
            scene_extra = scene.extra;
            scene_level = String.valueOf(scene.level);
        }

        PaymentOption option = null;
        String payType = null;
        if (payTask != null) {
            option = payTask.paymentOption;
            payType = payTask.payType;
        }
        Analytics.getInstance().logEvent(activity, "pay_order_fail",
                order.getUid(),
                "game_pay_mid", order.getMid(),
                "m_order_id", order.getmOrderId(),
                "uid", order.getUid(),
                "user_source", order.getUserSource(),
                "pay_channel", order.getPayType(option, payType),
                "err_code", error == null ? "" : String.valueOf(error.getCode()),
                "msg", error == null ? "" : error.getMsg(),
                "pay_sdk_anm", "pay_sdk",
                "pay_type_name", scene_name,
                "pay_order_name", scene_code,
                "pay_order_code", scene_extra,
                "pay_order_level", scene_level);
    }

    /**
     * Reports a transaction result, sending result as decimal text (0 becomes "0"), plus amount
     * and the same optional error fields as reportPayOrderFail.
     */
    public static void reportPayOrderResult(Activity activity, PayOrder order, int result, PayError error, PayScene scene, PayTask payTask) {
        if (order == null || activity == null) {
            return;
        }

        String scene_name = "", scene_code = "", scene_extra = "", scene_level = "";
        if (scene != null) {
            scene_name = scene.getName();
            scene_code = scene.code;
            scene_extra = scene.extra;
            scene_level = String.valueOf(scene.level);
        }

        PaymentOption option = null;
        String payType = null;
        if (payTask != null) {
            option = payTask.paymentOption;
            payType = payTask.payType;
        }
        Analytics.getInstance().logEvent(activity, "pay_order_transaction_result",
                order.getUid(),
                "game_pay_mid", order.getMid(),
                "m_order_id", order.getmOrderId(),
                "uid", order.getUid(),
                "pay_channel", order.getPayType(option, payType),
                "result", String.valueOf(result),
                "amount", order.getPayAmount(),
                "err_code", error == null ? "" : String.valueOf(error.getCode()),
                "msg", error == null ? "" : error.getMsg(),
                "user_source", order.getUserSource(),
                "pay_sdk_anm", "pay_sdk",
                "pay_type_name", scene_name,
                "pay_order_name", scene_code,
                "pay_order_code", scene_extra,
                "pay_order_level", scene_level);
    }

    /**
     * Reports leaving the native pay screen for an order. It needs a non-null order with a valid
     * user source and the main thread; the activity is passed on as given.
     */
    public static void reportNativeBack(Activity activity, PayOrder order) {
        if (order == null || !Crypto.isValidUserSource(order.getUserSource())) {
            return;
        }

        if (!isMainThread()) {
            AppLog.error(logger, "Err -> Method must be called in UI thread.");
            return;
        }

        Analytics.getInstance().logEvent(activity, "pay_native_back",
                order.getUid(),
                "game_pay_mid", order.getMid(),
                "m_order_id", order.getmOrderId(),
                "user_source", order.getUserSource(),
                "uid", order.getUid(),
                "pay_channel", "cashfree_WAP",
                "pay_sdk_anm", "pay_sdk");
    }

    /**
     * Reports a game button click from raw values. All three strings must be non-empty and the
     * activity non-null, but the user source is only tested for emptiness and the thread is not
     * checked.
     */
    public static void reportGameButtonClick(Activity activity, String mid, String uid, String user_source) {
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(user_source) || activity == null) {
            return;
        }

        Analytics.getInstance().logEvent(activity, "pay_game_btn_click",
                uid,
                "game_pay_mid", mid,
                "uid", uid,
                "pay_sdk_anm", "pay_sdk",
                "user_source", user_source);
    }

    /**
     * True when the calling thread is the one that owns the main Looper.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Reports the native pay screen launching, with the same guards as reportNativeBack.
     */
    public static void reportNativeLaunch(Activity activity, PayOrder order) {
        if (order == null || !Crypto.isValidUserSource(order.getUserSource())) {
            return;
        }

        if (!isMainThread()) {
            AppLog.error(logger, "Err -> Method must be called in UI thread.");
            return;
        }

        Analytics.getInstance().logEvent(activity, "pay_native_launch",
                order.getUid(),
                "game_pay_mid", order.getMid(),
                "m_order_id", order.getmOrderId(),
                "uid", order.getUid(),
                "user_source", order.getUserSource(),
                "pay_channel", "cashfree_WAP",
                "pay_sdk_anm", "pay_sdk");
    }

    /**
     * Describes a payment step for the pay-order events: name supplies pay_type_name, and code,
     * extra and level supply the pay_order fields.
     */
    public static class PayScene {

        /**
         * Every card task shares these two instances, so a change to their public fields shows up
         * in all later reports.
         */
        public static final PayScene addCardScene = new PayScene(SceneName.addCard, "add_card", "", SceneLevel.levelTwo);
        public static final PayScene saveCardScene = new PayScene(SceneName.saveCard, "save_card", "", SceneLevel.levelTwo);

        public SceneName name;
        public String code;
        public String extra;
        public SceneLevel level;

        public PayScene(SceneName name, String code, String extra, SceneLevel level) {
            this.name = name;
            this.code = code;
            this.extra = extra;
            this.level = level;
        }

        /**
         * Picks the scene by task subtype. A card task gets saveCardScene when cardId is non-empty
         * and addCardScene otherwise. UPI tasks get a UpiScene, and option tasks get a wallets or
         * net banking scene. Simple tasks get a SimpleScene. A null task, another subtype or
         * another option returns null, which the report methods turn into empty fields.
         */
        public static PayScene fromPayType(PayTask task) {
            if (task != null) {
                if (task instanceof PayTask.CardPayTask) {
                    String cardId = ((PayTask.CardPayTask) task).cardId;
                    if(!TextUtils.isEmpty(cardId)) {
                        return saveCardScene;
                    } else {
                        return addCardScene;
                    }
                } else if (task instanceof PayTask.UpiPayTask) {
                    PayTask.UpiPayTask upiTask = ((PayTask.UpiPayTask) task);
                    // payType becomes the scene code and payInfo its level.
                    return new UpiScene(upiTask.payType, upiTask.payInfo);
                } else if (task instanceof PayTask.OptionPayTask) {
                    PayTask.OptionPayTask optionTask = (PayTask.OptionPayTask) task;
                    PaymentOption option = optionTask.paymentOption;
                    if (option == PaymentOption.WALLETS) {
                        // orderId2 becomes the code, payType the extra and payInfo the level; the
                        // net banking branch maps them the same way.
                        return new WalletsScene(optionTask.orderId2, optionTask.payType, optionTask.payInfo);
                    } else if (option == PaymentOption.NET_BANKING) {
                        return new NetBankingScene(optionTask.orderId2, optionTask.payType, optionTask.payInfo);
                    }
                } else if (task instanceof PayTask.SimplePayTask) {
                    return new SimpleScene();
                }
            }

            return null;
        }

        /**
         * A null name is reported as "" rather than failing.
         */
        public String getName() {
            return name == null ? "" : name.value;
        }


        /**
         * Numeric scene depth; toString gives the bare digits, which is the text the reports send.
         * The constructor always overwrites the -1 initial value.
         */
        public static class SceneLevel {
            public static final SceneLevel levelOne = new SceneLevel(1);
            public static final SceneLevel levelTwo = new SceneLevel(2);

            public int value = -1;

            public SceneLevel(int value) {
                this.value = value;
            }

            @Override
            public String toString() {
                return String.valueOf(value);
            }
        }

        //UPI
        public static class UpiScene extends PayScene {

            /**
             * UPI scene; extra is always empty.
             */
            public UpiScene(String code, SceneLevel level) {
                super(SceneName.upi, code, "", level);
            }
        }

        //Wallets
        public static class WalletsScene extends PayScene {
            /**
             * Wallets scene; all three values come from the caller.
             */
            public WalletsScene(String code, String extra, SceneLevel level) {
                super(SceneName.wallets, code, extra, level);
            }
        }

        //Net Banking
        public static class NetBankingScene extends PayScene {
            /**
             * Net banking scene; all three values come from the caller.
             */
            public NetBankingScene(String code, String extra, SceneLevel level) {
                super(SceneName.netBanking, code, extra, level);
            }
        }

        //Simple
        public static class SimpleScene extends PayScene {
            /**
             * Fixed scene with the simplePay name, empty code and extra, and level one.
             */
            public SimpleScene() {
                super(SceneName.simplePay, "", "", SceneLevel.levelOne);
            }
        }
    }

    /**
     * Wraps the text sent as pay_type_name; the public constructor allows names beyond these
     * constants.
     */
    public static class SceneName {
        public static final SceneName simplePay = new SceneName("simplePay");
        public static final SceneName addCard = new SceneName("add_card");
        public static final SceneName saveCard = new SceneName("save_card");
        public static final SceneName upi = new SceneName("upi");
        public static final SceneName wallets = new SceneName("wallets");
        public static final SceneName netBanking = new SceneName("net_banking");
        public static final SceneName card = new SceneName("card");
        public static final SceneName webPay = new SceneName("webPay");
        public String value;

        public SceneName(String value) {
            this.value = value;
        }
    }

    /**
     * The pay channels an order can be reported under; value is the exact string compared with
     * the scene name.
     */
    public static class Channel {
        public static final Channel LOCAL = new Channel("local");
        public static final Channel SKU = new Channel("sku");
        public static final Channel ORIGIN = new Channel("origin");
        public String value;

        public Channel(String value) {
            this.value = value;
        }
    }
}
