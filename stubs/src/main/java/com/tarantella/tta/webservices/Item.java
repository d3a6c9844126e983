// Stand-in for the array server's web-services client: a name and value argument.
package com.tarantella.tta.webservices;

/** One named argument of a request. */
public class Item {

    private final String msName;
    private final String msValue;

    public Item(String name, String value) {
        msName = name;
        msValue = value;
    }

    public String getName() {
        return msName;
    }

    public String getValue() {
        return msValue;
    }
}
