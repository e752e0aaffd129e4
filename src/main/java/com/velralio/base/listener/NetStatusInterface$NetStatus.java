/*
 * Names three network states: good, bad and offline.
 */
package com.velralio.base.listener;

public enum NetStatusInterface$NetStatus {
    GOOD,
    BAD,
    OFFLINE
}
