/*
 * Keeps the placeholder colour that requests paint before decoding and keep when decoding fails.
 */
package request.builder.options;

/**
 * The options every request has: the colour shown until the image is decoded, or instead of an
 * image that cannot be read.
 */
public abstract class BaseOptions {

    /**
     * An ARGB int; left unset it is 0, fully transparent.
     */
    public int placeholderColor;

    /**
     * Sets the placeholder colour and returns these options for chaining.
     */
    public BaseOptions placeholder(int color) {
        this.placeholderColor = color;
        // Returns the BaseOptions type, so a chain that starts here loses the subclass type.
        return this;
    }
}
