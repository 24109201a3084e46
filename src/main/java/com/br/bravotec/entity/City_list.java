/*
 * Read-only city entry holding only its name.
 */
package com.br.bravotec.entity;

/**
 * One city.
 */
public class City_list {
	private String city_name;

	public String getCity_name() {
		return city_name;
	}
}
