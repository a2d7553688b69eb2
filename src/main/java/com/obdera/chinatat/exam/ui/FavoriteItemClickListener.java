/*
 * Routes taps on the four fixed rows of FavoriteActivity's list by position: 0 is favorites, 1
 * wrong answers, 2 correct answers and 3 finished papers. Each row opens its screen only when the
 * matching count on the activity is above zero; otherwise a short toast says there is nothing to
 * show. The first three rows share MyQuestionCatalogActivity and are told apart by the "action"
 * extra.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class FavoriteItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final FavoriteActivity activity;

	FavoriteItemClickListener(FavoriteActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		switch (position) {
		case 0:
			if (activity.favoriteCount > 0) {
				Intent favoriteIntent = new Intent(
						activity.getApplicationContext(),
						MyQuestionCatalogActivity.class);
				// QuestionCatalogGroupClickListener compares the activity's action with "error",
				// "favorite" and "right", so these extras must keep exactly those spellings.
				favoriteIntent.putExtra("action", "favorite");
				activity.startActivity(favoriteIntent);
			} else {
				Toast.makeText(activity.getApplicationContext(), "暂无收藏的题",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (activity.wrongCount > 0) {
				Intent errorIntent = new Intent(
						activity.getApplicationContext(),
						MyQuestionCatalogActivity.class);
				errorIntent.putExtra("action", "error");
				activity.startActivity(errorIntent);
			} else {
				Toast.makeText(activity.getApplicationContext(), "暂无错题",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			if (activity.rightCount > 0) {
				Intent rightIntent = new Intent(
						activity.getApplicationContext(),
						MyQuestionCatalogActivity.class);
				rightIntent.putExtra("action", "right");
				activity.startActivity(rightIntent);
			} else {
				Toast.makeText(activity.getApplicationContext(), "暂无正确的题",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:

			// Finished papers open MyFinishPaperActivity instead, with no extra.
			if (activity.doneCount > 0) {
				Intent paperIntent = new Intent(
						activity.getApplicationContext(),
						MyFinishPaperActivity.class);
				activity.startActivity(paperIntent);
			} else {
				Toast.makeText(activity.getApplicationContext(), "暂无已考完的试卷",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
