/*
 * Gives activities shortcuts for starting another activity with extras, and one progress dialog
 * per activity that is shown and hidden on demand.
 */
package com.zalrania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's plain activities: navigation helpers and a shared progress dialog.
 */
public class BaseActivity extends Activity {

	protected BaseActivity self = this;
	private ProgressDialog progressDialog;

	public void gotoActivity(Context context, Class<?> cla, Bundle bundle) {
		Intent intent = new Intent(context, cla);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		gotoActivity(this, cls, bundle);
	}

	public void showProgressDialog() {
		// Built once on first use and then reused, so repeated calls show the same non-cancelable
		// dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	public void closeProgressDialog() {
		// Safe to call when no dialog was ever shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
