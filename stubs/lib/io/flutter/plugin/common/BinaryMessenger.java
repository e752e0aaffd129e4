/*
 * Stand-in for the Flutter embedding's BinaryMessenger (io.flutter.plugin.common), the engine's link
 * to the Dart side. There is no Dart VM here: invokeMethod delivers a call to the channel's handler
 * as the Dart side's invokeMethod does, and hands the handler's answer to the caller. As on a device,
 * arguments and answers are copied as the standard message codec carries them (null, Boolean,
 * Integer, Long, Double, String, byte[], List, Map; anything else is refused), a call on a channel
 * without handler is not implemented, a handler's RuntimeException becomes an error answer, and a
 * call is answered once.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A call from the Dart side; the answer goes to {@code answer}. Runs on the calling thread. */
    public void invokeMethod(String channel, String method, Object arguments, final MethodChannel.Result answer) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            answer.notImplemented();
            return;
        }
        MethodChannel.Result once = new MethodChannel.Result() {
            private boolean answered;

            private void answered() {
                if (answered) {
                    throw new IllegalStateException("Reply already submitted");
                }
                answered = true;
            }

            @Override
            public void success(Object result) {
                Object value = copy(result);
                answered();
                answer.success(value);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Object details = copy(errorDetails);
                answered();
                answer.error(errorCode, errorMessage, details);
            }

            @Override
            public void notImplemented() {
                answered();
                answer.notImplemented();
            }
        };
        Object args = copy(arguments);
        try {
            handler.onMethodCall(new MethodCall(method, args), once);
        } catch (RuntimeException e) {
            once.error("error", e.getMessage(), null);
        }
    }

    private static Object copy(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String || value instanceof Integer
                || value instanceof Long || value instanceof Double || value instanceof byte[]) {
            return value;
        } else if (value instanceof Byte || value instanceof Short) {
            return ((Number) value).intValue();
        } else if (value instanceof Float) {
            return ((Number) value).doubleValue();
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        } else if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(copy(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        }
        throw new IllegalArgumentException("Unsupported value: " + value);
    }
}
