/*
 * Holds one region name, set by the constructor and returned unchanged.
 */
package ru.cyvilin.regionalcodes;

public class CodeInfo {
	
	private String mRegion;

	public CodeInfo(String region) {
		this.mRegion = region;
	}
	
	public String getRegion() {
		return this.mRegion;
	}
}
