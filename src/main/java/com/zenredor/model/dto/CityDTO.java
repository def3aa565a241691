/*
 * Lists cities; Gson maps JSON keys straight to these field names, snake_case included.
 */
package com.zenredor.model.dto;

import java.util.ArrayList;

public class CityDTO {

	public ArrayList<CityModel> cities;

	public class CityModel {
		public int id;
		public int country_id;
		public String name;
		public String short_name;
	}
}
