/* Stand-in for androidx savedstate's SavedStateRegistry: providers registered by key. */
package state;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {
    public final Map<String, Object> providers = new LinkedHashMap<>();

    public void registerProvider(String key, Object provider) {
        providers.put(key, provider);
    }
}
