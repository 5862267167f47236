/*
 * Each call returns a new RequestManager for the context, with nothing cached or shared between
 * calls.
 */
package request.builder;

import android.content.Context;

/**
 * Entry point of the image loader.
 */
public class ImageLoader {

    /**
     * The request manager for the given context.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
