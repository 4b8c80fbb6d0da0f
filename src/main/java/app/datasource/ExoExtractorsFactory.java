/*
 * Builds a new array of extractors on each call by joining the arrays of three extractor
 * factories. ExtractorHolder.selectExtractor tries them in array order and keeps the first one
 * that sniffs the input.
 */
package app.datasource;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.avi.AviExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor1;
import com.google.android.exoplayer2.extractor.wmv.WmvExtractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own container extractors, tried in order when a source is sniffed: WMV/ASF, MPEG-1
 * program stream, then AVI.
 */
public class ExoExtractorsFactory implements ExtractorsFactory {
    public ExoSourceProvider sourceProvider;

    public void setSourceProvider(ExoSourceProvider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    /**
     * Order matters: a file that more than one extractor recognises goes to the earliest in this
     * list.
     */
    @Override
    public Extractor[] createExtractors() {
        List<Extractor> extractors = new ArrayList<>();
        extractors.addAll(Arrays.asList(WmvExtractor.FACTORY.createExtractors()));
        extractors.addAll(Arrays.asList(PsExtractor1.FACTORY.createExtractors()));
        extractors.addAll(Arrays.asList(AviExtractor.FACTORY.createExtractors()));
        return extractors.toArray(new Extractor[0]);
    }
}
