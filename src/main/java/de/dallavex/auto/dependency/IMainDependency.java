/*
 * Root access point whose only job is handing out the repository manager.
 */
package de.dallavex.auto.dependency;

public interface IMainDependency {
    IRepositoryManager getRepository();
}
