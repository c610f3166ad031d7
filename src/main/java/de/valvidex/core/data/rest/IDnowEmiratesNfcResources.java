package de.valvidex.core.data.rest;

/**
 * Resources of the Emirates ID NFC reader that the server sends.
 */
public class IDnowEmiratesNfcResources {
}
