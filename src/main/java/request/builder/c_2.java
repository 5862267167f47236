package request.builder;

import android.content.Context;

/**
 * Entry point of the image loader.
 */
public class c_2 {

    /**
     * The request manager for the given context.
     */
    public static h c(Context context) {
        return new h(context);
    }
}
