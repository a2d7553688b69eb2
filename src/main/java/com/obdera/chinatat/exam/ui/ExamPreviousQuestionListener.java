/*
 * Previous-question handler for ExamActivity that moves currentIndex back one and shows that
 * question.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

final class ExamPreviousQuestionListener implements android.view.View.OnClickListener {
    final ExamActivity activity;
    
    ExamPreviousQuestionListener(ExamActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(View view) {
        // Moves back one question. At index 0, or when the index is out of range, it shows a toast
        // instead.
        if(this.activity.questionIds.size() > this.activity.currentIndex && this.activity.currentIndex > 0) {
            // With 10 questions, index 3 goes to 2 and questionIds[2] is shown; the next line
            // keeps currentQuestionId in step with the index.
            this.activity.currentIndex = this.activity.currentIndex - 1;
            this.activity.currentQuestionId = (Integer)activity.questionIds.get(activity.currentIndex);
            this.activity.showQuestion(this.activity.currentQuestionId);
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "前面没题了", Toast.LENGTH_SHORT).show();
        }
    }
}
