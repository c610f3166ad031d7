/*
 * Creates one in-memory store when it is constructed and hands out that same object as both the
 * order repository and the presenter registry. Data saved through either interface therefore lives
 * in one shared instance for the life of this manager.
 */
package de.dallavex.auto.modules.data.db.repository;

import de.dallavex.auto.dependency.IOrderRepository;
import de.dallavex.auto.dependency.IPresenterManager;
import de.dallavex.auto.dependency.IRepositoryManager;
import de.dallavex.auto.modules.data.db.repository.memory.MemoryStorege;

public class RepositoryManager implements IRepositoryManager {

    private MemoryStorege memoryStorege;


    public RepositoryManager() {
        memoryStorege = new MemoryStorege();
    }

    @Override
    public IOrderRepository getOrderRepository() {
        return memoryStorege;
    }

    @Override
    public IPresenterManager getPresenterManager() {
        return memoryStorege;
    }
}
