/*
 * Hooks that a web view component receives on resume, pause and page start.
 */
package com.qualerel.car.web;

public interface IH5ViewHandler {
    void onResume();
    void onPause();
    void onPageStarted();
}
