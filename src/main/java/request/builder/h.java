package request.builder;

import android.content.Context;

/**
 * Makes the image requests of one context.
 */
public class h {

    public final Context context;

    public h(Context context) {
        this.context = context;
    }

    /**
     * A new request, with no model set yet.
     */
    public g c() {
        return new g(this.context);
    }
}
