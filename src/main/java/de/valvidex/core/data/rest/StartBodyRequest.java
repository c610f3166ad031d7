package de.valvidex.core.data.rest;

/**
 * Body of the request that starts an identification.
 */
public class StartBodyRequest {
}
