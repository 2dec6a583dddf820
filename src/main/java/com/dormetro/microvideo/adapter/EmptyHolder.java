/*
 * Holder type with no fields, so nothing is stored or bound through it.
 */
package com.dormetro.microvideo.adapter;

class EmptyHolder {
}
