package request.builder;

import request.builder.engine.EngineKeys;
import request.builder.options.BaseOptions;

import java.util.Set;

/**
 Options on top of {@link BaseOptions} that also report the types they support.
 */
public abstract class BaseRequestOptions extends BaseOptions {

    /**
     * Returns the set of supported types.
     */
    public abstract Set<Class<?>> supportedTypes();

    /**
     * Returns null unless a subclass overrides it, so callers must handle a null key.
     */
    public EngineKeys.Key getResourceKey() {
        return null;
    }
}
