/*
 * Package-private class with no members; Geometry holds one static instance.
 */
package garralin.core;

final class Helper
{

}
