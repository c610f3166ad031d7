/*
 * Request body whose only field, procedure, starts as the video step and has no setter.
 */
package de.dallavex.identityvideo.network.requests;

public class ChangeStepRequest {
    public static final String VIDEO = "video";
    private String procedure = VIDEO;
}
