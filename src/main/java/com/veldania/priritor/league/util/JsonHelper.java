package com.veldania.priritor.league.util;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills an object's public String fields from the JSON keys of the same name.
 */
public class JsonHelper {

	/** Keys that are missing or null leave the field as it was. */
	public static void fillObject(JSONObject json, Object target) {
		for (Field field : target.getClass().getFields()) {
			if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			if (json.has(field.getName()) && !json.isNull(field.getName())) {
				try {
					field.set(target, json.optString(field.getName()));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
