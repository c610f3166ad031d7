package de.dallavex.auto.modules.Network.Models;

import java.io.Serializable;

/**
 * Model for get IDENT method response.
 */
public class GetIdentResponse implements Serializable {
}
