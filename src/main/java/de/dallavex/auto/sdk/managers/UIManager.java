/*
 * Maps a view interface to the concrete class registered for it and builds an object of that class
 * on request; the only registration method here is keyed by IFragmentHolderActivityView.
 */
package de.dallavex.auto.sdk.managers;

import de.dallavex.auto.sdk.interfaces.IUIManager;
import de.dallavex.auto.sdk.interfaces.ui.IBaseView;
import de.dallavex.auto.sdk.interfaces.ui.IFragmentHolderActivityView;

import java.util.HashMap;

public class UIManager implements IUIManager {
    private HashMap<Class, Class> views = new HashMap<>();

    @Override
    public <View extends IBaseView> View getViewClassByInterface(Class<View> iface) {

        Class value = views.get(iface);
        if(value == null) return null;
        try {
            // newInstance needs an accessible no-arg constructor, and each call builds a new
            // object. A failure is printed and returned as null, just as a missing registration
            // is.
            View result = (View) value.newInstance();
            return result;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public <Views extends IFragmentHolderActivityView> void setFragmentHolderActivityView(Class<Views> viewsClass) {
        // A later call replaces the class registered earlier.
        views.put(IFragmentHolderActivityView.class, viewsClass);
    }
}
