/*
 * Declares no methods; FaceScanProcessor casts any assigned listener to its activity type.
 */
package de.valvidex.core.facetec;

public interface FaceScanListener {


}
