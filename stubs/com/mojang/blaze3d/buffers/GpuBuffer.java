// Stand-in for Blaze3D's GPU buffer: no GPU here, the buffer holds its bytes in memory.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public class GpuBuffer implements AutoCloseable {
    private final String label;
    private final ByteBuffer data;
    private boolean closed;

    public GpuBuffer(String label, ByteBuffer data) {
        this.label = label;
        this.data = data;
    }

    public int size() { return data.capacity(); }

    /** The bytes the buffer holds, read-only (what the GPU would draw from). */
    public ByteBuffer contents() {
        if (closed) throw new IllegalStateException("Buffer already closed: " + label);
        return data.asReadOnlyBuffer().order(data.order());
    }

    public boolean isClosed() { return closed; }

    @Override public void close() { closed = true; }

    @Override public String toString() { return "GpuBuffer[" + label + "]"; }
}
