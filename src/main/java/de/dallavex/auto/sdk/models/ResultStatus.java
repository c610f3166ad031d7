/*
 * Outcomes a flow can report; ResultModel parcels them by ordinal, so their order matters.
 */
package de.dallavex.auto.sdk.models;

public enum ResultStatus {
    ALL_OK,
    USER_CANCEL,
    FAIL
}
