/*
 * Marker interface that declares no methods for its implementers.
 */
package ralbebex.sdk;

public interface Selectable {
}
