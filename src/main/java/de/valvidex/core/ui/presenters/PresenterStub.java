/*
 * Empty class with only a no-argument constructor and no state.
 */
package de.valvidex.core.ui.presenters;

public class PresenterStub {
    public PresenterStub(){}
}
