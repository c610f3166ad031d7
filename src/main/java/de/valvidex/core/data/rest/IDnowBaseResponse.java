package de.valvidex.core.data.rest;

/**
 * Base of the REST answers; an answer's own fields are in its subclass.
 */
public class IDnowBaseResponse {
}
