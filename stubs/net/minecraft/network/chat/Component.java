// Minecraft stand-in, not shipped: text, literal or translated through the loaded
// assets/<namespace>/lang/en_us.json files; an unknown key reads as itself.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Component {

    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final String text;
    private final List<Component> siblings;

    private Component(String key, String text, List<Component> siblings) {
        this.key = key;
        this.text = text;
        this.siblings = siblings;
    }

    public static Component translatable(String key) {
        return new Component(key, null, List.of());
    }

    public static Component literal(String text) {
        return new Component(null, text, List.of());
    }

    /** A new component with this one's text followed by the given one. */
    public Component append(Component sibling) {
        // Minecraft's append adds to the component itself and returns it; this stub leaves the
        // original unchanged.
        List<Component> all = new ArrayList<>(siblings);
        all.add(sibling);
        return new Component(key, text, all);
    }

    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : LANGUAGE.getOrDefault(key, key));
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    public static void loadLanguage(String namespace) {
        InputStream in = Component.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in != null) {
            LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
        }
    }
}
