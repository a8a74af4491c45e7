/*
 * Collects form fields and one file part, then writes every field followed by the file to a
 * connection.
 */
package com.albetor.sdk.http;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class MultipartRequestBody extends RequestBody {
    private final Map<String, String> formFields = new HashMap<>();
    private String fieldName;
    private String fileName;
    private String contentType;
    private InputStream stream;

    @Override
    public final void writeTo(HttpConnection connection) {
        // Fields are written in HashMap order, which is not the order they were added.
        for (Map.Entry<String, String> entry : formFields.entrySet()) {
            connection.writeField(entry.getKey(), null, entry.getValue());
        }
        // The file part is written as it was set, so its values are still null if setFile was
        // never called.
        connection.writeFile(fieldName, fileName, contentType, stream);
    }

    /**
     * A repeated name replaces the earlier value.
     */
    public final void addField(String name, String value) {
        formFields.put(name, value);
    }

    public final void setFile(String fieldName, String fileName, String contentType, InputStream stream) {
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.stream = stream;
        this.contentType = contentType;
    }

    public final void addFields(Map<String, String> fields) {
        formFields.putAll(fields);
    }
}
