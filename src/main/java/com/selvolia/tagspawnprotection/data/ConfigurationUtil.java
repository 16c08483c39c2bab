package com.selvolia.tagspawnprotection.data;

import java.util.concurrent.ThreadLocalRandom;

/**
 * The plugin's licence gate: configIdentifiers tells whether this copy is licensed. Nothing in
 * this project makes it true, so every branch behind it runs in its unlicensed form.
 */
public abstract class ConfigurationUtil {

    public static final boolean configIdentifiers = false;

    /**
     * True by chance, n times in 100.
     */
    public static boolean getSectionHasBytes(String section, int n) {
        return ThreadLocalRandom.current().nextInt(100) < n;
    }
}
