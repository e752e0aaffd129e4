package routes;

import com.qualerel.urlroute.annotation.Visibility;
import com.qualerel.urlroute.interfaces.router.RouterType;

/**
 * One row of the generated route table: module and action, the target class, its type, who may
 * open it, and the interceptors it asks for ("name" or "name=value", comma separated).
 */
public class RouterEntry {
    private final String module;
    private final String action;
    private final String className;
    private final RouterType type;
    private final Visibility visibility;
    private final String interceptors;

    public RouterEntry(String module, String action, String className, RouterType type,
                       Visibility visibility, String interceptors) {
        this.module = module;
        this.action = action;
        this.className = className;
        this.type = type;
        this.visibility = visibility;
        this.interceptors = interceptors;
    }

    public String getModule() {
        return module;
    }

    public String getAction() {
        return action;
    }

    public String getClassName() {
        return className;
    }

    public RouterType getType() {
        return type;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public String getInterceptors() {
        return interceptors;
    }
}
