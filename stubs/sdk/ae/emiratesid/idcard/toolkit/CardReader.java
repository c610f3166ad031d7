package ae.emiratesid.idcard.toolkit;

import ae.emiratesid.idcard.toolkit.datamodel.CardPublicData;

import java.util.Properties;

/**
 * Stand-in for the Emirates ID toolkit's card reader (see Toolkit): it connects to the card in its
 * field and reads the chip's public data once the card's three access keys are given.
 */
public class CardReader {
    private final String name;
    private Properties card;
    private String[] access;

    public CardReader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return card != null;
    }

    public void connect() throws ToolkitException {
        card = Toolkit.CARDS.get(name);
        if (card == null) {
            throw new ToolkitException(2001, "no card at " + name);
        }
    }

    public void disconnect() {
        card = null;
    }

    public void setNfcAuthenticationParameters(String first, String second, String third) {
        access = new String[]{first, second, third};
    }

    /** The chip's public data; the nonce (the caller's challenge) comes back in it. */
    public CardPublicData readPublicData(String nonce, boolean photo, boolean signature, boolean address,
                                         boolean extra, boolean verify) throws ToolkitException {
        if (card == null) {
            throw new ToolkitException(2001, "not connected");
        }
        for (int i = 0; i < 3; i++) {
            if (access == null || !card.getProperty("access." + (i + 1), "").equals(access[i])) {
                throw new ToolkitException(3001, "access denied");
            }
        }
        return new CardPublicData(card, nonce);
    }
}
