/*
 * Reads MicroDVD lines of the form {start}{end}text, turning frame numbers into milliseconds at 24
 * fps and pipes into line breaks. Each valid line adds two cues to one list: its text at the start
 * time, then an empty cue at the end time. The list is stored under one track key in a Subtitle,
 * along with a single Track, and returned.
 */
package app.subtitle.microdvd;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import app.subtitle.Cue2;
import app.subtitle.Parser;
import app.subtitle.RenderOptions;
import app.subtitle.Subtitle;
import app.subtitle.Track;
import common.text.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses MicroDVD subtitle format.
 * Supports the .sub format with frame-based timing.
 */
public class MicroDvdParser implements Parser {

    /**
     * matches() must cover the whole line, so only lines that open with two brace-wrapped numbers
     * pass, and a line with one tag is skipped.
     */
    public static final Pattern TIMING_LINE_PATTERN =
            Pattern.compile("(\\s*\\{\\d+\\}\\s*\\{\\d+\\}\\s*)(.*?)");

    public static final Pattern FRAME_TAG_PATTERN =
            Pattern.compile("\\{\\d+\\}");

    @Override
    public RenderOptions parse(InputStream inputStream, String encoding, String trackName) throws IOException {
        Subtitle result = new Subtitle();
        List<Cue2> allCues = new ArrayList<>();

        // A null or empty encoding falls back to UTF-8, and an unknown name makes the reader
        // constructor throw.
        if (TextUtils.isEmpty(encoding)) {
            encoding = "utf-8";
        }
        InputStreamReader reader = new InputStreamReader(inputStream, encoding);
        BufferedReader lineReader = new BufferedReader(reader);
        String currentLine;

        while ((currentLine = lineReader.readLine()) != null) {
            if (currentLine.isEmpty()) {
                continue;
            }

            if (!TIMING_LINE_PATTERN.matcher(currentLine).matches()) {
                StringUtils.format("Skipping invalid timing: ", currentLine, "a");
                continue;
            }

            long startMs = 0;
            long endMs = 0;
            Matcher matcher = FRAME_TAG_PATTERN.matcher(currentLine);
            int textStart = 0;
            int tagLength = 0;
            boolean isFirstTag = true;

            // Every {digits} tag on the line is visited. The first sets the start, and each later
            // one, including any inside the text, sets the end and moves the text offset past
            // itself.
            while (matcher.find()) {
                String frameTag = matcher.group();
                textStart = matcher.start();
                tagLength = frameTag.length();
                String frameStr = frameTag.replaceAll("\\}", "")
                                          .replaceAll("\\{", "")
                                          .trim();
                // Frame numbers are converted to milliseconds assuming 24 fps
                if (isFirstTag) {
                    // Integer division truncates, so frame 25 gives 25000 / 24 = 1041 ms and frame
                    // 48 gives 2000 ms.
                    startMs = Long.valueOf(frameStr) * 1000 / 24;
                    isFirstTag = false;
                } else {
                    endMs = Long.valueOf(frameStr) * 1000 / 24;
                }
            }

            String text = currentLine.substring(textStart + tagLength);
            if (text.contains("|")) {
                text = text.replaceAll("\\|", "<br>");
            }

            // fromHtml turns each <br> into a newline, and toString drops any styling spans.
            Spanned cleanText = Html.fromHtml(text);
            allCues.add(new Cue2(cleanText.toString(), startMs));
            // The empty cue marks where this line's text stops showing.
            allCues.add(new Cue2("", endMs));
        }

        String trackKey = result.getTrackKey(trackName);
        HashMap<String, List<Cue2>> trackCues = new HashMap<>();
        trackCues.put(trackKey, allCues);
        result.trackCues = trackCues;

        List<Track> tracks = new ArrayList<>();
        tracks.add(new Track(trackName, trackKey, trackName, true));
        result.tracks = tracks;

        return result;
    }
}
