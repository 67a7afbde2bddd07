/*
 * Wraps a list of BookDate entries together with the shared result fields.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

public class BookDateList extends BaseModel {
	public List<BookDate> list;
}
