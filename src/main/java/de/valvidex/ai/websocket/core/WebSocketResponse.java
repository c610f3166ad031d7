package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;

/**
 * Envelope of every message the server sends: the id of the request it answers, the command, the
 * server's protocol version, the session key, the data and the state the session moves to.
 * Subclasses fix the command and the data type; the command and version read from the message
 * replace the constructor's values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebSocketResponse<D> {

    @JsonProperty("id")
    private int id;

    /**
     * Not final. A subclass constructor takes no command or version, so Jackson sets those from
     * the frame through these fields.
     */
    @JsonProperty("command")
    private Command command;

    @JsonProperty("version")
    private String version;

    @JsonProperty("token")
    private String token;

    @JsonProperty("data")
    private D data;

    @JsonProperty("next_state")
    private SessionState nextState;

    /**
     * Used directly when MessagePackHelper has no class for the command. D is unbounded, so data
     * then arrives as plain maps, lists and values.
     */
    @JsonCreator
    public WebSocketResponse(@JsonProperty("id") int id,
                             @JsonProperty("command") Command command,
                             @JsonProperty("version") String version,
                             @JsonProperty("token") String token,
                             @JsonProperty("data") D data,
                             @JsonProperty("next_state") SessionState nextState) {
        this.id = id;
        this.command = command;
        this.version = version;
        this.token = token;
        this.data = data;
        this.nextState = nextState;
    }

    public int getId() {
        return id;
    }

    public Command getCommand() {
        return command;
    }

    public String getVersion() {
        return version;
    }

    public String getToken() {
        return token;
    }

    public D getData() {
        return data;
    }

    public SessionState getNextState() {
        return nextState;
    }

    @Override
    public String toString() {
        // The subclass name leads, e.g. OcrResponse{id=...}, and the token is left out.
        return getClass().getSimpleName() + "{id=" + id + ", command=" + command + ", version=" + version +
                ", next_state=" + nextState + ", data=" + data + '}';
    }
}
