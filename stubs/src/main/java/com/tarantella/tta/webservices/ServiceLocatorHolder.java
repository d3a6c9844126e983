// Stand-in for the array server's web-services client: hands out the in-process array.
package com.tarantella.tta.webservices;

import com.tarantella.tta.webservices.array.Array;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * One in-process array per JVM, loaded on first use from the seed file named by the system
 * property {@code tta.array.seed}, else from the seed shipped with this module.
 */
public class ServiceLocatorHolder {

    private static Array mArray;

    public static synchronized IServiceLocator getLocator() {
        if (mArray == null) {
            String seed = System.getProperty("tta.array.seed");
            try (InputStream in = seed != null ? new FileInputStream(seed)
                                               : Array.class.getResourceAsStream("seed.ldif")) {
                mArray = new Array(in);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot load the array seed " + (seed != null ? seed : "seed.ldif"), e);
            }
        }
        return mArray;
    }
}
