/*
 * Lists countries; Gson maps JSON keys straight to these field names, snake_case included.
 */
package com.zenredor.model.dto;

import java.util.ArrayList;

public class CountryDTO {

	public ArrayList<CountryModel> countries;

	public class CountryModel {
		public int id;
		public String name;
		public String short_name;
	}
}
