/*
 * Streaming key that hands its key value to StreamingKeyBase and creates a StreamingPrimitiveImpl
 * when asked for a primitive.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class StreamingKey extends StreamingKeyBase {

    public StreamingKey(byte[] keyValue) throws GeneralSecurityException {
        // The key bytes go to the base class, which can throw GeneralSecurityException.
        super(keyValue);
    }

    @Override
    public final StreamingPrimitive createPrimitive(byte[] headersBytes, int segmentSize) throws InvalidKeyException {
        // The primitive is built from headersBytes and segmentSize as passed in.
        return new StreamingPrimitiveImpl(headersBytes, segmentSize);
    }
}
