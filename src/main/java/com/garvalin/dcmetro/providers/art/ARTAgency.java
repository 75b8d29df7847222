/*
 * Fixes the agency name at construction, so every instance names the same agency.
 */
package com.garvalin.dcmetro.providers.art;

import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusAgency;

/**
 * Arlington Transit, the agency the ART feed serves.
 */
public class ARTAgency extends BusAgency {

    public ARTAgency() {
        super("Arlington Transit");
    }
}
