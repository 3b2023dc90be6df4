// Stand-in for Blaze3D's vertex byte store: a direct buffer in native byte order, freed on close.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferBuilder implements AutoCloseable {
    private ByteBuffer buffer;

    private ByteBufferBuilder(int capacity) {
        buffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
    }

    /** A store that holds exactly {@code size} bytes and never grows. */
    public static ByteBufferBuilder exactlySized(int size) {
        return new ByteBufferBuilder(size);
    }

    ByteBuffer buffer() {
        if (buffer == null) throw new IllegalStateException("ByteBufferBuilder was closed");
        return buffer;
    }

    @Override public void close() { buffer = null; }
}
