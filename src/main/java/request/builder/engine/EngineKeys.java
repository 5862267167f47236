/*
 * Holder for the Key marker interface, which declares no methods.
 */
package request.builder.engine;

/**
 * Keys that identify a decoded resource.
 */
public final class EngineKeys {

    public interface Key {
    }
}
