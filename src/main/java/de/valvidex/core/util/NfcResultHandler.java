package de.valvidex.core.util;

import de.valvidex.core.dto.CaptureSessionData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Answers the ReadID chip support callback (reached through a proxy): stores whether the document
 * has a readable chip, then lets the step go on.
 */
public class NfcResultHandler implements InvocationHandler {
    public final Class<?> nfcChipSupportClass;
    public final CaptureSessionData sessionData;
    public final ReadIdConfigurator.ReadIdCallback callback;

    public NfcResultHandler(Class<?> nfcChipSupportClass, CaptureSessionData sessionData,
                            ReadIdConfigurator.ReadIdCallback callback) {
        this.nfcChipSupportClass = nfcChipSupportClass;
        this.sessionData = sessionData;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object's own methods reach the proxy too; they get identity answers and never count as
        // the callback.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : toString();
        }
        // Stays false when no argument is a chip support value; when several match, the last one
        // decides.
        boolean supported = false;
        if (args != null) {
            for (Object arg : args) {
                // the chip support value: SUPPORTED, or a NOT_ / UN- value
                if (nfcChipSupportClass.isInstance(arg) && arg instanceof Enum) {
                    String name = ((Enum<?>) arg).name();
                    // A name ending in SUPPORTED counts only without a NOT or UN prefix: SUPPORTED
                    // gives true, NOT_SUPPORTED and UNSUPPORTED give false.
                    supported = name.endsWith("SUPPORTED") && !name.startsWith("NOT") && !name.startsWith("UN");
                }
            }
        }
        sessionData.nfcSupported = supported;
        callback.onDone();
        return null;
    }
}
