// Stand-in back-end server: the records it keeps, per kind, seeded from seed.json.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Db {

    private final Map<String, List<Map<String, Object>>> kinds;
    private final Set<String> paidStores = new HashSet<>();
    private int seq = 1000;

    Db(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            kinds = Json.GSON.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {
            }.getType());
        }
    }

    public synchronized List<Map<String, Object>> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Records whose field, as text, equals value. */
    public synchronized List<Map<String, Object>> where(String kind, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> rec : all(kind)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(rec.get(field)))) {
                found.add(rec);
            }
        }
        return found;
    }

    public synchronized Map<String, Object> find(String kind, String field, Object value) {
        List<Map<String, Object>> found = where(kind, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized Map<String, Object> add(String kind, Map<String, Object> rec) {
        all(kind).add(rec);
        return rec;
    }

    public synchronized String newId(String prefix) {
        return prefix + (++seq);
    }

    synchronized void markPaid(String storeId) {
        paidStores.add(storeId);
    }

    public synchronized boolean paid(Object storeId) {
        return paidStores.contains(String.valueOf(storeId));
    }
}
