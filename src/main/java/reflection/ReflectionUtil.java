package reflection;

import java.lang.reflect.Method;

public class ReflectionUtil {
    /** Calls the no-argument method of that name, public or not, up the class chain; null if it fails. */
    public static Object invokeMethod(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
