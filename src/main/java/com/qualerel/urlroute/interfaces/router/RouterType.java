package com.qualerel.urlroute.interfaces.router;

/** What a route's target class is: a screen to start or an action to run. */
public enum RouterType {
    ACTIVITY,
    ACTION
}
