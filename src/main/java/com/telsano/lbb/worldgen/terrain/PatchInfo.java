package com.telsano.lbb.worldgen.terrain;

/**
 * Which clearing owns a column and where it sits relative to that clearing's rim.
 *
 * <p>{@code index} is the clearing's palette index; {@code cx, cz} its centre; {@code radius}
 * its rim distance; {@code hash} its cell hash. {@code edge} is the column's <em>effective</em>
 * distance — the domain-warped distance from the centre minus the radius, so {@code 0} is on the rim,
 * negative is inside, positive is outside.
 */
public record PatchInfo(int index, double cx, double cz, double radius, double edge, long hash) {

    /** The column's true (unwarped) distance to the clearing centre. */
    public double distanceTo(double x, double z) {
        // Ignores the wobble, so this is 0 to radius only inside the unwarped disc, whereas edge
        // includes the warp.
        return Math.hypot(x - cx, z - cz);
    }
}
