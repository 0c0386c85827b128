/*
 * Random subclass with two xorshift states. A 32-bit state with shifts 13, 7 and 17 feeds next,
 * nextInt, nextInt(n) and nextFloat. A 64-bit state with shifts 21, 35 and 4 feeds nextLong and
 * nextDouble. Both come from the constructor seed. The superclass is seeded too, but the
 * overridden methods use only these fields. Random methods built on next(bits), such as
 * nextBoolean, draw from the 32-bit state.
 */
package garralin.core;

import java.util.Random;

/**
 * XorShift random generator.
 * <code>
 * r ^= r << 13;
 * r ^= r >>> 7;
 * r ^= r << 17;
 * </code>
 */
public final class XorShiftRandom extends Random
{
  public static final XorShiftRandom DEFAULT = new XorShiftRandom();
  
  private long seed;
  private int state;

  /**
   * Using System.nanoTime() to seed.
   */
  public XorShiftRandom()
  {
    this(System.nanoTime());
  }
  
  public XorShiftRandom(final long seed)
  {
    super(seed);

    // A zero state stays zero under xorshift, since every shift and xor of 0 is 0.
    if (seed == 0)
    {
      throw new IllegalArgumentException("Seed zero not allowed");
    }
    
    this.seed = seed;
    // Takes the low 32 bits, or the high 32 bits when the low ones are zero, so the state is never
    // zero for a non-zero seed. Example: seed 1L << 32 gives state 1.
    this.state = (int) seed != 0 ? (int) seed : (int) (seed >>> 32);
  }
  
  @Override
  protected final int next(final int bits)
  {
    int s = this.state;
    s ^= s << 13;
    s ^= s >>> 7;
    s ^= s << 17;
    
    this.state = s;
    
    // Keeps the low bits of the new state; for bits = 32 the mask is all ones and the full value
    // is returned.
    return (int) (s & ((1L << bits) - 1L));
  }
  
  @Override
  public final int nextInt()
  {
    int s = this.state;
    s ^= s << 13;
    s ^= s >>> 7;
    s ^= s << 17;
    this.state = s;
    return s;
  }

  @Override
  public final long nextLong()
  {
    // The 64-bit state starts as the raw seed and is separate from state.
    long s = this.seed;
    s ^= s << 21;
    s ^= s >>> 35;
    s ^= s << 4;
    this.seed = s;
    return s;
  }
  
  @Override
  public final int nextInt(int n)
  {
    if (n <= 0)
    {
      throw new IllegalArgumentException("n must be positive");
    }

    int s = state;
    s ^= s << 13;
    s ^= s >>> 7;
    s ^= s << 17;
    state = s;

    // n & -n isolates the lowest set bit, which equals n only for powers of two.
    if ((n & -n) == n) // i.e., n is a power of 2
    {
      if (n == 1)
      {
        return 0;
      }

      int result = 0;
      int numBits = 0;

      // Finds log2 of n by testing bit masks. Example: n = 8 misses the first three masks, then
      // hits 0xcccccccc (+2) and 0xaaaaaaaa (+1), giving 3.
      if ((n & 0xffff0000) != 0)
        numBits = 16;
      if ((n & 0xff00ff00) != 0)
        numBits += 8;
      if ((n & 0xf0f0f0f0) != 0)
        numBits += 4;
      if ((n & 0xcccccccc) != 0)
        numBits += 2;
      if ((n & 0xaaaaaaaa) != 0)
        numBits += 1;

      final int m = n - 1;
      // XORs together successive numBits-wide chunks of s, each masked with n-1, so the result
      // stays below n. Example: n = 8 folds ten 3-bit chunks, i = 32 down to 5.
      for (int i = 32; i >= numBits; i -= numBits)
      {
        result = (s & m) ^ result;
        s >>>= numBits;
      }

      return result;
    }

    // Clearing the sign bit makes the modulo land in [0, n).
    return (s & 0x7FFFFFFF) % n;
  }
  
  @Override
  public final float nextFloat()
  {
    int s = state;
    s ^= s << 13;
    s ^= s >>> 7;
    s ^= s << 17;
    state = s;

    // The low 24 bits divided by 2^24 give a float in [0, 1).
    return (int) (s & ((1L << 24) - 1L)) / ((float) (1 << 24));
  }
  
  @Override
  public final double nextDouble()
  {
    long s = this.seed;
    s ^= s << 21;
    s ^= s >>> 35;
    s ^= s << 4;
    this.seed = s;
    
    // The low 53 bits are non-negative, and dividing by 2^53 gives a double in [0, 1).
    return (s & ((1L << 53) - 1L)) / ((double) (1L << 53));
  }
  
  
}
