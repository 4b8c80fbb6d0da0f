/*
 * Collects app-wide helpers. They resolve resources through RalmenixApplication.instance, decorate
 * tabs and profile views, launch pages and dialogs, and parse animator XML into Animator objects.
 * In that XML path, createAnimatorFromXml walks the tags and hands each animator element to
 * parseValueAnimator, and each propertyValuesHolder element to parsePropertyValuesHolder. Both end
 * in createPropertyValuesHolder, which uses PathDataEvaluator for path morphs. The call helpers
 * run in a fixed order: startCall rejects a busy line, then startNetCallWithCharge asks
 * getCallRate for the rate, suspends in checkCoinEnough while the pay page is open, and only then
 * opens the call screen. The top-level vars are shared process state, and appContext must be
 * assigned before saveAccount or saveToken run.
 */
package app.util2

import app.network2.ServerSetting
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.PathMeasure
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.util.Xml
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ComponentActivity
import androidx.core.content.res.TypedArrayUtils
import androidx.core.graphics.PathParser
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import android.animation.TypeEvaluator
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator

import app.account.repository.AccountRepository
import app.avchat.attachment.CallRecordAttachment
import app.cache.GlobalCache
import app.cache.PayUtils
import app.call.EntrySource
import app.call.FeedType
import app.call.PayResultListener
import app.call.pay.ConditionalBackgroundTarget
import app.chat.enums.AddFriendSource
import app.chat.enums.ExtraKey
import app.common.AppContext
import app.crash.LogUploadCallback
import app.dialog.DismissThenRunClickListener
import app.dialog.DismissOnlyClickListener
import app.event.PayType
import app.ralmenix.Flags
import app.message.MessageSendListener
import app.message.SendMessageCallback
import app.netcall.BalanceInfo
import app.network.api.CallMonitorApi
import app.network.api.ContentApi
import app.network.api.PaymentApi
import app.prefs2.CommonPrefs
import app.client.main.ui.report.CallReport
import app.util.DateUtils
import app.util.DialogFactory
import analytics.EventTracker
import app.core.feature.api.contract.ActivationInfo
import app.base.service.locator.core.ISPService
import eventbus.EventBusHelper
import service.locator.ServiceLocator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.request.target.Target
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.activity.pay.CommonPayActivity
import com.galbeto.ralmenix.internal.activity.pay.FirstCoinPayActivity
import com.galbeto.ralmenix.internal.activity.pay.VipPayActivity
import com.galbeto.ralmenix.internal.activity.user.UserInfoActivity
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ChatActivity
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.UserCallActivity
import com.facebook.appevents.codeless.internal.ViewHierarchy
import com.facebook.internal.Utility
import com.google.android.material.tabs.TabLayout
import com.netease.nim.avchatkit.AVChatProfile
import com.netease.nim.avchatkit.receiver.PhoneCallStateObserver
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.NumberFormat
import java.text.ParseException
import java.util.LinkedHashMap
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation

import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Codes compared with the android:valueType attribute. The missing value 1 is the int type, which
 * the parsers below read as an Int. VALUE_TYPE_UNDEFINED is the default when the attribute is
 * absent, and the parsers then resolve it to color or float by looking at the values.
 */
private const val VALUE_TYPE_FLOAT = 0
private const val VALUE_TYPE_PATH = 2
private const val VALUE_TYPE_COLOR = 3
private const val VALUE_TYPE_UNDEFINED = 4

// The attribute sets of androidx's package-private AndroidResources, in the same order (the indices below rely on it)
private val STYLEABLE_ANIMATOR = intArrayOf(android.R.attr.interpolator, android.R.attr.duration, android.R.attr.startOffset,
    android.R.attr.repeatCount, android.R.attr.repeatMode, android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType)
/**
 * Index 0 is ordering, which createAnimatorFromXml reads as 0 for playTogether and anything else
 * for playSequentially.
 */
private val STYLEABLE_ANIMATOR_SET = intArrayOf(android.R.attr.ordering)
/**
 * Indices used by parsePropertyValuesHolder: 0 valueFrom, 1 valueTo, 2 valueType, 3 propertyName.
 */
private val STYLEABLE_PROPERTY_VALUES_HOLDER = intArrayOf(android.R.attr.valueFrom, android.R.attr.valueTo,
    android.R.attr.valueType, android.R.attr.propertyName)
/**
 * Indices used for keyframe elements: 0 value, 1 interpolator, 2 valueType, 3 fraction.
 */
private val STYLEABLE_KEYFRAME = intArrayOf(android.R.attr.value, android.R.attr.interpolator, android.R.attr.valueType, android.R.attr.fraction)
/**
 * Indices used by parseValueAnimator for path motion: 0 propertyName, 1 pathData, 2 propertyXName,
 * 3 propertyYName.
 */
private val STYLEABLE_PROPERTY_ANIMATOR = intArrayOf(android.R.attr.propertyName, android.R.attr.pathData,
    android.R.attr.propertyXName, android.R.attr.propertyYName)

/** Morphs between two path data node arrays of the same shape (androidx's own PathDataEvaluator is private). */
private class PathDataEvaluator : TypeEvaluator<Array<PathParser.PathDataNode>> {
    // Scratch buffer that is returned from every evaluate call, so each call overwrites the nodes
    // that an earlier call returned.
    private var nodeArray: Array<PathParser.PathDataNode>? = null

    // Linearly interpolates every node's parameters between start and end at the given fraction.
    // For example, at fraction 0.5 a coordinate going from 10 to 30 becomes 20.
    override fun evaluate(fraction: Float, startPathData: Array<PathParser.PathDataNode>,
                          endPathData: Array<PathParser.PathDataNode>): Array<PathParser.PathDataNode> {
        // Morphing needs both arrays to have the same commands with the same parameter counts, so
        // a mismatch is rejected before any node is touched.
        if (!PathParser.canMorph(startPathData, endPathData)) {
            throw IllegalArgumentException("Can't interpolate between two incompatible pathData")
        }
        var nodes = nodeArray
        // The buffer is rebuilt on the first call, and whenever the start data has a different
        // shape from the cached nodes. Otherwise it is reused to avoid allocating on every frame.
        if (nodes == null || !PathParser.canMorph(nodes, startPathData)) {
            nodes = PathParser.deepCopyNodes(startPathData)
            nodeArray = nodes
        }
        for (i in startPathData.indices) {
            nodes!![i].interpolatePathDataNode(startPathData[i], endPathData[i], fraction)
        }
        return nodes!!
    }
}

var lastTimestamp = 0L

/** When the app last came to the foreground (ms); 0 while no activity is started. */
@JvmField
var foregroundStartTime = 0L

@SuppressLint("StaticFieldLeak")
lateinit var appContext: Context

var cachedAccount: String? = null

fun saveAccount(account: String) {
    val sp = appContext.getSharedPreferences("nim_shared_pref", Context.MODE_PRIVATE)
    sp.edit().apply { putString("account", account) }.commit()
}

fun saveToken(token: String) {
    val sp = appContext.getSharedPreferences("nim_shared_pref", Context.MODE_PRIVATE)
    sp.edit().apply { putString("token", token) }.commit()
}

/**
 * Asks each parser in list order for the image type and returns the first answer that is not
 * UNKNOWN. A null stream, or a stream that no parser recognises, gives UNKNOWN.
 */
@Throws(IOException::class)
fun getImageType(parsers: List<ImageHeaderParser>, inputStream: InputStream?, arrayPool: ArrayPool): ImageHeaderParser.ImageType {
    if (inputStream == null) {
        return ImageHeaderParser.ImageType.UNKNOWN
    }
    var stream: InputStream = inputStream
    // Parsers read the header and must then be rewound, so a stream without mark/reset support is
    // wrapped in Glide's pooled buffered stream.
    if (!stream.markSupported()) {
        stream = RecyclableBufferedInputStream(stream, arrayPool)
    }
    // 5MB mark limit so every parser can read the header and reset
    stream.mark(5242880)
    for (i in 0 until parsers.size) {
        val parser = parsers[i]
        // The reset sits in finally so the next parser sees the stream from the header start. An
        // exception thrown by a parser still propagates after the reset.
        val type = try {
            parser.getType(stream)
        } finally {
            stream.reset()
        }
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
            return type
        }
    }
    return ImageHeaderParser.ImageType.UNKNOWN
}

/**
 * Same probing loop as getImageType, but for EXIF orientation. The first parser that returns
 * something other than -1 wins, and -1 is returned for a null stream or when no parser knows.
 */
@Throws(IOException::class)
fun getImageOrientation(parsers: List<ImageHeaderParser>, inputStream: InputStream?, arrayPool: ArrayPool): Int {
    var orientation = -1
    if (inputStream == null) {
        return -1
    }
    var stream: InputStream = inputStream
    if (!stream.markSupported()) {
        stream = RecyclableBufferedInputStream(stream, arrayPool)
    }
    // 5MB mark limit so every parser can read the header and reset
    stream.mark(5242880)
    for (i in 0 until parsers.size) {
        val parser = parsers[i]
        val result = try {
            parser.getOrientation(stream, arrayPool)
        } finally {
            stream.reset()
        }
        if (result != -1) {
            orientation = result
            break
        }
    }
    return orientation
}

/**
 * Pairs the interests_key and interests_value arrays by index into an insertion-ordered map. If
 * the two arrays differ in length it returns null rather than mispairing them.
 */
fun getInterestsMap(): LinkedHashMap<String,String>? {
    val keys = app.util2.getStringArray2(R.array.interests_key)
    val value = app.util2.getStringArray2(R.array.interests_value)
    if (keys.size != value.size){
        return null
    }
    val map = LinkedHashMap<String,String>()
    for ((index, item) in keys.withIndex()){
        // A backtick in a key is turned into an ampersand, so the resource entry "a`b" becomes the
        // key "a&b". A repeated key keeps its first position but takes the later value.
        val key = item.replace("`", "&")
        map.put(key, value[index])
    }
    return map
}

/**
 * Reverse lookup from a displayed value to its key. The loop does not stop at a match, so the last
 * matching index wins, and an unknown value gives "". Keys must have at least as many entries as
 * values.
 */
fun getInterestKey(interest: String): String {
    val values = getStringArray2(R.array.interests_value)
    val keys = getStringArray2(R.array.interests_key)
    var key: String? = null
    for (index in values.indices) {
        if (interest == values[index]) {
            key = keys[index].replace("`", "&")
        }
    }
    return key ?: ""
}

fun getString2(id: Int): String{
    return RalmenixApplication.instance.getString(id)
}

fun getStringArray2(id: Int): Array<String>{
    return RalmenixApplication.instance.resources.getStringArray(id)
}

fun getColor2(id: Int): Int{
    // Passing a null theme resolves the color without theme attributes.
    return RalmenixApplication.instance.resources.getColor(id, null)
}

fun isCurrentUserAnchor(): Boolean{
    // The elvis binds tighter than &&, so this is FALSE_VALUE && (isAnchor ?: false). It is true
    // only when the flag is true and a user info exists with isAnchor set.
    return Flags.FALSE_VALUE && AccountRepository.getUserInfo2()?.isAnchor ?: false
}

fun getDrawable2(id: Int): Drawable?{
    return RalmenixApplication.instance.resources.getDrawable(id, null)
}

/**
 * Every type other than AUDIO maps to "VIDEO". These strings are what getCallRate and the call
 * monitor requests send.
 */
fun getCallTypeName(type: AVChatType):String{
    return if (type == AVChatType.AUDIO){
        "AUDIO"
    } else {
        "VIDEO"
    }
}

/**
 * Registering is idempotent because the observer is added only if absent. Unregistering an
 * observer that is not in the list changes nothing.
 */
fun <T> registerObserver(observers: MutableList<Observer<T>>, observer: Observer<T>, register: Boolean) {
    if (register) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    } else {
        observers.remove(observer)
    }
}

fun RecentContact.getUserInfo(): UserInfo? {
    return UserRepository.getUser(contactId)
}

/**
 * Builds a P2P custom message carrying the call type, duration and record state. Both branches
 * store it through the message service's local-storage calls: toYourself uses insertLocalMessage
 * with the account as the sender, and otherwise saveMessageToLocal is called with its flag set to
 * true.
 */
fun sendCallRecordMessage(account: String, toYourself: Boolean, callType: AVChatType, callRecordState: AVChatRecordState, duration: Int){
    val msgService = NIMClient.getService(MsgService::class.java)
    val attachment = CallRecordAttachment().apply {
        this.callType = callType
        this.duration = duration
        this.state = callRecordState
    }
    val customMessage = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment)
    if (toYourself) {
        msgService.insertLocalMessage(customMessage, account)
    } else {
        msgService.saveMessageToLocal(
            customMessage,
            true
        )
    }
}

/**
 * When fromSayHi is set, the message is tagged with the KeyFrom extension set to FromSayHi before
 * sending. Any other existing extension entries are kept, and only that key is overwritten. The
 * listener may be null and is wrapped by SendMessageCallback.
 */
fun sendMessage(message: IMMessage, resend: Boolean, fromSayHi: Boolean, listener: MessageSendListener?) {
    if (fromSayHi) {
        val extKey = ExtraKey.KeyFrom
        val source = AddFriendSource.FromSayHi
        if (message.remoteExtension == null) {
            message.remoteExtension = mapOf<String, Any>(extKey.key to source.value)
        } else {
            val map = message.remoteExtension
            map[extKey.key] = source.value
            message.remoteExtension = map
        }
    }
    NIMClient.getService(MsgService::class.java).sendMessage(message, resend).setCallback(SendMessageCallback(listener))
}

/**
 * Shows the badge count on a tab's custom view, capping it at "99", so 150 shows "99". A count of
 * zero or less blanks the badge and makes it INVISIBLE, which keeps its layout space. A missing
 * tab, custom view or badge view makes this a no-op.
 */
fun setTabBadge(tabLayout: TabLayout, position: Int, count: Int){
    val tab = tabLayout.getTabAt(position) ?: return
    val tabView = tab.customView ?: return
    val tvBadge = tabView.findViewById<TextView>(R.id.tvBadge)
    if (tvBadge != null){
        if (count > 0){
            tvBadge.text = if (count > 99) "99" else "$count"
            tvBadge.visibility = View.VISIBLE
        } else {
            tvBadge.text = ""
            tvBadge.visibility = View.INVISIBLE
        }
    }
}

/**
 * Replaces the tab text with a trimmed copy spanned bold or normal over its whole length. A null
 * tab or empty text is left unchanged.
 */
fun setTabTextBold(tab: TabLayout.Tab?, bold: Boolean) {
    if (tab == null) return
    if (tab.text.toString().isEmpty()) {
        return
    }
    val text = SpannableString(tab.text.toString().trim())
    text.setSpan(
        if (bold) StyleSpan(Typeface.BOLD) else StyleSpan(Typeface.NORMAL),
        0,
        text.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    tab.text = text
}

/**
 * Inflates the shared tab layout with no parent and sets its title. Without addVMargin it removes
 * the title's start margin and hides the badge, and the view is then installed as the tab's custom
 * view.
 */
fun setupTabView(host: Fragment, tab: TabLayout.Tab, nameId: Int, addVMargin: Boolean){
    val tabView = host.layoutInflater.inflate(R.layout.layout_tab_sub, null) ?: return
    val tvTitle = tabView.findViewById<TextView>(R.id.tvTitle) ?: return
    tvTitle.text = host.getString(nameId)
    if (!addVMargin){
        val vgp = tvTitle.layoutParams as ConstraintLayout.LayoutParams?
        vgp?.let {
            it.marginStart = 0
            tvTitle.layoutParams = vgp
        }
        tabView.findViewById<View>(R.id.tvBadge)?.visibility = View.GONE
    }
    // The top-up tab gets a red dot at most once per calendar day, tracked by the
    // need_show_top_up_red timestamp.
    if (nameId == R.string.top_up){
        val lastVipTime = CommonPrefs.getPrefs().getLong("need_show_top_up_red", 0L)
        var isNeedShowRed = false
        if (lastVipTime > 0){
            val cn = System.currentTimeMillis()
            // This first computes "already shown": true when the stored time is today or in the
            // future. For example, a timestamp stored yesterday gives false here, which the next
            // line inverts so the dot shows and today's time is stored.
            isNeedShowRed = DateUtils.isSameDay(cn, lastVipTime) || cn <= lastVipTime
        }
        isNeedShowRed = !isNeedShowRed
        if (isNeedShowRed){
            CommonPrefs.getPrefs().putLong("need_show_top_up_red", System.currentTimeMillis())
        }
        if (isNeedShowRed){
            val vRed = tabView.findViewById<View>(R.id.vRed)!!
            vRed.visibility = View.VISIBLE
        }
    }
    tab.customView = tabView
}

/**
 * Refreshes the IP lookup, then opens CommonPayActivity with the entry source ordinal, the price
 * and an action way. The extra holds the ordinal, so reordering the EntrySource enum changes what
 * the pay page receives.
 */
fun openPayPage(context: Context, from: EntrySource, price: Int){
    PayUtils.fetchIpIfNeeded()
    // Source ordinal 1 sends an empty action way. Every other source uses the recorded
    // user_pay_action_way attribute, or "wake_charge" when none is recorded.
    val actionWay = when(from.ordinal){
        1 -> ""
        else -> CallReport.getAttribute("user_pay_action_way") ?: "wake_charge"
    }
    val intent = Intent(context, CommonPayActivity::class.java).apply {
        putExtra("coin_from", from.ordinal)
        putExtra("price", price)
        putExtra("action_way", actionWay)
    }
    context.startActivity(intent)
}

fun openVipPay(context: Context){
    PayUtils.fetchIpIfNeeded()
    val intent = Intent(context, VipPayActivity::class.java)
    context.startActivity(intent)
}

/**
 * Opens the first-purchase coin page with coin_from fixed at 0 and an empty action way, after the
 * same IP refresh.
 */
fun openFirstCoinPay(context: Context){
    PayUtils.fetchIpIfNeeded()
    val intent = Intent(context, FirstCoinPayActivity::class.java).apply {
        putExtra("coin_from", 0)
        putExtra("action_way", "")
    }
    context.startActivity(intent)
}

/**
 * Returns true when a view is a TextView that looks like it holds sensitive data. That covers
 * password input or a password transformation, a Luhn-valid card number, the person-name,
 * postal-address or phone input types, the email input type, or text matching the email pattern.
 * The input-type tests compare the whole inputType value for equality.
 */
fun isValidTextField(view: View): Boolean {
    if (view !is TextView) {
        return false
    }
    val textField = view
    // 密码输入框
    if (textField.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
        || textField.getTransformationMethod() is PasswordTransformationMethod
    ) {
        return true
    }

    //判断银行卡信息（12到19位数字，通过luhn算法验证）
    var checkIsBankCard = false
    // Whitespace is stripped first, so "4111 1111 1111 1111" is checked as 16 digits. Only lengths
    // from 12 to 19 are tested.
    val text: String = ViewHierarchy.getTextOfView(textField).replace("\\s".toRegex(), "")
    val len = text.length
    if (len in 12..19) {
        var valid = true
        var isOther = false
        var bankCheckSum = 0
        // Luhn check from the rightmost digit, doubling every second digit. For 4111111111111111
        // the eight undoubled 1s give 8, the seven doubled 1s give 14, and the doubled 4 gives 8.
        // That totals 30, so it passes.
        for (i in len - 1 downTo 0) {
            val c = text[i]
            if (c < '0' || c > '9') {
                valid = false
                break
            } else {
                val cInt = c - '0'
                var addCount = cInt
                if (isOther) {
                    //偶数位*2，大于9的话则将其减9(也就是各位相加)
                    addCount *= 2
                    if (addCount > 9) {
                        // For a doubled value from 10 to 18 this equals its digit sum; for example
                        // 7 doubled is 14, and 14 % 10 + 1 = 5.
                        addCount = addCount % 10 + 1
                    }
                }
                bankCheckSum += addCount
                isOther = !isOther
            }
        }
        // Any non-digit character sets valid to false and ends the check, so "4111-1111-1111-1111"
        // is not treated as a card number.
        if (valid && bankCheckSum % 10 == 0) {
            checkIsBankCard = true
        }
    }

    // 银行卡、人名、地址或电话号码
    if (checkIsBankCard || textField.inputType == InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        || textField.inputType == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS || textField.inputType == InputType.TYPE_CLASS_PHONE
    ) {
        return true
    }

    //邮箱
    var isValidEmail = false
    // With the email input type the field counts as sensitive regardless of content. Otherwise the
    // raw text, not stripped of whitespace, must fully match the platform email pattern. Empty
    // text gives false.
    if (textField.inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
        isValidEmail = true
    } else {
        val email: String? = ViewHierarchy.getTextOfView(textField)
        if (email != null && email.isNotEmpty()) {
            val emailPattern = Patterns.EMAIL_ADDRESS
            isValidEmail = emailPattern.matcher(email).matches()
        }
    }
    return isValidEmail
}

/**
 * Builds a PropertyValuesHolder from the valueFrom and valueTo entries at the given indices of a.
 * Either endpoint may be missing, and a holder with a single value then animates from the
 * property's current value. Path data becomes an object holder using PathDataEvaluator, and other
 * types become float or int holders, with ArgbEvaluator set for colors.
 */
fun createPropertyValuesHolder(
    a: TypedArray, valueType: Int, valueFromId: Int, valueToId: Int,
    propertyName: String?
): PropertyValuesHolder? {
    var valueType = valueType

    val tvFrom = a.peekValue(valueFromId)
    val hasFrom = tvFrom != null
    val fromType = if (hasFrom) tvFrom!!.type else 0
    val tvTo = a.peekValue(valueToId)
    val hasTo = tvTo != null
    val toType = if (hasTo) tvTo!!.type else 0

    if (valueType == VALUE_TYPE_UNDEFINED) {
        // An undefined type becomes a color type if either endpoint is a color literal, and float
        // otherwise. For example, valueFrom "#ff0000" with valueTo 0 is animated as a color.
        if ((hasFrom && isColorType(fromType) ||
                    hasTo && isColorType(toType))
        ) {
            valueType = VALUE_TYPE_COLOR
        } else {
            valueType = VALUE_TYPE_FLOAT
        }
    }

    val getFloats = valueType == VALUE_TYPE_FLOAT

    var returnValue: PropertyValuesHolder? = null

    if (valueType == VALUE_TYPE_PATH) {
        val fromString = a.getString(valueFromId)
        val toString = a.getString(valueToId)
        val nodesFrom = PathParser.createNodesFromPathData(fromString)
        val nodesTo = PathParser.createNodesFromPathData(toString)

        // If neither string parses into path nodes, returnValue stays null and the method returns
        // null. If both parse but cannot morph, inflation is aborted with an InflateException.
        if (nodesFrom != null || nodesTo != null) {
            if (nodesFrom != null) {
                val evaluator = PathDataEvaluator()
                if (nodesTo != null) {
                    if (PathParser.canMorph(nodesFrom, nodesTo)) {
                        returnValue = PropertyValuesHolder.ofObject(
                            propertyName, evaluator, nodesFrom,
                            nodesTo
                        )
                    } else {
                        throw InflateException(" Can't morph from $fromString to $toString")
                    }
                } else {
                    returnValue = PropertyValuesHolder.ofObject(
                        propertyName, evaluator,
                        nodesFrom
                    )
                }
            } else if (nodesTo != null) {
                val evaluator = PathDataEvaluator()
                returnValue = PropertyValuesHolder.ofObject(
                    propertyName, evaluator,
                    nodesTo
                )
            }
        }
    } else {
        // The evaluator is only attached for colors. The int type 1 also reaches the int branch
        // below, but keeps the default integer evaluation.
        val evaluator: ArgbEvaluator? = if (valueType == VALUE_TYPE_COLOR) ArgbEvaluator.getInstance() else null
        if (getFloats) {
            if (hasFrom) {
                var valueFrom: Float
                // Dimension values are converted to pixels by getDimension, so "10dp" at density 2
                // gives 20f. Other values are read as raw floats.
                if (fromType == TypedValue.TYPE_DIMENSION) {
                    valueFrom = a.getDimension(valueFromId, 0f)
                } else {
                    valueFrom = a.getFloat(valueFromId, 0f)
                }
                if (hasTo) {
                    var valueTo: Float
                    if (toType == TypedValue.TYPE_DIMENSION) {
                        valueTo = a.getDimension(valueToId, 0f)
                    } else {
                        valueTo = a.getFloat(valueToId, 0f)
                    }
                    returnValue = PropertyValuesHolder.ofFloat(
                        propertyName, valueFrom,
                        valueTo
                    )
                } else {
                    returnValue = PropertyValuesHolder.ofFloat(propertyName, valueFrom)
                }
            } else {
                // This branch runs whenever valueFrom is absent, even if valueTo is absent too.
                // toType is then 0, getFloat returns its 0f default, and the holder animates
                // toward 0f.
                var valueTo: Float
                if (toType == TypedValue.TYPE_DIMENSION) {
                    valueTo = a.getDimension(valueToId, 0f)
                } else {
                    valueTo = a.getFloat(valueToId, 0f)
                }
                returnValue = PropertyValuesHolder.ofFloat(propertyName, valueTo)
            }
        } else {
            if (hasFrom) {
                var valueFrom: Int
                if (fromType == TypedValue.TYPE_DIMENSION) {
                    // In the int branch dimensions are truncated after conversion, so 10.7px
                    // becomes 10. Colors are read as packed ARGB ints.
                    valueFrom = a.getDimension(valueFromId, 0f).toInt()
                } else if (isColorType(fromType)) {
                    valueFrom = a.getColor(valueFromId, 0)
                } else {
                    valueFrom = a.getInt(valueFromId, 0)
                }
                if (hasTo) {
                    var valueTo: Int
                    if (toType == TypedValue.TYPE_DIMENSION) {
                        valueTo = a.getDimension(valueToId, 0f).toInt()
                    } else if (isColorType(toType)) {
                        valueTo = a.getColor(valueToId, 0)
                    } else {
                        valueTo = a.getInt(valueToId, 0)
                    }
                    returnValue = PropertyValuesHolder.ofInt(
                        propertyName, valueFrom,
                        valueTo
                    )
                } else {
                    returnValue = PropertyValuesHolder.ofInt(propertyName, valueFrom)
                }
            } else {
                // The int branch only builds a holder when valueTo exists. With neither endpoint
                // it returns null.
                if (hasTo) {
                    var valueTo: Int
                    if (toType == TypedValue.TYPE_DIMENSION) {
                        valueTo = a.getDimension(valueToId, 0f).toInt()
                    } else if (isColorType(toType)) {
                        valueTo = a.getColor(valueToId, 0)
                    } else {
                        valueTo = a.getInt(valueToId, 0)
                    }
                    returnValue = PropertyValuesHolder.ofInt(propertyName, valueTo)
                }
            }
        }
        if (returnValue != null && evaluator != null) {
            val temp: PropertyValuesHolder = returnValue
            temp.setEvaluator(evaluator)
        }
    }

    return returnValue
}

/**
 * True for any of the TypedValue color literal formats, which lie in the TYPE_FIRST_COLOR_INT to
 * TYPE_LAST_COLOR_INT range.
 */
fun isColorType(type: Int): Boolean {
    return (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT)
}

/**
 * Creates an empty keyframe of the same primitive type as kf at a new fraction. It is used to pad
 * a keyframe list out to fractions 0 and 1. The copy carries no value or interpolator, so it takes
 * its value from the animation.
 */
fun createNewKeyframe(kf: Keyframe, fraction: Float): Keyframe {
    return if (kf.type === Float::class.javaPrimitiveType) {
        Keyframe.ofFloat(fraction)
    } else if (kf.type === Int::class.javaPrimitiveType) {
        Keyframe.ofInt(fraction)
    } else {
        Keyframe.ofObject(fraction)
    }
}

/**
 * Fills anim, or a new ValueAnimator when anim is null, from the current element's attributes.
 * Defaults are 300 ms duration, no start offset, no repeat, and repeatMode 1. The numeric
 * arguments to the getNamed calls are indices into STYLEABLE_ANIMATOR and
 * STYLEABLE_PROPERTY_ANIMATOR.
 */
fun parseValueAnimator(
    context: Context, res: Resources, theme: Resources.Theme,
    attrs: AttributeSet, anim: ValueAnimator?, pathErrorScale: Float, parser: XmlPullParser
): ValueAnimator {
    val a = TypedArrayUtils.obtainAttributes(res, theme, attrs, STYLEABLE_ANIMATOR)
    val aPath = TypedArrayUtils.obtainAttributes(res, theme, attrs, STYLEABLE_PROPERTY_ANIMATOR)
    val returnAnimator: ValueAnimator = anim ?: ValueAnimator()

    val duration = TypedArrayUtils.getNamedInt(a, parser, "duration", 1, 300).toLong()
    val startDelay = TypedArrayUtils.getNamedInt(a, parser, "startOffset", 2, 0).toLong()
    var valueType = TypedArrayUtils.getNamedInt(a, parser, "valueType", 7, VALUE_TYPE_UNDEFINED)

    // Values are only set from attributes when the element declares both valueFrom and valueTo.
    // Otherwise the animator keeps whatever values it already has, including any set later from
    // nested propertyValuesHolder elements.
    if (TypedArrayUtils.hasAttribute(parser, "valueFrom") && TypedArrayUtils.hasAttribute(parser, "valueTo")) {
        if (valueType == VALUE_TYPE_UNDEFINED) {
            // Indices 5 and 6 are valueFrom and valueTo in STYLEABLE_ANIMATOR. This resolves an
            // undefined type by the same color-or-float rule as createPropertyValuesHolder.
            val tvValue = a.peekValue(5)
            val hasFirst = tvValue != null
            val firstType = if (hasFirst) tvValue!!.type else 0

            val tvEnd = a.peekValue(6)
            val hasLast = tvEnd != null
            val endType = if (hasLast) tvEnd!!.type else 0

            if ((hasFirst && isColorType(firstType)) || (hasLast && isColorType(endType))) {
                valueType = VALUE_TYPE_COLOR
            } else {
                valueType = VALUE_TYPE_FLOAT
            }
        }
        val valuesHolder = createPropertyValuesHolder(a, valueType, 5, 6, "")
        if (valuesHolder != null) {
            returnAnimator.setValues(valuesHolder)
        }
    }

    returnAnimator.duration = duration
    returnAnimator.startDelay = startDelay
    returnAnimator.repeatCount = TypedArrayUtils.getNamedInt(a, parser, "repeatCount", 3, 0)
    returnAnimator.repeatMode = TypedArrayUtils.getNamedInt(a, parser, "repeatMode", 4, 1)

    // Path-driven motion only applies to ObjectAnimator. A plain ValueAnimator ignores pathData
    // and propertyName.
    if (aPath != null && returnAnimator is ObjectAnimator) {
        val objectAnimator = returnAnimator as ObjectAnimator
        val pathData = TypedArrayUtils.getNamedString(aPath, parser, "pathData", 1)
        if (pathData != null) {
            val xName = TypedArrayUtils.getNamedString(aPath, parser, "propertyXName", 2)
            val yName = TypedArrayUtils.getNamedString(aPath, parser, "propertyYName", 3)
            // Path data needs at least one target property, either X or Y, to receive the sampled
            // coordinates.
            if (xName == null && yName == null) {
                throw InflateException(
                    aPath.getPositionDescription() +
                            " propertyXName or propertyYName is needed for PathData"
                )
            }
            val path = PathParser.createPathFromPathData(pathData)
            // Samples are spaced by about half a pixel scaled by pathErrorScale, capped at 100
            // points. A 30 px path at scale 1 gives 30 / 0.5 + 1 = 61 points 0.5 px apart, while a
            // 200 px path would give 401 points and is capped at 100, which is about 2.02 px
            // apart.
            val error = 0.5f * pathErrorScale
            // Sum up the contour lengths so sampling can step across contours
            val totalMeasure = PathMeasure(path, false)
            // Prefix sums of the contour lengths, starting at 0; for example, contours of 40 and
            // 60 give [0, 40, 100]. This lets a global distance be turned into an offset within
            // one contour.
            val contourLengths = ArrayList<Float>()
            contourLengths.add(0f)
            var totalLength = 0f
            do {
                totalLength += totalMeasure.length
                contourLengths.add(totalLength)
            } while (totalMeasure.nextContour())

            // A second PathMeasure is needed because the first one has already been advanced past
            // every contour while the lengths were summed.
            val pathMeasure = PathMeasure(path, false)
            val numPoints = Math.min(100, (totalLength / error).toInt() + 1)
            val xValues = FloatArray(numPoints)
            val yValues = FloatArray(numPoints)
            val position = FloatArray(2)
            val step = totalLength / (numPoints - 1)
            var contourIndex = 0
            var distance = 0f
            for (i in 0 until numPoints) {
                // Subtracting the current contour's start turns the running distance into an
                // offset inside that contour.
                pathMeasure.getPosTan(distance - contourLengths[contourIndex], position, null)
                xValues[i] = position[0]
                yValues[i] = position[1]
                distance += step
                // Moves on to the next contour once the running distance passes the current
                // contour's end. The check runs once per sample, so at most one contour is crossed
                // each step.
                if (contourIndex + 1 < contourLengths.size && distance > contourLengths[contourIndex + 1]) {
                    pathMeasure.nextContour()
                    contourIndex++
                }
            }

            val xHolder: PropertyValuesHolder? = if (xName != null) PropertyValuesHolder.ofFloat(xName, *xValues) else null
            val yHolder: PropertyValuesHolder? = if (yName != null) PropertyValuesHolder.ofFloat(yName, *yValues) else null
            // Only the axes that were named get a holder, so a path with just propertyXName
            // animates only that property.
            if (xHolder == null) {
                objectAnimator.setValues(yHolder)
            } else if (yHolder == null) {
                objectAnimator.setValues(xHolder)
            } else {
                objectAnimator.setValues(xHolder, yHolder)
            }
        } else {
            // Without pathData the animator targets the plain propertyName. The non-null assertion
            // means an objectAnimator with neither attribute throws here.
            objectAnimator.setPropertyName(TypedArrayUtils.getNamedString(aPath, parser, "propertyName", 0)!!)
        }
    }

    // The interpolator is only loaded for a positive resource id, so a missing attribute leaves
    // the animator's default interpolator.
    val resID = TypedArrayUtils.getNamedResourceId(a, parser, "interpolator", 0, 0)
    if (resID > 0) {
        returnAnimator.interpolator = AnimationUtils.loadInterpolator(context, resID)
    }

    // Both typed arrays are returned to the pool here. They must not be read after this point.
    a.recycle()
    aPath?.recycle()

    return returnAnimator
}

/**
 * Reads child elements until the parser leaves the element it started in. Each objectAnimator,
 * animator or set becomes an Animator, and a set recurses with itself as parentAnimator. When a
 * parent is given, the collected children are added to it together or in sequence. The return
 * value is the last animator created at this level, and an unknown tag aborts with a
 * RuntimeException.
 */
@Throws(XmlPullParserException::class, IOException::class)
fun createAnimatorFromXml(context: Context, res: Resources, theme: Resources.Theme,
                          parser: XmlPullParser, attrs: AttributeSet,
                          parentAnimator: AnimatorSet?, sequenceOrdering: Int, pathErrorScale: Float): Animator? {
    var anim: Animator? = null
    var childAnims: ArrayList<Animator>? = null

    val depth = parser.depth

    while (true) {
        val type = parser.next()
        // Stopping at an END_TAG no deeper than the starting depth ends this call at its own
        // closing tag. A nested set's recursion therefore consumes exactly that set's children.
        if ((type == XmlPullParser.END_TAG && parser.depth <= depth) || type == XmlPullParser.END_DOCUMENT) {
            break
        }
        if (type != XmlPullParser.START_TAG) {
            continue
        }

        val name = parser.name
        var gotValues = false

        if (name == "objectAnimator") {
            val objectAnimator = ObjectAnimator()
            parseValueAnimator(context, res, theme, attrs, objectAnimator, pathErrorScale, parser)
            anim = objectAnimator
        } else if (name == "animator") {
            anim = parseValueAnimator(context, res, theme, attrs, null, pathErrorScale, parser)
        } else if (name == "set") {
            val set = AnimatorSet()
            val a = TypedArrayUtils.obtainAttributes(res, theme, attrs,
                STYLEABLE_ANIMATOR_SET)
            val ordering = TypedArrayUtils.getNamedInt(a, parser, "ordering", 0, 0)
            createAnimatorFromXml(context, res, theme, parser, attrs,
                set, ordering, pathErrorScale)
            a.recycle()
            anim = set
        } else if (name == "propertyValuesHolder") {
            // A propertyValuesHolder element applies its holders to the animator created just
            // before it, and only if that one is a ValueAnimator. gotValues keeps the holder
            // element from being added as a child of the set.
            val valuesHolder = parsePropertyValuesHolder(context, res, theme, parser,
                Xml.asAttributeSet(parser)
            )
            if (valuesHolder != null && anim is ValueAnimator) {
                anim.setValues(*valuesHolder.toTypedArray())
            }
            gotValues = true
        } else {
            throw RuntimeException("Unknown animator name: " + parser.name)
        }

        if (parentAnimator != null && !gotValues) {
            if (childAnims == null) {
                childAnims = ArrayList()
            }
            childAnims.add(anim!!)
        }
    }

    if (parentAnimator != null && childAnims != null) {
        val animsArray = arrayOfNulls<Animator>(childAnims.size)
        var index = 0
        for (a in childAnims) {
            animsArray[index++] = a
        }
        // Ordering 0 plays every child together. Any other value plays them one after another in
        // document order.
        if (sequenceOrdering == 0) {
            parentAnimator.playTogether(*animsArray)
        } else {
            parentAnimator.playSequentially(*animsArray)
        }
    }
    return anim
}

/**
 * Starts at the parser's current event and collects one holder per propertyValuesHolder element,
 * stopping at the first END_TAG, which is the enclosing element's end. Keyframe children become a
 * keyframe holder. Without keyframes the element's own valueFrom and valueTo are used. Returns
 * null when no holder could be built.
 */
@Throws(XmlPullParserException::class, IOException::class)
private fun parsePropertyValuesHolder(
    context: Context, res: Resources, theme: Resources.Theme,
    parser: XmlPullParser, attrs: AttributeSet
): ArrayList<PropertyValuesHolder>? {
    var values: ArrayList<PropertyValuesHolder>? = null

    while (true) {
        val type = parser.eventType
        if (type == XmlPullParser.END_TAG || type == XmlPullParser.END_DOCUMENT) {
            break
        }
        if (type != XmlPullParser.START_TAG) {
            parser.next()
            continue
        }
        if (parser.name == "propertyValuesHolder") {
            val a = TypedArrayUtils.obtainAttributes(
                res, theme, attrs,
                STYLEABLE_PROPERTY_VALUES_HOLDER
            )
            val propertyName = TypedArrayUtils.getNamedString(a, parser, "propertyName", 3)
            val valueType = TypedArrayUtils.getNamedInt(a, parser, "valueType", 2, VALUE_TYPE_UNDEFINED)

            var keyframes: ArrayList<Keyframe>? = null
            var keyframeValueType = valueType

            // Check for keyframes - could be 0, 1, or many
            while (true) {
                // Inner scan over one holder's children. TEXT events fall through because their
                // name is not "keyframe", and the holder's END_TAG ends the scan.
                val innerType = parser.next()
                if (innerType == XmlPullParser.END_TAG || innerType == XmlPullParser.END_DOCUMENT) {
                    break
                }
                if (parser.name == "keyframe") {
                    // The first keyframe of an untyped holder fixes the type for all later
                    // keyframes. It becomes a color type if its value is a color literal and float
                    // otherwise, including when it has no value.
                    if (keyframeValueType == VALUE_TYPE_UNDEFINED) {
                        val typeAttrs = TypedArrayUtils.obtainAttributes(
                            res, theme, Xml.asAttributeSet(parser),
                            STYLEABLE_KEYFRAME
                        )
                        val typeValue: TypedValue? =
                            if (TypedArrayUtils.hasAttribute(parser, "value")) typeAttrs.peekValue(0) else null
                        keyframeValueType = if (typeValue != null && isColorType(typeValue.type)) {
                            VALUE_TYPE_COLOR
                        } else {
                            VALUE_TYPE_FLOAT
                        }
                        typeAttrs.recycle()
                    }
                    val keyframeAttrs = TypedArrayUtils.obtainAttributes(
                        res, theme, Xml.asAttributeSet(parser),
                        STYLEABLE_KEYFRAME
                    )
                    // A missing fraction becomes -1, which marks the keyframe as unspecified so it
                    // can be spread evenly further down.
                    val fraction = TypedArrayUtils.getNamedFloat(keyframeAttrs, parser, "fraction", 3, -1f)
                    val keyValue: TypedValue? =
                        if (TypedArrayUtils.hasAttribute(parser, "value")) keyframeAttrs.peekValue(0) else null
                    val hasValue = keyValue != null
                    var frameType = keyframeValueType
                    if (keyframeValueType == VALUE_TYPE_UNDEFINED) {
                        frameType = if (keyValue != null && isColorType(keyValue.type)) {
                            VALUE_TYPE_COLOR
                        } else {
                            VALUE_TYPE_FLOAT
                        }
                    }
                    val keyframe: Keyframe? = if (hasValue) {
                        when (frameType) {
                            VALUE_TYPE_FLOAT -> Keyframe.ofFloat(
                                fraction,
                                TypedArrayUtils.getNamedFloat(keyframeAttrs, parser, "value", 0, 0f)
                            )
                            // The int type 1 and colors are both read as ints. Colors later get
                            // ArgbEvaluator so they blend per channel.
                            1, VALUE_TYPE_COLOR -> Keyframe.ofInt(
                                fraction,
                                TypedArrayUtils.getNamedInt(keyframeAttrs, parser, "value", 0, 0)
                            )
                            else -> null
                        }
                    } else {
                        // A keyframe without a value still holds a position in time, and its value
                        // is filled in from the animation.
                        if (frameType == VALUE_TYPE_FLOAT) Keyframe.ofFloat(fraction) else Keyframe.ofInt(fraction)
                    }
                    val resID = TypedArrayUtils.getNamedResourceId(keyframeAttrs, parser, "interpolator", 1, 0)
                    if (resID > 0) {
                        keyframe!!.interpolator = AnimationUtils.loadInterpolator(context, resID)
                    }

                    keyframeAttrs.recycle()

                    if (keyframe != null) {
                        if (keyframes == null) {
                            keyframes = ArrayList()
                        }
                        keyframes.add(keyframe)
                    }
                    // Consumes the keyframe's own END_TAG so the inner loop's next read moves past
                    // it instead of taking it as the holder's end. This relies on each keyframe
                    // element being empty.
                    parser.next()
                }
            }

            var valuesHolder: PropertyValuesHolder? = null
            if (keyframes != null && keyframes.size > 0) {
                // Make sure the keyframes cover the fractions 0 to 1
                var count = keyframes.size
                // The list is padded so it covers fractions 0 to 1. With fractions [0.3, 0.7], a
                // copy at 1 is appended and another at 0 inserted, which gives [0, 0.3, 0.7, 1].
                // An unspecified end or start is moved to 1 or 0 instead of being padded.
                val firstKeyframe = keyframes[0]
                val lastKeyframe = keyframes[count - 1]
                val endFraction = lastKeyframe.fraction
                if (endFraction < 1f) {
                    if (endFraction < 0f) {
                        lastKeyframe.fraction = 1f
                    } else {
                        keyframes.add(keyframes.size, createNewKeyframe(lastKeyframe, 1f))
                        count++
                    }
                }
                val startFraction = firstKeyframe.fraction
                if (startFraction != 0f) {
                    if (startFraction < 0f) {
                        firstKeyframe.fraction = 0f
                    } else {
                        keyframes.add(0, createNewKeyframe(firstKeyframe, 0f))
                        count++
                    }
                }
                val keyframeArray = keyframes.toTypedArray()
                // Spread keyframes without a fraction evenly between their neighbours
                for (i in 0 until count) {
                    // Runs of unspecified fractions are spread evenly between their neighbours.
                    // With [0, -1, -1, 1], i is 1 and endIndex is 2, and the gap is (1 - 0) / 3,
                    // so the run becomes 1/3 and 2/3.
                    val keyframe = keyframeArray[i]
                    if (keyframe.fraction < 0f) {
                        if (i == 0) {
                            keyframe.fraction = 0f
                        } else if (i == count - 1) {
                            keyframe.fraction = 1f
                        } else {
                            var endIndex = i
                            var j = i + 1
                            while (j < count - 1 && !(keyframeArray[j].fraction >= 0f)) {
                                endIndex = j
                                j++
                            }
                            val gap = (keyframeArray[endIndex + 1].fraction -
                                    keyframeArray[i - 1].fraction) / (endIndex - i + 2)
                            for (k in i..endIndex) {
                                keyframeArray[k].fraction = keyframeArray[k - 1].fraction + gap
                            }
                        }
                    }
                }
                valuesHolder = PropertyValuesHolder.ofKeyframe(
                    propertyName,
                    *keyframeArray
                )
                // Only the resolved keyframe type decides the evaluator, so a holder whose first
                // keyframe carries a color gets ArgbEvaluator.
                if (keyframeValueType == VALUE_TYPE_COLOR) {
                    valuesHolder.setEvaluator(ArgbEvaluator.getInstance())
                }
            }
            // Indices 0 and 1 are valueFrom and valueTo in STYLEABLE_PROPERTY_VALUES_HOLDER, read
            // with the element's declared valueType.
            if (valuesHolder == null) {
                // No keyframes found, treat this as a platform value
                valuesHolder = createPropertyValuesHolder(a, valueType, 0, 1, propertyName)
            }
            if (valuesHolder != null) {
                if (values == null) {
                    values = ArrayList()
                }
                values.add(valuesHolder)
            }
            a.recycle()
        }
        // Moves past the current event before the outer loop examines the next one.
        parser.next()
    }
    return values
}

/**
 * True only for a content-scheme URI whose authority is exactly "media". A null uri yields false.
 */
fun isMediaUri(uri: Uri?): Boolean {
    return "media" == uri?.authority && "content" == uri.scheme
}

/**
 * Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL value, so an original-size request is rejected.
 * Both dimensions must also fit within 512 by 384.
 */
fun isValidSize(width: Int, height: Int): Boolean {
    return !(width == Int.MIN_VALUE || height == Int.MIN_VALUE)
            && width <= 512 && height <= 384
}

/**
 * Writes every regular file under folder into the open zip stream, recursing into subfolders and
 * skipping files ending in ".zip". Entries use the bare file name with the file's modification
 * time, so the folder structure is flattened into one level.
 */
@Throws(IOException::class)
fun zipFolder(outputStream: ZipOutputStream, folder: File) {
    val data = ByteArray(2018)
    for (file in folder.listFiles()) {
        if (file.name.endsWith(".zip")) continue
        if (file.isDirectory) { // 如果是文件夹，则使用递归
            zipFolder(outputStream, file)
            continue
        }
        val fi = FileInputStream(file.path)
        val origin = BufferedInputStream(fi, data.size)
        val entry = ZipEntry(file.name)
        entry.time = file.lastModified()
        outputStream.putNextEntry(entry)
        var count: Int
        // Copies in buffer-sized chunks until read returns -1. putNextEntry on the next file
        // closes the previous entry.
        while (origin.read(data, 0, data.size).also { count = it } != -1) {
            outputStream.write(data, 0, count)
        }
        origin.close()
    }
}

/**
 * Uploads the file or folder at path as a multipart form. It names the upload
 * "dating_<versionCode>_<millis>.zip", and with zip set it first compresses the source into the
 * app's external files directory. A missing source, or a zip that was not produced, ends the call
 * without a request. The upload is enqueued asynchronously, and LogUploadCallback receives the
 * file and the optional callback.
 */
suspend fun uploadFile(path: String, zip: Boolean = false, callback: Callback? = null) {
    var file = File(path)
    if (!file.exists()) return

    val code = AppUtils.getVersionCode(RalmenixApplication.instance)
    val mFileName = "dating_" + code + "_" + System.currentTimeMillis()  + ".zip"
    if (zip){
        val zipPath: String = RalmenixApplication.instance.getExternalFilesDir(null)
            .toString() + "/" + mFileName
        val data = ByteArray(2018)
        val sourcePath = file.absolutePath
        val source = File(sourcePath)
        val offset = 0
        try {
            val dest =
                zipPath
            val out = FileOutputStream(dest)
            val bos =
                BufferedOutputStream(out)
            val zosfi = ZipOutputStream(bos)
            zosfi.use {
                // An empty or unlistable folder writes no entries.
                if (source.isDirectory) {
                    val flist = source.list()
                    if (flist != null && flist.isNotEmpty()) {
                        zipFolder(zosfi, source)
                        zosfi.close()
                    }
                } else {
                    //输出到压缩文件
                    val fi = FileInputStream(sourcePath)
                    val origin =
                        BufferedInputStream(fi, data.size)
                    origin.use {
                        val filename = AppUtils.getFileName(sourcePath)
                        val entry = ZipEntry(filename)
                        entry.time = source.lastModified()
                        zosfi.putNextEntry(entry)
                        var count = 0
                        while (origin.read(data, offset, data.size)
                                .also { count = it } != -1
                        ) {
                            zosfi.write(data, offset, count)
                        }
                        zosfi.close()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        file = File(zipPath)
    }
    // When zip is false the original file is sent as is, but still under the ".zip" name and the
    // application/zip media type.
    if (!file.exists()) return
    val client = OkHttpClient()
    val builder = MultipartBody.Builder()
    builder.setType(MultipartBody.FORM)
    builder.addPart(
        MultipartBody.Part.createFormData("file", mFileName, RequestBody.create(MediaType.parse("application/zip"), file))
    )
    // Besides the file, the form carries the package name, version code, device id and a remark of
    // the device model followed by the uid in angle brackets.
    builder.addFormDataPart("pkgname", AppUtils.getAppPackageName(RalmenixApplication.instance))
    builder.addFormDataPart("version", AppUtils.getVersionCode(RalmenixApplication.instance).toString())
    builder.addFormDataPart("did", ISPService.getService(ActivationInfo::class.java).getDid())
    builder.addFormDataPart("remark",  Build.MODEL + " <" + AccountRepository.getUid() + ">")
    val build = builder.build()

    val requestBuilder = Request.Builder()
    // The upload address goes through ServerSetting.rebase before use.
    requestBuilder.url(ServerSetting.rebase("http://203.0.113.10:8883/upload"))
    requestBuilder.method("POST", build)
    client.newCall(requestBuilder.build()).enqueue(LogUploadCallback(file, callback))
}

/**
 * Opens ChatActivity for uid with the entry source ordinal. The CLEAR_TOP and SINGLE_TOP flags
 * reuse an existing chat screen on the stack. The entrance is then recorded for reportInboxHi to
 * read.
 */
fun openChat(context: Context, uid: String, from: app.chat.enums.EntrySource, entrance: FeedType){
    val intent: Intent = Intent().apply {
        putExtra("account", uid)
        putExtra("from", from.ordinal)
        setClass(context, ChatActivity::class.java)
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
    context.startActivity(intent)
    CallReport.putAttribute("user_chatting_entrance", entrance.name)
}

/**
 * The entrance enum is passed as a Serializable extra, and anchorCover may be null.
 */
fun openUserInfo(context: Context, id: String, entrance: FeedType, anchorCover: String? = null) {
    val intent = Intent(context, UserInfoActivity::class.java)
    intent.putExtra("extra_user_id", id)
    intent.putExtra("extra_entrance", entrance)
    intent.putExtra("extra_anchor_cover", anchorCover)
    context.startActivity(intent)
}

/**
 * Calls every observer in list order on the calling thread. An observer that registers or
 * unregisters through registerObserver during onEvent changes the list while it is being iterated.
 */
fun <T> notifyObservers(observers: List<Observer<T>>, changedAccount: T) {
    for (observer in observers){
        observer.onEvent(changedAccount)
    }
}

/**
 * Log.isLoggable defaults to INFO for tags, so verbose messages only appear once the tag's level
 * is lowered through system properties. Warnings pass at the default level.
 */
fun logVerbose(tag: String, msg: String){
    if (Log.isLoggable(tag, Log.VERBOSE)){
        Log.v(tag, msg)
    }
}

fun logWarning(tag: String, msg: String){
    if (Log.isLoggable(tag, Log.WARN)){
        Log.w(tag, msg)
    }
}

/**
 * Returns item typed as non-null, or throws NullPointerException with msg when it is null.
 */
fun <T> requireNonNull(item: T?, msg: String): T{
    if (item == null){
        throw NullPointerException(msg)
    }
    return item
}

/**
 * Throws IllegalArgumentException with msg when check is false.
 */
fun checkArgument(check: Boolean, msg: String){
    if (!check){
        throw IllegalArgumentException(msg)
    }
}

/**
 * Linear alpha fade of view from one value to another over the given milliseconds. It is returned
 * unstarted.
 */
fun createAlphaAnimator(view: View, from: Float, to: Float, duration: Long): Animator{
    val a2 = ObjectAnimator.ofFloat(view, "alpha", from, to)
    a2.interpolator = LinearInterpolator()
    a2.duration = duration
    return a2
}

/**
 * Scales X and Y together. The duration and interpolator are set on the set, and that overrides
 * both children.
 */
fun createScaleAnimator(view: View, from: Float, to: Float, duration: Long): Animator{
    val a1 = ObjectAnimator.ofFloat(view, "scaleX", from, to)
    val a2 = ObjectAnimator.ofFloat(view, "scaleY", from, to)

    return AnimatorSet().apply {
        interpolator = LinearInterpolator()
        this.duration = duration
        playTogether(a1, a2)
    }
}

/**
 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 3dp at density 2.625
 * gives 7.875 + 0.5 = 8.375, which becomes 8.
 */
fun dpToPx(context: Context, dp: Float): Int {
    val density = context.resources.displayMetrics.density
    return (dp * density + 0.5f).toInt()
}

/**
 * Treats a gap between the decor view's height and the visible frame's bottom as a sign that the
 * keyboard is showing. It only asks the input method to hide when that gap is non-zero and a view
 * has focus.
 */
fun hideKeyboard(activity: Activity) {
    val currentFocus = activity.currentFocus ?: return
    val height = activity.window.decorView.height
    val rect = Rect()
    activity.window.decorView.getWindowVisibleDisplayFrame(rect)
    val diff = height - rect.bottom
    if (diff != 0) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * Fills a call screen's header from info. A null info shows the account as the name with an
 * offline badge, and hides age and address. Official users always show online and never show age
 * or address. The age background colour is only set when info exists.
 */
fun setCallUserInfo(root: View, info: UserInfo?, account: String) {
    root.findViewById<TextView>(R.id.tvNickname)!!.text = info?.displayName ?: account
    loadAvatar(root.findViewById<ImageView>(R.id.ivHeadimg)!!, info)
    val officialUser = info?.isOfficialUser ?: false
    if (!officialUser && (info == null || !info.isUserOnline)) {
        root.findViewById<ImageView>(R.id.ivOnline)!!.setImageResource(R.drawable.shape_badge_offline)
    } else {
        root.findViewById<ImageView>(R.id.ivOnline)!!.setImageResource(R.drawable.shape_badge_online)
    }
    if (info != null) {
        val tvAge = root.findViewById<TextView>(R.id.tvAge)!!
        if (info.isMale) {
            tvAge.setBackgroundResource(R.drawable.shape_call_age_bg_man)
        } else {
            tvAge.setBackgroundResource(R.drawable.shape_call_age_bg_woman)
        }
    }
    if (!officialUser && info?.age != null && info.age != 0) {
        root.findViewById<TextView>(R.id.tvAge)!!.text = info.age.toString()
        root.findViewById<TextView>(R.id.tvAge)!!.visibility = View.VISIBLE
    } else {
        root.findViewById<TextView>(R.id.tvAge)!!.visibility = View.GONE
    }
    val address = info?.address
    if (!officialUser && !address.isNullOrEmpty()) {
        root.findViewById<TextView>(R.id.tvAddress)!!.text = address
        root.findViewById<TextView>(R.id.tvAddress)!!.visibility = View.VISIBLE
    } else {
        root.findViewById<TextView>(R.id.tvAddress)!!.visibility = View.GONE
    }
}

/**
 * Styles an age label as a pill: 8dp horizontal padding, wrap-content width, and a gender-specific
 * background with a start icon 2dp from the text.
 */
fun setAgeTextStyle(userInfo: UserInfo, ageText: TextView) {
    val padding = dpToPx(RalmenixApplication.instance, 8f)
    ageText.setPadding(padding, 0, padding, 0)
    val layoutParams = ageText.layoutParams
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    ageText.layoutParams = layoutParams
    ageText.compoundDrawablePadding = dpToPx(RalmenixApplication.instance, 2f)
    if (userInfo.isMale) {
        ageText.setBackgroundResource(R.drawable.shape_men_age_bg)
        getDrawable2(R.mipmap.ic_user_male)?.let {
            ageText.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
        }
    } else {
        ageText.setBackgroundResource(R.drawable.shape_women_age_bg)
        getDrawable2(R.mipmap.ic_user_female)?.let {
            ageText.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
        }
    }
}

/**
 * Official users always get the fixed official icon. A missing or empty URL shows the default
 * avatar. Otherwise Glide loads the URL with the default avatar as placeholder.
 */
fun loadAvatar(imageView: ImageView, info: UserInfo?) {
    val context = imageView.context
    if (info != null && info.isOfficialUser) {
        imageView.setImageResource(R.mipmap.ic_avatar_official)
    } else if (info?.avatarUrl.isNullOrEmpty()) {
        imageView.setImageResource(R.mipmap.avatar_default)
    } else {
        Glide.with(context).load(info?.avatarUrl)
            .placeholder(R.mipmap.avatar_default)
            .into(imageView)
    }
}

/**
 * Loads the avatar URL, blurs it, and overlays the gray_call_bg_color tint. The result goes to a
 * ConditionalBackgroundTarget built with shouldSet and the view.
 */
fun setBlurBackground(view: View, userInfo: UserInfo, shouldSet: () -> Boolean) {
    val builder = Glide.with(view.context).asDrawable()
    builder.load(userInfo.avatarUrl)
    builder.transform(
        BlurTransformation(),
        ColorFilterTransformation(view.context.getColor(R.color.gray_call_bg_color))
    ).into(ConditionalBackgroundTarget(shouldSet, view, view) as Target<Drawable>)
}

/**
 * Refuses to start when the phone is not IDLE, a chat id is active, or AVChatProfile reports a
 * call in progress, and shows a toast instead. Otherwise it runs startNetCallWithCharge in the
 * activity's lifecycleScope, so the flow is cancelled if the activity is destroyed.
 */
fun startCall(activity: ComponentActivity, account: String, callType: AVChatType = AVChatType.VIDEO, fromWay: String){
    val state = PhoneCallStateObserver.getInstance().getPhoneCallState()
    // check if during call
    if (state != PhoneCallStateObserver.PhoneCallStateEnum.IDLE || AVChatManager.getInstance()
            .getCurrentChatId() != 0L || AVChatProfile.getInstance().isAVChatting()
    ) {
        toolkit.base.android.ui.toast.Logger.showToast(AppContext.getContext(), R.string.call_is_on)
        return
    }
    activity.lifecycleScope.launch(Dispatchers.Main){
        startNetCallWithCharge(activity, account, callType, fromWay)
    }
}

/**
 * Charge-then-call flow that opens UserCallActivity. It tags its analytics calltype with " 2",
 * while startNetCallWithCharge uses " 1", so the two paths can be told apart. If the rate request
 * fails, enough is false and the rate is -1, so the pay page opens with price -1.
 */
suspend fun startCallWithCharge(context: Context, account: String, callType: AVChatType, fromWay: String) {
    val balanceInfo = getCallRate(callType)
    if (!balanceInfo.enough){
        EventTracker("call_try_to_charge").apply {
            addParam("from", fromWay)
            addParam("calltype", callType.name + " 2")
            report()
        }
        val callFrom = if (callType == AVChatType.VIDEO) EntrySource.VideoCall else EntrySource.AudioCall
        val result = checkCoinEnough(context, callFrom, balanceInfo.rate)
        EventTracker("call_try_to_charge_result").apply {
            addParam("from", fromWay)
            addParam("calltype", callType.name + " 2")
            addParam("status", if (result) "1" else "2")
            report()
        }
        // A pay result reported as false ends the flow without calling. Only a true result
        // continues to the call.
        if (!result){
            return
        }
    }

    //运营统计
    if (callType == AVChatType.AUDIO) {
        EventTracker("call_audio_call").apply {
            addParam("from", fromWay)
            report()
        }
    } else if (callType == AVChatType.VIDEO) {
        EventTracker("call_video_call").apply {
            addParam("from", fromWay)
            report()
        }
    }

    CallReport.startCall(account, callType.name, true)
    // The flag is cleared before the activity starts. NEW_TASK lets a non-Activity context start
    // the call screen.
    UserCallActivity.needFinish = false
    val enterIntent = Intent().apply {
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        setClass(context, UserCallActivity::class.java)
        putExtra("KEY_ACCOUNT", account)
        putExtra("KEY_IS_INCOMING", false)
        putExtra("KEY_CHAT_TYPE", callType.value)
        putExtra("source", 1)
        putExtra("KEY_RATE", balanceInfo.rate)
    }
    context.startActivity(enterIntent)
}

/**
 * Same charge check and analytics as startCallWithCharge. Blocked accounts are refused only after
 * the charge step, and the call then goes through ServerCallActivity.
 */
suspend fun startNetCallWithCharge(context: Context, account: String, callType: AVChatType, fromWay: String) {
    val balanceInfo = getCallRate(callType)
    if (!balanceInfo.enough){
        EventTracker("call_try_to_charge").apply {
            addParam("from", fromWay)
            addParam("calltype", callType.name + " 1")
            report()
        }
        val callFrom = if (callType == AVChatType.VIDEO) EntrySource.VideoCall else EntrySource.AudioCall
        val result = checkCoinEnough(context, callFrom, balanceInfo.rate)
        EventTracker("call_try_to_charge_result").apply {
            addParam("from", fromWay)
            addParam("calltype", callType.name + " 1")
            addParam("status", if (result) "1" else "2")
            report()
        }
        if (!result){
            return
        }
    }

    //运营统计
    if (callType == AVChatType.AUDIO) {
        EventTracker("call_audio_call").apply {
            addParam("from", fromWay)
            report()
        }
    } else if (callType == AVChatType.VIDEO) {
        EventTracker("call_video_call").apply {
            addParam("from", fromWay)
            report()
        }
    }

    if (BlockRepository.isBlocked(account)) {
        Toast.makeText(context, R.string.avchat_call_reject, Toast.LENGTH_SHORT).show()
        return
    }
    ServerCallActivity.start(context, account, false, null, null, callType)
}

/**
 * Asks the payment service for the rate of this call type. A response with a rate gives a
 * BalanceInfo built from the success flag and the rate truncated to Int. A missing rate or any
 * exception gives BalanceInfo(false, -1).
 */
suspend fun getCallRate(callType: AVChatType): BalanceInfo{
    try {
        val paymentApi = ServiceLocator.getService(PaymentApi::class.java, true)
        val result = paymentApi.startConnection(getCallTypeName(callType))
        result.data?.rate?.let { return BalanceInfo(result.isSuccess, it.toInt())}
    } catch (e: java.lang.Exception){
        e.printStackTrace()
    }
    return BalanceInfo(false, -1)
}

/**
 * Registers a PayResultListener holding this coroutine's continuation on the event bus, then opens
 * the pay page. This function neither resumes the continuation nor unregisters the listener, so
 * the caller stays suspended until the listener resumes it. suspendCoroutine does not react to
 * cancellation while waiting.
 */
suspend fun checkCoinEnough(context: Context, from: EntrySource, price: Int): Boolean{
    return suspendCoroutine<Boolean> {
        val coroutine = PayResultListener(PayType.Coin)
        coroutine.continuation = it
        EventBusHelper.instance.register(coroutine)
        openPayPage(context, from, price)
    }
}

/**
 * Reports the call start up to five times back to back with no delay between attempts. It returns
 * true at the first successful response. Exceptions only count as a failed attempt, and false
 * means all five failed.
 */
suspend fun checkCallCharge(
    roomId: String, account: String, fakeCall: String, callType: AVChatType,
    beginTime: Int
): Boolean{
    repeat(5){
        try {
            val callMonitorApi = ServiceLocator.getService(CallMonitorApi::class.java, true)
            val result = callMonitorApi.reportCallStart(roomId, account, fakeCall, getCallTypeName(callType), beginTime)
            if (result.isSuccess) return true
        } catch (e: java.lang.Exception){
            e.printStackTrace()
        }

    }
    return false
}

/**
 * Same five-attempt loop as checkCallCharge, but reports the call end together with refreshRate.
 */
suspend fun retryCallCharge(
    roomId: String, account: String, fakeCall: String, callType: AVChatType,
    beginTime: Int, refreshRate: Int
): Boolean{
    repeat(5){
        try {
            val callMonitorApi = ServiceLocator.getService(CallMonitorApi::class.java, true)
            val result = callMonitorApi.reportCallEnd(roomId, account, fakeCall, getCallTypeName(callType), beginTime, refreshRate)
            if (result.isSuccess) return true
        } catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }
    return false
}

/**
 * Sends the status for callId with the current uid. The response is ignored and exceptions are
 * only printed.
 */
suspend fun reportCallStatus(callId: String, status: String){
    try {
        val contentApi = ServiceLocator.getService(ContentApi::class.java, true)
        contentApi.fakeCall(callId, AccountRepository.getUid(), status)
    } catch (e: java.lang.Exception){
        e.printStackTrace()
    }
}

/**
 * Makes view visible, then runs the heart through a fixed chain. It scales up from 0.6 (300 ms),
 * dips to 0.8 (250 ms), returns to 1 (250 ms), and fades the heart (200 ms). Then the whole view
 * fades (200 ms), for 1200 ms in all. The view stays VISIBLE at alpha 0 afterwards.
 */
fun showHeartAnimation(view: View){
    view.visibility = View.VISIBLE
    val seats = AnimatorSet()
    val scaleUp = createScaleAnimator(view.findViewById<ImageView>(R.id.ivAnimHeart)!!, 0.6f, 1f, 300)
    val scaleDown = createScaleAnimator(view.findViewById<ImageView>(R.id.ivAnimHeart)!!, 1f, 0.8f, 250)
    val scaleBack = createScaleAnimator(view.findViewById<ImageView>(R.id.ivAnimHeart)!!, 0.8f, 1f, 250)
    val heartFade = createAlphaAnimator(view.findViewById<ImageView>(R.id.ivAnimHeart)!!, 1f, 0f, 200)
    val viewFade = createAlphaAnimator(view, 1f, 0f, 200)
    seats.play(scaleUp).before(scaleDown)
    seats.play(scaleDown).before(scaleBack)
    seats.play(scaleBack).before(heartFade)
    seats.play(heartFade).before(viewFade)
    seats.start()
}

/**
 * Reports which hi content was sent, but only once openChat has recorded a chatting entrance.
 */
fun reportInboxHi(i: Int){
    val entrance = CallReport.getAttribute("user_chatting_entrance") ?: return
    EventTracker("inbox_hi_content").apply {
        addParam("CONTENT", i.toString())
        addParam("from", entrance)
        report()
    }
}

/**
 * Groups view, package-info, dialog and string helpers that callers reach through the AppUtils
 * name.
 */
object AppUtils{

    /**
     * Sets the online or offline label together with its matching start drawable. A drawable that
     * fails to load leaves the previous drawable in place.
     */
    fun setOnlineStatus(item: TextView, b: Boolean){
        if (b){
            item.setText(R.string.str_online)
            getDrawable2(R.drawable.shape_online)?.let {
                item.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null,null,null)
            }
        } else {
            item.setText(R.string.str_offline)
            getDrawable2(R.drawable.shape_offline)?.let {
                item.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null,null,null)
            }
        }
    }

    /**
     * Finds purpose among the purpose_value entries and shows the purpose_key entry at the same
     * index. The last match wins, and an unknown or null purpose leaves the text unchanged.
     */
    fun setPurposeText(tvPurpose: TextView, purpose: String?){
        val values = getStringArray2(R.array.purpose_value)
        val keys = getStringArray2(R.array.purpose_key)
        var strValue: String? = null
        values.forEachIndexed { index, item ->
            if (purpose == item){
                strValue = keys[index]
            }
        }
        strValue?.let {
            tvPurpose.text = it
        }
    }

    /**
     * Formats each byte as two lowercase hex digits. Negative bytes are formatted unsigned, so
     * [10, -1] gives "0aff".
     */
    fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuffer()
        for (i in bytes.indices) {
            val hex = String.format("%02x", bytes[i])
            sb.append(hex)
        }
        return sb.toString()
    }

    // 获取apk版本号
    fun getVersionCode(context: Context): Int {
        // Reads this app's own package info. The non-null assertion throws if the lookup failed,
        // after the exception was printed. versionCode is the legacy int field.
        val pm = context.packageManager
        var pi: PackageInfo? = null
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return pi!!.versionCode
    }

    /**
     * Same lookup as getVersionCode, returning the package name from the package info.
     */
    fun getAppPackageName(context: Context): String {
        val pm: PackageManager = context.getPackageManager()
        var pi: PackageInfo? = null
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return pi!!.packageName
    }

    /**
     * NEW_TASK is added only for non-Activity contexts, because starting an activity from such a
     * context requires a new task.
     */
    fun startPage(context: Context, page: Class<*>, ext: Bundle?){
        val intent = Intent(context, page).apply {
            if (context !is Activity){
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ext?.let {
                putExtras(it)
            }
        }
        context.startActivity(intent)
    }

    /**
     * Builds a bottom loading dialog whose text is msg, or the loading string when msg is empty.
     * Touching outside does not dismiss it. The dialog is returned unshown, so callers must show
     * it.
     */
    fun showLoadingDialog(context: Context,  msg: String = ""): Dialog{
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_loading, null)
        val dialog = DialogFactory.instance.createBottomDialog(context, view, true)
        dialog.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.tv_tips)!!.text = if (TextUtils.isEmpty(msg)) context.getString(R.string.loading) else msg
        return dialog
    }

    /**
     * Returns the text after the last "/", so "a/b/c.txt" gives "c.txt" and a trailing slash gives
     * "".
     */
    fun getFileName(filePath: String): String{
        val arr: Array<String> = filePath.split("/").toTypedArray()
        return if (arr.isEmpty()) "" else arr[arr.size - 1]
    }

    /**
     * A null title or content hides that row, and a confirmTextColor of 0 keeps the layout's
     * colour. Confirm gets a DismissThenRunClickListener and cancel a DismissOnlyClickListener,
     * both given the same arguments. Unlike showLoadingDialog, the dialog is shown before it is
     * returned.
     */
    fun showConfirmDialog(context: Context, title: String?, content: String?, action: () -> Unit, confirmTextColor: Int = 0): Dialog{
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_alert, null)
        val dialog = DialogFactory.instance.createBottomDialog(context, view, false)
        if (title != null){
            view.findViewById<TextView>(R.id.tvTitle)!!.text = title
        } else {
            view.findViewById<TextView>(R.id.tvTitle)!!.visibility = View.GONE
        }
        if (content != null){
            view.findViewById<TextView>(R.id.tvContent)!!.text = content
        } else {
            view.findViewById<TextView>(R.id.tvContent)!!.visibility = View.GONE
        }
        if (confirmTextColor != 0){
            view.findViewById<TextView>(R.id.tvConfirm)!!.setTextColor(confirmTextColor)
        }
        view.findViewById<TextView>(R.id.tvConfirm)!!.setOnClickListener(DismissThenRunClickListener(title, content, confirmTextColor, dialog, action))
        view.findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener(DismissOnlyClickListener(title, content, confirmTextColor, dialog, action))
        dialog.show()
        return dialog
    }

    /**
     * Takes the shortest match of "tkk:" up to the first "'," and strips the five leading
     * characters and the trailing two. For example, "tkk:'123.456'," gives "123.456". With no
     * match, group(0) throws, the exception is printed, and null is returned.
     */
    fun extractTkk(str: String): String? {
        var tkk: String? = null
        if (str.indexOf("tkk") > -1) {
            val pattern: Pattern = Pattern.compile("tkk:.*?',")
            lateinit var matcher: Matcher

            try {
                matcher = pattern.matcher(str)
                matcher.find()
                tkk = matcher.group(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (tkk != null) tkk = tkk.substring(5, tkk.length - 2)
        }
        return tkk
    }

    /**
     * A non-empty GlobalCache.items counts as permission without asking the system. Below Android
     * Q this returns true, and from Q on it asks Settings.canDrawOverlays.
     */
    fun hasOverlayPermission(): Boolean{
        return if (GlobalCache.items.isNotEmpty()) {
            true
        } else {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(RalmenixApplication.instance)
        }
    }

    /**
     * A default-locale country code containing "CN" switches to the alternative translate host.
     * Either host is passed through ServerSetting.rebase.
     */
    fun getTranslateUrl(): String {
        var url = "https://translate.google.com"
        val locale = Locale.getDefault()
        val country = locale.country
        if (country != null && country.isNotEmpty()) {
            if (country.uppercase(Locale.US).contains("CN")) {
                url = "https://translate.google.cn"
            }
        }
        return ServerSetting.rebase(url)
    }

    /**
     * Extracts the first signed number-like run, digits with comma or dot groups, and parses it
     * with the locale from Utility.getCurrentLocale. In a US locale, "Total: 1,234.5" gives
     * 1234.5. Text without a match, or a ParseException, gives 0.0.
     */
    fun parseNumber(value: String): Double {
        var parsedNumber: Double = 0.0
        try {
            val p: java.util.regex.Pattern = java.util.regex.Pattern.compile(
                "[-+]*\\d+([\\,\\.]\\d+)*([\\.\\,]\\d+)?",
                java.util.regex.Pattern.MULTILINE
            )
            val m: java.util.regex.Matcher = p.matcher(value)
            if (m.find()) {
                var value = m.group(0)
                val format: NumberFormat = NumberFormat.getNumberInstance(Utility.getCurrentLocale())
                val number: Number = format.parse(value)
                parsedNumber = number.toDouble()
            }
        } catch (e: ParseException) {
        }
        return parsedNumber
    }
}
