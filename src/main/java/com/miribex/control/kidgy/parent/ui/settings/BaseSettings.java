/*
 * Contract for settings screens: each one supplies its title as a string.
 */
package com.miribex.control.kidgy.parent.ui.settings;

public interface BaseSettings {

	String getTitle();
}
