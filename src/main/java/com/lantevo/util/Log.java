package com.lantevo.util;

/**
 * Writes one line per message to standard output.
 */
public class Log {
    public static void print(String message) {
        // Writes to System.out as it stands at call time, so System.setOut redirects it.
        System.out.println(message);
    }
}
