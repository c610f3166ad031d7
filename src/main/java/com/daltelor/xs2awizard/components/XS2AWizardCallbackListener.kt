package com.daltelor.xs2awizard.components

/**
 * What the wizard reports to the app that hosts it.
 */
interface XS2AWizardCallbackListener {
    /**
     * Called both when the server cannot be reached and when its answer cannot be read.
     */
    fun onNetworkError()
    fun onFinish(result: String?)
    fun onStep(newStep: XS2AWizardStep)
    fun onAbort()
    fun onBack()
    fun onError(xs2aWizardError: XS2AWizardError)
}
