/*
 * Downloads exam data on a worker thread for each comma-separated course ID read from Settings. It
 * calls the shared UpdateService's loaders in a fixed order for each course and reports the
 * outcome through the service's handler. Between steps it checks service.stopRequested, which run
 * clears first, so another thread can end the download at a step boundary.
 */
package com.obdera.chinatat.exam.common;

/**
 * <p>
 * <b>线程更新程序</b>
 * </p>
 */
final class UpdateTask implements Runnable {

	final UpdateService service;

	private UpdateTask(UpdateService service) {
		this.service = service;
	}

	// 包内可见的构造函数，byte 参数不使用
	UpdateTask(UpdateService service, byte unused) {
		this(service);
	}

	/**
	 * <p>
	 * <b>下载试卷</b>
	 * </p>
	 */
	@Override
	public final void run() {
		// Cleared at the start so that a stop left over from an earlier run does not abort this
		// one.
		service.stopRequested = false;

		try {
			// 课程ID数组
			Settings.getInstance();
			String[] courseIds = Settings.getLocation().split(",");
			int courseCount = courseIds.length;
			// Question types load once, before the loop, ahead of every course.
			UpdateService.loadQueType(service);

			for (int i = 0; i < courseCount; i++) {

				// A stop, or a false return from loadPaper, sends 0 and ends the run. A stop found
				// at any later step returns without sending a message.
				if (service.stopRequested || !service.loadPaper(courseIds[i])) {
					service.handler.sendEmptyMessage(0);
					return;
				}

				if (!service.stopRequested) {
					UpdateService.loadPaperParts(service, courseIds[i]);
				} else {
					return;
				}

				if (!service.stopRequested) {
					UpdateService.loadQuestionsAndOptions(service, courseIds[i]);
				} else {
					return;
				}

				if (!service.stopRequested) {
					UpdateService.loadQuestionReTypes(service, courseIds[i]);
				} else {
					return;
				}

				if (!service.stopRequested) {
					service.loadPaperQuestions(courseIds[i]);
				} else {
					return;
				}
			}

			// Message 1 is sent only when every course finished without a stop.
			if (!service.stopRequested) {
				service.handler.sendEmptyMessage(1);
			}

		} catch (Exception ex) {
			// Any exception from Settings or a loader ends the run with message 0, the same as a
			// failed paper load.
			ex.printStackTrace();
			service.handler.sendEmptyMessage(0);
		}
	}
}
