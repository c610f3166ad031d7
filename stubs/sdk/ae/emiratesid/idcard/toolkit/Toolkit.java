package ae.emiratesid.idcard.toolkit;

import android.nfc.Tag;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Emirates ID card toolkit (not served): its configuration ("key = value" lines,
 * whose config_directory must hold the configuration files the server hands out), and its NFC
 * reader, the card on the tag the app hands in. The card is a device: its chip's data is the
 * properties file that the system property emiratesid.card names (access.1 to access.3 are the
 * card's access keys, every other entry is public data).
 */
public class Toolkit {
    public static final String CARD = "emiratesid.card";
    /** The cards in the field of each reader, by reader name. */
    static final Map<String, Properties> CARDS = new ConcurrentHashMap<>();
    private final Properties config = new Properties();
    private Tag tag;

    public Toolkit(boolean inProcess, String config, Object context) throws ToolkitException, IOException {
        this.config.load(new java.io.StringReader(config));
        File[] files = new File(this.config.getProperty("config_directory", "")).listFiles(File::isFile);
        if (files == null || files.length == 0) {
            throw new ToolkitException(1001, "no configuration in " + this.config.getProperty("config_directory"));
        }
    }

    public void setNfcMode(Object tag) {
        this.tag = (Tag) tag;
    }

    /** The NFC reader of the tag set, with the card found on it. */
    public CardReader[] listReaders() throws ToolkitException {
        if (tag == null) {
            return new CardReader[0];
        }
        StringBuilder name = new StringBuilder("NFC-");
        for (byte b : tag.getId()) {
            name.append(String.format("%02X", b));
        }
        Properties card = new Properties();
        String path = System.getProperty(CARD);
        if (path != null && new File(path).isFile()) {
            try (Reader in = new FileReader(path)) {
                card.load(in);
            } catch (IOException e) {
                throw new ToolkitException(1002, "card not readable: " + e.getMessage());
            }
            CARDS.put(name.toString(), card);
        } else {
            CARDS.remove(name.toString());
        }
        return new CardReader[]{new CardReader(name.toString())};
    }
}
