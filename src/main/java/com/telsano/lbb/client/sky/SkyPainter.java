package com.telsano.lbb.client.sky;

/**
 * Effect draw target: renders small Gaussian light points additively into a face buffer.
 * {@link #touched()} / {@link #touchedCount()} list the pixels written since the last
 * {@link #begin()}, so callers only need to process what was drawn.
 *
 * Additions saturate against the base buffer ({@link #setBase}). Within one pass, several points on
 * the same pixel accumulate; after {@link #begin()} each pixel is re-seeded from the base on its
 * first write.
 */
public final class SkyPainter {

    private int[] base;                 // full-buffer base colours
    private final int[] out;            // shared output buffer
    private final int[] stamp;          // pass the pixel was last seeded from base (avoids clearing the buffer)
    private final int[] touched;        // pixels drawn in this pass
    private int touchedCount;
    private int tickStamp = 1;
    private final double[] faceTexel = new double[3];

    public SkyPainter(int[] base, int[] out) {
        this.base = base;
        this.out = out;
        // 884736 = 6 faces * 384 * 384 texels, which matches the 383 clamp in point().
        this.stamp = new int[884736];
        this.touched = new int[884736];
    }

    /** @param base full-buffer base for the next points */
    public void setBase(int[] base) { this.base = base; }

    public int[] touched() { return touched; }
    public int touchedCount() { return touchedCount; }

    /** Start a new pass: previous additions are logically discarded (their pixels re-seed from the base). */
    public void begin() { tickStamp++; touchedCount = 0; }

    /**
     * One additive Gaussian point in direction (dx, dy, dz).
     * r, g, b is the light colour, amp the peak intensity and sigma the spread in face texels.
     */
    public void point(double dx, double dy, double dz, int r, int g, int b, double amp, double sigma) {
        // Points this faint are skipped before the face lookup.
        if (amp <= 0.004) return;
        SkyGeometry.toFace(dx, dy, dz, faceTexel);
        int f = (int) faceTexel[0]; double fx = faceTexel[1], fy = faceTexel[2];
        // The radius cuts at 2.6 sigma, or at 2.1 sigma when sigma is over 8, to bound the loop
        // cost of wide halos; sigma 15 gives a radius of 32.
        int rad = (int) Math.ceil(sigma * (sigma > 8.0 ? 2.1 : 2.6));
        int cx = (int) Math.round(fx), cy = (int) Math.round(fy);
        final double inv = 1.0 / (2.0 * sigma * sigma);
        // The footprint is clipped to the face; light never spills onto a neighbouring face.
        int x0 = Math.max(0, cx - rad), x1 = Math.min(383, cx + rad);
        int y0 = Math.max(0, cy - rad), y1 = Math.min(383, cy + rad);
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                double d2 = (x - fx) * (x - fx) + (y - fy) * (y - fy);
                double w = Math.exp(-d2 * inv) * amp;
                // Texels adding less than 1 percent of amp are skipped, so they don't mark pixels
                // as touched.
                if (w < 0.01) continue;
                add(SkyGeometry.index(f, x, y), (int) (r * w), (int) (g * w), (int) (b * w));
            }
        }
    }

    private void add(int idx, int ar, int ag, int ab) {
        int cur;
        // A stamp equal to the current pass means out already holds this pass's sum, so points
        // stack on it.
        if (stamp[idx] == tickStamp) {
            cur = out[idx];
        } else {
            stamp[idx] = tickStamp;
            // touched has one slot per texel and each pixel is listed at most once per pass, so
            // the guard only trips if the buffer sizes differ.
            if (touchedCount < touched.length) touched[touchedCount++] = idx;
            cur = base[idx];
        }
        int r = Math.min(255, (cur & 0xFF) + ar);
        int g = Math.min(255, ((cur >> 8) & 0xFF) + ag);
        int b = Math.min(255, ((cur >> 16) & 0xFF) + ab);
        // The pixel is packed with red in the low byte and forced opaque.
        out[idx] = 0xFF000000 | (b << 16) | (g << 8) | r;
    }
}
