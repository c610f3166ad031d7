package de.valvidex.core.data.rest;

/**
 * Body of the request that reports an identification as cancelled.
 */
public class IDnowCancelRequest {
}
