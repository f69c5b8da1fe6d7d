// Stand-in for Umeng's UpdateResponse: the newer version and its notes, from update.properties.
package com.umeng.update;

public class UpdateResponse {
    final String version;
    final String notes;

    UpdateResponse(String version, String notes) {
        this.version = version;
        this.notes = notes;
    }
}
