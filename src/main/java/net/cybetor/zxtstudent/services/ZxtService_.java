/*
 * Implements ZxtService by hand on top of Spring's RestTemplate. The constructor builds one
 * RestTemplate with a Jackson converter and chooses the root URL. Every method then follows the
 * same path: it puts its arguments into a map keyed by placeholder name, wraps empty headers in an
 * HttpEntity with no body, and calls exchange with the root URL plus path template, the HTTP
 * method and the response class. It then returns the parsed body. No field changes after
 * construction, so one instance serves repeated calls.
 */
package net.cybetor.zxtstudent.services;

import java.util.HashMap;

import net.cybetor.zxtstudent.model.AdList;
import net.cybetor.zxtstudent.model.BaseModel;
import net.cybetor.zxtstudent.model.BookAppraiseList;
import net.cybetor.zxtstudent.model.BookCoachList;
import net.cybetor.zxtstudent.model.BookDateList;
import net.cybetor.zxtstudent.model.BookMydriverList;
import net.cybetor.zxtstudent.model.BookTimeList;
import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.model.VersionList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ZxtService_ implements ZxtService {

	/**
	 * Shared by all calls and configured only once, in the constructor.
	 */
	private RestTemplate restTemplate;
	/**
	 * Joined to each path with concat. Every path begins with "/", so a value that ends in "/"
	 * would produce a double slash.
	 */
	private String rootUrl;

	public ZxtService_() {
		restTemplate = new RestTemplate();
		// Appended to the converters that RestTemplate registers by default; it reads the JSON
		// replies into the model classes.
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		rootUrl = "http://api.example/api";
		// The system property replaces the default when it is set, which points every call at
		// another server without changing code.
		rootUrl = System.getProperty("zxtstudent.rootUrl", rootUrl);
	}

	public Student login(String username, String password) {

		// Keys must match the {name} placeholders of the template below exactly. exchange expands
		// each placeholder from this map, so a missing key makes expansion fail before any request
		// is sent.
		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("username", username);
		urlVariables.put("password", password);

		// No custom headers and no body: everything the server needs is in the URL.
		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// exchange throws on a failed connection and, under the default error handler, on a 4xx or
		// 5xx status, so callers get an exception rather than a model whose success is false.
		ResponseEntity<Student> result = restTemplate.exchange(
				rootUrl.concat("/login.do?type=student&username={username}&password={password}"), HttpMethod.GET,
				requestEntity, Student.class, urlVariables);

		// This may be null when the server sends an empty body.
		return result.getBody();
	}

	public VersionList getVersion() {

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// The template has no placeholders, so the overload without a variable map is used.
		ResponseEntity<VersionList> result = restTemplate.exchange(
				rootUrl.concat("/api.do?type=student&code=api_app_version&name=zxtstudent"), HttpMethod.GET,
				requestEntity, VersionList.class);

		return result.getBody();
	}

	public AdList getAdList() {

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		ResponseEntity<AdList> result = restTemplate.exchange(rootUrl.concat("/api.do?type=student&code=api_list_ad"),
				HttpMethod.GET, requestEntity, AdList.class);

		return result.getBody();
	}

	/**
	 * star and star2 are strings here, although BookAppraise holds them as ints, so callers must
	 * convert them before calling.
	 */
	public BaseModel updateAppraise(int rid, String star, String star2, String content, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("session", session);
		urlVariables.put("star", star);
		urlVariables.put("star2", star2);
		urlVariables.put("content", content);
		urlVariables.put("rid", rid);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// A POST with an empty body; the values reach the server only through the query string.
		ResponseEntity<BaseModel> result = restTemplate
				.exchange(
						rootUrl.concat("/api.do?type=student&code=api_upd_appraise&session={session}&star={star}&star2={star2}&content={content}&rid={rid}"),
						HttpMethod.POST, requestEntity, BaseModel.class, urlVariables);

		return result.getBody();
	}

	public BaseModel insertAppraise(int id, String content, String start_date, String coach_name, String car_no,
			String star, String star2, int coach_id, int cid, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("session", session);
		urlVariables.put("id", id);
		urlVariables.put("content", content);
		urlVariables.put("start_date", start_date);
		urlVariables.put("coach_name", coach_name);
		urlVariables.put("car_no", car_no);
		urlVariables.put("star", star);
		urlVariables.put("star2", star2);
		urlVariables.put("coach_id", coach_id);
		urlVariables.put("cid", cid);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// The order of put calls does not matter, because exchange places each value wherever its
		// name appears in the template.
		ResponseEntity<BaseModel> result = restTemplate
				.exchange(
						rootUrl.concat("/api.do?type=student&code=api_ins_appraise&session={session}&id={id}&content={content}&start_date={start_date}&coach_name={coach_name}&car_no={car_no}&star={star}&star2={star2}&coach_id={coach_id}&cid={cid}"),
						HttpMethod.POST, requestEntity, BaseModel.class, urlVariables);

		return result.getBody();
	}

	/**
	 * Example: updatePassword(7, "p", "s") sends a POST to rootUrl +
	 * /api.do?type=student&code=api_student_update_password&session=s&id=7&pwd=p.
	 */
	public BaseModel updatePassword(int id, String pwd, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("session", session);
		urlVariables.put("id", id);
		urlVariables.put("pwd", pwd);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		ResponseEntity<BaseModel> result = restTemplate
				.exchange(
						rootUrl.concat("/api.do?type=student&code=api_student_update_password&session={session}&id={id}&pwd={pwd}"),
						HttpMethod.POST, requestEntity, BaseModel.class, urlVariables);

		return result.getBody();
	}

	/**
	 * Same shape as getBookMydriverList: id and session go in, and a list wrapper comes out.
	 */
	public BookAppraiseList getBookAppraiseList(int id, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("id", id);
		urlVariables.put("session", session);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		ResponseEntity<BookAppraiseList> result = restTemplate
				.exchange(
						rootUrl.concat("/api.do?type=student&code=api_list_book_appraise&id={id}&session={session}"),
						HttpMethod.GET, requestEntity, BookAppraiseList.class, urlVariables);

		return result.getBody();
	}

	public BookMydriverList getBookMydriverList(int id, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("id", id);
		urlVariables.put("session", session);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		ResponseEntity<BookMydriverList> result = restTemplate
				.exchange(rootUrl.concat("/api.do?type=student&code=api_list_book_mydriver&id={id}&session={session}"),
						HttpMethod.GET, requestEntity, BookMydriverList.class, urlVariables);

		return result.getBody();
	}

	/**
	 * Each BookDate in the reply has its own total, separate from the total the list inherits.
	 */
	public BookDateList getBookDateList(int org_id, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("session", session);
		urlVariables.put("org_id", org_id);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		ResponseEntity<BookDateList> result = restTemplate.exchange(
				rootUrl.concat("/api.do?type=student&code=api_list_book_date&session={session}&org_id={org_id}"),
				HttpMethod.GET, requestEntity, BookDateList.class, urlVariables);

		return result.getBody();
	}

	public BookCoachList getBookCoachList(int org_id, String date, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("session", session);
		urlVariables.put("org_id", org_id);
		urlVariables.put("date", date);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// Int values such as org_id are expanded as their decimal text.
		ResponseEntity<BookCoachList> result = restTemplate
				.exchange(
						rootUrl.concat("/api.do?type=student&code=api_list_book_coach&session={session}&org_id={org_id}&date={date}"),
						HttpMethod.GET, requestEntity, BookCoachList.class, urlVariables);

		return result.getBody();
	}

	/**
	 * Takes the same org_id and date as getBookCoachList, plus a single coach_id.
	 */
	public BookTimeList getBookTimeList(int org_id, String date, int coach_id, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("session", session);
		urlVariables.put("org_id", org_id);
		urlVariables.put("date", date);
		urlVariables.put("coach_id", coach_id);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		ResponseEntity<BookTimeList> result = restTemplate
				.exchange(
						rootUrl.concat("/api.do?type=student&code=api_list_book_time&session={session}&org_id={org_id}&date={date}&coach_id={coach_id}"),
						HttpMethod.GET, requestEntity, BookTimeList.class, urlVariables);

		return result.getBody();
	}

	public BookTimeList insertBook(int no, int student_id, String date, int coach_id, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("session", session);
		urlVariables.put("no", no);
		urlVariables.put("student_id", student_id);
		urlVariables.put("date", date);
		urlVariables.put("coach_id", coach_id);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// Sent as a GET like the read calls, and the reply is parsed as a BookTimeList rather than
		// a BaseModel.
		ResponseEntity<BookTimeList> result = restTemplate
				.exchange(
						rootUrl.concat("/api.do?type=student&code=api_insert_book&session={session}&no={no}&student_id={student_id}&date={date}&coach_id={coach_id}"),
						HttpMethod.GET, requestEntity, BookTimeList.class, urlVariables);

		return result.getBody();
	}

	public BaseModel cancelBook(int no, int student_id, String date, int coach_id, String session) {

		HashMap<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("session", session);
		urlVariables.put("no", no);
		urlVariables.put("student_id", student_id);
		urlVariables.put("date", date);
		urlVariables.put("coach_id", coach_id);

		HttpHeaders httpHeaders = new HttpHeaders();

		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// Uses the same variables as insertBook and differs only in the code value and in
		// returning a bare BaseModel.
		ResponseEntity<BaseModel> result = restTemplate
				.exchange(
						rootUrl.concat("/api.do?type=student&code=api_cancel_book&session={session}&no={no}&student_id={student_id}&date={date}&coach_id={coach_id}"),
						HttpMethod.GET, requestEntity, BaseModel.class, urlVariables);

		return result.getBody();
	}

}
