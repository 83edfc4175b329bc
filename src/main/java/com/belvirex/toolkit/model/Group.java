package com.belvirex.toolkit.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A cup match group: its members keyed by member id. Empty until the database fills it.
 */
public class Group {
    public Map<String, Member> members = new HashMap<String, Member>();

    public Group() {
    }
}
