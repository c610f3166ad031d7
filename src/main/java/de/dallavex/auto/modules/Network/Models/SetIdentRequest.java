package de.dallavex.auto.modules.Network.Models;

import java.io.Serializable;

/**
 * Model for set IDENT method request.
 */
public class SetIdentRequest implements Serializable {
}
