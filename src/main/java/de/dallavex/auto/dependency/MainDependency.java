/*
 * Process-wide holder that init builds once from the application context and getDependency returns
 * afterwards, so getDependency yields null until init has run.
 */
package de.dallavex.auto.dependency;

import android.content.Context;

import de.dallavex.auto.modules.data.db.repository.RepositoryManager;

public class MainDependency implements IMainDependency {

    private static MainDependency mainDependency;
    private IRepositoryManager repositoryManager;

    /**
     * Later calls do nothing, and only the application context reaches the constructor.
     */
    public static void init(Context context){
        if (mainDependency == null) {
            Context appContext = context.getApplicationContext();
            mainDependency = new MainDependency(appContext);
        }
    }

    public static IMainDependency getDependency(){
        return mainDependency;
    }


    public MainDependency(Context appContext) {
        ///init all modules
        repositoryManager = new RepositoryManager();


    }


    @Override
    public IRepositoryManager getRepository() {
        return this.repositoryManager;
    }
}
