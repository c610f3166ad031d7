package de.valvidex.ai.websocket;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The type of a message field in the iOS client's message classes, kept beside the Java type so
 * that both clients describe one protocol.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SwiftType {
    /**
     * The Swift type name as text; runtime retention lets it be read by reflection.
     */
    String type();
}
