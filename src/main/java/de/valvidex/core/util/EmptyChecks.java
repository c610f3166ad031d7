package de.valvidex.core.util;

import java.util.Collection;
import java.util.List;

public class EmptyChecks {

    public static <T> int sizeOrZero(List<T> list) {
        // A null or empty list gives 0.
        return isEmptyCollection((Collection) list) ? 0 : list.size();
    }

    public static <T> boolean isNotNull(T object) {
        return !isNull(object);
    }

    public static <T> boolean isEmptyCollection(Collection<T> collection) {
        return isNull((Object) collection) || collection.isEmpty();
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * <p>Checks if String is empty or null.</p>.
     *
     * @param string the string to check.
     * @return Returns true if empty, false if not.
     */
    public static boolean isEmptyString(String string) {
        return isNull((Object) string) || string.isEmpty();
    }

    /**
     * <p>Checks if a CharSequence is whitespace, empty ("") or null.</p>
     * <p>
     * <pre>
     * EmptyChecks.isBlank(null)      = true
     * EmptyChecks.isBlank(&quot;&quot;)        = true
     * EmptyChecks.isBlank(&quot; &quot;)       = true
     * EmptyChecks.isBlank(&quot;bob&quot;)     = false
     * EmptyChecks.isBlank(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param cs the CharSequence to check, may be null.
     * @return {@code true} if the CharSequence is null, empty or whitespace.
     */
    public static boolean isBlank(final CharSequence cs) {
        int strLen;
        // Null and "" count as blank at once; otherwise every character must be whitespace.
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static <T> boolean isNull(T object) {
        return object == null;
    }
}
