package com.daltelor.xs2awizard.components

/**
 * An error the wizard's server reports, by kind; recoverable when the person can go on in the wizard.
 */
sealed class XS2AWizardError(val recoverable: Boolean) {
    /**
     * recoverable is taken from the answer as it comes, and is false when the answer leaves it
     * out.
     */
    class LoginFailed(recoverable: Boolean) : XS2AWizardError(recoverable)
    class SessionTimeout(recoverable: Boolean) : XS2AWizardError(recoverable)
    class TechError(recoverable: Boolean) : XS2AWizardError(recoverable)
    class TransNotPossible(recoverable: Boolean) : XS2AWizardError(recoverable)
    class TanFailed(recoverable: Boolean) : XS2AWizardError(recoverable)
    class ValidationFailed(recoverable: Boolean) : XS2AWizardError(recoverable)
    class TestmodeError(recoverable: Boolean) : XS2AWizardError(recoverable)
    class Other(recoverable: Boolean) : XS2AWizardError(recoverable)

    /**
     * Codes not listed here become Other instead of failing, so a new server code still reaches
     * onError.
     */
    companion object {
        /** The error for the code the server names ("login_failed", ...). */
        internal fun of(code: String, recoverable: Boolean): XS2AWizardError = when (code) {
            "login_failed" -> LoginFailed(recoverable)
            "session_timeout" -> SessionTimeout(recoverable)
            "tech_error" -> TechError(recoverable)
            "trans_not_possible" -> TransNotPossible(recoverable)
            "tan_failed" -> TanFailed(recoverable)
            "validation_failed" -> ValidationFailed(recoverable)
            "testmode_error" -> TestmodeError(recoverable)
            else -> Other(recoverable)
        }
    }
}
