// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons in message text. In this stand-in an emoticon is a Unicode emoji: the picker inserts
 * the emoji itself, and the text codes below (as typed or sent by other clients) are turned into
 * their emoji.
 */
public final class MoonUtil {
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]\\s]{1,12}\\]");

    /** Emoticon codes and the emoji each stands for. */
    static final Map<String, String> EMOTICONS = new LinkedHashMap<>();

    static {
        EMOTICONS.put("[smile]", "\uD83D\uDE0A");
        EMOTICONS.put("[laugh]", "\uD83D\uDE04");
        EMOTICONS.put("[wink]", "\uD83D\uDE09");
        EMOTICONS.put("[love]", "\uD83D\uDE0D");
        EMOTICONS.put("[kiss]", "\uD83D\uDE18");
        EMOTICONS.put("[cool]", "\uD83D\uDE0E");
        EMOTICONS.put("[cry]", "\uD83D\uDE22");
        EMOTICONS.put("[angry]", "\uD83D\uDE20");
        EMOTICONS.put("[surprised]", "\uD83D\uDE2E");
        EMOTICONS.put("[shy]", "\u263A\uFE0F");
        EMOTICONS.put("[heart]", "\u2764\uFE0F");
        EMOTICONS.put("[rose]", "\uD83C\uDF39");
        EMOTICONS.put("[thumbsup]", "\uD83D\uDC4D");
        EMOTICONS.put("[ok]", "\uD83D\uDC4C");
        EMOTICONS.put("[clap]", "\uD83D\uDC4F");
        EMOTICONS.put("[fire]", "\uD83D\uDD25");
    }

    private MoonUtil() {
    }

    /**
     * Shows {@code value} in the view (a TextView) with its emoticon codes turned into emoji. The
     * alignment argument is kept for the callers; emoji are text, so it changes nothing.
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value == null ? null : replaceCodes(value));
        }
    }

    /**
     * Replaces the emoticon codes that overlap the just-typed span {@code [start, start + count)}
     * of the input with their emoji, leaving the rest of the text as it is.
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (editable == null || count <= 0) {
            return;
        }
        int end = Math.min(editable.length(), start + count);
        Matcher matcher = CODE.matcher(editable.toString());
        // Replace from the back so the earlier match positions stay valid.
        List<int[]> spans = new ArrayList<>();
        while (matcher.find()) {
            if (matcher.end() > start && matcher.start() < end
                    && EMOTICONS.containsKey(matcher.group())) {
                spans.add(new int[]{matcher.start(), matcher.end()});
            }
        }
        for (int i = spans.size() - 1; i >= 0; i--) {
            int[] span = spans.get(i);
            String code = editable.subSequence(span[0], span[1]).toString();
            editable.replace(span[0], span[1], EMOTICONS.get(code));
        }
    }

    private static String replaceCodes(String text) {
        Matcher matcher = CODE.matcher(text);
        StringBuilder sb = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            String emoji = EMOTICONS.get(matcher.group());
            if (emoji != null) {
                sb.append(text, last, matcher.start()).append(emoji);
                last = matcher.end();
            }
        }
        return sb.append(text.substring(last)).toString();
    }
}
