/*
 * An empty interface with no members, usable only as a marker.
 */
package de.valvidex.core.util;

public interface Marker {

}
