/*
 * Shows and removes fragments, using each fragment class's simple name as its tag. showFragment
 * creates a new instance when no fragment has that tag; otherwise it reuses the existing one,
 * refreshes its arguments and attaches it again. removeFragmentByClass looks up the same tag.
 * Every commit allows state loss, so it is not rejected after the activity's state has been saved.
 */
package de.valvidex.core.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentNavigator {

    public static void showFragment(BaseIDnowActivity activity, int containerId, Class<? extends Fragment> clazz,
                                    Bundle arguments, boolean clearStacks, int enterAnimation, int exitAnimation) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Two classes with the same simple name share a tag and so share one fragment.
        String tag = clazz.getSimpleName();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            // Animations apply only when both ids are positive; a 0 for either leaves the default.
            if (enterAnimation > 0 && exitAnimation > 0) {
                transaction.setCustomAnimations(enterAnimation, exitAnimation);
            }
            try {
                // Needs a public no-argument constructor; any failure is rethrown as an unchecked
                // exception.
                fragment = clazz.newInstance();
                if (arguments != null) {
                    fragment.setArguments(arguments);
                }
                // With clearStacks the fragment is added over the container and pushed on the back
                // stack; otherwise it replaces the container's content with no back stack entry.
                if (clearStacks) {
                    transaction.add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
                } else {
                    transaction.replace(containerId, fragment, tag).commitAllowingStateLoss();
                }
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        } else {
            // Reuse the existing fragment, replacing its arguments
            if (arguments != null) {
                // Arguments are copied into the existing bundle, so a fragment that has no bundle
                // keeps none and the new arguments are dropped.
                if (fragment.getArguments() != null) {
                    fragment.getArguments().clear();
                    fragment.getArguments().putAll(arguments);
                }
            } else {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().clear();
                }
            }
            if (clearStacks) {
                // The removal is committed at once, so the instance is no longer added when the
                // next transaction adds it back.
                transaction.remove(fragment).setTransition(FragmentTransaction.TRANSIT_NONE).commitNowAllowingStateLoss();
                transaction = manager.beginTransaction();
                if (enterAnimation > 0 && exitAnimation > 0) {
                    transaction.setCustomAnimations(enterAnimation, exitAnimation);
                }
                transaction.add(containerId, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            } else {
                if (enterAnimation > 0 && exitAnimation > 0) {
                    transaction.setCustomAnimations(enterAnimation, exitAnimation);
                }
                transaction.replace(containerId, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            }
        }
    }

    public static void removeFragmentByClass(BaseIDnowActivity activity, Class<? extends Fragment> clazz) {
        String tag = clazz.getSimpleName();
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            // A missing fragment is ignored; the removal commits asynchronously.
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

}
