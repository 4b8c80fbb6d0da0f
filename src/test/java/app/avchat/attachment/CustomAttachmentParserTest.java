/*
 * Checks that custom message attachments come back through the IM send and receive path with their
 * own types and field values. It also checks that the parser turns an unrecognised type code into
 * a text attachment and malformed JSON into null. roundTrip must log in before it sends. It must
 * also drain the main looper before it queries, so the last message in the P2P session is the one
 * just sent.
 */
package app.avchat.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachmentParserTest {
    /**
     * The same account sends and receives, so the newest message in its P2P session with itself is
     * the message just sent. The login password is "yx" followed by this id.
     */
    private static final String ME = "10000004";

    /** Sends a custom message to this account and returns the attachment as it was received. */
    private static MsgAttachment roundTrip(MsgAttachment attachment) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(ME, "yx" + ME));
        MsgService msgService = NIMClient.getService(MsgService.class);
        msgService.sendMessage(MessageBuilder.createCustomMessage(ME, SessionTypeEnum.P2P, attachment), false);
        // Without idling the main looper, the queued delivery work has not run yet, and
        // queryLastMessage could return an older message or none.
        shadowOf(Looper.getMainLooper()).idle();
        return msgService.queryLastMessage(ME, SessionTypeEnum.P2P).getAttachment();
    }

    @Test
    public void receivedTranslationAndCallRecordComeBackTyped() {
        // The translation attachment is checked by its concrete class and both text fields, which
        // shows that both strings are written and parsed back.
        MsgAttachment translation = roundTrip(new TranslateAttachment("hola", "hello", 0));
        assertTrue(translation instanceof TranslateAttachment);
        assertEquals("hola", ((TranslateAttachment) translation).content);
        assertEquals("hello", ((TranslateAttachment) translation).translate);

        // Each field is given a value other than what a fresh object would likely hold, so
        // matching values after the trip show they were carried and not defaulted.
        CallRecordAttachment sent = new CallRecordAttachment();
        sent.callType = AVChatType.AUDIO;
        sent.state = AVChatRecordState.Success;
        sent.duration = 75;
        MsgAttachment record = roundTrip(sent);
        assertTrue(record instanceof CallRecordAttachment);
        assertEquals(AVChatType.AUDIO, ((CallRecordAttachment) record).callType);
        assertEquals(AVChatRecordState.Success, ((CallRecordAttachment) record).state);
        assertEquals(75, ((CallRecordAttachment) record).duration);
    }

    @Test
    public void unknownTypesBecomeTextAndMalformedJsonGivesNothing() {
        CustomAttachmentParser parser = new CustomAttachmentParser();
        // An unrecognised type code still produces an attachment, a TextAttachment. Text that is
        // not valid JSON produces null, so callers must handle a missing attachment.
        assertTrue(parser.parse("{\"type\":9,\"data\":{\"msg\":\"hi\"}}") instanceof TextAttachment);
        assertNull(parser.parse("{oops"));
    }
}
