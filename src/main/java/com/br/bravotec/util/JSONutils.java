/*
 * Helpers for server responses: one cuts a string down to the part from its first brace, the other
 * turns a JSON object into a map. Arrays of objects inside it are flattened by one level.
 */
package com.br.bravotec.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONutils {
	 /**
	  * Example: "ok{\"a\":1}" gives "{\"a\":1}". Null or empty input gives "".
	  */
	 public static String getJsonData(String string) {
		String finalString = new String();
		if (string == null || string.equals("")) {
			System.out.println("\ufffd\u05b7\ufffd\u03aa\ufffd\ufffd");
			finalString="";
		} else {
			try {
				// With no brace, indexOf returns -1 and substring(-1) throws; the catch leaves
				// finalString as the empty string it started as.
				int firstFlag = string.indexOf("{");
				finalString = string.substring(firstFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return finalString;
	 }
	 
	 /**
	  * Returns null for null input or any parse or cast failure. Example:
	  * {"a":[{"x":1},{"y":2}],"b":[{"x":1}],"c":[]} maps a to a list of two maps and b to the map
	  * {x=1}. c keeps its empty JSONArray.
	  */
	 public static Map<String,Object> getMapFromJson(String jsonStr) {
		 if (jsonStr!= null&&jsonStr!="") {
			 try {
				 JSONObject jsonObject = new JSONObject(jsonStr);

				 Iterator<String> keyIter = jsonObject.keys();
				 String key;
				 Object value;
				 Map<String, Object> valueMap = new HashMap<String, Object>();
				 while (keyIter.hasNext()) {
					 key = keyIter.next();
					 Object object = jsonObject.get(key);
					 if (object instanceof JSONArray) {
						 value=object;
						 ArrayList<Object> list=new ArrayList<Object>();
						 System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						 JSONArray array=(JSONArray)object;
						 // a one-element array becomes a single map, longer arrays a list of maps
						 for(int i=0;i<array.length();i++){
							 System.out.println("array length"+array.length());
							 // Every array element must be a JSON object; any other element throws
							 // ClassCastException, and the whole method then returns null.
							 JSONObject jsonObject_array=(JSONObject)array.get(i);
							 Iterator<String> keyIter_array = jsonObject_array.keys();
							 Map<String, Object> valueMap_arrays = new HashMap<String, Object>();
							 while (keyIter_array.hasNext()) {
								 String key_array = keyIter_array.next();
								 Object value_array = jsonObject_array.get(key_array);
								 // Values inside an element are kept as they are, so nested
								 // objects or arrays are not flattened further.
								 valueMap_arrays.put(key_array, value_array);
							 }
							 if(array.length()>1){
								 // Inserting at i is the same as appending here, because one map
								 // is added per pass in order.
								 list.add(i, valueMap_arrays);
							 }
							 if(array.length()==1){
								 value=valueMap_arrays;
							 }
						 }
						 if(array.length()>1){
							 value=list;
						 }
					 }else {
						value=object;
					 }
					 System.out.println("\ufffd\ufffd\ufffd2de value"+value);
					 valueMap.put(key, value);

				 }

				 return valueMap;
			 } catch (Exception e) {
				 e.printStackTrace();
				 Log.e("json", e.toString());
			 }
		 }
		return null;
	 }
}
