package com.evbebex.apps.myzappy.user;

/**
 * A ville or a zone that the promotions and events can be filtered by.
 */
public class Ville {

	private int id;
	private String value;

	public Ville(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return value;
	}
}
