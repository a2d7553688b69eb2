/*
 * Turns server JSON texts for exams into the model objects and groups them in lists under string
 * keys. Each public method reads named arrays and converts each element field by field, mostly
 * with getString followed by integer, double or short parsing. Before handing a time to parseDate
 * it falls back from "updateTime" to "createTime". Question and option text passes through
 * replaceImageUrls, which rewrites image links to local paths and adds the original links to one
 * static set exposed by getImageUrls, so that set grows over every parse. Each method handles
 * failure in its own way: some return null, others return what they have built so far.
 */
package com.obdera.chinatat.exam.parser;

import android.os.Environment;
import android.util.Log;

import com.obdera.chinatat.exam.model.Paper;
import com.obdera.chinatat.exam.model.PaperPart;
import com.obdera.chinatat.exam.model.PaperQuestion;
import com.obdera.chinatat.exam.model.PaperView;
import com.obdera.chinatat.exam.model.PhoneQuestionType;
import com.obdera.chinatat.exam.model.PhoneRePaperStrategy;
import com.obdera.chinatat.exam.model.PhoneReQuestionType;
import com.obdera.chinatat.exam.model.PhoneTypeStrategy;
import com.obdera.chinatat.exam.model.Question;
import com.obdera.chinatat.exam.model.QuestionOption;
import com.obdera.chinatat.exam.model.QuestionType;
import com.obdera.lib.util.FileNames;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析考试相关的JSON数据
 */
public final class ExamJsonParser {

	/**
	 * Shared by every call of replaceImageUrls and never emptied here; as a HashSet, it keeps a
	 * URL found twice only once.
	 */
	private static Set<String> imageUrls = new HashSet<String>();

	/**
	 * Reads "paperViewList" from the top-level object. Any exception, from a missing key to one
	 * bad number in one element, discards the whole list and returns null, so callers get all
	 * views or none.
	 */
	public static List<?> parsePaperViews(final String json) {
		List<Object> list = null;
		try {
			JSONArray jsonarr = new JSONObject(json)
					.getJSONArray("paperViewList");
			list = new ArrayList<Object>();
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject obj = (JSONObject) jsonarr.opt(i);
				PaperView pv = new PaperView();
				pv.setPaperViewId(Integer.parseInt(obj.getString("paperViewID")));
				pv.setPaperId(Integer.parseInt(obj.getString("paperID")));
				pv.setPaperViewName(obj.getString("paperViewName"));
				pv.setPaperType(Integer.parseInt(obj.getString("paperType")));
				// A value reading "null" maps to 0; any other non-integer text throws from
				// parseInt.
				String limit = obj.getString("contestTimeLimit");
				if ("null".equals(limit)) {
					pv.setContestTimeLimit(0);
				} else {
					pv.setContestTimeLimit(Integer.parseInt(limit));
				}
				// Falls back to "createTime" only when "updateTime" is "null" or empty. If
				// "createTime" is missing, getString throws; if it is unparseable, parseDate
				// returns null.
				String updateTime = obj.getString("updateTime");
				if ("null".equals(updateTime) || "".equals(updateTime)) {
					updateTime = obj.getString("createTime");
				}
				pv.setUpdateTime(parseDate(updateTime));
				list.add(pv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Takes a map whose values are lists of raw JSON strings and returns one map per entry, in the
	 * order the entry set iterates. The entry's key is only logged and never stored, so callers
	 * can match groups to keys only by that order.
	 */
	public static List<?> parseQuestionGroups(final Map<?, ?> questionmaps) {
		final List<Object> questiongroups = new ArrayList<Object>();
		Iterator<?> it = questionmaps.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<?, List<String>> entry = (Map.Entry<?, List<String>>) it
					.next();
			Map<Object, List<?>> map_tmp = new HashMap<Object, List<?>>();
			List<String> list_rawdata = entry.getValue();
			List<Object> list_questioninfo = new ArrayList<Object>();
			List<Object> list_paperquestion = new ArrayList<Object>();
			List<Object> list_questionoption = new ArrayList<Object>();
			List<Object> list_rePhoneQuestion = new ArrayList<Object>();
			Log.e("ExamParser", entry.getKey() + "");
			// The four lists gather entries from every raw string of the group, so strings with 3
			// and 2 questions give one questionInfoList of 5.
			for (int i = 0; i < list_rawdata.size(); i++) {
				// The String cast here sits outside the try, so a non-String element throws out of
				// the whole method.
				String json = list_rawdata.get(i);
				// Failures are caught per raw string: entries already added from it stay, the rest
				// of that string is skipped, and the next string is still parsed. For example, if
				// its third option has a bad sequence, its questions, its paper questions and its
				// first two options are kept, and its PhoneReQuestionTypeList entries are lost.
				try {
					JSONObject jsonobj = new JSONObject(json);
					// All four arrays are fetched before any entry is built, so a string missing
					// any one of them adds nothing.
					JSONArray jsonarr_questioninfo = jsonobj
							.getJSONArray("questionInfoList");
					JSONArray jsonarr_paperquestion = jsonobj
							.getJSONArray("paperQuestionList");
					JSONArray jsonarr_questionoption = jsonobj
							.getJSONArray("questionOptionList");
					JSONArray jsonarr_rePhoneQuestion = jsonobj
							.getJSONArray("PhoneReQuestionTypeList");

					for (int j = 0; j < jsonarr_questioninfo.length(); j++) {
						Question qinfo = new Question();
						JSONObject obj = (JSONObject) jsonarr_questioninfo
								.opt(j);
						qinfo.setQuestionId(Integer.parseInt(obj
								.getString("questionID")));
						Log.i("ExamParser",
								Integer.parseInt(obj.getString("questionID"))
										+ "");
						qinfo.setParentId(Integer.parseInt(obj
								.getString("parentID")));
						qinfo.setQuesTypeId(Integer.parseInt(obj
								.getString("quesTypeID")));
						qinfo.setQuesViewType(Integer.parseInt(obj
								.getString("quesViewType")));
						qinfo.setOptNum(Integer.parseInt(obj
								.getString("optNum")));

						// Image links in content are rewritten and recorded; answer and analysis
						// below are not.
						qinfo.setContent(replaceImageUrls(obj
								.getString("content")));
						qinfo.setAnswer(obj.getString("answer"));
						qinfo.setAnalysis(obj.getString("analysis"));
						// A "null" or empty score throws NumberFormatException here, which ends
						// the parsing of this string.
						qinfo.setScore(Double.parseDouble(obj
								.getString("score")));
						// A null or non-numeric limit reads as 0 and does not drop the rest of the group.
						qinfo.setLimitMinute((short) obj.optInt("limitMinute"));
						String updateTime = obj.getString("updateTime");
						if ("null".equals(updateTime) || "".equals(updateTime)) {
							updateTime = obj.getString("createTime");
						}
						qinfo.setUpdateTime(parseDate(updateTime));
						list_questioninfo.add(qinfo);
					}

					for (int k = 0; k < jsonarr_paperquestion.length(); k++) {
						PaperQuestion pquestion = new PaperQuestion();
						JSONObject obj = (JSONObject) jsonarr_paperquestion
								.opt(k);
						pquestion.setQuestionId(Integer.parseInt(obj
								.getString("questionID")));
						pquestion.setPaperId(Integer.parseInt(obj
								.getString("paperID")));
						pquestion.setParentId(Integer.parseInt(obj
								.getString("parentID")));
						pquestion.setPartId(Integer.parseInt(obj
								.getString("partID")));
						pquestion.setScore(Double.parseDouble(obj
								.getString("score")));
						pquestion.setSequence(Integer.parseInt(obj
								.getString("sequence")));
						// The narrowing cast keeps the low 16 bits, so a limit of 40000 becomes
						// -25536.
						pquestion.setLimitMinute((short) obj.optInt("limitMinute"));
						String updateTime = obj.getString("updateTime");
						if ("null".equals(updateTime) || "".equals(updateTime)) {
							updateTime = obj.getString("createTime");
						}
						pquestion.setUpdateTime(parseDate(updateTime));
						list_paperquestion.add(pquestion);
					}

					for (int m = 0; m < jsonarr_questionoption.length(); m++) {
						QuestionOption qoption = new QuestionOption();
						JSONObject obj = (JSONObject) jsonarr_questionoption
								.opt(m);
						qoption.setQuestionId(Integer.parseInt(obj
								.getString("questionID")));
						qoption.setSequence(Integer.parseInt(obj
								.getString("sequence")));
						qoption.setQuesOption(replaceImageUrls(obj
								.getString("quesOption")));
						qoption.setQuesValue(obj.getString("quesValue"));
						System.out.println(obj.getString("quesValue"));
						String updateTime = obj.getString("updateTime");
						if ("null".equals(updateTime) || "".equals(updateTime)) {
							updateTime = obj.getString("createTime");
						}
						qoption.setUpdateTime(parseDate(updateTime));
						list_questionoption.add(qoption);
					}
					for (int n = 0; n < jsonarr_rePhoneQuestion.length(); n++) {
						PhoneReQuestionType reQType = new PhoneReQuestionType();
						JSONObject obj = (JSONObject) jsonarr_rePhoneQuestion
								.opt(n);
						reQType.setPhoneQueTypeId(Integer.parseInt(obj
								.getString("phoneQueTypeID")));
						reQType.setQuestionId(Integer.parseInt(obj
								.getString("questionID")));
						reQType.setQueViewTypeId(Integer.parseInt(obj
								.getString("queViewTypeID")));
						String updateTime = obj.getString("updateTime");
						if ("null".equals(updateTime) || "".equals(updateTime)) {
							updateTime = obj.getString("createTime");
						}
						reQType.setUpdateTime(parseDate(updateTime));
						list_rePhoneQuestion.add(reQType);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Keys match the JSON array names, and each key is present even when its list is
			// empty, for example when every raw string failed.
			map_tmp.put("questionInfoList", list_questioninfo);
			map_tmp.put("paperQuestionList", list_paperquestion);
			map_tmp.put("questionOptionList", list_questionoption);
			map_tmp.put("PhoneReQuestionTypeList", list_rePhoneQuestion);
			questiongroups.add(map_tmp);
		}

		return questiongroups;
	}

	/**
	 * Returns the live static set, not a copy, so changes made by the caller or by later parses
	 * show through it.
	 */
	public static Set<String> getImageUrls() {
		return imageUrls;
	}

	/**
	 * Needs "paperList", "paperPartList" and, for views, "paperViewList" in the same text. Any
	 * failure in papers or parts returns null and discards what was built. A view failure is
	 * caught inside parsePaperViews and only leaves "qz_paper_view" mapped to null.
	 */
	public static Map<String, List<?>> parsePaperDetail(final String json) {
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONArray jsonarr_paper = jsonobj.getJSONArray("paperList");
			// Fetched before any paper is parsed, so a missing "paperPartList" returns null even
			// when every paper is valid.
			JSONArray jsonarr_paperpart = jsonobj.getJSONArray("paperPartList");
			List<Paper> plist = new ArrayList<Paper>();
			for (int i = 0; i < jsonarr_paper.length(); i++) {
				JSONObject obj = (JSONObject) jsonarr_paper.opt(i);
				Paper paper = new Paper();
				paper.setPaperId(Integer.parseInt(obj.getString("paperID")));
				paper
						.setPaperCatId(Integer.parseInt(obj
								.getString("paperCatID")));
				paper.setPaperName(obj.getString("paperName"));
				paper.setPaperYear(Short
						.parseShort(obj.getString("paperYear")));
				// getDouble accepts either a JSON number or numeric text, unlike the parseInt
				// calls around it.
				paper.setTotalScore(obj.getDouble("totalScore"));
				String updateTime = obj.getString("updateTime");
				if ("null".equals(updateTime) || "".equals(updateTime)) {
					updateTime = obj.getString("createTime");
				}
				paper.setUpdateTime(parseDate(updateTime));
				plist.add(paper);
			}
			map.put("qz_paper", plist);

			// Parses the same text a second time through parsePaperViews.
			map.put("qz_paper_view", parsePaperViews(json));

			List<PaperPart> ppartlist = new ArrayList<PaperPart>();
			for (int j = 0; j < jsonarr_paperpart.length(); j++) {
				JSONObject obj = (JSONObject) jsonarr_paperpart.opt(j);
				PaperPart ppart = new PaperPart();
				ppart.setPartId(Integer.parseInt(obj.getString("partID")));
				ppart.setPaperId(Integer.parseInt(obj.getString("paperID")));
				ppart.setPartName(obj.getString("partName"));
				// Only the exact text "null" maps to 0; an empty string or "40000" throws and
				// makes the whole method return null.
				String randomNum = obj.getString("randomNum");
				if ("null".equals(randomNum)) {
					ppart.setRandomNum((short) 0);
				} else {
					ppart.setRandomNum(Short.parseShort(randomNum));
				}
				ppart.setSequence(Integer.parseInt(obj.getString("sequence")));
				String updateTime = obj.getString("updateTime");
				if ("null".equals(updateTime) || "".equals(updateTime)) {
					updateTime = obj.getString("createTime");
				}
				ppart.setUpdateTime(parseDate(updateTime));
				ppartlist.add(ppart);
			}
			map.put("qz_paper_part", ppartlist);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike parsePaperDetail, a failure returns the map as built so far. The map is empty if
	 * either array is missing or any strategy element fails, and it holds only
	 * "phone_type_strategy" if a relation element fails.
	 */
	public static Map<String, List<?>> parseStrategies(final String json) {
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONArray jsonarr_type = jsonobj.getJSONArray("phoneTypeStrategy");
			JSONArray jsonarr_repaper = jsonobj
					.getJSONArray("phoneReTypeStrategy");
			List<PhoneTypeStrategy> list_type = new ArrayList<PhoneTypeStrategy>();
			for (int i = 0; i < jsonarr_type.length(); i++) {
				JSONObject obj = (JSONObject) jsonarr_type.opt(i);
				PhoneTypeStrategy ptp = new PhoneTypeStrategy();
				ptp.setStrategyId(Integer.parseInt(obj.getString("strategyID")));
				ptp.setCourseId(Integer.parseInt(obj.getString("courseID")));
				ptp.setStrategyName(obj.getString("strategyName"));
				ptp.setParentId(Integer.parseInt(obj.getString("parentID")));
				String updateTime = obj.getString("updateTime");
				if ("null".equals(updateTime) || "".equals(updateTime)) {
					updateTime = obj.getString("createTime");
				}
				ptp.setUpdateTime(parseDate(updateTime));
				list_type.add(ptp);
			}
			map.put("phone_type_strategy", list_type);

			List<PhoneRePaperStrategy> list_repaper = new ArrayList<PhoneRePaperStrategy>();
			for (int j = 0; j < jsonarr_repaper.length(); j++) {
				JSONObject obj = (JSONObject) jsonarr_repaper.opt(j);
				PhoneRePaperStrategy rprs = new PhoneRePaperStrategy();
				rprs
						.setStrategyId(Integer.parseInt(obj
								.getString("strategyID")));
				rprs.setPaperViewId(Integer.parseInt(obj
						.getString("paperViewID")));
				String updateTime = obj.getString("updateTime");
				if ("null".equals(updateTime) || "".equals(updateTime)) {
					updateTime = obj.getString("createTime");
				}
				rprs.setUpdateTime(parseDate(updateTime));
				list_repaper.add(rprs);
			}
			map.put("phone_re_paper_strategy", list_repaper);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return map;
		}
	}

	/**
	 * Returns an empty map on any failure, since "qz_question_type" is put only after every
	 * element has parsed.
	 */
	public static Map<String, List<?>> parseQuestionTypes(final String json) {
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONArray jsonarr_type = jsonobj.getJSONArray("QuestionTypeList");
			List<QuestionType> qtlist = new ArrayList<QuestionType>();
			for (int i = 0; i < jsonarr_type.length(); i++) {
				JSONObject obj = (JSONObject) jsonarr_type.opt(i);
				QuestionType qt = new QuestionType();
				qt.setQuesViewType(Integer.parseInt(obj
						.getString("quesViewType")));
				qt.setQuesTypeId(Integer.parseInt(obj.getString("quesTypeID")));
				qt.setTypeName(obj.getString("paperTypeName"));
				qt
						.setSequence(Integer
								.parseInt(obj.getString("sequence")));
				String updateTime = obj.getString("updateTime");
				if ("null".equals(updateTime) || "".equals(updateTime)) {
					updateTime = obj.getString("createTime");
				}
				qt.setUpdateTime(parseDate(updateTime));
				qtlist.add(qt);
			}
			map.put("qz_question_type", qtlist);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return map;
		}
	}

	/**
	 * Works all-or-nothing like parseQuestionTypes: "phone_question_type" holds every element, or
	 * the map is empty.
	 */
	public static Map<String, List<?>> parsePhoneQuestionTypes(
			final String json) {
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONArray jsonarr_type = jsonobj.getJSONArray("PhoneQuestionType");
			List<PhoneQuestionType> pqtlist = new ArrayList<PhoneQuestionType>();
			for (int i = 0; i < jsonarr_type.length(); i++) {
				PhoneQuestionType pqt = new PhoneQuestionType();
				JSONObject obj = (JSONObject) jsonarr_type.opt(i);
				pqt.setCourseId(Integer.parseInt(obj.getString("courseID")));
				pqt.setPhoneQueTypeName(obj.getString("phoneQueTypeName"));
				pqt.setPhoneQueTypeId(Integer.parseInt(obj
						.getString("phoneQueTypeID")));
				String updateTime = obj.getString("updateTime");
				if ("null".equals(updateTime) || "".equals(updateTime)) {
					updateTime = obj.getString("createTime");
				}
				pqt.setUpdateTime(parseDate(updateTime));
				pqtlist.add(pqt);
			}
			map.put("phone_question_type", pqtlist);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return map;
		}
	}

	/**
	 * Returns null for null, for the text "null", and for text that does not parse in the
	 * yyyy-MM-dd HH:mm:ss form. parse(String) reads from the start, so text after the seconds is
	 * ignored, and the default lenient mode rolls over out-of-range values such as month 13.
	 */
	private static Date parseDate(final String str) {
		// A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
		// between calls; it uses the default time zone.
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (str == null || "null".equals(str)) {
				return null;
			} else {
				return parser.parse(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将内容中的图片地址替换为本地路径，并记录原始地址
	 */
	private static String replaceImageUrls(final String str) {
		String tar = str;
		// Directory for the local copies under Android's external storage root; it is computed on
		// each call.
		String root = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "chinatat/exams/images";
		String reg = "\"((http://)([^\"]+.[g|j][i|p][f|g]))\"";
		Pattern p = Pattern.compile(reg);
		// Matching runs on the original str while replacements go to tar, so rewritten text is
		// never scanned again.
		Matcher m = p.matcher(str);
		String src = null;
		// replace rewrites every occurrence of the link in tar, quoted or not, so a link seen
		// twice is already replaced by its second match and is recorded once.
		while (m.find()) {
			src = m.group(1);
			if (src != null) {
				imageUrls.add(src);
				// The local name is images_ plus FileNames.fromUrl(src) plus the file name's text
				// from its last dot onward (none without a dot), so a URL ending in .gif gives a
				// path ending in .gif.
				tar = tar.replace(m.group(1), root + "/images_" + FileNames.fromUrl(src)
						+ (src.lastIndexOf(".") > src.lastIndexOf("/") ? src.substring(src.lastIndexOf(".")) : ""));
			}
		}
		// Text without a matching link comes back unchanged.
		return tar;
	}
}
