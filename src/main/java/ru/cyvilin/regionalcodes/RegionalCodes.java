/*
 * Maps integer codes to region names; addRegion stores them, and codeExists checks a code before
 * getRegion reads it.
 */
package ru.cyvilin.regionalcodes;

import java.util.HashMap;

public class RegionalCodes {
	
	private HashMap<Integer, CodeInfo> mCodes;

	
	public RegionalCodes() {
		this.mCodes = new HashMap<Integer, CodeInfo>();
	}
	
	public void addRegion(int code, String region) {
		this.mCodes.put(code, new CodeInfo(region));
	}

	public boolean codeExists(int code) {
		return this.mCodes.containsKey(code);
	}
	
	/**
	 * An unknown code makes the map lookup return null and this call throw NullPointerException,
	 * so check codeExists first.
	 */
	public String getRegion(int code) {
		return this.mCodes.get(code).getRegion();
	}
}
