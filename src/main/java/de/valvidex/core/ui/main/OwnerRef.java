/*
 * Holds a fixed reference to a BankTransferFragment, marked with the Marker interface.
 */
package de.valvidex.core.ui.main;

import de.valvidex.core.util.Marker;

public class OwnerRef implements Marker {
    public final BankTransferFragment fragment;

    public OwnerRef(BankTransferFragment owner) {
        this.fragment = owner;
    }
}
