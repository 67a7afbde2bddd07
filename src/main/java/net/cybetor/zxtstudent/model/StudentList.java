/*
 * Wraps a list of Student entries together with the shared result fields.
 */
package net.cybetor.zxtstudent.model;

import java.util.List;

public class StudentList extends BaseModel {
	public List<Student> list;
}
