package com.qualerel.netframe.entity;

/** A request that was cancelled. */
public class CancelInfo {
}
