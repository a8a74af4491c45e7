package com.albetor.proto.core;

import java.io.IOException;

/**
 * A protocol buffers message of the native proxy's settings: written with ProtoWriter, read with
 * ProtoReader. A message is mutable until makeImmutable().
 */
public abstract class ProtoMessage {
    private final String typeName;
    private boolean immutable;

    protected ProtoMessage() {
        this("");
    }

    protected ProtoMessage(String typeName) {
        this.typeName = typeName;
    }

    public final String getTypeName() {
        return typeName;
    }

    protected final void ensureMutable() {
        if (immutable) {
            throw new UnsupportedOperationException(typeName + " is immutable");
        }
    }

    public final void makeImmutable() {
        immutable = true;
    }

    public abstract void writeTo(ProtoWriter output) throws IOException;

    public abstract int getSerializedSize();

    public abstract boolean isInitialized();

    public abstract void mergeFrom(ProtoReader input) throws IOException;

    public abstract ProtoMessage newMessage();

    /** The message in the wire format. */
    public final byte[] toByteArray() throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream(getSerializedSize());
        writeTo(ProtoWriter.newInstance(bytes));
        return bytes.toByteArray();
    }
}
