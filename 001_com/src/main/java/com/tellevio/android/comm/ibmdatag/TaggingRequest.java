/*
 * Sends analytics tags as HTTP GET requests and keeps their session state in a bundled SQLite
 * database, opened through an asset-backed helper. The caller runs createCMDatabase first: it
 * makes sure the database opens, then writes a fresh session id and clears the
 * technical-properties flag that pageView reads. pageView, productView, fireElement and
 * fireTechnicalProperties each encode their arguments into a query string, then either store it in
 * cm_tagSet or pass it to makeTag. makeTag appends the host, a timestamp and the ids read from
 * cm_cjuid, then sends the url on a new thread, or queues it in cm_tags while the network is down.
 * Each database helper opens the database, does one query or statement and closes it again.
 */
package com.tellevio.android.comm.ibmdatag;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Random;

public class TaggingRequest extends SQLiteAssetHelper {
	
	/**
	 * Passed to the asset helper; DATABASE_NAME is also the name of the asset file and of the file
	 * that copyCMDatabase writes.
	 */
	private static int DATABASE_VERSION = 3;
	private static String DATABASE_NAME = "ANDROID_CM_TAGS";
	/**
	 * Base directory for the manual copy; copyCMDatabase appends "/databases/" and DATABASE_NAME
	 * to it.
	 */
	private String CM_DB_PATH;
	
	/**
	 * These statics are shared by all instances, and the constructor overwrites them, so the
	 * defaults here apply only until the first TaggingRequest is built.
	 */
	private static String CM_ClientID = "YOUR_TEST_CLIENT_ID";
	protected static String CM_AppName = "";
	/**
	 * Concatenated once at class initialisation, so assigning CM_ClientID later does not change
	 * it; the constructor rebuilds it for that reason.
	 */
	private static String CM_Host = "http://testdata.cn.coremetrics.com/eluminate?ci=" + CM_ClientID;
	/**
	 * Hand-off slot between setUrl2 and startSendThread; each new thread copies whatever is stored
	 * here when it is created.
	 */
	private String CM_Url2;
	/**
	 * Holds only the most recently started send thread; earlier threads are no longer referenced.
	 */
	private Thread CM_Thread; 

	private final Context context;
	/**
	 * Gates only the Log.w calls; the Logger.log calls in pageView, productView, setUrl2 and
	 * sendRequest always run.
	 */
	private boolean CM_DEBUG = false;
	/**
	 * Last full tag url built by makeTag, kept as a field so the debug log in fireElement can
	 * print it.
	 */
	private String CM_temp_host;
	/**
	 * When 1, the tag methods store the query string in cm_tagSet instead of sending it through
	 * makeTag; any other value sends.
	 */
	private int CM_TagSetFl = 0;
	
	/**
	 * Registers the database name and version with the helper, replaces the static client id, host
	 * and app name, and records the app data directory as the copy target.
	 */
	public TaggingRequest(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// The host is rebuilt after the id changes because CM_Host embeds the id by concatenation.
		CM_ClientID = "YOUR_CLIENT_ID";
		CM_Host = "http://data.cn.coremetrics.com/cm?ci=" + CM_ClientID;

		if (CM_DEBUG) {
			Log.w("IBM", "...cm_clientID:"+CM_ClientID + ",,,cmhost:" + CM_Host);
		}
		CM_AppName = "Application_Sample";
		if (CM_DEBUG) {
			Log.w("IBM", "...cmappname:" + CM_AppName);
		}	

		// The parent of the files directory is the app's data directory; CM_DB_PATH is joined
		// with the databases folder and DATABASE_NAME in copyCMDatabase.
		String root = context.getFilesDir().getParentFile().getPath();
		// Example: if getFilesDir() is /data/data/pkg/files, CM_DB_PATH becomes /data/data/pkg and
		// the copy goes to /data/data/pkg/databases/ANDROID_CM_TAGS.
		setDbPath(root);			
		if (CM_DEBUG) {
			Log.w("IBM", "...CM_DB_PATH:" + CM_DB_PATH);
		}
	}

	// ******************************************
	// opens the database, copying it from the assets
	// if it cannot be opened
	public void createCMDatabase() {
		if (CM_DEBUG) {
			Log.w("createCMDatabase", "top createCMDatabase");
		}
		// checkCMDatabase counts the database as present whenever getReadableDatabase returns
		// without an SQLiteException, so the asset copy below runs only after an open has failed.
		if (checkCMDatabase()) {
			if (CM_DEBUG) {
				Log.w("createCMDatabase", "CM database already exists");
			}
		} else {			
			if (CM_DEBUG) {
				Log.w("createCMDatabase", "else DB does not exist");
			}
			// Opens once more before copying; if this open throws SQLiteException, the exception
			// leaves createCMDatabase and the copy is not tried.
			this.getReadableDatabase();
			try {
				if (CM_DEBUG) {
					Log.w("createCMDatabase", "bf copyCMDatabase");
				}
				// Errors are caught inside copyCMDatabase, so the catch below is reached only if
				// the method is changed to rethrow.
				copyCMDatabase();
				if (CM_DEBUG) {
					Log.w("createCMDatabase", "af copyCMDatabase");
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (CM_DEBUG) {
					Log.w("createCMDatabase", "IO Exception Error copying database");
				}
			}
		}
		// create or refresh cjuid and cjsid and reset the technical properties flag
		setCjuidCjsid();
		// Must run after setCjuidCjsid: on a new database the UPDATE only takes effect once row 1
		// has been inserted, and the cleared flag makes the next page view go out as a technical
		// properties tag.
		unsetCMTpset();
	}

	
	// ******************************************
	// checks whether the database can be opened
	private boolean checkCMDatabase() {
		// Stays false unless the open succeeds; the connection is closed right away because it is
		// used only as a probe.
		boolean checkCMDB = false;
		SQLiteDatabase checkDB = null;
		try {			
			if (CM_DEBUG) {
				Log.w("checkCMDatabase", "bf SQLiteDatabase.openDatabase");
			}
			checkDB = this.getReadableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			if (CM_DEBUG) {
				Log.w("checkCMDatabase", "SQLiteException " + e);
			}
		}
		
		if (checkDB != null) {
			checkDB.close();
			checkCMDB = true;
			if (CM_DEBUG) {
				Log.w("checkCMDatabase", "af checkCMDB.close");
			}
		} else {
			if (CM_DEBUG) {
				Log.w("checkCMDatabase", "bf return");
			}
		}
		return checkCMDB;
	}

	
	// ******************************************
	// copy the database from the assets folder to CM_DB_PATH
	private void copyCMDatabase() throws IOException {
		if (CM_DEBUG) {
			Log.w("copyCMDatabase", "top copyCMDatabase");
		}
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			// Open your local db as the input stream
			// The asset file has the same name as the database.
			myInput = context.getAssets().open(DATABASE_NAME);

			// Written directly under the helper's databases folder, so the copy replaces the file
			// the helper opens under DATABASE_NAME.
			String outFileName = CM_DB_PATH + "/databases/" + DATABASE_NAME;
			myOutput = new FileOutputStream(outFileName);

			// Transfer bytes from the inputfile to the outputfile
			int length;
			// Copies in 1 KB chunks until read returns a value of 0 or less at end of stream.
			byte[] buffer = new byte[1024];
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			// Errors are printed and swallowed, so the caller cannot tell that a copy failed; the
			// finally block closes both streams even after a partial copy.
			e.printStackTrace();
			if (CM_DEBUG) {
				Log.w("copyCMDatabase", "IOException " + e);
			}
		} finally {
			FileUtils.closeQuietly(myOutput);
			FileUtils.closeQuietly(myInput);
		}
	}

	
	// ******************************************
	// fires a Technical Properties tag (tid=6, pc=Y) and sets
	// the cmTPset flag. The tag is saved in cm_tagSet when
	// CM_TagSetFl is 1, otherwise it is sent.
	public void fireTechnicalProperties(String Response, String FormID, String formStatus, String TransID, String TransDetail, String cmmmc) {
		// Both branches build the same query string; they differ only in whether it is stored in
		// cm_tagSet or sent through makeTag.
		if (CM_TagSetFl == 1) {
			String Response_encoded = URLUTF8Encoder.encode(Response);
			String FormID_encoded = URLUTF8Encoder.encode(FormID);
			String attributes = "";
			if (TransDetail != null) {
				// Example: "blue-_-large" becomes two values, each encoded, which buildAttributes
				// turns into "&pv_a1=blue&pv_a2=large" because flag 6 uses the pv prefix.
				String[] values = TransDetail.split("-_-");
				for (int i = 0; i < values.length; i++) {
					values[i] = URLUTF8Encoder.encode(values[i]);
				}
				attributes = buildAttributes(values, 6);
			}
			String techPropsString;
			String cmmmc_encode ="";
			String FormStatus_encode ="";
			// se is filled only when both TransID and formStatus are present; otherwise TransID
			// becomes "" so the empty check below drops both se and sr.
			if(TransID != null && formStatus != null){
				FormStatus_encode = URLUTF8Encoder.encode(formStatus);
			}else{
				TransID = "";
			}
			// With cmmmc present, se and sr are kept even when empty, and the &ul= added here
			// makes makeTag skip adding its own ul parameter.
			if(cmmmc != null){
				cmmmc_encode = URLUTF8Encoder.encode(cmmmc);
				
				// TransID is not passed through URLUTF8Encoder, so it goes into sr exactly as
				// given.
				techPropsString = "tid=6&pc=Y&pi=" + Response_encoded + "&cg=" + FormID_encoded + "&se=" + FormStatus_encode + "&sr=" + TransID + attributes+"&ul="+CM_AppName+"/?cm_mmc="+cmmmc_encode;
			}else{
			
				techPropsString = "tid=6&pc=Y&pi=" + Response_encoded + "&cg=" + FormID_encoded + "&se=" + FormStatus_encode + "&sr=" + TransID + attributes;
				// Example: formStatus null, TransID "7", cmmmc null gives "tid=6&pc=Y&pi=<encoded
				// Response>&cg=<encoded FormID>" plus any attributes, with no se or sr.
				if(StringUtils.isEmpty(FormStatus_encode) || StringUtils.isEmpty(TransID)){
					techPropsString = "tid=6&pc=Y&pi=" + Response_encoded + "&cg=" + FormID_encoded + attributes;
				}
			}
			if (CM_DEBUG) {
				Log.w("fireTechnicalProperties", "techPropsString bf CM_insertTagSet =" + techPropsString);
 			}
			insertTagSet(techPropsString);
			// Sets cmTPset to 1 so that isFirstPageView returns false and later page views are
			// sent as ordinary tid=1 tags until createCMDatabase clears the flag.
			setCMTpset();
		} else {
			String Response_encoded = URLUTF8Encoder.encode(Response);
			String FormID_encoded = URLUTF8Encoder.encode(FormID);
			
			String attributes = "";
			if (TransDetail != null) {
				String[] values = TransDetail.split("-_-");
				for (int i = 0; i < values.length; i++) {
					values[i] = URLUTF8Encoder.encode(values[i]);
				}
				attributes = buildAttributes(values, 6);
			}
			String techPropsString;
			String cmmmc_encode = "";
			String FormStatus_encode = "";
			if(TransID != null && formStatus != null){
				FormStatus_encode = URLUTF8Encoder.encode(formStatus);
			}else{
				TransID = "";
			}
			if(cmmmc != null){
				cmmmc_encode = URLUTF8Encoder.encode(cmmmc);
				
				techPropsString = "tid=6&pc=Y&pi=" + Response_encoded + "&cg=" + FormID_encoded + "&se=" + FormStatus_encode + "&sr=" + TransID + attributes+"&ul="+CM_AppName+"/?cm_mmc="+cmmmc_encode;
			}else{
			
				techPropsString = "tid=6&pc=Y&pi=" + Response_encoded + "&cg=" + FormID_encoded + "&se=" + FormStatus_encode + "&sr=" + TransID + attributes;
				if(StringUtils.isEmpty(FormStatus_encode) || StringUtils.isEmpty(TransID)){
					techPropsString = "tid=6&pc=Y&pi=" + Response_encoded + "&cg=" + FormID_encoded + attributes;
				}
			}

			if (CM_DEBUG) {
				Log.w("fireTechnicalProperties", "techPropsString bf CM_makeTag =" + techPropsString);
			}
			// The cmTPset flag is set right after makeTag returns; a send that later fails on its
			// thread does not reset it.
			makeTag(techPropsString);
			setCMTpset();
		}

	}

	
	// ******************************************
	// logs a Pageview tag (tid=1); the first pageview
	// of a session is sent as a Technical Properties tag.
	// Attributes come in a single string separated by "-_-".
	public void pageView(String Response, String Ad_Code, String Search_Terms, String Search_Results, String TransDetail, String cmmmc) {
		try {
			// All exceptions, including a null Response or Ad_Code reaching the encoder, are
			// caught at the end and only printed.
			int i = 0;
			Logger.log("...Pageview...pi:"+Response+",,,cg:"+Ad_Code+",,,se:"+Search_Terms+",,,sr:"+Search_Results+",,,attri:"+TransDetail+",,,cmmmc:"+cmmmc);
			Logger.log("...Pageview...111...cm_tagSetFl:"+CM_TagSetFl);
			if (CM_TagSetFl == 1) {
				// This log line calls isFirstPageView too, so each page view queries cm_cjuid
				// twice before the real check.
				Logger.log("...Pageview...111...aaa...cm_tagSetFl:"+CM_TagSetFl+",,,isfirst:"+isFirstPageView());
				if(isFirstPageView()){
					// The first page view of a session is passed on with Ad_Code as FormID and
					// Search_Terms and Search_Results as formStatus and TransID, so it goes out as
					// a tid=6 tag instead of tid=1.
					fireTechnicalProperties( Response,  Ad_Code,  Search_Terms,  Search_Results,  TransDetail,  cmmmc);
				}else{
					String Response_encoded = URLUTF8Encoder.encode(Response);
					String Ad_Code_encoded = URLUTF8Encoder.encode(Ad_Code);
					String attributes = ""; 
					if (TransDetail != null) {
						String[] values = TransDetail.split("-_-");
						for (i = 0; i < values.length; i++) {
							values[i] = URLUTF8Encoder.encode(values[i]);
						}
						attributes = buildAttributes(values, 1);
					}
					String pageViewString;
					String search_encode ="";
					String cmmmc_encode = "";
					// Same rule as in fireTechnicalProperties: se needs both search values, and a
					// missing one blanks Search_Results so the short form below is chosen.
					if(Search_Terms != null && Search_Results != null){
						search_encode = URLUTF8Encoder.encode(Search_Terms);
					}else{
						Search_Results = "";
					}
					if(cmmmc != null){
						 cmmmc_encode = URLUTF8Encoder.encode(cmmmc);
						 // Search_Results is inserted without encoding, while Search_Terms goes
						 // out encoded as se.
						 pageViewString = "tid=1&pi=" + Response_encoded + "&cg=" + Ad_Code_encoded + "&se=" + search_encode + "&sr=" + Search_Results+attributes+"&ul="+CM_AppName+"/?cm_mmc="+cmmmc_encode;
					}else{
						pageViewString = "tid=1&pi=" + Response_encoded + "&cg=" + Ad_Code_encoded + "&se=" + search_encode + "&sr=" + Search_Results+attributes;
						// Example: Search_Terms "shoes" with Search_Results null gives
						// search_encode "" is skipped, Search_Results "", and the string reduces
						// to tid, pi, cg and attributes.
						if(StringUtils.isEmpty(search_encode) || StringUtils.isEmpty(Search_Results)){
							pageViewString = "tid=1&pi=" + Response_encoded + "&cg=" + Ad_Code_encoded+attributes;
						}
					}
					if (CM_DEBUG) {
						Log.w("PageView", "pageViewString bf CM_insertTagSet = " + pageViewString);
					}
					// Stored tags are not sent here; cm_tagSet rows are only inserted by this
					// class.
					insertTagSet(pageViewString);
				}
			} else {
				Logger.log(
						"Pageview...111...bbb...cm_tagSetFl:"+CM_TagSetFl+",,,,isfirst:"+isFirstPageView());
				if(isFirstPageView()){
					fireTechnicalProperties( Response,  Ad_Code,  Search_Terms,  Search_Results,  TransDetail,  cmmmc);
				}else{
					String Response_encoded = URLUTF8Encoder.encode(Response);
					String Ad_Code_encoded = URLUTF8Encoder.encode(Ad_Code);
					String attributes = "";
					if (TransDetail != null) {
						String[] values = TransDetail.split("-_-");
						for (i = 0; i < values.length; i++) {
							values[i] = URLUTF8Encoder.encode(values[i]);
						}
						attributes = buildAttributes(values, 1);
					}
					String pageViewString;
					String search_encode ="";
					String cmmmc_encode = "";
					if(Search_Terms != null && Search_Results != null){
						search_encode = URLUTF8Encoder.encode(Search_Terms);
					}else{
						Search_Results = "";
					}
					if(cmmmc != null){
						 cmmmc_encode = URLUTF8Encoder.encode(cmmmc);
						 pageViewString = "tid=1&pi=" + Response_encoded + "&cg=" + Ad_Code_encoded + "&se=" + search_encode + "&sr=" + Search_Results+attributes+"&ul="+CM_AppName+"/?cm_mmc="+cmmmc_encode;
					}else{
						pageViewString = "tid=1&pi=" + Response_encoded + "&cg=" + Ad_Code_encoded + "&se=" + search_encode + "&sr=" + Search_Results+attributes;
						if(StringUtils.isEmpty(search_encode) || StringUtils.isEmpty(Search_Results)){
							pageViewString = "tid=1&pi=" + Response_encoded + "&cg=" + Ad_Code_encoded +attributes;
						}
					}
					if (CM_DEBUG) {
						Log.w("PageView", "pageViewString bf CM_makeTag =" + pageViewString);
					}
					// makeTag adds ul, the ids and the timestamp; pageViewString holds only the
					// tag-specific parameters.
					makeTag(pageViewString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	// ******************************************
	// logs a Productview tag (tid=5).
	// Attributes come in a single string separated by "-_-".
	public void productView(String Response, String Name, String Event_Cost, String FormID, String TransDetail) {
		try {
			int i = 0;
			Logger.log("...Productview...pi:"+Response+",,,pr:"+Name+",,,pm:"+Event_Cost+",,,cg:"+FormID+",,,attri:"+TransDetail );
			// Every string argument is encoded, unlike sr in the page view methods; attributes use
			// flag 5, giving &pr_a1=... parameters.
			if (CM_TagSetFl == 1) {
				String Response_encoded = URLUTF8Encoder.encode(Response);
				String Name_encoded = URLUTF8Encoder.encode(Name);
				String Event_Cost_encoded = URLUTF8Encoder.encode(Event_Cost);
				String FormID_encoded = URLUTF8Encoder.encode(FormID);
				
				String attributes = "";
				if (TransDetail != null) {
					String[] values = TransDetail.split("-_-");
					for (i = 0; i < values.length; i++) {
						values[i] = URLUTF8Encoder.encode(values[i]);
					}
					attributes = buildAttributes(values, 5);
				}
				// Example: Response "Item", Name "Hat", Event_Cost "9.99", FormID "Cat" gives
				// "tid=5&pi=Item&pr=Hat&pm=9.99&cg=Cat" if the encoder leaves those characters
				// unchanged.
				String productViewString = "tid=5&pi=" + Response_encoded + "&pr=" + Name_encoded + "&pm=" + Event_Cost_encoded + "&cg=" + FormID_encoded + attributes;
				if (CM_DEBUG) {
					Log.w("Productview", "productViewString bf CM_insertTagSet =" + productViewString);
				}
				insertTagSet(productViewString);
			} else {
				String Response_encoded = URLUTF8Encoder.encode(Response);
				String Name_encoded = URLUTF8Encoder.encode(Name);
				String Event_Cost_encoded = URLUTF8Encoder.encode(Event_Cost);
				String FormID_encoded = URLUTF8Encoder.encode(FormID);
			
				String attributes = "";
				if (TransDetail != null) {
					String[] values = TransDetail.split("-_-");
					for (i = 0; i < values.length; i++) {
						values[i] = URLUTF8Encoder.encode(values[i]);
					}
					attributes = buildAttributes(values, 5);
				}
				String productViewString = "tid=5&pi=" + Response_encoded + "&pr=" + Name_encoded + "&pm=" + Event_Cost_encoded + "&cg=" + FormID_encoded + attributes;
				makeTag(productViewString);
			}
		} catch (Exception e) {
			// Any runtime failure, such as a null argument reaching the encoder, is caught here
			// and only printed.
			e.printStackTrace();
		}
	}

	
	// ******************************************
	// fires an Element tag (tid=15).
	// Attributes come in a single string separated by "-_-".
	public void fireElement(String Line1, String Caption, String Attributes) {
		int i = 0;
		// Unlike pageView and productView there is no try block here, so an exception from
		// encoding reaches the caller.
		if (CM_TagSetFl == 1) {
			String Line1_encoded = URLUTF8Encoder.encode(Line1);
			String Caption_encoded = URLUTF8Encoder.encode(Caption);
			String attributes = "";
			if (Attributes != null) {
				String[] values = Attributes.split("-_-");
				for (i = 0; i < values.length; i++) {
					values[i] = URLUTF8Encoder.encode(values[i]);
				}
				attributes = buildAttributes(values, 15);
			}
			// Attributes use flag 15, so they appear as &e_a1=..., &e_a2=... after eid and ecat.
			String elementString = "tid=15&eid=" + Line1_encoded + "&ecat=" + Caption_encoded + attributes;
			if (CM_DEBUG) {
				Log.w("fireElement", "fireElement bf CM_insertTagSet = " + elementString);
			}
			insertTagSet(elementString);
		} else {
			String Line1_encoded = URLUTF8Encoder.encode(Line1);
			String Caption_encoded = URLUTF8Encoder.encode(Caption);
			String attributes = "";
			if (Attributes != null) {
				String[] values = Attributes.split("-_-");
				for (i = 0; i < values.length; i++) {
					values[i] = URLUTF8Encoder.encode(values[i]);
				}
				attributes = buildAttributes(values, 15);
			}
			String elementString = "tid=15&eid=" + Line1_encoded + "&ecat=" + Caption_encoded + attributes;
			if (CM_DEBUG) {
				Log.w("BOT_ELE", CM_temp_host);
				Log.w("BOT_ELE", "BOT_ELE");
			}
			makeTag(elementString);
		}

	}

	
	// ******************************************
	// builds the full tag url and sends it; while the
	// network is unreachable up to 10 tags are saved,
	// and saved tags are sent once it is reachable again
	private void makeTag(String url) {
		// The current time in milliseconds goes into st on every tag, so two otherwise identical
		// tags still give different urls.
		Calendar c = Calendar.getInstance();
		long timeNow = c.getTimeInMillis();
		String timeToAppend = "" + timeNow;
		// Both ids come from row 1 of cm_cjuid and are null before createCMDatabase has inserted
		// that row, in which case the text "null" is concatenated.
		String cm_cjuid = getCjuid();
		String cm_cjsid = getCjsid();

		// Tags that already carry &ul= (built with a cmmmc value) keep it; all others get &ul=
		// followed by CM_AppName, so exactly one ul parameter is present either way.
		if(url.indexOf("&ul=") > -1){
			 CM_temp_host = CM_Host + "&vn2=mobile&vn1=4.1.1&st=" + timeToAppend + "&ec=UTF-8&" + url + "&cjen=1&cjuid=" + cm_cjuid + "&cjsid=" + cm_cjsid + "&cjvf=1";
		}else{
			CM_temp_host = CM_Host + "&vn2=mobile&vn1=4.1.1&st=" + timeToAppend + "&ec=UTF-8&" + url + "&ul=" + CM_AppName + "&cjen=1&cjuid=" + cm_cjuid + "&cjsid=" + cm_cjsid+"&cjvf=1";
		}
		if (CM_DEBUG) {
			Log.w("cm_maketag", "cm_tempHost......:" + CM_temp_host);
		}
		setUrl2(CM_temp_host);
		
		// Reachability means a network connection is reported by NetworkUtils; it does not check
		// that the host answers.
		boolean reach = isReachable();
		if (CM_DEBUG) {
			Log.w("cm_maketag", "reachable......:" + reach);
		}
		
		if (!reach) {
			if (CM_DEBUG) {
				Log.w("cm_maketag", "cm_makeTag connection is NOT REACHABLE");
			}
			int numSavedTags = getNumSavedTags();
			// At most 10 offline tags are kept; once cm_tags holds 10 rows, further tags made
			// while offline are dropped.
			if (numSavedTags < 10) {
				if (CM_DEBUG) {
					Log.w("cm_maketag", "numSavedTags < 10 save tag string: " + CM_temp_host);
				}
				insertSavedTag(CM_temp_host);
			}
		} else {
			if (CM_DEBUG) {
				Log.w("cm_maketag", CM_temp_host);
				Log.w("cm_maketag", "cm_makeTag connection is REACHABLE");
			}
			// The current tag is sent first, then the queued ones, each on its own thread, so they
			// may reach the server in any order.
			startSendThread();
			int numSavedTags_2 = getNumSavedTags();
			if (numSavedTags_2 > 0) {
				int lastId = getSqliteSequence();
				// Assumes the saved rows have the highest ids handed out so far. Example: seq 12
				// with 3 saved rows reads ids 12, 11 and 10, newest first.
				int earliestId = lastId - numSavedTags_2;
				for (int j = lastId; j > earliestId; j--) {
					
					// Each row is deleted as it is read, so a second pass cannot send the same tag
					// twice; an id with no row returns "FAIL".
					String tagBuffer = getAndDeleteSavedTagWithId(j);
					// The send thread takes CM_Url2 when it is created, so the url has to be set
					// before each thread is started.
					setUrl2(tagBuffer);
					if (CM_DEBUG) {
						Log.w("cm_maketag", "tagBuffer_" + j + ": " + tagBuffer);
					}
					startSendThread();
				}
			}
		}
	}

	//********************************************
	// Used when no cjuid can be found
	private String createRandomCjuid() {
		// Builds the user id from two random parts: the first is offset by 100000000000, the
		// second by 10000000000, and each is made positive afterwards.
		Random r = new Random();
		long cjuid_1_upper = 999999999999L;
		long cjuid_1_lower = 100000000000L;
		// The remainder of nextLong keeps the sign of nextLong, so it can be negative; the sign
		// flips below make both parts non-negative before they are joined.
		long cjuid_1 = (r.nextLong() % cjuid_1_upper) + cjuid_1_lower;
		long cjuid_2_upper = 99999999999L;
		long cjuid_2_lower = 10000000000L;
		long cjuid_2 = (r.nextLong() % cjuid_2_upper) + cjuid_2_lower;
		if (cjuid_1 < 0) {
			cjuid_1 = cjuid_1 * (-1);
		}
		if (cjuid_2 < 0) {
			cjuid_2 = cjuid_2 * (-1);
		}
		if (CM_DEBUG) {
			Log.w("cm_createRandomCjuid", "CM_random_uid_1 = " + cjuid_1);
			Log.w("cm_createRandomCjuid", "CM_random_uid_2 = " + cjuid_2);
		}
		// Concatenated as decimal text, for example a 12-digit and an 11-digit part give 23
		// characters.
		String cjuid_complete = String.valueOf(cjuid_1) + String.valueOf(cjuid_2);
		if (CM_DEBUG) {
			Log.w("cm_createRandomCjuid", "CM_cjuid_complete = " + cjuid_complete);
			Log.w("cm_createRandomCjuid", "CM_cjuid_complete has length: " + String.valueOf(cjuid_complete).length());
		}
		// Draws both parts again until the joined string is exactly 23 characters, so every
		// returned id has that length, though the split between the two parts can vary.
		while (String.valueOf(cjuid_complete).length() != 23) {
			if (CM_DEBUG) {
				Log.w("CM_createRandomCjuid", "length check fail, creating new random cjuid");
			}
			cjuid_1_upper = 999999999999L;
			cjuid_1_lower = 100000000000L;
			cjuid_1 = (r.nextLong() % cjuid_1_upper) + cjuid_1_lower;
			cjuid_2_upper = 99999999999L;
			cjuid_2_lower = 10000000000L;
			cjuid_2 = (r.nextLong() % cjuid_2_upper) + cjuid_2_lower;
			if (cjuid_1 < 0) {
				cjuid_1 = cjuid_1 * (-1);
			}
			if (cjuid_2 < 0) {
				cjuid_2 = cjuid_2 * (-1);
			}
			cjuid_complete = String.valueOf(cjuid_1) + String.valueOf(cjuid_2);
		}
		if (CM_DEBUG) {
			Log.w("CM_createRandomCjuid", "final uid = " + cjuid_complete);
			Log.w("cm_createRandomCjuid", "final CM_cjuid_complete has length: " + String.valueOf(cjuid_complete).length());
		}

		return cjuid_complete;
	}
	
	//******************************************
	// creates a 10 digit session id
	private String createRandomCjsid() {
		// Same scheme as the user id with one part: offset by 1000000000, made positive, and
		// redrawn below until its decimal form has exactly 10 digits.
		Random r = new Random();
		long cjsid_upper = 9999999999L;
		long cjsid_lower = 1000000000L;
		long cjsid_complete = (r.nextLong() % cjsid_upper) + cjsid_lower;
		if (cjsid_complete < 0) {
			cjsid_complete = cjsid_complete * (-1);
		}
		if (CM_DEBUG) {
			Log.w("CM_createRandomCjsid", "first sid = " + cjsid_complete);
			Log.w("cm_createRandomCjsid", "first CM_cjsid_complete has length: " + String.valueOf(cjsid_complete).length());
		}
		while (String.valueOf(cjsid_complete).length() != 10) {
			if (CM_DEBUG) {
				Log.w("CM_createRandomCjsid", "length check fail, creating new random cjsid");
			}
			cjsid_upper = 9999999999L;
			cjsid_lower = 1000000000L;
			cjsid_complete = (r.nextLong() % cjsid_upper) + cjsid_lower;
			if (cjsid_complete < 0) {
				cjsid_complete = cjsid_complete * (-1);
			}
		}
		if (CM_DEBUG) {
			Log.w("CM_createRandomCjsid", "final sid = " + cjsid_complete);
			Log.w("cm_createRandomCjsid", "final CM_cjsid_complete has length: " + String.valueOf(cjsid_complete).length());
		}
		return String.valueOf(cjsid_complete);
	}
	
	//******************************************
	// performs a query on the user id
    private String  getCjuid() {  
    	if (CM_DEBUG) {
			Log.w("CM_getCjuid", "top of CM_getCjuid");
		}
    	String str = null; // result of reading the column  
    	// The database is closed before returning, so every call here opens it again through the
    	// helper.
    	SQLiteDatabase db = this.getReadableDatabase();  
    	
    	Cursor c;
    	if (!(db instanceof SQLiteDatabase)) {
			 c = db.rawQuery("select cjuid_string from cm_cjuid where cjuid_id = 1", null);
		 }else{
			 c = NBSSQLiteInstrumentation.rawQuery(
					 (SQLiteDatabase)db, "select cjuid_string from cm_cjuid where cjuid_id = 1", null);
		 }
    	
    	if (CM_DEBUG) {
			Log.w("CM_getCjuid", "getColumnCount(): " + c.getColumnCount());
			Log.w("CM_getCjuid", "getColumnIndex('cjuid_string'): " + c.getColumnIndex("cjuid_string"));
			Log.w("CM_getCjuid", "getCount(): " + c.getCount());
		}
    	// A false result means row 1 of cm_cjuid does not exist, which setCjuidCjsid takes as a
    	// cue to insert it.
    	if (c.moveToFirst() == true) { // ensure that there is actually a column  
    		if (CM_DEBUG) {
    			Log.w("CM_getCjuid", "c.moveToFirst() == true");
    		}
    		str = c.getString(c.getColumnIndex("cjuid_string")); // get the value of the column "cjuid_string" from the current cursor  
    		 if (CM_DEBUG) {
 				Log.w("CM_getCjuid", "str: " + str);
    		 }
    		c.close();  
    		db.close();  
    	} else { // no results; return null (it'll be handled in setCjuidCjsid)  
    		if (CM_DEBUG) {
    			Log.w("CM_getCjuid", "c.moveToFirst FALSE return null");
    		}
    		c.close();  
    		db.close();  
    		return null;  
    	}  
    
    	return str;  
    }  
	
	//******************************************
	// fetches a session id or returns null
	// null means no session id present
    private String  getCjsid() {  
    	if (CM_DEBUG) {
			Log.w("CM_getCjsid", "top of CM_getCjsid");
		}
    	// Reads the session id from the same row as getCjuid and follows the same rule: null when
    	// row 1 is missing.
    	String str = null; // result of reading the column  
    	SQLiteDatabase db = this.getReadableDatabase();  
    	Cursor c;
    	if (!(db instanceof SQLiteDatabase)) {
			 c = db.rawQuery("select cjsid_string from cm_cjuid where cjuid_id = 1", null);
		 }else{
			 c = NBSSQLiteInstrumentation.rawQuery(
					 (SQLiteDatabase)db, "select cjsid_string from cm_cjuid where cjuid_id = 1", null);
		 }
    	
    	if (CM_DEBUG) {
			Log.w("CM_getCjsid", "getColumnCount(): " + c.getColumnCount());
			Log.w("CM_getCjsid", "getColumnIndex('cjuid_string'): " + c.getColumnIndex("cjsid_string"));
			Log.w("CM_getCjsid", "getCount(): " + c.getCount());
		}
    	
    	// Debug output above prints the cjsid_string index under a cjuid_string label; only the
    	// log text is affected.
    	if (c.moveToFirst() == true) { // ensure that there is actually a column  
    		str = c.getString(c.getColumnIndex("cjsid_string"));  // get the value in the column "cjsid_string"  
    		if (CM_DEBUG) {
    			Log.w("CM_getCjsid", "str: " + str);
    		}
    		c.close();  
    		db.close();  
    	} else {   
    		if (CM_DEBUG) {
    			Log.w("CM_getCjsid", "return NULL");
    		}
    		c.close();  
    		db.close();  
    		return null;  
    	}  
    
    	return str;  
    }  

	//******************************************
	// performs the proper action depending on
	// existence or lack thereof of cjuid
    private void setCjuidCjsid() {  
    	// Called from createCMDatabase, so every call there starts a new session id while an
    	// existing user id is kept.
    	String str = getCjuid();  
    	if (CM_DEBUG) {
    		Log.w("CM_CjuidCjsid", "CM_cjuid: " + str);
    	}
    	String sql;  
    	
    	if (str == null) {  // create a new entry with both cjuid and cjsid  
    		if (CM_DEBUG) {
    			Log.w("CM_CjuidCjsid", "CM_cjuid is null, creating cjuid and cjsid");
    		}
    		// The generated ids contain only digits, so quoting them into the SQL text is enough;
    		// udid_string gets the four-letter text NULL, not an SQL null.
    		sql = "INSERT INTO cm_cjuid (cjuid_ID,cjuid_string,cjsid_string,udid_string) VALUES (1,'" + createRandomCjuid() + "','" + createRandomCjsid() + "','NULL')";  
    		if (CM_DEBUG) {
    			Log.w("CM_CjuidCjsid", sql);
    		}
    		// With the standard open helper, getReadableDatabase normally returns the same
    		// writable connection as getWritableDatabase, so the INSERT works here.
    		SQLiteDatabase db = this.getReadableDatabase();  
    		if (!(db instanceof SQLiteDatabase)) {
    			db.execSQL(sql);
   		 }
    		else{
    			NBSSQLiteInstrumentation.execSQL(
   					 (SQLiteDatabase)db, sql);
    		}
    		db.close();  
    	} else { // cjuid is present: create a new cjsid for that cjuid row  
    		if (CM_DEBUG) {
    			Log.w("CM_CjuidCjsid", "CM_cjuid is is not null, creating cjsid only");
    		}
    		// Only the session column of row 1 changes; cjuid_string and cmTPset keep their
    		// values.
    		sql = "UPDATE cm_cjuid SET cjsid_string = '" + createRandomCjsid() + "' WHERE cjuid_ID = 1";  
    		if (CM_DEBUG) {
    			Log.w("CM_CjuidCjsid", sql);
    		}
    		SQLiteDatabase db = this.getReadableDatabase();  
    		if (!(db instanceof SQLiteDatabase)) {
    			db.execSQL(sql);
		 }
    		else{
    			NBSSQLiteInstrumentation.execSQL(
				 (SQLiteDatabase)db, sql);
    		}
    	
    		db.close();  
    	}  
    }  
	
	//******************************************
	// finds out how many tags are saved on the phone
    private int getNumSavedTags() {
		if (CM_DEBUG) {
			Log.w("CM_getNumSavedTags", "top of CM_getNumSavedTags");
		}
		// Returns 0 when the query yields no row; with count(*) a row is always expected, even for
		// an empty table.
		int temp = 0;
		SQLiteDatabase db;
		Cursor c;
		db = this.getReadableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			 c = db.rawQuery("select count(*) from cm_tags", null);
		 }else{
			 c = NBSSQLiteInstrumentation.rawQuery(
					 (SQLiteDatabase)db, "select count(*) from cm_tags", null);
		 }
		
		if (CM_DEBUG) {
			Log.w("CM_getNumSavedTags", "getColumnCount(): " + c.getColumnCount());
			Log.w("CM_getNumSavedTags", "getColumnIndex('count(*)'): " + c.getColumnIndex("count(*)"));
			Log.w("CM_getNumSavedTags", "getCount(): " + c.getCount());
		}
		// The result column is named by the literal text count(*), which is why the index lookup
		// below uses that string.
		if (c.moveToFirst() == true) {
			// ensure that there is actually a column
			temp = c.getInt(c.getColumnIndex("count(*)"));
			if (CM_DEBUG) {
				Log.w("CM_getNumSavedTags", "saved tag count: " + temp);
			}
			c.close();
			db.close();
		} else { 
			// no results; return 0
			c.close();
			db.close();
			return 0;
		}
		return temp;
	}
    
	//******************************************
	// retrieves a specific saved tag and removes
	// the tag from the database at the same time
	// to avoid duplicates
    private String getAndDeleteSavedTagWithId(int id) {
		if (CM_DEBUG) {
			Log.w("CM_TagWithID", "top of CM_getAndDeleteSavedTagWithID");
		}
		String str = null; // result of reading the column
		String sql; // SQL statement
		SQLiteDatabase db;
		db = this.getReadableDatabase();
		// The id is an int from makeTag, so concatenating it into the SQL cannot change the
		// statement.
		sql = "select tag_string from cm_tags where tag_id = " + id;
		
		Cursor c;
		if (!(db instanceof SQLiteDatabase)) {
			 c = db.rawQuery(sql, null);
		 }else{
			 c = NBSSQLiteInstrumentation.rawQuery(
					 (SQLiteDatabase)db, sql, null);
		 }
		
		if (CM_DEBUG) {
			Log.w("CM_TagWithID", "getColumnCount():" + c.getColumnCount());
			Log.w("CM_TagWithID", "getColumnIndex('tag_string'):" + c.getColumnIndex("tag_string"));
			Log.w("CM_TagWithID", "getCount():" + c.getCount());
		}
		// Read and delete happen on the same open connection before it is closed, so the returned
		// string is the row that was removed.
		if (c.moveToFirst() == true) { // ensure that there is actually a column
			str = c.getString(c.getColumnIndex("tag_string"));
			if (CM_DEBUG) {
				Log.w("CM_TagWithID", "tag_string: " + str);
			}
			// delete the tag that was just read
			sql = "delete from cm_tags where tag_id = " + id;
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			 }else{
				 NBSSQLiteInstrumentation.execSQL(
					 (SQLiteDatabase)db, sql);
			 }
			c.close();
			db.close();
		} else { // no results; return FAIL
			if (CM_DEBUG) {
				Log.w("CM_TagWithID", "return FAIL");
			}
			c.close();
			db.close();
			// Callers receive the literal text "FAIL" instead of null when no row has this id.
			return "FAIL";
		}
		return str;
	}
	
	//******************************************
	// saves a new tag in the cm_tags table in the database
    private void insertSavedTag(String url) {
		// sqlEscapeString wraps the url in single quotes and doubles any quotes inside it, so
		// arbitrary url text can be stored.
		String sql = "insert into cm_tags (tag_string) values (" + DatabaseUtils.sqlEscapeString(url) + ")"; // SQL statement
		if (CM_DEBUG) {
			Log.w("CM_insertSavedTag", sql);
		}
		SQLiteDatabase db;
		db = this.getReadableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		}else{
			NBSSQLiteInstrumentation.execSQL(
				 (SQLiteDatabase)db, sql);
		}
		db.close();
	}
    
	//******************************************
	// returns latest id of the cm_tags rows -- used
	// to fetch and remove the saved tags
    private int getSqliteSequence() {
		if (CM_DEBUG) {
			Log.w("CM_getSqliteSequence", "top of CM_getSqliteSequence");
		}
		int temp = 0; // result of reading the column
		SQLiteDatabase db;
		Cursor c;
		db = this.getReadableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			 // sqlite_sequence keeps the highest AUTOINCREMENT id ever issued for cm_tags, and
			 // deleting rows does not lower it; 0 is returned when the table has no entry.
			 c = db.rawQuery("select seq from sqlite_sequence where name = 'cm_tags'", null);
		 }else{
			 c = NBSSQLiteInstrumentation.rawQuery(
					 (SQLiteDatabase)db, "select seq from sqlite_sequence where name = 'cm_tags'", null);
		 }
		if (CM_DEBUG) {
			Log.w("CM_getSqliteSequence", "getColumnCount():" + c.getColumnCount());
			Log.w("CM_getSqliteSequence", "getColumnIndex('seq'):" + c.getColumnIndex("seq"));
			Log.w("CM_getSqliteSequence", "getCount(): " + c.getCount());
		}

		if (c.moveToFirst() == true) { // ensure that there is actually a column
			temp = c.getInt(c.getColumnIndex("seq"));
			if (CM_DEBUG) {
				Log.w("CM_getSqliteSequence", "cm_tags seq: " + temp);
			}
			c.close();
			db.close();
		} else { // no results; return 0
			if (CM_DEBUG) {
				Log.w("CM_getSqliteSequence", "return FAIL");
			}
			c.close();
			db.close();
			return 0;
		}
		return temp;
	}

	//******************************************
	// checks the flag to see if we should be firing
	// technical properties tags (PC_Y) or pageview
	// tags (PC_N)
    private boolean isFirstPageView() {
		if (CM_DEBUG) {
			Log.w("CM_isFirstPageView", "top of CM_isFirstPageView");
		}
		int temp = 0; // result of reading the column
		SQLiteDatabase db;
		Cursor c;
		db = this.getReadableDatabase();
		
		if (!(db instanceof SQLiteDatabase)) {
			 c = db.rawQuery("select cmTPset from cm_cjuid where cjuid_id = 1", null);
		 }else{
			 c = NBSSQLiteInstrumentation.rawQuery(
					 (SQLiteDatabase)db, "select cmTPset from cm_cjuid where cjuid_id = 1", null);
		 }
		
		if (CM_DEBUG) {
			Log.w("CM_isFirstPageView", "getColumnCount():" + c.getColumnCount());
			Log.w("CM_isFirstPageView", "getColumnIndex('cmTPset'):" + c.getColumnIndex("cmTPset"));
			Log.w("CM_isFirstPageView", "getCount():" + c.getCount());
		}
		// Returns true only when row 1 exists and its cmTPset is 0; a missing row or any other
		// value gives false.
		if (c.moveToFirst() == true) { // ensure that there is actually a column
			temp = c.getInt(c.getColumnIndex("cmTPset"));
			if (CM_DEBUG) {
				Log.w("CM_isFirstPageView", "isFirstPageView : " + temp);
			}
			c.close();
			db.close();
			// cmTPset == 0 means the technical properties tag has not
			// been set for this session
			if (temp == 0) {
				if (CM_DEBUG) {
					Log.w("CM_isFirstPageView", "isFirstPageView TRUE");
				}
				return true;
			}
		}
		c.close();
		db.close();
		// Reached when the row is missing or the flag is non-zero; a missing row therefore never
		// triggers a technical properties tag.
		return false;
	}
    
	//******************************************
	// sets the flag that the technical
	// properties (PC_Y) tag was fired
	// for this session
    private void setCMTpset() {  
    	if (CM_DEBUG) {
    		Log.w("CM_setCMtpset", "update cm_cjuid set cmTPset = 1");
    	}
    	SQLiteDatabase db = this.getReadableDatabase();  
    	if (!(db instanceof SQLiteDatabase)) {
    		// No WHERE clause, so the flag is set on every row of cm_cjuid, not only row 1.
    		db.execSQL("update cm_cjuid set cmTPset = 1");
    	}else{
    		NBSSQLiteInstrumentation.execSQL(
   			 (SQLiteDatabase)db, "update cm_cjuid set cmTPset = 1");
    	}
    	db.close();   
    }  
	
	//******************************************
	// resets the cmTPset flag -- called
	// from createCMDatabase
    private void unsetCMTpset() {  
    	if (CM_DEBUG) {
    		Log.w("CM_unsetCMtpset", "update cm_cjuid set cmTPset = 0");
    	}
    	SQLiteDatabase db = this.getReadableDatabase();  
    	if (!(db instanceof SQLiteDatabase)) {
    		// Also unconditional across all rows; on a database without row 1 it changes nothing,
    		// which is why it follows setCjuidCjsid.
    		db.execSQL("update cm_cjuid set cmTPset = 0");
    	}else{
    		NBSSQLiteInstrumentation.execSQL(
   			 (SQLiteDatabase)db, "update cm_cjuid set cmTPset = 0");
    	}
    	db.close();  
    }  

	//******************************************
	// saves a tag in the cm_tagSet table
    private void insertTagSet(String url) {  
    	// Rows in cm_tagSet hold only the tag-specific query string, without host, timestamp or
    	// ids, because makeTag is not called on this path.
    	String sql = "insert into cm_tagSet (tag_string) values (" + DatabaseUtils.sqlEscapeString(url) + ")";  
    	if (CM_DEBUG) {
    		Log.w("CM_insertTagSet", sql);
    	}
    	SQLiteDatabase db = this.getReadableDatabase();  
    	
    	if (!(db instanceof SQLiteDatabase)) {
    		db.execSQL(sql);
    	}else{
    		NBSSQLiteInstrumentation.execSQL(
   			 (SQLiteDatabase)db, sql);
    	}
    	
    	db.close();  
    }  

	//******************************************
	// checks if the network is reachable
	private boolean isReachable(){
		
		// Needs the Context saved by the constructor; no network request is made.
		return NetworkUtils.isNetworkConnected(context);
		}	
	
	private void setUrl2(String url){
		// Also logs the full url through Logger, which CM_DEBUG does not gate.
		CM_Url2 = url;
		Logger.log("....setUrl()....cm_url"+CM_Url2);
		}
	
	private void startSendThread(){
		// Copied into a final local when the thread is created, so a later setUrl2 call in
		// makeTag's loop cannot change the url this thread sends.
		final String url = CM_Url2;
		CM_Thread = new Thread(new Runnable(){
			public void run(){
				sendRequest(url);
			}
		});
		// Threads are not joined or tracked beyond CM_Thread, so makeTag returns before any
		// request has finished.
		CM_Thread.start();
	}
	
	// requests the given tag url
	private void sendRequest(String target) {
		Logger.log("...execute()...start");
		HttpURLConnection connection = null;

		try {
			URL url = new URL(target);
			// Opens through an instrumentation wrapper around the standard connection; only the
			// connect timeout is set, to 5000 ms, so a slow read is not bounded here.
			connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			// Reading the response code sends the GET; the code is only logged, so a server error
			// is not retried and not queued.
			int response = connection.getResponseCode();
			Logger.log("...execute()...  responseCode:"+response);
	     }catch (IOException e){
	    	 // Interrupts whatever thread CM_Thread holds at that moment, which may be a newer
	    	 // send thread than the one that failed.
	    	 CM_Thread.interrupt();
	     } finally {
	    	if(connection != null){
	    		connection.disconnect();
	    	}
	    }
	    Logger.log("...execute()...stop");
	}
	
	//******************************************
	// joins the attribute values into url parameters
	// whose prefix depends on the tag type, e.g.
	// &pv_a1=...&pv_a2=... -- at most 50 values are used
	private String buildAttributes(String[] list, int flag) {
		String attributes = "";
		// Index 49 is the last used, so up to 50 values are emitted, numbered 1 to 50.
		int upperBound = 49; // highest index of an attribute that is used
		int listCounter = 1;

		// An unlisted flag keeps the bare "&", giving names such as &_a1=; flags 1 and 6 both map
		// to pv.
		String tempStr = "&";
		switch (flag) {
			case 1: { // 1 = tid=1
				if (CM_DEBUG) {
					Log.w("CM_attributesSep", "tid=1");
				}
				tempStr = "&" + "pv";
				break;
			}
			case 2: { // 2 = tid=2
				if (CM_DEBUG) {
					Log.w("CM_attributesSep", "tid=2");
				}
				tempStr = "&" + "rg";
				break;
			}
			case 3: { // 3 = tid=3
				if (CM_DEBUG) {
					Log.w("CM_attributesSep", "tid=3");
				}
				tempStr = "&" + "o";
				break;
			}
			case 4: { // 4 = tid=4
				if (CM_DEBUG) {
					Log.w("CM_attributesSep", "tid=4");
				}
				tempStr = "&" + "s";
				break;
			}
			case 5: { // 5 = tid=5
				if (CM_DEBUG) {
					Log.w("CM_attributesSep", "tid=5");
				}
				tempStr = "&" + "pr";
				break;
			}
			case 6: { // 6 = tid=6
				if (CM_DEBUG) {
					Log.w("CM_attributesSep", "tid=6");
				}
				tempStr = "&" + "pv";
				break;
			}
			case 14: { // 14 = tid=14
				if (CM_DEBUG) {
					Log.w("CM_attributesSep", "tid=14");
				}
				tempStr = "&" + "c";
				break;
			}
			case 15: { // 15 = tid=15
				if (CM_DEBUG) {
					Log.w("CM_attributesSep", "tid=15");
				}
				tempStr = "&" + "e";
				break;
			}
		}

		String attributes2 ;

		int length = list.length;
		if (length > upperBound) {
			// Example: 60 values are cut to 50, so values 51 to 60 are ignored.
			length = upperBound + 1;
		}
		for (int i = 0; i < length; i++) {
			// Flag 2 uses numbered names without the _a part, for example &rg1=x&rg2=y, while
			// every other flag gives forms such as &pv_a1=x.
			if (flag == 2) {
				attributes2 = tempStr + listCounter + "=";
				attributes2+=list[i];
			} else {
				attributes2 = tempStr + "_a" + listCounter + "=";
				attributes2+=list[i];
			}
			attributes = attributes + attributes2;
			listCounter++;

			if (CM_DEBUG) {
				Log.w("CM_attributesSep", attributes);
			}
		}
		return attributes;
	}

	//******************************************
	// sets the path the database copy is written to
	private void setDbPath(String localPath) {
		// Only the constructor calls this, before copyCMDatabase can read CM_DB_PATH.
		CM_DB_PATH = localPath;
	}

}
