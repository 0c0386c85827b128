/*
 * Writes an int right-aligned into a char buffer without allocating. Here length is an end index:
 * slots offset..length-1 are blanked, a minus sign goes at offset for negatives, and digits are
 * written leftward from length-1. Example: 42 with offset 0 and length 5 gives "   42", and -7
 * gives "-   7".
 */
package garralin.core;

/**
 * Helper class for formatting ints without allocation
 **/
public final class IntFormatter
{
  public static XorShiftRandom random = new XorShiftRandom();
  public static MersenneTwister twister = new MersenneTwister(System.nanoTime());
  
  public static void writeInt(int anInt, char[] output, int offset, int length)
  {
    for (int i = offset; i < length; i++)
    {
      output[i] = ' ';
    }

    // Zero needs special handling because the digit loop below runs only while the value is
    // positive.
    if (anInt == 0)
    {
      output[length - 1] = '0';
    }
    else
    {
      if (anInt < 0)
      {
        anInt *= -1;
        output[offset++] = '-';
      }
      // Stops when space runs out, dropping the leading digits. Example: 12345 in three slots
      // gives "345".
      while (anInt > 0 && length > offset)
      {
        switch (anInt % 10)
        {
          case 0:
            output[--length] = '0';
            break;
          case 1:
            output[--length] = '1';
            break;
          case 2:
            output[--length] = '2';
            break;
          case 3:
            output[--length] = '3';
            break;
          case 4:
            output[--length] = '4';
            break;
          case 5:
            output[--length] = '5';
            break;
          case 6:
            output[--length] = '6';
            break;
          case 7:
            output[--length] = '7';
            break;
          case 8:
            output[--length] = '8';
            break;
          case 9:
            output[--length] = '9';
            break;
          default:
            break;
        }
        anInt /= 10;
      }
    }
  }
}
