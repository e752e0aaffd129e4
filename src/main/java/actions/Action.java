package actions;

import args.ActionArgs;
import route.RouteContext;

/** The target of an ACTION route. */
public interface Action {
    void actEvent(RouteContext source, ActionArgs args);
}
