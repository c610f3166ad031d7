/*
 * Lists three workflows, and toString renders each as its lowercase text, for example "ocreid".
 */
package de.dallavex.identityvideo.network;

public enum WorkflowType {

    VIDEO("video"),
    OCREID("ocreid"),
    EIDONLY("eidonly");

    WorkflowType(String workflow){
        this.workflow = workflow;
    }

    @Override
    public String toString() {
        return workflow;
    }

    private String workflow;

}
