package de.valvidex.core.data.rest;

/**
 * Logging settings the server gives for the session.
 */
public class IDnowCustomLogData {
}
