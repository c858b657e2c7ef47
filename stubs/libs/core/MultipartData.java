// Stands in for multipart-core's core.MultipartData: an ordered String->Object map whose include() chains.
package core;

import java.util.LinkedHashMap;

public class MultipartData extends LinkedHashMap<String, Object> {

    public MultipartData include(String key, Object value) {
        put(key, value);
        return this;
    }
}
