package com.qualerel.urlroute.annotation;

/** OUTER routes can be opened by URL, from pages and pushes; INNER ones only by name from the app. */
public enum Visibility {
    INNER,
    OUTER
}
