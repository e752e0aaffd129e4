package engine.config;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Interface definition for configuring an engine instance.
 */
public interface EngineConfigurator {
    /**
     * Callback to configure the given {@link FlutterEngine}
     *
     * @param flutterEngine The {@link FlutterEngine}
     */
    void configure(FlutterEngine flutterEngine);

}
