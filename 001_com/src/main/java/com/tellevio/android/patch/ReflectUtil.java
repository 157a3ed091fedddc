/*
 * Reflection helpers that read or write a named field, private ones included, and join two arrays
 * into a new array of the first array's component type.
 */
package com.tellevio.android.patch;

import com.alsaria.base.util.ClassVerifier;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class ReflectUtil {

	public ReflectUtil() {
		// intentionally empty; only references ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}
	
	/**
	 * getDeclaredField searches only the given class, not its superclasses; for a static field the
	 * object argument is ignored and may be null.
	 */
	public static Object getFieldValue(
			Class<?> className, String fieldName, Object object)
			throws NoSuchFieldException, IllegalAccessException {
		Field f = className.getDeclaredField(fieldName);
		f.setAccessible(true);
		return f.get(object);
	}

	public static void setFieldValue(
			Class<?> className, String fieldName, Object object, Object value)
			throws NoSuchFieldException, IllegalAccessException {
		Field f = className.getDeclaredField(fieldName);
		f.setAccessible(true);
		f.set(object, value);
	}

	/**
	 * Indices below firstLength copy from first and the rest from second, shifted by firstLength;
	 * for example, int[]{1,2} and int[]{3} give int[]{1,2,3}.
	 */
	public static Object concatArrays(Object first, Object second) {
		int firstLength = Array.getLength(first);
		int allLength = firstLength + Array.getLength(second);
		Object result = Array.newInstance(first.getClass()
				.getComponentType(), allLength);
		for (int i = 0; i < allLength; i++) {
			if (i < firstLength) {
				Array.set(result, i, Array.get(first, i));
			} else {
				Array.set(result, i, Array.get(second, i - firstLength));
			}
		}
		return result;
	}
}
