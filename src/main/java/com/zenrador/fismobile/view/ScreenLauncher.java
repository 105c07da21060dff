/*
 * Contract for opening a screen given its name and class.
 */
package com.zenrador.fismobile.view;

public abstract interface ScreenLauncher {
	public abstract void launchScreen(String name, Class screenClass);
}
