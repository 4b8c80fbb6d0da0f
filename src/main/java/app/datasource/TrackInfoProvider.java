/*
 * Reports the audio and text tracks of a SimpleExoPlayer as one TrackGroup2, using the track
 * selector's current mapping. For each kind, it picks the first renderer of that type that has
 * tracks and finds the id of the currently selected format of that kind. It then builds one Flag
 * per track, saying whether the renderer fully handles that track. Audio flags end up in
 * fixedTracks. Text flags go to adaptiveTracks, with groupId set to the selected text track id.
 * isPrepared tells callers when the mapping exists.
 */
package app.datasource;

import android.text.TextUtils;

import app.player.PlaybackInfo;
import app.video.format.Flag;
import app.video.format.TrackGroup2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Locale;

public class TrackInfoProvider implements PlaybackInfo {
    public DefaultTrackSelector trackSelector;
    public SimpleExoPlayer player;

    public TrackInfoProvider(SimpleExoPlayer player, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
    }

    /**
     * Returns null when the player or selector is null, when no mapping exists yet, or when
     * neither an audio nor a text renderer has tracks.
     */
    @Override
    public TrackGroup2 getTrackInfo() {
        TrackGroup2 audioTrackGroups = null;
        if (player != null && trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
                int rendererIndex = -1;
                if (trackInfo != null) {
                    // Renderers with no track groups are skipped. rendererIndex stays -1 when no
                    // audio renderer has tracks, and the audio result is then left null.
                    for (int i = 0; i < trackInfo.getRendererCount(); i++) {
                        TrackGroupArray trackGroups = trackInfo.getTrackGroups(i);
                        if (trackGroups.length != 0) {
                            int rendererType = player.getRendererType(i);
                            if (rendererType == C.TRACK_TYPE_AUDIO) {
                                rendererIndex = i;
                                break;
                            }
                        }
                    }
                }

                if (rendererIndex != -1) {
                    TrackSelectionArray trackSelections = player.getCurrentTrackSelections();
                    String currAudio=null;
                    // Selections are searched across all renderers, not only rendererIndex. Null
                    // entries belong to renderers with nothing selected and are skipped, and the
                    // first audio format found wins.
                    for (int i = 0; i < trackSelections.length; i++) {
                        TrackSelection trackSelection = trackSelections.get(i);
                        if (trackSelection == null) {
                            continue;
                        }
                        Format format = trackSelection.getSelectedFormat();

                        String sampleMimeType = format.sampleMimeType;
                        if (MimeTypes.isAudio(sampleMimeType)) {
                            currAudio=format.id;
                            break;

                        }
                    }
                    audioTrackGroups = new TrackGroup2();
                    ArrayList<Flag> flags = new ArrayList<>();
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    // Flags are added group by group and then track by track, so their order
                    // matches the renderer's groups flattened into one list.
                    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                        TrackGroup group = trackGroups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                            Format format = group.getFormat(trackIndex);
                            Flag flag = new Flag();
                            String name = format.id;
                            String language = getLanguageName(format.language);
                            int formatSupport = mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex);
                            // Only FORMAT_HANDLED counts as supported; formats that exceed the
                            // renderer's capabilities or are unsupported give false. Example: a
                            // group of three tracks where only the last exceeds capabilities
                            // yields flags true, true, false.
                            boolean isSupported = formatSupport == RendererCapabilities.FORMAT_HANDLED;
                            flag.value = isSupported ;
                            if (currAudio != null) {
                                currAudio.equals(format.id);
                            }
                            flags.add(flag);
                        }
                    }
                    audioTrackGroups.fixedTracks = flags;
                }
            }
        }
        TrackGroup2 textTrackGroups = null;
        if (player != null && trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
                int rendererIndex = -1;
                if (trackInfo != null) {
                    // Same renderer search as for audio, now for the first text renderer that has
                    // tracks.
                    for (int i = 0; i < trackInfo.getRendererCount(); i++) {
                        TrackGroupArray trackGroups = trackInfo.getTrackGroups(i);
                        if (trackGroups.length != 0) {
                            int rendererType = player.getRendererType(i);
                            if (rendererType == C.TRACK_TYPE_TEXT) {
                                rendererIndex = i;
                                break;
                            }
                        }
                    }
                }

                if (rendererIndex != -1) {
                    TrackSelectionArray trackSelections = player.getCurrentTrackSelections();
                    String currAudio=null;
                    for (int i = 0; i < trackSelections.length; i++) {
                        TrackSelection trackSelection = trackSelections.get(i);
                        if (trackSelection == null) {
                            continue;
                        }
                        Format format = trackSelection.getSelectedFormat();

                        String sampleMimeType = format.sampleMimeType;
                        // Application MIME types are matched too, because some subtitle formats
                        // are carried as application types.
                        if (MimeTypes.isText(sampleMimeType)||MimeTypes.isApplication(sampleMimeType)) {
                            currAudio=format.id;
                            break;

                        }
                    }
                    textTrackGroups = new TrackGroup2();
                    ArrayList<Flag> flags = new ArrayList<>();
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                        TrackGroup group = trackGroups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                            Format format = group.getFormat(trackIndex);
                            Flag flag = new Flag();
                            String name = format.id;
                            String language = getLanguageName(format.language);
                            int formatSupport = mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex);
                            boolean isSupported = formatSupport == RendererCapabilities.FORMAT_HANDLED;
                            flag.value = isSupported ;
                            if (currAudio != null) {
                                // groupId takes the id of the track whose id equals the selected
                                // text format's id. If no text format is selected or none matches,
                                // this loop does not set groupId.
                                if(currAudio!=null&&currAudio.equals(format.id)){
                                    textTrackGroups.groupId=format.id;
                                }
                            }
                            flags.add(flag);
                        }
                    }
                    textTrackGroups.adaptiveTracks=flags;
                }
            }
        }
        // When only one kind was found, that object is returned as it is. When both exist, the
        // text results are copied into the audio object. So with text only, this method never sets
        // fixedTracks.
        if(textTrackGroups==null){
            return audioTrackGroups;
        }
        if(audioTrackGroups==null){
            return textTrackGroups;
        }
        audioTrackGroups.adaptiveTracks=textTrackGroups.adaptiveTracks;
        audioTrackGroups.groupId=textTrackGroups.groupId;
        return audioTrackGroups;
    }

    @Override
    public boolean isPrepared() {
        // True once the selector has mapped tracks to renderers, which is the first condition
        // getTrackInfo needs before it can return data.
        return player != null && trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null;
    }

    /**
     * Gives the language's display name in the device's default locale; for example, "fr" gives
     * "French" when that locale is English. Empty, null or "und" (undetermined) give "". From API
     * 21 the code is parsed as a full language tag, so "pt-BR" still yields the language name.
     * Before API 21 the whole code is used as the language.
     */
    public final String getLanguageName(String languageCode) {
        if (TextUtils.isEmpty(languageCode) || "und".equals(languageCode)) {
            return "";
        }
        Locale locale = Util.SDK_INT >= 21 ? Locale.forLanguageTag(languageCode) : new Locale(languageCode);
        return locale.getDisplayLanguage();
    }

    @Override
    public boolean isStopped() {
        // Always reports stopped, whatever state the player is in.
        return true;
    }

}
