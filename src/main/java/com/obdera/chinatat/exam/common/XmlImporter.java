/*
 * Loads exam data from XML byte streams into a SQLite database: each public method pulls one
 * record type with an XmlPullParser, keeps child tag text in local strings, and writes one row
 * when that record's closing tag arrives. The strings are never reset between records, so a record
 * that lacks a tag reuses the previous record's value. Question content, answers, analyses and
 * options first pass through rewriteImageLinks, which swaps remote image URLs for local file
 * paths, and each URL and path pair is then handed to ImageDownloader. A failing insert is printed
 * and skipped; a parse error is printed and ends that import.
 */
package com.obdera.chinatat.exam.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.obdera.lib.image.ImageDownloader;
import com.obdera.lib.util.FileNames;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public final class XmlImporter {

    /**
     * Returns a HashMap with "html" holding content with image URLs replaced by local paths, and
     * "map" holding each distinct URL mapped to its path. Only double-quoted http URLs are
     * matched, and only when their last three characters fit the pattern's classes (g or j, then i
     * or p, then f or g), so gif and jpg links are rewritten. Content with no match comes back
     * unchanged with an empty map.
     */
    private static HashMap rewriteImageLinks(String content, String imageRoot,
	    String questionID, String questionType) {
	HashMap result = new HashMap();
	HashMap imageMap = new HashMap();
	// Group 1 is the URL without its surrounding quotes, which is what gets both stored and
	// replaced.
	String pattern = "\"((http://)([^\"]+.[g|j][i|p][f|g]))\"";
	Pattern imgPattern = Pattern.compile(pattern);
	Matcher matcher = imgPattern.matcher(content);
	while (matcher.find()) {
	    String destPath;
	    String ori = matcher.group(1);
	    // A URL already seen in this same content keeps the path it was given, so the map ends up
	    // with one entry per distinct URL.
	    if (imageMap.get(ori) == null || imageMap.get(ori) == "") {
	    	// Example: imageRoot ".../chinatat/exams/images", questionID "12", questionType "3" give
	    	// ".../chinatat/exams/images/images12_3_" plus FileNames.fromUrl(ori) plus ".gif", so
	    	// each URL has its own file whichever field it is in. The extension is always gif.
	    	destPath = imageRoot + "/images" + questionID + "_"
	    	+ questionType + "_" + FileNames.fromUrl(ori) + ".gif";
	        imageMap.put(ori, destPath);
	    } else {
	        // The cast is sound because this method puts only String values into imageMap.
	        destPath = (String) imageMap.get(ori);
	    }
	    // replace swaps every occurrence of the URL at once. The matcher keeps scanning the
	    // original string, so a later repeat of the same URL takes the else branch and replace
	    // finds nothing left to change.
	    content = content.replace(matcher.group(1), destPath);
	}
	// Callers read the result back through these two keys, so a rename here must be made there as
	// well.
	result.put("html", content);
	result.put("map", imageMap);
	return result;
    }

    /**
     * Inserts one QZ_QUESTION_TYPE row per QuestionType element, with quesViewType as _id and
     * sequence fixed at "0". Child tags it does not know are not consumed with nextText, so the
     * loop just steps through their text events. No duplicate check is made before inserting.
     */
    public static void importQuestionTypes(ByteArrayInputStream is,
	    SQLiteDatabase db) {
	XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
	String viewTypeID = "";
        String viewTypeName = "";
        String parentID = "";
        String updateTime = "";
	try {
	    // The stream is always decoded as UTF-8, whatever its XML declaration says.
	    parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

	    int eventType = parser.getEventType();
	    // Each pass handles one parser event and then advances, until the document ends.
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_TAG:

		    if (parser.getName().equalsIgnoreCase("QuestionType")) {
			// 外层标签,不处理
		    } else if (parser.getName().equalsIgnoreCase("quesViewType")) {
			// nextText returns the element's text and leaves the parser on its end tag, so the
			// next() at the bottom of the loop moves past it.
			viewTypeID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("viewTypeName")) {
			viewTypeName = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("quesTypeID")) {
			parentID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("createTime")) {
			updateTime = parser.nextText();
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // The record is written only when its wrapper closes, so all child values seen so far
		    // are used together.
		    if (parser.getName().equalsIgnoreCase("QuestionType")) {
			String insertData =
			    "insert into QZ_QUESTION_TYPE (_id,viewTypeName,quesTypeID,sequence,updateTime)"
					+ " values (?,?,?,?,?)";
			// Each insert has its own try, so one rejected row is printed and skipped and the
			// remaining records still load.
			try {
			  db.execSQL(insertData, new Object[]{viewTypeID, viewTypeName,
					parentID, "0", updateTime});
			} catch (Exception e) {
			  e.printStackTrace();
			}
		    }
		    break;
		}
		eventType = parser.next();
	    }

	} catch (Exception e) {
	    // A parse error stops the import here, and rows already inserted stay in the database.
	    e.printStackTrace();

	}
    }

    /**
     * Loads PhoneQuestionType elements into PHONE_QUESTION_TYPE, skipping any record whose
     * phoneQueTypeID and courseID pair is already stored, so importing the same feed twice adds no
     * duplicate rows.
     */
    public static void importPhoneQuestionTypes(ByteArrayInputStream is,
	    SQLiteDatabase db) {
	XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
	try {
	    parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
	    int eventType = parser.getEventType();
	    String phoneQueTypeID = ""; // 手机题目类型表
            String phoneQueTypeName = "";
            String courseID = "";
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    break;
		case XmlPullParser.START_TAG:

		    if (parser.getName().equalsIgnoreCase("PhoneQuestionType")) {
			// 外层标签,不处理
		    } else if (parser.getName().equalsIgnoreCase("phoneQueTypeID")) {
			phoneQueTypeID = parser.nextText();
		    } else if (parser.getName()
			    .equalsIgnoreCase("phoneQueTypeName")) {
			phoneQueTypeName = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("courseID")) {
			courseID = parser.nextText();
		    } else {
			// Text of any other child tag is read and dropped. nextText throws if that element
			// holds nested elements, which ends the import through the outer catch, so unknown
			// tags must hold only text.
			parser.nextText();
		    }
		    break;

		case XmlPullParser.END_TAG:

		    if (parser.getName().equalsIgnoreCase("PhoneQuestionType")) {
		        String insertSql =
	                  "insert into PHONE_QUESTION_TYPE (phoneQueTypeID,phoneQueTypeName,courseID)"
			              + " values (?,?,?)";
		        String sql =
		                "select * from PHONE_QUESTION_TYPE where phoneQueTypeID=? and courseID=?";
		        Cursor curs;
                try {
                    // Check then insert: the select looks for an existing row with the same
                    // phoneQueTypeID and courseID.
                    curs = db.rawQuery(sql, new String[]{phoneQueTypeID, courseID});
                    Log.i("update", sql);
                    // Example: a second record with phoneQueTypeID 5 and courseID 2 finds the
                    // first one, getCount is 1, and no insert is made. The name is not compared,
                    // so a changed phoneQueTypeName is not updated.
                    if (curs != null && curs.getCount() <= 0) {
                        db.execSQL(insertSql, new Object[]{phoneQueTypeID, phoneQueTypeName, courseID});
                        Log.i("update", insertSql);
                    }
                    curs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
		    }
		    break;
		}
		eventType = parser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();

	}
    }

    /**
     * Loads PhoneReQuestionType elements, which link a question to a phone question type and a
     * view type, into PHONE_RE_QUESTION_TYPE; a record is skipped only when all three IDs already
     * match a stored row.
     */
    public static void importPhoneReQuestionTypes(ByteArrayInputStream is,
            SQLiteDatabase db) {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            String phoneQueTypeID = ""; // 手机题目类型表
            String questionID = "";
            String queViewTypeID = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:

                    if (parser.getName().equalsIgnoreCase(
                            "PhoneReQuestionType")) {
                        // 外层标签,不处理
                    } else if (parser.getName()
                            .equalsIgnoreCase("phoneQueTypeID")) {
                        phoneQueTypeID = parser.nextText();
                    } else if (parser.getName().equalsIgnoreCase("questionID")) {
                        questionID = parser.nextText();
                    } else if (parser.getName().equalsIgnoreCase(
                            "queViewTypeID")) {
                        queViewTypeID = parser.nextText();
                    } else {
                        parser.nextText();
                    }
                    break;

                case XmlPullParser.END_TAG:

                    if (parser.getName()
                            .equalsIgnoreCase("PhoneReQuestionType")) {
                        String insertSql =
                            "insert into PHONE_RE_QUESTION_TYPE (phoneQueTypeID,questionID,queViewTypeID)"
                                + " values (?,?,?)";
                        String sql =
                            "select * from PHONE_RE_QUESTION_TYPE where phoneQueTypeID=? and questionID=? and queViewTypeID=?";
                        Cursor curs;
                        try {
                            curs = db.rawQuery(sql, new String[]{phoneQueTypeID, questionID, queViewTypeID});
                            Log.i("update", sql);
                            // The same question with a different queViewTypeID is a new triple, so
                            // it is inserted as a separate row.
                            if (curs != null && curs.getCount() <= 0) {
                                db.execSQL(insertSql, new Object[]{phoneQueTypeID, questionID, queViewTypeID});
                                Log.i("update", insertSql);
                            }
                            curs.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // 开始解析
    public static void importQuestions(ByteArrayInputStream is,
	    SQLiteDatabase db) {
	// 图片根路径
	String imageRoot = Environment.getExternalStorageDirectory().getPath()
		+ File.separator + "chinatat/exams/images";
	// Builds one QZ_QUESTION row per Question element, with questionID as _id. Images are saved
	// under the external storage directory in chinatat/exams/images.
	XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
	String questID ="";
	String parentID = "";
        String questTypeID = "";
        String questViewType = "";
        String content = "";
        String answer = "";
        String analysis = "";
        String limitMinute = "";
        String optNum = "";
        String score = "";
        String updateTime = "";
	try {
	    parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

	    int eventType = parser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    break;
		case XmlPullParser.START_TAG:
		    if (parser.getName().equalsIgnoreCase("Question")) {
			// 外层标签,不处理
		    } else if (parser.getName().equalsIgnoreCase("questionID")) {
			questID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("parentID")) {
			parentID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("quesTypeID")) {
			questTypeID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("quesViewType")) {
			questViewType = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("content")) {
			// The image file names take questID and questTypeID as read so far, so they carry this
			// question's IDs only when questionID and quesTypeID come before content in the
			// record; otherwise the previous record's values, or empty strings, are used.
			HashMap contentImageRes =
				  rewriteImageLinks(parser.nextText(), imageRoot, questID,questTypeID);
			content = (String) contentImageRes.get("html");
			HashMap dataMap = (HashMap) contentImageRes.get("map");
			Iterator it = dataMap.entrySet().iterator();
			while (it.hasNext()) {
			    Map.Entry imgDataElement = (Map.Entry) it.next();
			    String imgName = (String) imgDataElement.getKey();
			    String filePath = (String) imgDataElement.getValue();
			    // Each distinct image in this field is passed to ImageDownloader with its remote
			    // URL and the local path now written into the stored HTML.
			    ImageDownloader.downloadImage(imgName, filePath);
			}
		    } else if (parser.getName().equalsIgnoreCase("answer")) {
			HashMap answerImageRes =
				  rewriteImageLinks(parser.nextText(), imageRoot, questID,questTypeID);
			// The answer text gets the same URL rewriting as content, so its images share the same
			// naming scheme and folder.
			answer = (String) answerImageRes.get("html");
			HashMap dataMap = (HashMap) answerImageRes.get("map");
			Iterator it = dataMap.entrySet().iterator();
			while (it.hasNext()) {
			    Map.Entry imgDataElement = (Map.Entry) it.next();
			    String imgName = (String) imgDataElement.getKey();
			    String filePath = (String) imgDataElement.getValue();
			    ImageDownloader.downloadImage(imgName, filePath);
			}

		    } else if (parser.getName().equalsIgnoreCase("analysis")) {
			HashMap analysisImageRes =
				  rewriteImageLinks(parser.nextText(), imageRoot, questID,questTypeID);
			// The analysis text is rewritten the same way before it is stored.
			analysis = (String) analysisImageRes.get("html");

			HashMap dataMap = (HashMap) analysisImageRes.get("map");
			Iterator it = dataMap.entrySet().iterator();
			while (it.hasNext()) {
			    Map.Entry imgDataElement = (Map.Entry) it.next();
			    String imgName = (String) imgDataElement.getKey();
			    String filePath = (String) imgDataElement.getValue();
			    ImageDownloader.downloadImage(imgName, filePath);
			}
		    } else if (parser.getName().equalsIgnoreCase("limitMinute")) {
			limitMinute = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("optNum")) {
		      optNum = parser.nextText();
		      // The tag's text is consumed so the parser moves on, but the stored option count is
		      // always "4", which matches the four-option limit kept by importQuestionOptions.
		      optNum = "4";
		    } else if (parser.getName().equalsIgnoreCase("score")) {
		      score = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("createTime")) {
		      updateTime = parser.nextText();
		    } else {
		    	parser.nextText();
		    }
		    break;
		case XmlPullParser.END_TAG:
		    if (parser.getName().equalsIgnoreCase("Question")) {

			  String insertData =
	                  "insert into QZ_QUESTION (_id,parentID,quesTypeID,quesViewType,"
				         + "content,answer,analysis,limitMinute,optNum,score,updateTime)"
			             + " values (?,?,?,?,?,?,?,?,?,?,?)";

			  // No existence check is made here, so whether a repeated questionID is rejected
			  // depends on the table's constraints; a rejected row is printed and skipped.
			  try {
				  db.execSQL(insertData, new Object[]{questID, parentID, questTypeID,
						  questViewType, content, answer, analysis, limitMinute, optNum,
						  score, updateTime});
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		    }
		    break;
		default:

		}
		eventType = parser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();

	}
    }

    // 开始解析
    public static boolean importPaper(ByteArrayInputStream is, SQLiteDatabase db) {
        // Returns true once any Paper closing tag has been reached, even if its insert threw; a
        // parse error after that resets it to false, and a document with no Paper element returns
        // false.
        boolean result = false;
	XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
	String paperID = "";
        String paperCatID = "";
        String paperYear = "";
        String paperName = "";
        String totalScore = "";
        String updateTime = "";
	try {
	    parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

	    int eventType = parser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    break;
		case XmlPullParser.START_TAG:
		    if (parser.getName().equalsIgnoreCase("Paper")) {
			// 外层标签,不处理
		    } else if (parser.getName().equalsIgnoreCase("paperID")) {
			paperID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("paperCatID")) {
			paperCatID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("paperYear")) {
			paperYear = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("paperName")) {
			paperName = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("totalScore")) {
		      totalScore = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("createTime")) {
		      updateTime = parser.nextText();
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // Each Paper element gives one QZ_PAPER row keyed by paperID.
		    if (parser.getName().equalsIgnoreCase("Paper")) {

			String insertData =
			    "insert into QZ_PAPER (_id,paperCatID,paperYear,"
					+ "paperName,totalScore,updateTime)"
					+ " values (?,?,?,?,?,?)";
			try {
			  db.execSQL(insertData, new Object[]{paperID, paperCatID, paperYear,
					paperName, totalScore, updateTime});
			} catch (Exception e) {
			  e.printStackTrace();
			}
			// Set outside the insert's try, so a failed insert still counts as a parsed paper.
			result = true;
		    }
		    break;
		default:

		}
		eventType = parser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    // A parse error makes the whole call report failure, even though rows inserted earlier
	    // remain.
	    result = false;
	}
	return result;
    }

    // 开始解析
    public static List importPaperViews(ByteArrayInputStream is,
	    SQLiteDatabase db) {
        // Collects each paperViewID in document order as soon as its tag is read, so an ID is
        // listed even if its row insert later fails. The list is returned even when parsing stops
        // early, holding the IDs read up to that point.
        List paperViewIds = new ArrayList();
        String paperViewId = "";
        String paperId = "";
        String paperName = "";
        String paperViewType = "";
        String updateTime = "";
        String contestTimeLimit = "";
	XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
	try {
	    parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

	    int eventType = parser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    break;
		case XmlPullParser.START_TAG:
		    if (parser.getName().equalsIgnoreCase("PaperView")) {
			// 外层标签,不处理
		    } else if (parser.getName().equalsIgnoreCase("paperViewID")) {
			paperViewId = parser.nextText();
			// One ID is added per paperViewID tag seen, so a record with two such tags adds two
			// entries, while a record with none adds nothing but still inserts with the previous
			// ID.
			paperViewIds.add(paperViewId);
		    } else if (parser.getName().equalsIgnoreCase("paperID")) {
			paperId = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("paperViewName")) {
			paperName = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("paperType")) {
			paperViewType = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("createTime")) {
			updateTime = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("contestTimeLimit")) {
		      contestTimeLimit = parser.nextText();
		    } else {
		    	parser.nextText();
		    }
		    break;
		case XmlPullParser.END_TAG:
		    if (parser.getName().equalsIgnoreCase("PaperView")) {

			// paperViewName is stored in the paperName column and paperType in paperType.
			String insertData =
			    "insert into QZ_PAPER_View (_id,paperID,paperName,"
					+ "paperType,updateTime,contestTimeLimit)"
					+ " values (?,?,?,?,?,?)";
			try {
			  db.execSQL(insertData, new Object[]{paperViewId, paperId, paperName,
					paperViewType, updateTime, contestTimeLimit});
			} catch (Exception e) {
			  e.printStackTrace();
			}
		    }
		    break;

		default:

		}
		eventType = parser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();

	}
	return paperViewIds;
    }

    // 开始解析
    public static void importPaperQuestions(ByteArrayInputStream is,
	    SQLiteDatabase db) {
	// Loads PaperQuestion elements into QZ_PAPER_QUESTION, skipping a record when its questionID
	// and paperID pair is already stored, so each question appears once per paper.
	XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
	try {
	    parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
	    int eventType = parser.getEventType();
	    String questionID = "";
            String paperID = "";
            String partID = "";
            String parentID = "";
            String limitMinute = "";
            String score = "";
            String sequence = "";
            String updateTime = "";
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    break;
		case XmlPullParser.START_TAG:

		    if (parser.getName().equalsIgnoreCase("PaperQuestion")) {
			// 外层标签,不处理
		    } else if (parser.getName().equalsIgnoreCase("questionID")) {
			questionID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("paperID")) {
			paperID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("partID")) {
			partID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("parentID")) {
			parentID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("limitMinute")) {
			limitMinute = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("score")) {
		        score = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("sequence")) {
		        sequence = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("createTime")) {
		        updateTime = parser.nextText();
		    } else {
		    	parser.nextText();
		    }
		    break;
		case XmlPullParser.END_TAG:

		    if (parser.getName().equalsIgnoreCase("PaperQuestion")) {
			String insertSql =
			    "insert into QZ_PAPER_QUESTION (questionID,paperID,partID,parentID,"
					+ "limitMinute,score,sequence,updateTime)"
					+ " values (?,?,?,?,?,?,?,?)";
		        String sql =
			    "select * from QZ_PAPER_QUESTION where questionID=? and paperID=?";
		        Cursor curs;
                try {
                    // Only the two IDs are compared, so a record for an existing pair with a new
                    // score, sequence or part is dropped and the stored row is kept unchanged.
                    curs = db.rawQuery(sql, new String[]{questionID, paperID});
                    Log.i("update", sql);
                    if (curs != null && curs.getCount() <= 0) {
                        db.execSQL(insertSql, new Object[]{questionID, paperID, partID,
                                parentID, limitMinute, score, sequence, updateTime});
                        Log.i("update", insertSql);
                    }
                    curs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
		    }

		    break;
		}
		eventType = parser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();

	}

    }

    // 开始解析
    public static void importQuestionOptions(
	    ByteArrayInputStream is, SQLiteDatabase db) {
	// 图片根路径
	String imageRoot = Environment.getExternalStorageDirectory().getPath()
		+ File.separator + "chinatat/exams/images";
	// Loads QuestionOption elements into QZ_QUESTION_OPTION and downloads any images in the option
	// text into the same image folder as the questions.
	XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
	String questionID = "";
        String quesValue = "";
        String sequence = "";
        String quesOption = "";
	try {
	    parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

	    int eventType = parser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    break;
		case XmlPullParser.START_TAG:
		    if (parser.getName().equalsIgnoreCase("QuestionOption")) {
			// 外层标签,不处理
		    } else if (parser.getName().equalsIgnoreCase("questionID")) {
			questionID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("quesOption")) {
			HashMap optionImageRes =
                                  rewriteImageLinks(parser.nextText(), imageRoot, questionID, sequence);
			quesOption = (String) optionImageRes.get("html");
			HashMap dataMap = (HashMap) optionImageRes.get("map");
			Iterator it = dataMap.entrySet().iterator();
			while (it.hasNext()) {
			    Map.Entry imgDataElement = (Map.Entry) it.next();
			    String imgName = (String) imgDataElement.getKey();
			    String filePath = (String) imgDataElement.getValue();
			    ImageDownloader.downloadImage(imgName, filePath);
			}
		    } else if (parser.getName().equalsIgnoreCase("sequence")) {
		        sequence = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("quesValue")) {
		        quesValue = parser.nextText();
		    } else {
		    	parser.nextText();
		    }
		    break;

		case XmlPullParser.END_TAG:
		    if (parser.getName().equalsIgnoreCase("QuestionOption")) {
			String insertSql =
			    "insert into QZ_QUESTION_OPTION (questionID,"
					+ "quesOption,sequence,quesValue)"
					+ " values (?,?,?,?)";
			Cursor curs;
            try {
                // Counts the options already stored for this question; the sequence is not
                // compared.
                curs = db.rawQuery("select _id,questionID from QZ_QUESTION_OPTION where questionID=?",new String[]{questionID});
                Log.i("update", "select _id,questionID from QZ_QUESTION_OPTION where questionID=?");
                // With four rows already stored, every further option for that question is
                // dropped, so importing the same options again adds nothing once four exist, and a
                // question with five options keeps only its first four.
                if (curs != null && curs.getCount() < 4) {
                    // 每道题最多保存四个选项
                    db.execSQL(insertSql, new Object[]{questionID, quesOption, sequence, quesValue});
                    Log.i("update", insertSql);
                }
                curs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
		    }
		    break;
		default:

		}
		eventType = parser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();

	}
    }

    // 开始解析
    public static void importPaperParts(ByteArrayInputStream is,
	    SQLiteDatabase db) {
	// Inserts one QZ_PAPER_PART row per PaperPart element, with partID as _id. As in importPaper,
	// no existence check is made, and a rejected insert is printed and skipped.
	XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
	String partID = "";
        String paperID = "";
        String partName = "";
        String sequence = "";
        String randomNum = "";
        String updateTime = "";
	try {
	    parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

	    int eventType = parser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    break;
		case XmlPullParser.START_TAG:
		    if (parser.getName().equalsIgnoreCase("PaperPart")) {
			// 外层标签,不处理
		    } else if (parser.getName().equalsIgnoreCase("partID")) {
			partID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("paperID")) {
			paperID = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("partName")) {
		      partName = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("sequence")) {
		      sequence = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("randomNum")) {
		      randomNum = parser.nextText();
		    } else if (parser.getName().equalsIgnoreCase("createTime")) {
		      updateTime = parser.nextText();
		    } else {
		    	parser.nextText();
		    }
		    break;
		case XmlPullParser.END_TAG:
		    // randomNum is stored as the raw text read from the record; nothing is parsed or
		    // checked here.
		    if (parser.getName().equalsIgnoreCase("PaperPart")) {
			String insertSql =
			    "insert into QZ_PAPER_PART (_id,paperID,"
					+ "partName,sequence,randomNum,updateTime)"
					+ " values (?,?,?,?,?,?)";
			try {
			  db.execSQL(insertSql, new Object[]{partID, paperID, partName,
					sequence, randomNum, updateTime});
			} catch (Exception e) {
			  e.printStackTrace();
			}
		    }
		    break;
		default:

		}
		eventType = parser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();

	}
    }

}
