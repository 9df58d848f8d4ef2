/*
 * Status code and the plain list of location names, each a bare string with no id.
 */
package com.vellafen.wupin.response;

import java.util.List;

/**
 * Reply of getLocationSort: the location names.
 */
public class LocationInfo {

    private String code;
    private List<String> locations;

    public String getCode() {
        return code;
    }

    public List<String> getLocations() {
        return locations;
    }
}
