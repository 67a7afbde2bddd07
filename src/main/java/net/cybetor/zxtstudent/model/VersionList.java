/*
 * Wraps a list of Version entries together with the shared result fields.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

public class VersionList extends BaseModel {
	public List<Version> list;
}
