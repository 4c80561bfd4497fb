// Stand-in: ExoPlayer's default extractors factory under its shrunk name (ExoPlayer 2.19.1).
package b.e.b.a.m0;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public class e implements ExtractorsFactory {
    public final ExtractorsFactory factory = new DefaultExtractorsFactory();

    @Override
    public Extractor[] createExtractors() {
        return factory.createExtractors();
    }
}
