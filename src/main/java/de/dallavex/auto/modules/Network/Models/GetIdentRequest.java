package de.dallavex.auto.modules.Network.Models;

import java.io.Serializable;

/**
 * Model for get IDENT method request.
 */
public class GetIdentRequest implements Serializable {
}
