/*
 * Version entry from getVersion: the version text, a description and the package download address.
 */
package net.cybetor.zxtstudent.model;

public class Version extends BaseModel {
	public String version;
	public String description;
	public String apkurl;
}
