/*
 * Empty class that declares no fields or methods.
 */
package com.dormetro.microvideo.types;

public class BindingResult {

}
