/*
 * Grades and stores the exam on a background thread. It walks the answers map, looks up the value
 * of each chosen option and checks it through ExamDao, then adds each result's total to the score.
 * Next it saves progress, inserts a paper score row and writes one qz_member_paper_question row
 * per answer, linked to that score row. Each question also gets a right or error record if it has
 * none yet. The paper is marked done when all questions are answered, and message 4 then opens the
 * results.
 */
package com.obdera.chinatat.exam.ui;

import com.obdera.chinatat.exam.d.ExamStatistics;
import com.obdera.chinatat.exam.util.ExamDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

final class SubmitExamThread extends Thread {
    final SubmitConfirmListener submitListener;
    
    SubmitExamThread(SubmitConfirmListener submitConfirmListener) {
        super();
        this.submitListener = submitConfirmListener;
    }
    
    public final void run() {
        // Results are gathered first, because the paperScoreID that each row needs exists only
        // after insertPaperScore runs.
        ArrayList statisticsList = new ArrayList();
        int score = 0;
        ExamStatistics statistics;
        // Unanswered questions have no entry in answers, so they are neither graded nor recorded.
        // Each answered id joins submittedIds, which blocks later changes.
        for(Iterator iterator = submitListener.activity.answers.entrySet().iterator(); iterator.hasNext(); statisticsList.add(statistics)) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            int questionID = (Integer)entry.getKey();
            int choiceIndex = (Integer)entry.getValue();
            submitListener.activity.submittedIds.add(Integer.valueOf(questionID));
            // Turns the stored option position into that option's value, which checkAnswer then
            // compares for the question.
            String answer = ExamDao.getOptionValue(submitListener.activity.database, questionID, choiceIndex);
            statistics = ExamDao.checkAnswer(submitListener.activity.database, questionID, answer);
            // The statistics object carries the question id in setCorrect, the answer text in
            // setName and the answer time in setRank; the insert below reads them back through the
            // matching getters.
            statistics.setCorrect(questionID);
            statistics.setName(answer);
            // answerTimes needs an entry for every answered question. The answer listener always writes
            // both maps together.
            statistics.setRank((Integer)submitListener.activity.answerTimes.get(Integer.valueOf(questionID)));
            // The paper score is the sum of getTotal over the answered questions only.
            score += statistics.getTotal();
        }
        
        // Progress is saved with the current question's position in paperQuestionIds, which
        // List.indexOf gives as -1 if the id is absent.
        ExamActivity.saveProgress(submitListener.activity.context, String.valueOf(submitListener.activity.paperViewId), submitListener.activity.paperQuestionIds, submitListener.activity.answers, submitListener.activity.submittedIds, submitListener.activity.answerTimes, submitListener.activity.paperQuestionIds.indexOf(Integer.valueOf(submitListener.activity.currentQuestionId)));
        // Stores sessionTime and the summed score, and returns the new row's id for the detail
        // rows.
        int paperScoreID = ExamDao.insertPaperScore(submitListener.activity.database, submitListener.activity.paperViewId, submitListener.activity.sessionTime, score);
        for(int i = 0; i < statisticsList.size(); i++) {
            ExamStatistics examstatistics = (ExamStatistics)statisticsList.get(i);
            // setWrong holds the paperScoreID, which fills the first column of the insert.
            examstatistics.setWrong(paperScoreID);
            // Column order: paperScoreID from getWrong, questionID from getCorrect, result from
            // getScore, spendTime from getRank, userAnswer from getName, userScore from getTotal,
            // and createTime as the current local time.
            submitListener.activity.database.execSQL("insert into qz_member_paper_question (paperScoreID,questionID,result,spendTime,userAnswer,userScore,createTime) values (?,?,?,?,?,?,?) ", new Object[] {
                Integer.valueOf(examstatistics.getWrong()), Integer.valueOf(examstatistics.getCorrect()), Integer.valueOf(examstatistics.getScore()), Integer.valueOf(examstatistics.getRank()), examstatistics.getName(), Integer.valueOf(examstatistics.getTotal()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date())
            });

            // A positive getScore counts as right. Each question gets at most one right record and
            // at most one error record, checked against the database.
            if(examstatistics.getScore() > 0) {
                if(!ExamActivity.hasRightRecord(submitListener.activity.database, examstatistics.getCorrect())) {
                    int partId = ExamActivity.getPartId(submitListener.activity.database, examstatistics.getCorrect(), submitListener.activity.paperId);
                    ExamActivity.insertRightRecord(submitListener.activity.database, partId, submitListener.activity.paperViewId, examstatistics.getCorrect());
                }
            } else {
                int partId = ExamActivity.getPartId(submitListener.activity.database, examstatistics.getCorrect(), submitListener.activity.paperId);
                if(!ExamActivity.hasWrongRecord(submitListener.activity.database, examstatistics.getCorrect())) {
                    ExamActivity.insertErrorRecord(submitListener.activity.database, partId, submitListener.activity.paperViewId, examstatistics.getCorrect(), examstatistics.getName());
                }
            }
        }

        // The done record needs every question answered, e.g. 10 of 10, and is written only once
        // per paper.
        if(submitListener.activity.answers.size() == submitListener.activity.questionIds.size() && !ExamActivity.isPaperDone(submitListener.activity.database, submitListener.activity.paperViewId)) {
            ExamActivity.insertPaperDone(submitListener.activity.database, submitListener.activity.paperViewId, ExamActivity.getPaperName(submitListener.activity.database, submitListener.activity.paperViewId));
        }
        // Sent last, so the result screen opens only after every row has been written.
        submitListener.activity.handler.sendEmptyMessage(4);
    }
}
