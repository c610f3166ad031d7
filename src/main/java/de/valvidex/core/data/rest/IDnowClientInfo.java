package de.valvidex.core.data.rest;

/**
 * The client's settings the server holds for an identification.
 */
public class IDnowClientInfo {
}
