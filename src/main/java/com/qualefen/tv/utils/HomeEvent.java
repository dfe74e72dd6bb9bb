/*
 * Immutable holder for one int event code, which getMsg returns.
 */
package com.qualefen.tv.utils;

public class HomeEvent {
	private int event;
	
	public HomeEvent(int event){
		this.event = event;
	}
	
	public int getMsg(){
		return event;
	}
}
