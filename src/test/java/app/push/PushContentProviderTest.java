/*
 * Checks two hooks the app installs into the NIM UIKit: the push content provider, which turns a
 * message into notification text, and the recent-contact customization, which builds the one-line
 * digest for the recent list. Messages are built with the SDK's MessageBuilder, while recent
 * contacts are built as dynamic proxies that answer only the getters the digest is expected to
 * read. Expected strings are resolved from the app's resources, so the checks follow whatever the
 * string files hold.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.avchat.attachment.TranslateAttachment;

import com.galbeto.ralmenix.R;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushContentProviderTest {
    /**
     * Used only to resolve the string resources that the expected values are built from.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The app's push provider: a text shows itself, a translate card its digest, others the hidden text. */
    @Test
    public void pushContentByMessageType() {
        // The provider is read from NimUIKitImpl, so the app's startup under Robolectric must
        // already have registered it.
        CustomPushContentProvider provider = NimUIKitImpl.getCustomPushContentProvider();
        assertEquals("hello", provider.getPushContent(MessageBuilder.createTextMessage("10000002", SessionTypeEnum.P2P, "hello")));
        // The push shows the attachment's first argument ("bonjour"), while the digest test below
        // expects a translate card's second argument ("hola").
        assertEquals("bonjour", provider.getPushContent(MessageBuilder.createCustomMessage("10000002", SessionTypeEnum.P2P,
                new TranslateAttachment("bonjour", "hello", 0))));
        String hidden = context.getString(R.string.nim_status_bar_hidden_msg_content);
        // Tip messages and a null message both fall back to the hidden-content text, so the
        // provider must handle null rather than throw.
        assertEquals(hidden, provider.getPushContent(MessageBuilder.createTipMessage("10000002", SessionTypeEnum.P2P)));
        assertEquals(hidden, provider.getPushContent(null));
    }

    /**
     * Builds a RecentContact as a java.lang.reflect.Proxy whose handler switches on the method
     * name, returning the given type, status, content and attachment and null for the rest.
     */
    private static RecentContact recent(MsgTypeEnum type, MsgStatusEnum status, String content, Object attachment) {
        return (RecentContact) Proxy.newProxyInstance(RecentContact.class.getClassLoader(), new Class<?>[]{RecentContact.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMsgType": return type;
                        case "getMsgStatus": return status;
                        case "getContent": return content;
                        case "getAttachment": return attachment;
                        default: return null;
                    }
                });
    }

    /** The recent list's digest: draft prefix, bracketed type labels, custom digests. */
    @Test
    public void recentDigestByType() {
        RecentCustomization digest = NimUIKitImpl.getRecentCustomization();
        // A sent text has no prefix, but a space still comes before the content, giving " hi".
        assertEquals(" hi", digest.getDefaultDigest(recent(MsgTypeEnum.text, MsgStatusEnum.success, "hi", null)));
        assertEquals("[" + context.getString(R.string.msg_draft) + "] hi",
                digest.getDefaultDigest(recent(MsgTypeEnum.text, MsgStatusEnum.draft, "hi", null)));
        // A non-text type with null content yields only its bracketed label, with nothing after
        // it.
        assertEquals("[" + context.getString(R.string.msg_type_image) + "]",
                digest.getDefaultDigest(recent(MsgTypeEnum.image, MsgStatusEnum.success, null, null)));
        // A custom message with a translate attachment shows the attachment's own digest instead
        // of a label.
        assertEquals("hola", digest.getDefaultDigest(recent(MsgTypeEnum.custom, MsgStatusEnum.success, null,
                new TranslateAttachment("", "hola", 0))));
        // With a null type and status, the digest falls back to the bracketed custom label.
        assertEquals("[" + context.getString(R.string.msg_type_custom) + "]",
                digest.getDefaultDigest(recent(null, null, null, null)));
    }
}
