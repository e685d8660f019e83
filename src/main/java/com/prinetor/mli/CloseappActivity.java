package com.prinetor.mli;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened when the user confirms closing the app: it finishes every screen of the app's task and
 * shows nothing.
 */
public class CloseappActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No content view is set. The activity finishes itself together with the screens below it
		// in the task.
		finishAffinity();
	}
}
