/*
 * Serializable plain record of settings with public mutable fields: priority, title, description,
 * attempt limit, allowed and required type lists, hint and minimum length.
 */
package de.valvidex.core.dto;

import java.io.Serializable;
import java.util.List;

public class SessionDescriptor implements Serializable {
    public int priority;
    public String title;
    public String description;
    public int maxAttempts;
    public List<String> allowedTypes;
    public List<String> requiredTypes;
    public String hint;
    public int minLength;

    /**
     * Parameters come in a different order from the fields, with maxAttempts after the two lists.
     * The lists are raw and stored as given, without copying or any element check.
     */
    public SessionDescriptor(int priority, String title, String description, List allowedTypes, List requiredTypes,
                             int maxAttempts, String hint, int minLength) {
        this.priority = priority;
        this.title = title;
        this.description = description;
        this.maxAttempts = maxAttempts;
        this.allowedTypes = allowedTypes;
        this.requiredTypes = requiredTypes;
        this.hint = hint;
        this.minLength = minLength;
    }

}
