/*
 * Empty class with no fields or methods, holding no state.
 */
package com.mivazo.home.order;

public class OrderPlaceholder {
}
