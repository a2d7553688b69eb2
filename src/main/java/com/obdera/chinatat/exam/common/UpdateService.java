/*
 * An Android service that, on each start command, runs an UpdateTask on a new thread and supplies
 * the loader methods that import exam data into the application's shared database. Each loader
 * builds a parameter map from a course or paper view id, a daily hash key and the date. Every
 * loader except loadQueType then reads a fixed XML file under /sdcard/chinatat and passes it to
 * XmlImporter. A receiver for the updatingPaper action stops the service on cmd 0 and is
 * unregistered in onDestroy.
 */
package com.obdera.chinatat.exam.common;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;

import com.obdera.chinatat.exam.util.HttpUtil;
import com.obdera.chinatat.exam.ui.ModelApplication;
import com.obdera.lib.crypto.CommonUtil;
import com.obdera.lib.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateService extends Service {

    /**
     * Written only by CMDReceiver. It is package-visible, so code outside this class can poll it.
     */
    Boolean stopRequested = false;

    UpdateHandler handler;
    /**
     * Taken from ModelApplication in onCreate rather than opened here; the service never closes
     * it.
     */
    SQLiteDatabase database;

    private CMDReceiver commandReceiver;

    private String paperUrl = "http://member.exam-portal.example/qzzh/phone/paper/getPapers.shtm";
    private String paperViewUrl = "http://member.exam-portal.example/qzzh/phone/paper/getPaperViews.shtm";
    private String paperPartUrl = "http://member.exam-portal.example/qzzh/phone/paper/getPaperParts.shtm";
    private String phoneTypeStrategyUrl = "http://member.exam-portal.example/qzzh/phone/paperstrategy/getPhoneTypeStrategy.shtm";
    private String phoneReTypeStrategyUrl = "http://member.exam-portal.example/qzzh/phone/paperstrategy/getPhoneReTypeStrategy.shtm";
    private String paperQuestionInfoUrl = "http://member.exam-portal.example/qzzh/phone/question/getPaperQuestionInfos.shtm";
    private String paperQuestionOptionUrl = "http://member.exam-portal.example/qzzh/phone/question/getPaperQuestionOptions.shtm";
    /**
     * Package-visible because the static loadQueType reads it through its service parameter.
     */
    String queTypeUrl = "http://member.exam-portal.example/qzzh/phone/questiontype/getQueType.shtm";
    private String paperQuestionsUrl = "http://member.exam-portal.example/qzzh/phone/question/getPaperQuestions.shtm";
    private String phoneQuestypesUrl = "http://member.exam-portal.example/qzzh/phone/questiontype/getPhoneQuestypes.shtm";
    private String reQuestionTypesUrl = "http://member.exam-portal.example/qzzh/phone/question/getReQuestionTypes.shtm";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("update", "update service create");
        // onCreate runs before onStartCommand, so the database is set before any worker thread
        // starts using it.
        database = ModelApplication.database;

        handler = new UpdateHandler(this, (byte) 0);

        // The registration is paired with the unregisterReceiver call in onDestroy; removing
        // either side breaks that pairing.
        commandReceiver = new CMDReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updatingPaper");
        this.registerReceiver(commandReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Every start command starts a separate thread, so two starts run two UpdateTasks at once
        // against the same database.
        Thread thread = new Thread(new UpdateTask(this, (byte) 0));
        thread.start();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fetches question types over HTTP with quesTypeID 1. When the fetch yields no stream, nothing
     * is imported.
     */
    static void loadQueType(UpdateService service) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("quesTypeID", "1");
        ByteArrayInputStream input = HttpUtil.fetchStream(service.queTypeUrl, params);
        if (input != null) {
            XmlImporter.importQuestionTypes(input, service.database);
        }
    }

    // The request parameters are built, but the data is read from a local XML file.
    final boolean loadPaper(String courseId) {
        // Stays false unless the file opened and importPaper returned true.
        boolean result = false;

        Map<String, String> p = new HashMap<String, String>();
        p.put("courseID", courseId);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        // The key is the hash of today's yyyy-MM-dd string plus a fixed suffix, so every call on
        // the same day yields the same key; time carries that date.
        p.put("pkey", CommonUtil
                .hashKey(now + "<PKEY_SALT>"));
        p.put("time", now);
        // The path is fixed and does not depend on courseId, so every course reads the same file.
        File localFile = new File("/sdcard/chinatat/paper.xml");
        FileInputStream res = null;
        try {
            res = new FileInputStream(localFile);
        } catch (Exception x) {
            x.printStackTrace();
        }
        // The content is read before res is checked; the import runs only when the file opened.
        String xml = StreamUtil.readString(res);

        if (res != null) {
            // getBytes re-encodes the text with the platform default charset before the importer
            // parses it.
            result = XmlImporter.importPaper(new ByteArrayInputStream(xml.getBytes()), database);

        }

        return result;
    }

    /**
     * Returns the list that importPaperViews builds from paperview.xml, or null when the file
     * can't be opened; loadQuestionsAndOptions treats each element as a paper view id string.
     */
    final List loadPaperViews(String courseId) {
        List resList = null;
        Map<String, String> p = new HashMap<String, String>();
        p.put("courseID", courseId);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        p.put("pkey", CommonUtil
                .hashKey(now + "<PKEY_SALT>"));
        p.put("time", now);
        File localFile = new File("/sdcard/chinatat/paperview.xml");
        FileInputStream res = null;
        try {
            res = new FileInputStream(localFile);
        } catch (Exception x) {
            x.printStackTrace();
        }
        String xml = StreamUtil.readString(res);

        if (res != null) {
            resList = XmlImporter.importPaperViews(new ByteArrayInputStream(xml.getBytes()), database);

        }

        return resList;
    }

    /**
     * Static, so the database comes through the service argument. Unlike loadPaper, it reports no
     * result.
     */
    static void loadPaperParts(UpdateService service, String courseId) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("courseID", courseId);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        p.put("pkey", CommonUtil
                .hashKey(now + "<PKEY_SALT>"));
        p.put("time", now);
        File localFile = new File("/sdcard/chinatat/paperpart.xml");
        FileInputStream res = null;
        try {
            res = new FileInputStream(localFile);
        } catch (Exception x) {
            x.printStackTrace();
        }
        String xml = StreamUtil.readString(res);

        if (res != null) {
            XmlImporter.importPaperParts(new ByteArrayInputStream(xml.getBytes()), service.database);
        }
    }

    /**
     * Takes the newest QZ_PAPER_QUESTION update time as the updateTime parameter, falling back to
     * a fixed default when the table is empty, then imports paperquestion.xml.
     */
    final void loadPaperQuestions(String paperViewId) {

        Cursor cursor = database
                .rawQuery(
                        "select _id,updateTime from QZ_PAPER_QUESTION order by updateTime desc limit 1",
                        null);
        String paperQuestionUpdateTime;
        if (cursor != null && cursor.moveToFirst()) {

            String lastmodified = cursor.getString(cursor
                    .getColumnIndex("updateTime"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // new Date(String) must be able to parse the stored text, and a value it can't read
            // throws IllegalArgumentException. Reformatting to yyyy-MM-dd drops the time of day.
            paperQuestionUpdateTime = format.format(new Date(lastmodified));
        } else
            paperQuestionUpdateTime = "2012-04-11";
        // The cursor is closed on both the found and the default path.
        cursor.close();

        Map<String, String> params = new HashMap<String, String>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        params.put("pkey", CommonUtil
                .hashKey(now + "<PKEY_SALT>"));
        params.put("time", now);
        params.put("updateTime", paperQuestionUpdateTime);
        params.put("paperViewID", paperViewId);

        File localFile = new File("/sdcard/chinatat/paperquestion.xml");
        FileInputStream res = null;
        try {
            res = new FileInputStream(localFile);
        } catch (Exception x) {
            x.printStackTrace();
        }
        String xml = StreamUtil.readString(res);

        if (res != null) {
            XmlImporter.importPaperQuestions(new ByteArrayInputStream(xml.getBytes()), database);

        }

    }

    /**
     * Uses the same importQuestionTypes call that loadQueType applies to its HTTP result, so both
     * sources write question types the same way.
     */
    static void loadQuestionTypes(UpdateService service, String courseId) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("courseID", courseId);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        p.put("pkey", CommonUtil
                .hashKey(now + "<PKEY_SALT>"));
        p.put("time", now);
        File localFile = new File("/sdcard/chinatat/questiontype.xml");
        FileInputStream res = null;
        try {
            res = new FileInputStream(localFile);
        } catch (Exception x) {
            x.printStackTrace();
        }
        String xml = StreamUtil.readString(res);

        if (res != null) {
            XmlImporter.importQuestionTypes(new ByteArrayInputStream(xml.getBytes()), service.database);
        }
    }

    /**
     * Takes its updateTime from the newest QZ_PAPER_QUESTION row or its own fixed default, then
     * imports questionretype.xml through importPhoneReQuestionTypes.
     */
    static void loadQuestionReTypes(UpdateService service, String courseId) {
        Cursor cursor = service.database
                .rawQuery(
                        "select _id,updateTime from QZ_PAPER_QUESTION order by updateTime desc limit 1",
                        null);
        String updateTime;
        if (cursor != null && cursor.moveToFirst()) {
            String lastmodified = cursor.getString(cursor
                    .getColumnIndex("updateTime"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            updateTime = format.format(new Date(lastmodified));
        } else
            updateTime = "2012-04-10";
        cursor.close();

        Map<String, String> params = new HashMap<String, String>();
        params.put("courseID", courseId);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        params.put("pkey", CommonUtil
                .hashKey(now + "<PKEY_SALT>"));
        params.put("time", now);
        params.put("updateTime", updateTime);

        File localFile = new File("/sdcard/chinatat/questionretype.xml");
        FileInputStream res = null;
        try {
            res = new FileInputStream(localFile);
        } catch (Exception x) {
            x.printStackTrace();
        }
        String xml = StreamUtil.readString(res);

        if (res != null) {
            XmlImporter.importPhoneReQuestionTypes(new ByteArrayInputStream(xml.getBytes()), service.database);
        }
    }

    // For every paper view: import its questions, then its options, then its paper questions.
    static void loadQuestionsAndOptions(UpdateService service, String courseId) {
        // A null list, which is what a missing paperview.xml gives, skips the whole loop.
        List views = service.loadPaperViews(courseId);
        if (views != null) {
            int size = views.size();
            for (int i = 0; i < size; i++) {
                // The cast requires every element to be a String id.
                String paperViewId = (String) views.get(i);

                String questionUpdateTime = "2012-04-10";
                // Both timestamps in this loop come from QZ_PAPER_QUESTION and are re-queried on
                // every pass after the previous view's imports, so they can change from one view
                // to the next.
                Cursor cursor = service.database
                        .rawQuery(
                                "select _id,updateTime from QZ_PAPER_QUESTION order by updateTime desc limit 1",
                                null);
                if (cursor != null && cursor.moveToFirst()) {
                    String lastmodified = cursor.getString(cursor
                            .getColumnIndex("updateTime"));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    questionUpdateTime = format.format(new Date(lastmodified));
                }
                cursor.close();

                Map<String, String> params = new HashMap<String, String>();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String now = dateFormat.format(new Date());
                params.put("pkey", CommonUtil
                        .hashKey(now + "<PKEY_SALT>"));
                params.put("time", now);
                params.put("paperViewID", paperViewId);
                params.put("updateTime", questionUpdateTime);

                // The same question.xml and option.xml are read for every view; only the parameter
                // maps differ between views.
                File localFile = new File("/sdcard/chinatat/question.xml");
                FileInputStream res = null;
                try {
                    res = new FileInputStream(localFile);
                } catch (Exception x) {
                    x.printStackTrace();
                }
                String xml = StreamUtil.readString(res);

                if (res != null) {
                    XmlImporter.importQuestions(new ByteArrayInputStream(xml.getBytes()), service.database);
                }

                String optionUpdateTime = "2012-04-10";
                Cursor optionCursor = service.database
                        .rawQuery(
                                "select _id,updateTime from QZ_PAPER_QUESTION order by updateTime desc limit 1",
                                null);
                if (optionCursor != null && optionCursor.moveToFirst()) {
                    String lastmodified = optionCursor.getString(optionCursor
                            .getColumnIndex("updateTime"));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    optionUpdateTime = format.format(new Date(lastmodified));
                }
                optionCursor.close();

                Map<String, String> optionParams = new HashMap<String, String>();
                String optionNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                optionParams.put("pkey", CommonUtil
                        .hashKey(optionNow + "<PKEY_SALT>"));
                optionParams.put("time", optionNow);
                optionParams.put("updateTime", optionUpdateTime);
                optionParams.put("paperViewID", paperViewId);

                File optionFile = new File("/sdcard/chinatat/option.xml");
                FileInputStream optionRes = null;
                try {
                    optionRes = new FileInputStream(optionFile);
                } catch (Exception x) {
                    x.printStackTrace();
                }
                String optionXml = StreamUtil.readString(optionRes);

                if (optionRes != null) {
                    XmlImporter.importQuestionOptions(new ByteArrayInputStream(optionXml.getBytes()), service.database);
                }

                // Paper questions come last for each view, after that view's questions and
                // options.
                service.loadPaperQuestions(paperViewId);
            }
        }
    }

    public class CMDReceiver extends BroadcastReceiver {
        final UpdateService service;

        public CMDReceiver(UpdateService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as -1, so only an explicit cmd of 0 has any effect.
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == 0) {
                service.stopRequested = true;
                // stopSelf ends the service but not threads started in onStartCommand; the flag
                // set just before it is all those threads can see.
                service.stopSelf();
            }
        }

    }

}
