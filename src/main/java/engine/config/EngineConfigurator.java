package engine.config;

import io.flutter.embedding.engine.a_2;

/**
 * Interface definition for configuring an engine instance.
 */
public interface EngineConfigurator {
    /**
     * Callback to configure the given {@link a_2}
     *
     * @param flutterEngine The {@link a_2}
     */
    void configure(a_2 flutterEngine);

}
