/*
 * Favorite button handler for ExamActivity: it reads the activity's database, questionIds,
 * currentIndex and paperId, toggles the favorite row through ExamDao and updates favoriteButton's
 * drawable.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

import com.obdera.chinatat.exam.util.ExamDao;
import com.chinacat.exam.R;

final class ExamFavoriteClickListener implements android.view.View.OnClickListener {
    final ExamActivity activity;
    
    ExamFavoriteClickListener(ExamActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Toggles the current question in favorites. The database decides the state, not the icon.
     * Adding stores the question under its part id and shows the selected icon, and removing
     * restores the normal one.
     */
    public final void onClick(View view) {
        // The question is taken from questionIds at currentIndex, not from currentQuestionId.
        if(!ExamDao.isFavorite(this.activity.database, (Integer)this.activity.questionIds.get(this.activity.currentIndex))) {
            // The part id is looked up from the question id and the activity's paperId, so the
            // favorite is stored under that part.
            int partId = ExamActivity.getPartId(this.activity.database, (Integer)this.activity.questionIds.get(this.activity.currentIndex), this.activity.paperId);
            ExamDao.insertFavorite(this.activity.database, partId, (Integer)this.activity.questionIds.get(this.activity.currentIndex));
            // The icon changes only after the database write has returned.
            this.activity.favoriteButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.favorite_icon_selected));
            Toast.makeText(activity.getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            // Removal needs only the question id, not the part.
            ExamDao.deleteFavorite(this.activity.database, (Integer)this.activity.questionIds.get(this.activity.currentIndex));
            this.activity.favoriteButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.favorite_icon_normal));
            Toast.makeText(activity.getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
        }
    }
}
