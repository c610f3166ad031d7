package com.daltelor.xs2awizard.components

/**
 * The wizard's steps, as its server names them in each answer: the bank's form, then the bank's
 * login page in the web view.
 */
enum class XS2AWizardStep {
    /**
     * These names must match the server's step strings exactly, because valueOf throws on any
     * other name.
     */
    BANK,
    LOGIN,
}
