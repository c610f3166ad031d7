package de.valvidex.core.data.rest;

/**
 * The person's original data for the signing step.
 */
public class IDnowOriginalData {
}
