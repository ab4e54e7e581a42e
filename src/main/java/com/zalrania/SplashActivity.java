/*
 * Shows a splash screen while a background task reads the bundled config text from assets and
 * parses it into several GlobalValue lists, then opens MainActivity. A progress dialog stays up
 * for the duration of the background work, and the parsed lists are shared through static fields.
 */
package com.zalrania;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.zalrania.info.GlobalValue;
import com.zalrania.json.util.ParserUtility;
import com.zalrania.utility.FileUtility;
import com.splunk.mint.Mint;

import org.json.JSONException;

public class SplashActivity extends BaseActivity {
	
	
    protected boolean _active = true;
    protected int _splashTime = 2000;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_splash_screen);
		// Register for Crash log
		Crashlytics.start(this);
		
		new LoadDataTask().execute();

		Mint.initAndStartSession(this.getApplication(), "MINT_API_KEY");
	
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	class LoadDataTask extends AsyncTask<String, Boolean, Boolean> {
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// The result is always true, because doInBackground returns true even when parsing
			// failed, so MainActivity opens regardless.
			if(result){
				// Finishing keeps the splash screen off the back stack, so Back from MainActivity
				// does not return here.
				finish();
				startActivity(new Intent(getBaseContext(), MainActivity.class));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the UI thread, so asset reading and parsing do not block the splash screen.
			initData();
			return true;
		}
	} //  AsyncTask LoadDataTask
	
	private void initData(){

		// initData in config file
		GlobalValue.data = FileUtility.readFileTextfromAsset(this, "BT_config.txt");
		
		// Every parser reads the same raw text, and a JSONException skips all remaining
		// assignments, leaving those lists at their previous values.
		try {
			GlobalValue.listTabScreen = ParserUtility.parserTabScreenRespone(GlobalValue.data);

			GlobalValue.listAllData = ParserUtility
					.parserAllDataRespone(GlobalValue.data);
			GlobalValue.listMainScreen = ParserUtility
					.parserMainScreenResponse(GlobalValue.data);
			GlobalValue.listSubMenuScreen = ParserUtility
					.parserSubMenuScreenResponse(GlobalValue.data);
			GlobalValue.listAllDataWithChildScreen = ParserUtility
					.parserAllDataWithChildRespone(GlobalValue.data);

			GlobalValue.listHtmlScreenInfo = ParserUtility
					.parserHtmlScreenResponse(GlobalValue.data);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}
	
	
	

}
