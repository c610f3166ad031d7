/*
 * Holds objects in memory under Integer ids returned on save, for later lookup.
 */
package de.dallavex.auto.dependency;

public interface IPresenterManager {
    Integer savePresenterTomemory(Object data);

    Object getPresenterByObjectId(Integer objectid);
}
