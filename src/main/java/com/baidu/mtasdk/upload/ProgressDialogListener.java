/*
 * Shows upload percentages in the load dialog's text.
 */
package com.baidu.mtasdk.upload;

import com.baidu.mtasdk.ui.LoadDialog;

final class ProgressDialogListener  extends ProgressListener {
	
	private final LoadDialog loadDialog;

	ProgressDialogListener(LoadDialog loadDialog) {
		
		this.loadDialog = loadDialog;
		
	}

	@Override
	protected void onProgress(int progress) {
		
		// Pads the number to three characters: 5 becomes "  5", 45 becomes " 45", and 100 stays
		// "100".
		String targetString = ( progress != 100 ? (" " + progress ) : String.valueOf( progress ) );
		
		if(progress < 10) {
			targetString = " " + targetString;
		}
		
		loadDialog.setText( "上传进度：" + targetString + "%" );  
		
	}

}
