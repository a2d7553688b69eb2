/*
 * A three-page ViewFlipper introduction driven by horizontal flings. A left fling shows the next
 * page, and on the last page it starts MainActivity and finishes this activity. A right fling goes
 * back but stops at page 1. currentPage tracks the flipper's position, because the flipper's own
 * index is never read.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.analytics.agent.AnalyticsAgent;
import com.chinacat.exam.R;

/**
 * 程序讲解页面,滑动切换
 */
public class ExplanationActivity extends Activity implements
		GestureDetector.OnGestureListener {
	/**
	 * 抚摸事件 识别手势
	 */
	private GestureDetector gestureDetector;
	/**
	 * 试图控制器
	 */
	private ViewFlipper viewFlipper;
	/**
	 * 当前页
	 */
	int currentPage = 1;
	/**
	 * 页总数 3
	 */
	int pageCount = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explanation_flipper_layout);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {// 侦测滑动事件，左滑，右滑
		// A fling counts as leftward when it ends more than 5 px left of where it began; for
		// example, x going from 300 to 100 is a difference of 200. Animations are set before the
		// page check, even when the fling leads to MainActivity.
		if (e1.getX() - e2.getX() > 5) {// 足够的滑动距离，向左滑动
			// 设置试图切换动画
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			if (currentPage < pageCount) {
				viewFlipper.showNext();
				currentPage++;
			} else {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
		} else if (e1.getX() - e2.getX() < -5) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			if (currentPage > 1) {
				viewFlipper.showPrevious();
				currentPage--;
			}
		}
		// Every fling is reported as handled, including ones under 5 px that change nothing.
		return true;// true表示已经在其中处理完毕
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Activity touches go to the detector; only onFling acts on them.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
