package com.ixtarel.sdk.entities;

/**
 * The device's public IP as the server sees it, and the postal-code pattern for its country.
 */
public class ExternalIpResponse {

    private String ip;
    private String zipRe;

    public String getIp() {
        return ip;
    }

    public String getZipRe() {
        return zipRe;
    }
}
