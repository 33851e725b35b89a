package cn.talrolor.lib.util.async;

import android.os.AsyncTask;

/**
 * Background work with its result handed back on the main thread; subclasses override
 * doInBackground and onPostExecute.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
