package de.dallavex.auto.modules.Network.Models;

import java.io.Serializable;

/**
 * Model for set IDENT method response.
 */
public class SetIdentResponse implements Serializable {
}
