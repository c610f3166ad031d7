/*
 * Models the envelope the client sends, generic over a data type that must implement the
 * DataPayload marker. Every field is final and set once through the creator, so none is reassigned
 * later. MessagePackHelper.pack writes an instance with its null entries left out.
 */
package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;

/**
 * Envelope of every message the client sends: request id, command, protocol version, session key
 * (token), the command's data and the client's current session state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebSocketRequest<D extends DataPayload> {

    @JsonProperty("id")
    private final int id;

    @JsonProperty("command")
    private final Command command;

    @JsonProperty("version")
    private final String version;

    @JsonProperty("token")
    private final String token;

    @JsonProperty("data")
    private final D data;

    /**
     * The current state goes under the key state, while a response carries the following state
     * under next_state, so the two envelopes do not share this key.
     */
    @JsonProperty("state")
    private final SessionState state;

    @JsonCreator
    public WebSocketRequest(@JsonProperty("id") int id,
                            @JsonProperty("command") Command command,
                            @JsonProperty("version") String version,
                            @JsonProperty("token") String token,
                            @JsonProperty("data") D data,
                            @JsonProperty("state") SessionState state) {
        this.id = id;
        this.command = command;
        this.version = version;
        this.token = token;
        this.data = data;
        this.state = state;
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

    public SessionState getState() {
        return state;
    }

    @Override
    public String toString() {
        // The token is left out of this text. The other five fields are printed, with data shown
        // through its own toString.
        return "WebSocketRequest{id=" + id + ", command=" + command + ", version=" + version +
                ", state=" + state + ", data=" + data + '}';
    }
}
