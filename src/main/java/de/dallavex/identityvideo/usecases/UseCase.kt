/*
 * execute starts a request whose result reaches the callbacks the getters return.
 */
package de.dallavex.identityvideo.usecases

/**
 * T: RequestModel
 * R: ResponseModel
 */
interface UseCase<T, R> {
    fun execute(requestModel:T)
    fun getSuccessCallback(): ((R?) -> Unit)?
    fun getErrorCallback(): ((Throwable) -> Unit)?
}
