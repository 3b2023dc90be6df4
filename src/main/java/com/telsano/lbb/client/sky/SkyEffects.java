package com.telsano.lbb.client.sky;

import java.util.Random;

/**
 * Animated sky layers. Each effect draws additive light on top of the static base sky, so it can
 * never darken the background's colour. There is one effect per sky variant: Violet, Amber, Azure,
 * Mossy and the End; any unknown id falls back to Mossy.
 *
 * Every effect is deterministic (fixed seed, tick-based). Rare events (meteors, lightning, dew) are
 * scheduled with a {@code next...} tick, so one always follows the previous after a random delay.
 */
public final class SkyEffects {

    public static final int VIOLET = 0; // violet motes + meteors
    public static final int AMBER  = 1; // rising embers + far lightning
    public static final int AZURE  = 2; // glacial wisps + dew drops
    public static final int MOSSY  = 3; // spores + faint blooms
    public static final int END    = 4; // star field only

    private SkyEffects() {}

    /** The animated layer for a variant; unknown ids get the Mossy layer. */
    public static Effect create(int biome) {
        switch (biome) {
            case VIOLET: return new Violet();
            case AMBER:  return new Amber();
            case AZURE:  return new Azure();
            case END:    return new TheEnd();
            default:     return new Mossy();
        }
    }

    /** One frame: stars, motes and events land through {@link SkyPainter#point}. */
    public interface Effect {
        void tick(SkyPainter painter, long tick, double night);
    }

    // ---- vector / star helpers --------------------------------------------------------------

    private static final class Vec {
        /**
         * Every setter renormalizes, so a zero vector would divide by zero and leave NaN
         * components.
         */
        double x, y, z;
        void set(double x, double y, double z) { this.x = x; this.y = y; this.z = z; norm(); }
        void norm() {
            double l = Math.sqrt(x * x + y * y + z * z); x /= l; y /= l; z /= l;
        }
        /** Random unit direction whose y lies in [yMin, yMax]. */
        void randomDir(Random r, double yMin, double yMax) {
            // The height is drawn uniformly and the azimuth separately; the horizontal radius q
            // keeps the result on the unit sphere.
            double yy = yMin + (yMax - yMin) * r.nextDouble();
            double a = r.nextDouble() * Math.PI * 2;
            // Math.max guards against 1 - yy*yy dipping below zero when yMin or yMax lies outside
            // [-1, 1].
            double q = Math.sqrt(Math.max(0, 1 - yy * yy));
            x = Math.cos(a) * q; y = yy; z = Math.sin(a) * q;
        }
    }

    /** A star: fixed direction, slow deterministic twinkle, tint. */
    private static final class Twinkler {
        final Vec d = new Vec();
        final double phase, freq; final int r, g, b;
        Twinkler(Random rnd, int[] tint, double yMin) {
            d.randomDir(rnd, yMin, 1.0);
            phase = rnd.nextDouble() * 6.283;
            freq = 0.04 + rnd.nextDouble() * 0.12;
            // Each star keeps 80 to 100 percent of its tint, e.g. 255 * 0.9 truncates to 229.
            double f = 0.8 + rnd.nextDouble() * 0.2;
            r = (int) (tint[0] * f); g = (int) (tint[1] * f); b = (int) (tint[2] * f);
        }
        void draw(SkyPainter p, long t, double night, double brightness) {
            // Squaring keeps the range [0, 1] but stretches the dim stretches; a raw value of 0.5
            // becomes 0.25.
            double a = 0.5 + 0.5 * Math.sin(t * freq + phase); a *= a; // sharpened twinkle
            p.point(d.x, d.y, d.z, r, g, b, brightness * a * night, 1.05);
        }
    }

    // ---- a shared ambient mote --------------------------------------------------------------

    /** A slowly drifting light particle: its direction is nudged each tick and renormalized. */
    private static final class Mote {
        final Vec d = new Vec();
        double vx, vy, vz, phase, life, maxLife, speed;
        void respawn(Random r, double yMin, double yMax) {
            d.randomDir(r, yMin, yMax);
            phase = r.nextDouble() * 6.283;
            // Lifetime runs from 70 to 229 ticks; maxLife stays fixed until the next respawn so
            // fade() has a stable denominator.
            maxLife = life = 70 + r.nextInt(160);
            speed = 0.6 + r.nextDouble() * 0.8;
        }
        /**
         * These are small offsets, not a velocity, and renormalizing keeps the mote on the unit
         * sphere, so the drift slows toward the poles.
         */
        void step(double ax, double ay, double az) {
            d.x += ax; d.y += ay; d.z += az; d.norm();
        }
        double fade() {
            double a = life / maxLife; // 1 fresh -> 0 spent
            // Fade-in covers the first eighth of life and fade-out the last 40 percent; at half
            // life both factors are 1.
            double in = Math.min(1.0, (1.0 - a) * 8.0), out = Math.min(1.0, a * 2.5);
            return in * out;
        }
    }

    // ---- VIOLET : starfield + drifting void motes + meteors ---------------------------------

    private static final class Violet implements Effect {
        static final int COUNT_STARS = 80, COUNT_MOTES = 40;
        final Random rnd = new Random(23057L);
        final Twinkler[] stars = new Twinkler[COUNT_STARS];
        final Mote[] motes = new Mote[COUNT_MOTES];
        final Vec mPos = new Vec(); double mvx, mvy, mvz; int mLife = 0;
        long nextMeteor = 60;
        final double[][] trail = new double[12][3]; int trailN = 0;

        Violet() {
            for (int i = 0; i < stars.length; i++)
                stars[i] = new Twinkler(rnd, (i % 4 == 0) ? new int[]{150, 255, 235} : new int[]{235, 225, 255}, -0.15);
            for (int i = 0; i < motes.length; i++) {
                // Staggered starting lives keep the motes from expiring and respawning in the same
                // tick.
                motes[i] = new Mote(); motes[i].respawn(rnd, -0.1, 0.8); motes[i].life = rnd.nextInt((int) motes[i].maxLife) + 1;
            }
        }

        @Override
        public void tick(SkyPainter p, long t, double n) {
            for (Twinkler s : stars) s.draw(p, t, n, 0.7);

            // drifting motes: swirl around and slowly rise
            for (Mote m : motes) {
                // Respawn happens before the step, so a mote is never drawn with a spent life.
                m.life -= 1.0; if (m.life <= 0) m.respawn(rnd, -0.1, 0.8);
                m.step(Math.sin(t * 0.013 + m.phase) * 0.0007 * m.speed,
                       0.0004 * m.speed,
                       Math.cos(t * 0.011 + m.phase) * 0.0007 * m.speed);
                double pulse = 0.55 + 0.45 * Math.sin(t * 0.07 + m.phase);
                p.point(m.d.x, m.d.y, m.d.z, 190, 120, 255, 0.55 * pulse * m.fade() * n, 1.7);
            }

            // meteors: start at a random point and move along a direction tangent to the sphere
            if (mLife <= 0 && t >= nextMeteor) {
                mPos.randomDir(rnd, 0.25, 0.85);
                // The y offset is biased downward (-0.35 to 0.15), so most meteors fall.
                double rx = rnd.nextDouble() - 0.5, ry = (rnd.nextDouble() - 0.7) * 0.5, rz = rnd.nextDouble() - 0.5;
                // Taking away the radial component leaves a direction tangent to the sphere at the
                // start point, so the streak slides along the sky.
                double dp = rx * mPos.x + ry * mPos.y + rz * mPos.z;
                rx -= dp * mPos.x; ry -= dp * mPos.y; rz -= dp * mPos.z;
                double l = Math.sqrt(rx * rx + ry * ry + rz * rz);
                // Each tick moves the meteor 0.045 in the tangent direction for 16 ticks;
                // resetting trailN drops the previous meteor's trail.
                mvx = rx / l * 0.045; mvy = ry / l * 0.045; mvz = rz / l * 0.045; mLife = 16; trailN = 0;
            }
            if (mLife > 0) {
                mLife--; mPos.x += mvx; mPos.y += mvy; mPos.z += mvz; mPos.norm();
                // Shifts the history one slot older, dropping the oldest; slot 0 is then given a
                // fresh array so it shares no reference with slot 1.
                System.arraycopy(trail, 0, trail, 1, trail.length - 1);
                trail[0] = new double[]{mPos.x, mPos.y, mPos.z};
                trailN = Math.min(trailN + 1, trail.length);
                // the whole streak fades over the last ticks; each older trail point is dimmer
                double life = Math.min(1.0, mLife / 6.0);
                for (int i = 0; i < trailN; i++) {
                    // Each older point is 0.78 times the one before; point 11 is about 0.065 of
                    // the head.
                    double a = Math.pow(0.78, i) * life;
                    p.point(trail[i][0], trail[i][1], trail[i][2], 235, 225, 255, 1.05 * a * n, i == 0 ? 1.3 : 1.0);
                }
                // The next meteor comes 140 to 459 ticks after this one ends.
                if (mLife == 0) nextMeteor = t + 140 + rnd.nextInt(320);
            }
        }
    }

    // ---- AMBER : rising embers + slow lightning flashes -------------------------------------

    private static final class Amber implements Effect {
        static final int COUNT_EMBERS = 110, COUNT_STARS = 26;
        final Random rnd = new Random(41906L);
        final Mote[] embers = new Mote[COUNT_EMBERS];
        final Twinkler[] stars = new Twinkler[COUNT_STARS];
        long nextFlash = 90; int flashT = -1; final Vec fPos = new Vec();
        static final double[] PROFILE = {0.25, 1.0, 0.55, 0.15, 0.8, 0.45, 0.2, 0.1, 0.05};

        Amber() {
            for (int i = 0; i < embers.length; i++) {
                // rnd.nextInt needs a positive bound, which holds because maxLife is at least 70.
                embers[i] = new Mote(); embers[i].respawn(rnd, -0.05, 0.4); embers[i].life = rnd.nextInt((int) embers[i].maxLife) + 1;
            }
            for (int i = 0; i < stars.length; i++)
                stars[i] = new Twinkler(rnd, new int[]{255, 190, 140}, 0.0);
        }

        @Override
        public void tick(SkyPainter p, long t, double n) {
            for (Twinkler s : stars) s.draw(p, t, n, 0.6);

            // embers drift upward with a flicker; green and blue fade as they age, so they cool to red
            for (Mote m : embers) {
                // Embers also respawn once they climb above y 0.93, so they don't pile up near the
                // zenith.
                m.life -= 1.0; if (m.life <= 0 || m.d.y > 0.93) m.respawn(rnd, -0.05, 0.4);
                double sw = Math.sin(t * 0.05 + m.phase) * 0.0009;
                // The z sway mirrors x at 0.7 times its size, so the side-to-side drift runs
                // diagonally.
                m.step(sw, 0.0022 * m.speed, -sw * 0.7);
                double age = 1.0 - m.life / m.maxLife;
                // At age 0 the colour is (255, 215, 110); at age 1 it is (255, 65, 20).
                int g = (int) (215 - 150 * age), b = (int) (110 - 90 * age);
                double flick = 0.7 + 0.3 * Math.sin(t * 0.9 + m.phase * 5);
                p.point(m.d.x, m.d.y, m.d.z, 255, g, b, 1.0 * m.fade() * flick * n, 1.15);
            }

            // a sheet-lightning flash at a random low direction, brightness following PROFILE
            if (flashT < 0 && t >= nextFlash) { fPos.randomDir(rnd, 0.12, 0.6); flashT = 0; }
            if (flashT >= 0) {
                double a = PROFILE[flashT];
                // A wide dim orange halo, then a tighter brighter core at the same spot.
                p.point(fPos.x, fPos.y, fPos.z, 255, 120, 40, 0.22 * a * n, 15.0);
                p.point(fPos.x, fPos.y, fPos.z, 255, 190, 110, 0.30 * a * n, 6.0);
                // Once the nine profile entries have played, the next flash is set for 160 to 539
                // ticks later.
                if (++flashT >= PROFILE.length) { flashT = -1; nextFlash = t + 160 + rnd.nextInt(380); }
            }
        }
    }

    // ---- AZURE : glacial wisps + stars + rare falling dew ----------------------------------

    private static final class Azure implements Effect {
        static final int COUNT_STARS = 95, COUNT_WISPS = 46;
        final Random rnd = new Random(45326L);
        final Twinkler[] stars = new Twinkler[COUNT_STARS];
        final Mote[] wisps = new Mote[COUNT_WISPS];
        // per-wisp drift velocity, damped and randomly nudged each tick
        final double[] wvx = new double[COUNT_WISPS], wvy = new double[COUNT_WISPS], wvz = new double[COUNT_WISPS];
        final Vec dPos = new Vec(); int dLife = 0; long nextDew = 50; final double[][] trail = new double[8][3]; int trailN = 0;

        Azure() {
            for (int i = 0; i < stars.length; i++)
                stars[i] = new Twinkler(rnd, (i % 3 == 0) ? new int[]{160, 255, 255} : new int[]{205, 235, 255}, -0.2);
            for (int i = 0; i < wisps.length; i++) {
                wisps[i] = new Mote(); wisps[i].respawn(rnd, -0.15, 0.7); wisps[i].life = rnd.nextInt((int) wisps[i].maxLife) + 1;
            }
        }

        @Override
        public void tick(SkyPainter p, long t, double n) {
            for (Twinkler s : stars) s.draw(p, t, n, 0.7);

            // wisps: slow random-walk drift; velocity resets when a wisp respawns
            for (int i = 0; i < wisps.length; i++) {
                Mote m = wisps[i]; m.life -= 1.0;
                if (m.life <= 0) { m.respawn(rnd, -0.15, 0.7); wvx[i] = wvy[i] = wvz[i] = 0; }
                // With a 0.96 damping factor the velocity forgets old nudges, so the walk stays
                // slow and never builds up speed.
                wvx[i] = wvx[i] * 0.96 + (rnd.nextDouble() - 0.5) * 0.00035;
                wvy[i] = wvy[i] * 0.96 + (rnd.nextDouble() - 0.5) * 0.00025;
                wvz[i] = wvz[i] * 0.96 + (rnd.nextDouble() - 0.5) * 0.00035;
                m.step(wvx[i], wvy[i], wvz[i]);
                double pulse = 0.5 + 0.5 * Math.sin(t * 0.045 + m.phase);
                double a = (0.35 + 0.65 * pulse) * m.fade() * n;
                p.point(m.d.x, m.d.y, m.d.z, 120, 235, 255, 0.9 * a, 1.9);
                p.point(m.d.x, m.d.y, m.d.z, 230, 255, 255, 0.7 * a, 0.9);
            }

            // rare dew: a short swaying streak falling downward
            if (dLife <= 0 && t >= nextDew) { dPos.randomDir(rnd, 0.30, 0.9); dLife = 34; trailN = 0; }
            if (dLife > 0) {
                // The sway is driven by the remaining life, not by t, so every drop sways the same
                // way.
                dLife--; double sx = Math.sin(dLife * 0.3) * 0.0008;
                dPos.x += sx; dPos.y -= 0.0075; dPos.z -= sx; dPos.norm();
                System.arraycopy(trail, 0, trail, 1, trail.length - 1);
                trail[0] = new double[]{dPos.x, dPos.y, dPos.z};
                trailN = Math.min(trailN + 1, trail.length);
                // Brightness drops over the last 8 ticks; older trail points dim by a factor of
                // 0.72 each.
                double life = Math.min(1.0, dLife / 8.0);
                for (int i = 0; i < trailN; i++)
                    p.point(trail[i][0], trail[i][1], trail[i][2], 160, 235, 255, 0.75 * Math.pow(0.72, i) * life * n, 1.3);
                // The next dew falls 90 to 349 ticks after this one.
                if (dLife == 0) nextDew = t + 90 + rnd.nextInt(260);
            }
        }
    }

    // ---- MOSSY : spores + blooms + a sparse starfield ---------------------------------------

    private static final class Mossy implements Effect {
        static final int COUNT_SPORES = 120, COUNT_STARS = 34, COUNT_BLOOMS = 5;
        final Random rnd = new Random(49374L);
        final Mote[] spores = new Mote[COUNT_SPORES];
        final Twinkler[] stars = new Twinkler[COUNT_STARS];
        final Vec[] blooms = new Vec[COUNT_BLOOMS];
        final double[] bPhase = new double[COUNT_BLOOMS];

        Mossy() {
            for (int i = 0; i < spores.length; i++) {
                spores[i] = new Mote(); spores[i].respawn(rnd, -0.2, 0.6); spores[i].life = rnd.nextInt((int) spores[i].maxLife) + 1;
            }
            for (int i = 0; i < stars.length; i++)
                stars[i] = new Twinkler(rnd, new int[]{225, 255, 190}, 0.0);
            for (int i = 0; i < blooms.length; i++) {
                blooms[i] = new Vec(); blooms[i].randomDir(rnd, 0.05, 0.55); bPhase[i] = rnd.nextDouble() * 6.283;
            }
        }

        @Override
        public void tick(SkyPainter p, long t, double n) {
            // Blooms are drawn first and large (sigma 17), so stars and spores add on top of them.
            for (int i = 0; i < blooms.length; i++) { // faint bioluminescent haze
                double a = 0.5 + 0.5 * Math.sin(t * 0.018 + bPhase[i]);
                p.point(blooms[i].x, blooms[i].y, blooms[i].z, 90, 235, 130, 0.20 * a * n, 17.0);
            }
            for (Twinkler s : stars) s.draw(p, t, n, 0.55);

            // drifting spores: slow weaving paths, off-green and yellow-green
            for (Mote m : spores) {
                m.life -= 1.0; if (m.life <= 0) m.respawn(rnd, -0.2, 0.6);
                m.step(Math.sin(t * 0.017 + m.phase) * 0.0006,
                       0.00035 * m.speed + Math.sin(t * 0.03 + m.phase) * 0.0002,
                       Math.cos(t * 0.015 + m.phase) * 0.0006);
                double pulse = 0.5 + 0.5 * Math.sin(t * 0.06 + m.phase * 2);
                // The colour is fixed by phase, so a spore keeps its hue until it respawns.
                boolean yellow = ((int) (m.phase * 10) % 2 == 0);
                p.point(m.d.x, m.d.y, m.d.z, yellow ? 215 : 120, 255, yellow ? 120 : 175, 0.75 * (0.4 + 0.6 * pulse) * m.fade() * n, 1.4);
            }
        }
    }

    // ---- END : starlight only ---------------------------------------------------------------

    private static final class TheEnd implements Effect {
        static final int COUNT_STARS = 70;
        final Random rnd = new Random(3661L);
        final Twinkler[] stars = new Twinkler[COUNT_STARS];

        TheEnd() {
            for (int i = 0; i < stars.length; i++)
                stars[i] = new Twinkler(rnd, (i % 5 == 0) ? new int[]{190, 255, 235} : new int[]{225, 215, 255}, -0.2);
        }

        @Override
        public void tick(SkyPainter p, long t, double n) {
            for (Twinkler s : stars) s.draw(p, t, n, 0.55);
        }
    }
}
