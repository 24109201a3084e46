/*
 * One province entry: a provance_name with its City_list entries. toString prints both, relying on
 * the list's own toString for the cities, so a null list prints as "null".
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class CityList {

	private String provance_name;
	
	private ArrayList<City_list> city;

	public String getProvance_name() {
		return provance_name;
	}

	public void setProvance_name(String provance_name) {
		this.provance_name = provance_name;
	}
	
	public ArrayList<City_list> getCity() {
		return city;
	}

	public void setCity(ArrayList<City_list> city) {
		this.city = city;
	}

	@Override
	public String toString() {
		return "CityList [provance_name=" + provance_name + ", city=" + city
				+ "]";
	}	
	
	
}
