/*
 * Runs the translation suspend functions from Java by passing the continuation explicitly inside
 * runBlocking, which blocks until the result arrives. The first test goes through TranslateHandler
 * and expects channel 1 to answer. The second calls a BingTranslator directly and expects channel
 * 2. On success, errorMessage carries the translated text the backend returns: the target tag in
 * brackets, followed by the input.
 */
package app.network.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network.model.TranslateParams;
import app.network.translate.BingTranslator;
import app.network.translate.GoogleResultParser;
import app.network.translate.TranslateResult;
import host.Backend;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslateHandlerTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void chatTranslationGoesThroughGoogleFirst() throws Exception {
        // as ChatFragment.translateMessage asks: auto source, the target's locale tag
        TranslateParams params = new TranslateParams("Hello there", "en", "hi_IN", 2);
        TranslateResult result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> TranslateHandler.INSTANCE.doTranslate(params, continuation));
        assertTrue(result.toString(), result.isSuccess());
        // The channel identifies which translator produced the result; 1 here, compared with the 2
        // of the direct Bing call below.
        assertEquals(1, result.channel);
        // On success errorMessage holds the translated text, not an error.
        assertEquals("[hi_IN] Hello there", result.errorMessage);
        assertEquals("en", result.sourceLanguage);
    }

    @Test
    public void bingTranslatorParsesItsOwnAnswerFormat() throws Exception {
        BingTranslator bing = new BingTranslator("", new GoogleResultParser(), 1);
        // An empty source is accepted, so detection is left to the service.
        assertTrue(bing.accepts("", "hi"));
        TranslateParams params = new TranslateParams("नमस्ते दोस्त", "", "hi", 2);
        // In Java, translate's suspend signature returns Object, hence the cast.
        TranslateResult result = (TranslateResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> bing.translate(params, continuation));
        assertTrue(result.toString(), result.isSuccess());
        assertEquals(2, result.channel);
        assertEquals("[hi] नमस्ते दोस्त", result.errorMessage);
        // The source language is reported back even though the request left it empty.
        assertEquals("hi", result.sourceLanguage);
    }
}
