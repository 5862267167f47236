/*
 * Fixes RequestBuilder's self type to itself, so chained builder calls return TypedRequestBuilder.
 */
package request.builder;

public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TypedRequestBuilder<TranscodeType>, TranscodeType> {}
