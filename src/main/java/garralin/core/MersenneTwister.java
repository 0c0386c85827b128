package garralin.core;

import java.util.Random;

/**
 * Mersenne Twister pseudo random number generator based on
 * <code>java.util.Random</code>.
 * <p>
 * Seeds can be given as a <code>long</code>, a <code>byte[]</code> or an
 * <code>int[]</code>. A <code>boolean</code> constructor parameter selects the
 * legacy initialization routine of mt19937.c, which only uses 32 bits of the
 * seed.
 * </p>
 */
public final class MersenneTwister extends Random {

    /**
     * When true, compatibility with the old mt19937.c seed initialization
     * must be asserted.
     */
    private boolean legacySeeding = false;

    /**
     * Size of the state pool.
     */
    private static final int N = 624;

    /**
     * Period second parameter.
     */
    private static final int M = 397;

    /**
     * X * MATRIX_A for X = {0, 1} *
     */
    private static final int[] MAG01 = {0x0, 0x9908b0df};

    /**
     * State pool.
     */
    private int[] mt;

    /**
     * Current index in the state pool.
     */
    private int mti;

    /**
     * A buffer for converting a long seed to ints.
     */
    private transient int[] seedBuffer;

    public MersenneTwister() {
    }

    public MersenneTwister(long seed) {
        super(seed);
    }

    /**
     * Creates a new random number generator.
     *
     * @param useLegacyInitialization
     *            When true, uses old initialization algorithm for
     *            compatibility with mt19937.c (seeding will be limited to int
     *            seeds)
     */
    public MersenneTwister(final boolean useLegacyInitialization) {
        // The flag must be set before setSeed, which branches on it.
        super(0);
        this.legacySeeding = useLegacyInitialization;
        // Legacy mode uses a fixed seed, so it gives the same sequence on every run; otherwise the
        // seed comes from the clock.
        setSeed(legacySeeding ? 5489 : System.nanoTime());
    }

    public MersenneTwister(final byte[] seed) {
        super(0);
        initByArray(bytesToInts(seed));
    }

    public MersenneTwister(final int[] seed) {
        super(0);
        initByArray(seed);
    }

    /**
     * Initializes the state from a single 32 bit seed.
     *
     * @param seed
     *            the seed int.
     */
    private final void initState(final int seed) {
        if (mt == null) {
            mt = new int[N];
        }

        mt[0] = seed;
        // Each word is derived from the one before it, so mt must be filled in index order.
        for (mti = 1; mti < N; mti++) {
            mt[mti] =
                    (1812433253 * (mt[mti - 1] ^ (mt[mti - 1] >>> 30)) + mti);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setSeed(final long seed) {
        // Legacy mode keeps only the low 32 bits of the seed. Otherwise the low word is fed first,
        // then the high word.
        if (legacySeeding) {
            initState((int) seed);
        } else {
            if (seedBuffer == null) {
                seedBuffer = new int[2];
            }
            seedBuffer[0] = (int) seed;
            seedBuffer[1] = (int) (seed >>> 32);
            initByArray(seedBuffer);
        }
    }

    /**
     * Initializes the state from an array of seed values.
     *
     * @param seed the seed values, may not be empty
     */
    private void initByArray(final int[] seed) {
        // An empty byte[] seed also ends up here and is rejected.
        int seedLength = seed.length;
        if (seedLength == 0) {
            throw new IllegalArgumentException("Seed buffer may not be empty");
        }
        int i, j, k;
        initState(19650218);
        i = 1;
        j = 0;
        // Running max(N, seedLength) steps mixes every seed word and every state word at least
        // once.
        k = (N > seedLength ? N : seedLength);
        for (; k != 0; k--) {
            mt[i] = (mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1664525))
                    + seed[j] + j; /* non linear */
            i++;
            j++;
            // When i wraps, the last word is copied into mt[0] so the next step still has a
            // predecessor.
            if (i >= N) {
                mt[0] = mt[N - 1];
                i = 1;
            }
            if (j >= seedLength) {
                j = 0;
            }
        }
        for (k = N - 1; k != 0; k--) {
            mt[i] = (mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1566083941))
                    - i; /* non linear */
            i++;
            if (i >= N) {
                mt[0] = mt[N - 1];
                i = 1;
            }
        }

        mt[0] = 0x80000000; /* MSB is 1; assuring non-zero initial array */
    }

    /** {@inheritDoc} */
    @Override
    protected final int next(final int bits) {

        // bits must be 1..32, and the result holds the top bits of the tempered word.
        int y;

        // Is it time to regenerate the pool?
        if (mti >= N) {
            int i = 0;

            // The first N-M words read ahead at i+M. The rest wrap to i+M-N, so i=227 reads mt[0].
            while (i < N - M) {
                y = (mt[i] & 0x80000000) | (mt[i + 1] & 0x7fffffff);
                mt[i] = mt[i + M] ^ (y >>> 1) ^ MAG01[y & 0x1];
                ++i;
            }

            while (i < N - 1) {
                y = (mt[i] & 0x80000000) | (mt[i + 1] & 0x7fffffff);
                mt[i] = mt[i + (M - N)] ^ (y >>> 1) ^ MAG01[y & 0x1];
                ++i;
            }

            // The last word pairs with mt[0] to close the cycle.
            y = (mt[N - 1] & 0x80000000) | (mt[0] & 0x7fffffff);
            mt[N - 1] = mt[M - 1] ^ (y >>> 1) ^ MAG01[y & 0x1];
            mti = 0;
        }

        y = mt[mti++];

        // tempering
        y ^= y >>> 11;
        y ^= (y << 7) & 0x9d2c5680;
        y ^= (y << 15) & 0xefc60000;
        y ^= y >>> 18;

        return y >>> (32 - bits);
    }

    private static int[] bytesToInts(byte[] bytes) {
        int bytesLen = bytes.length;
        // Packs bytes four per int, little-endian, rounding up. For example, {1,2,3,4,5} becomes
        // {0x04030201, 0x05}, and an empty array yields no ints.
        int intLen = (bytes.length + 3) >>> 2;
        int[] ints = new int[intLen];

        for (int iIdx = 0; iIdx < intLen; iIdx++) {
            int n = (iIdx + 1) << 2;
            int k = (n < bytesLen) ? n : bytesLen;
            k--;
            int intVal = bytes[k] & 0xFF;
            while ((k & 3) != 0) {
                k--;
                intVal = intVal << 8 | (bytes[k] & 0xFF);
            }
            ints[iIdx] = intVal;
        }

        return ints;
    }
}
