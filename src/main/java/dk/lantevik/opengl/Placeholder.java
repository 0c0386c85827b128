/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package dk.lantevik.opengl;

final class Placeholder {
}
