/*
 * Dialog click handler whose onClick only cancels the dialog that was tapped; onClick does not use
 * the stored exam activity.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final ExamActivity activity;
    
    CancelDialogListener(ExamActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
