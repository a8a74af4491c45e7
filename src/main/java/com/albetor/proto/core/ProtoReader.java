package com.albetor.proto.core;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads protocol buffers fields as ProtoWriter writes them. readTag gives 0 at the end of the
 * input (or of a pushed limit); pushLimit bounds reading to a length-delimited payload.
 */
public final class ProtoReader {
    private static final int NO_LIMIT = Integer.MAX_VALUE;

    private final InputStream input;
    private int position;
    private int limit = NO_LIMIT;

    private ProtoReader(InputStream input) {
        this.input = input.markSupported() ? input : new BufferedInputStream(input);
    }

    public static ProtoReader newInstance(InputStream input) {
        return new ProtoReader(input);
    }

    private int readRawByte() throws IOException {
        if (position >= limit) {
            throw new IOException("read past the limit");
        }
        int b = input.read();
        if (b < 0) {
            throw new IOException("truncated message");
        }
        position++;
        return b;
    }

    private boolean isAtEnd() throws IOException {
        if (position >= limit) {
            return true;
        }
        input.mark(1);
        int b = input.read();
        input.reset();
        return b < 0;
    }

    public final int readTag() throws IOException {
        if (isAtEnd()) {
            return 0;
        }
        return readRawVarint32();
    }

    public final long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            int b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("malformed varint");
    }

    public final int readRawVarint32() throws IOException {
        return (int) readRawVarint64();
    }

    public final int readInt32() throws IOException {
        return readRawVarint32();
    }

    public final int readEnum() throws IOException {
        return readRawVarint32();
    }

    public final boolean readBool() throws IOException {
        return readRawVarint64() != 0;
    }

    private byte[] readRawBytes(int length) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(length);
        for (int i = 0; i < length; i++) {
            bytes.write(readRawByte());
        }
        return bytes.toByteArray();
    }

    public final String readString() throws IOException {
        return new String(readRawBytes(readRawVarint32()), StandardCharsets.UTF_8);
    }

    /** Skips the field of the tag; false for an end-group or unknown wire type. */
    public final boolean skipField(int tag) throws IOException {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                readRawBytes(8);
                return true;
            case 2:
                readRawBytes(readRawVarint32());
                return true;
            case 5:
                readRawBytes(4);
                return true;
            default:
                return false;
        }
    }

    /** Limits reading to the next length bytes; returns the limit to give back to popLimit. */
    public final int pushLimit(int length) {
        int old = limit;
        limit = position + length;
        return old;
    }

    public final void popLimit(int oldLimit) {
        limit = oldLimit;
    }

    public final int getBytesUntilLimit() {
        return limit == NO_LIMIT ? -1 : limit - position;
    }
}
