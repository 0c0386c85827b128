/*
 * Package-private class that declares no fields or methods.
 */
package garralin.core;

final class Placeholder2
{
}
