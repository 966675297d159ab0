/*
 * Stand-in for PodEngine's MalformedFeedException (com.icosillion.podengine), which no
 * registry serves.
 */
package com.icosillion.podengine.exceptions;

/** The feed is not RSS, or lacks what RSS 2.0 requires. */
public class MalformedFeedException extends Exception {
    public MalformedFeedException(String message) {
        super(message);
    }

    public MalformedFeedException(String message, Throwable cause) {
        super(message, cause);
    }
}
