/*
 * Marker interface that declares no methods.
 */
package com.dormetro.microvideo.types;

public interface BudejieType {
}
