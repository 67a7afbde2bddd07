/*
 * Declares the student HTTP API for AndroidAnnotations' REST support, with one GET or POST per
 * method against the root URL. Each parameter fills the {name} placeholder of the same name in the
 * query string. The Jackson converter turns the JSON replies into the model classes. Every call
 * except login, getVersion and getAdList carries a session string. ZxtService_ repeats these same
 * path templates, so a path or parameter name changed here must be changed there as well.
 */
package net.cybetor.zxtstudent.services;

import com.googlecode.androidannotations.annotations.rest.Get;
import com.googlecode.androidannotations.annotations.rest.Post;
import com.googlecode.androidannotations.annotations.rest.Rest;

import net.cybetor.zxtstudent.model.AdList;
import net.cybetor.zxtstudent.model.BaseModel;
import net.cybetor.zxtstudent.model.BookAppraiseList;
import net.cybetor.zxtstudent.model.BookCoachList;
import net.cybetor.zxtstudent.model.BookDateList;
import net.cybetor.zxtstudent.model.BookMydriverList;
import net.cybetor.zxtstudent.model.BookTimeList;
import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.model.VersionList;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

/**
 * Default root URL; ZxtService_ also lets the zxtstudent.rootUrl system property replace it.
 */
@Rest(rootUrl = "http://api.example/api", converters = MappingJacksonHttpMessageConverter.class)
public interface ZxtService {

	/**
	 * The only call that sends credentials instead of a session; the returned Student carries both
	 * the result fields and the profile.
	 */
	@Get("/login.do?type=student&username={username}&password={password}")
	public Student login(String username, String password);

	@Get("/api.do?type=student&code=api_app_version&name=zxtstudent")
	public VersionList getVersion();

	@Get("/api.do?type=student&code=api_list_ad")
	public AdList getAdList();

	/**
	 * Even for POST, all values travel in the query string, and no request body is sent.
	 */
	@Post("/api.do?type=student&code=api_upd_appraise&session={session}&star={star}&star2={star2}&content={content}&rid={rid}")
	public BaseModel updateAppraise(int rid, String star, String star2, String content, String session);

	@Post("/api.do?type=student&code=api_ins_appraise&session={session}&id={id}&content={content}&start_date={start_date}&coach_name={coach_name}&car_no={car_no}&star={star}&star2={star2}&coach_id={coach_id}&cid={cid}")
	public BaseModel insertAppraise(int id, String content, String start_date, String coach_name, String car_no, String star,
			String star2, int coach_id, int cid, String session);

	@Post("/api.do?type=student&code=api_student_update_password&session={session}&id={id}&pwd={pwd}")
	public BaseModel updatePassword(int id, String pwd, String session);

	@Get("/api.do?type=student&code=api_list_book_appraise&id={id}&session={session}")
	public BookAppraiseList getBookAppraiseList(int id, String session);

	@Get("/api.do?type=student&code=api_list_book_mydriver&id={id}&session={session}")
	public BookMydriverList getBookMydriverList(int id, String session);

	@Get("/api.do?type=student&code=api_list_book_date&session={session}&org_id={org_id}")
	public BookDateList getBookDateList(int org_id, String session);

	@Get("/api.do?type=student&code=api_list_book_coach&session={session}&org_id={org_id}&date={date}")
	public BookCoachList getBookCoachList(int org_id, String date, String session);

	@Get("/api.do?type=student&code=api_list_book_time&session={session}&org_id={org_id}&date={date}&coach_id={coach_id}")
	public BookTimeList getBookTimeList(int org_id, String date, int coach_id, String session);

	/**
	 * Both booking and cancelling are GET requests; insertBook replies with a BookTimeList, while
	 * cancelBook replies with a bare BaseModel.
	 */
	@Get("/api.do?type=student&code=api_insert_book&session={session}&no={no}&student_id={student_id}&date={date}&coach_id={coach_id}")
	public BookTimeList insertBook(int no, int student_id, String date, int coach_id, String session);

	@Get("/api.do?type=student&code=api_cancel_book&session={session}&no={no}&student_id={student_id}&date={date}&coach_id={coach_id}")
	public BaseModel cancelBook(int no, int student_id, String date, int coach_id, String session);

}
