package de.valvidex.core.data;

/**
 * The country list of the ID selection screen; the countries themselves come with the document
 * options the server sends.
 */
public class CountryData {
}
