/*
 * Empty type; MoveTreeView only checks whether one is set.
 */
package ralbebex.sdk;

public interface MarkerSource {
}
