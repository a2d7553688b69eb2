/*
 * Fetches sync responses for the service's courses, parses each keyed block into its own field,
 * writes all of them to the database in one transaction, then queues downloads for referenced
 * images and broadcasts a completion intent. The fields act as state shared between these steps:
 * run fills them and the final broadcast reads paperInfo and questionCount. A missing block leaves
 * its field null. A null or empty response map still broadcasts, with questionNum 0 and no
 * paperNum.
 */
package com.obdera.chinatat.exam.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.obdera.chinatat.exam.store.ExamDataWriter;
import com.obdera.chinatat.exam.parser.SyncRequestBuilder;
import com.obdera.chinatat.exam.parser.ExamJsonParser;
import com.obdera.lib.crypto.CommonUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DataImportTask implements Runnable {
	private List questions;
	private Map paperInfo;
	private Map strategy;
	private Map questionTypes;
	private Map phoneQuestionTypes;
	private int questionCount;
	
	final New_UpdateService service;
	
	private DataImportTask(New_UpdateService service){
		this.service = service;
	}
	
	/**
	 * The byte argument is ignored; it only gives the package a constructor distinct from the
	 * private one.
	 */
	DataImportTask(New_UpdateService service, byte unused){
		this(service);
	}
	
	@Override
	public final void run() {
		Intent intent = new Intent();
		// The service's context, signature, date stamp and course ids go into the request; the
		// result is a map keyed by block name and may be null.
		Map responses = SyncRequestBuilder.buildSyncRequests(service.context,
				service.signature, service.dateStamp, service.courseIds);

		if (responses != null && responses.size() > 0) {
			Object pi = responses.get("QZ_PAPER_INFO");
			if (pi != null) {
				paperInfo = ExamJsonParser.parsePaperDetail(pi.toString());
			}
			Object stg = responses.get("PHONE_STRATEGY");
			if (stg != null) {
				strategy = ExamJsonParser.parseStrategies(stg.toString());
			}
			Object qt = responses.get("QZ_QUESTION_TYPE");
			if (qt != null) {
				questionTypes = ExamJsonParser.parseQuestionTypes(qt
						.toString());
			}
			Object pqt = responses.get("PHONE_QUESTION_TYPE");
			if (pqt != null) {
				phoneQuestionTypes = ExamJsonParser.parsePhoneQuestionTypes(pqt
						.toString());
			}
			// This block is cast to a Map rather than read as a string, and it is passed on even
			// when the key is absent.
			questions = ExamJsonParser.parseQuestionGroups((Map) responses
					.get("QZ_QUESTION_INFO"));

			// All five saves share one transaction. setTransactionSuccessful is reached only if
			// every save returns, so a throw rolls back the partial import in endTransaction and
			// propagates out of run, skipping the broadcast.
			service.database.beginTransaction();
			try {
				ExamDataWriter dw = new ExamDataWriter(service.database);
				
				dw.saveExamPapers(paperInfo);
				
				dw.savePaperStrategies(strategy);
				
				dw.saveQuestionTypes(questionTypes);
				
				dw.savePhoneQuestionTypes(phoneQuestionTypes);
				
				// The count returned here is what the broadcast reports as questionNum.
				questionCount = dw.saveQuestions(questions);
				
				service.database.setTransactionSuccessful();
			} finally {
				service.database.endTransaction();
			}
			
			// Queue a download for every image that is not stored locally yet.
			Set imageUrls = ExamJsonParser.getImageUrls();
			if(imageUrls!=null && imageUrls.size()>0){
				DownloadManager dm = (DownloadManager)service.context.getSystemService(Context.DOWNLOAD_SERVICE);
				
				String baseDirString = Environment.getExternalStorageDirectory().getPath() + File.separator + "chinatat/exams/images/";
				Iterator iter = imageUrls.iterator();
				while(iter.hasNext()){
					String url = iter.next().toString();
					System.out.println(url);
					Uri source = Uri.parse(url);
					// The name is "images_" plus the URL's hash key plus its extension, kept only
					// when the last dot follows the last slash: ".../a/b.png" keeps ".png", while
					// ".../v1.2/img" gets no extension. The same URL always maps to the same file.
					String fileName = "images_" + CommonUtil.hashKey(url)
							+ (url.lastIndexOf(".") > url.lastIndexOf("/") ? url.substring(url.lastIndexOf(".")) : "");
					File localFile = new File(baseDirString,fileName);
					
					// Files already on disk are skipped, so a repeated sync doesn't download them
					// again.
					if(!localFile.exists()){
						Context context = service.context;
						
						DownloadManager.Request request = new DownloadManager.Request(source);
						request.setTitle(fileName);
						request.setDescription(fileName);
						request.setDestinationUri(Uri.fromFile(localFile));
						request.setShowRunningNotification(false);
						request.setVisibleInDownloadsUi(false);
						
						long downloadId = dm.enqueue(request);
						// Each download id is stored under its source URL string with one commit
						// per image; a URL enqueued again overwrites its earlier id.
						SharedPreferences sp = context.getSharedPreferences("downLoadList", Context.MODE_PRIVATE);        
						SharedPreferences.Editor editor = sp.edit();    
						editor.putLong(source.toString(), downloadId);        
						editor.commit();
					}
				}
			}
		}

		// paperNum is added only when paper info was parsed, and counts the entries under
		// qz_paper_view.
		if (paperInfo != null) {
			intent.putExtra("paperNum", ((List) paperInfo.get("qz_paper_view"))
					.size());
		}
		intent.putExtra("questionNum", questionCount);
		intent.setAction("com.obdera.chinatat.exam.updateservice");
		// This is the only broadcast a run sends, and it carries schedule 100 whether or not any
		// data arrived.
		intent.putExtra("schedule", 100);
		service.sendBroadcast(intent);
	}
}
