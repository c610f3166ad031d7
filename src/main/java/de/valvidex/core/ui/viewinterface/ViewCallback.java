/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package de.valvidex.core.ui.viewinterface;

public interface ViewCallback {

}
