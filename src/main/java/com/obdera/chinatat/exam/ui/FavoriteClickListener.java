/*
 * Toggles the current answer-screen question in the favorites table: the id at currentPosition is
 * checked with ExamDao.isFavorite, then inserted or deleted. Each branch also swaps the favorite
 * button's background to match and shows a short toast.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.Toast;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.util.ExamDao;

final class FavoriteClickListener implements View.OnClickListener {
	final ExamAnswerActivity activity;

	FavoriteClickListener(ExamAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Membership is read from the database on each click rather than kept on the activity, so
		// the button always follows the stored state.
		if (!ExamDao.isFavorite(activity.database,
				(Integer) activity.questionIds.get(activity.currentPosition))) {
			// Inserting needs the part id, found from the question and paperId. Deleting needs only
			// the question id.
			int partId = ExamActivity
					.getPartId(
							activity.database,
							(Integer) activity.questionIds.get(activity.currentPosition),
							activity.paperId);
			ExamDao.insertFavorite(
					activity.database,
					partId,
					(Integer) activity.questionIds.get(activity.currentPosition));
			activity.favoriteButton.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.favorite_icon_selected));
			Toast.makeText(activity.getApplicationContext(), "收藏成功",
					Toast.LENGTH_SHORT).show();
		} else {
			ExamDao.deleteFavorite(
					activity.database,
					(Integer) activity.questionIds.get(activity.currentPosition));
			activity.favoriteButton.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.favorite_icon_normal));
			Toast.makeText(activity.getApplicationContext(), "取消收藏",
					Toast.LENGTH_SHORT).show();
		}
	}
}
