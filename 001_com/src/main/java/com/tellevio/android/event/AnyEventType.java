/*
 * Minimal event object that carries only a public name, which can be set in the constructor or
 * directly.
 */
package com.tellevio.android.event;

public class AnyEventType {
	public String name;

	public AnyEventType() {
		
	}
	
	public AnyEventType(String name) {
		this.name = name;
	}
	
}
