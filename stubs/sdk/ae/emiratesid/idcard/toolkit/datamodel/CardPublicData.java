package ae.emiratesid.idcard.toolkit.datamodel;

import java.util.Properties;
import java.util.TreeSet;

/** Stand-in for the Emirates ID toolkit's public data of a card, as XML. */
public class CardPublicData {
    private final Properties card;
    private final String nonce;

    public CardPublicData(Properties card, String nonce) {
        this.card = card;
        this.nonce = nonce;
    }

    public ResponseStatus getResponseStatus() {
        return ResponseStatus.SUCCESS;
    }

    public String toXmlString() {
        StringBuilder xml = new StringBuilder("<PublicData><Nonce>").append(nonce).append("</Nonce>");
        for (String key : new TreeSet<>(card.stringPropertyNames())) {
            if (!key.startsWith("access.")) {
                xml.append('<').append(key).append('>').append(card.getProperty(key).replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(key).append('>');
            }
        }
        return xml.append("</PublicData>").toString();
    }
}
