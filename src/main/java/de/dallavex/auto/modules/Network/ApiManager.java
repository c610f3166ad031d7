/*
 * Keeps the AutoService handed to its constructor in a private field.
 */
package de.dallavex.auto.modules.Network;

public class ApiManager {
    private AutoService service;

    public ApiManager(AutoService service) {
        this.service = service;
    }



}
