// Stand-in: Glide's request manager under its shrunk name; holds the real Glide 4.16.0 objects.
package b.d.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class j {
    public final Glide a;
    public final RequestManager manager;
    public final Context b_4;

    public j(Glide a, RequestManager manager, Context b_4) {
        this.a = a;
        this.manager = manager;
        this.b_4 = b_4;
    }
}
