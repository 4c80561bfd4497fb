// Stand-in: Glide's entry point under its shrunk name; hands on to the real Glide 4.16.0.
package b.d.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public class b_2 {
    /** The request manager for this context (Glide.with). */
    public static j b(Context context) {
        return new j(Glide.get(context), Glide.with(context), context);
    }
}
