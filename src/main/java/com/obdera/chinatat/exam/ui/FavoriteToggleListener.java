/*
 * Toggles the shown question's favorite state in the database and mirrors the result in the
 * favorite icon and a short toast. The database check decides the branch on every click, so the
 * icon never drives the state.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

import com.obdera.chinatat.exam.util.ExamDao;
import com.chinacat.exam.R;

final class FavoriteToggleListener implements View.OnClickListener {
	
	final QuestionActivity activity;

	FavoriteToggleListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (!ExamDao.isFavorite(activity.database,
				activity.currentQuestion.getId())) {
			// The part id is looked up first because the favorite row is stored with both the part
			// id and the question id.
			int partId = QuestionActivity.getPartId(activity.database,
					activity.currentQuestion.getId());
			ExamDao.insertFavorite(activity.database, partId,
					activity.currentQuestion.getId());
			activity.favoriteButton
					.setBackgroundResource(R.drawable.favorite_icon_selected);
			Toast.makeText(activity.activity, "收藏成功", Toast.LENGTH_SHORT)
					.show();
		} else {
			ExamDao.deleteFavorite(activity.database,
					activity.currentQuestion.getId());
			activity.favoriteButton
					.setBackgroundResource(R.drawable.favorite_icon_normal);
			Toast.makeText(activity.activity, "取消收藏", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
