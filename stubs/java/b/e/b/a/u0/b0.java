// Stand-in: ExoPlayer's utilities under their shrunk name (ExoPlayer 2.19.1 Util).
package b.e.b.a.u0;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

public class b0 {
    /** The user agent for the application name. */
    public static String a(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }
}
