/*
 * Holds the logged-in Student for the whole process and gives the shared image loader its default
 * configuration once, at start.
 */
package net.cybetor.zxtstudent;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.cybetor.zxtstudent.model.Student;

/**
 * 应用: 保存当前登录的学员, 启动时初始化图片加载
 */
public class ZxtApplication extends Application {
	/**
	 * Null until a login sets it; the tests treat null as signed out.
	 */
	private Student _student;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public Student getStudent() {
		return _student;
	}

	public void setStudent(Student student) {
		_student = student;
	}
}
