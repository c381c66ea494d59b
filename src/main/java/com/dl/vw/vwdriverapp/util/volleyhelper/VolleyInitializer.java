/*
 * Holds a static context set by init, which also fetches the VolleySingleton instance. It offers a
 * lazily built request queue that sends requests with a fixed timeout. init must run before
 * getRequestQueue or showGenericToast, since both use the stored context.
 */
package com.dl.vw.vwdriverapp.util.volleyhelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyInitializer {
	public static final String TAG = "VolleyInitializer";
	public static VolleySingleton volleyQueueInstance;

	private RequestQueue mRequestQueue;

	private static VolleyInitializer mInstance;
	private static Context mContext;
	private ImageLoader mImageLoader;

	public static synchronized VolleyInitializer getInstance() {
		return mInstance;
	}

	public static void init(Context context) {
		mContext = context;
		instantiateVolleyQueue();
	}

	public static void instantiateVolleyQueue(){
		volleyQueueInstance = VolleySingleton.getInstance(mContext);
	}
	
	public RequestQueue getRequestQueue() {
		// The first call builds the queue on a HurlStack; later calls reuse it.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext,
					new HurlStack());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		// A 20000 ms timeout, zero retries and a backoff multiplier of 1 give each request one
		// attempt of up to 20 seconds.
		req.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1f));
		getRequestQueue().add(req);
	}

	public ImageLoader getImageLoader() {

		return mImageLoader;
	}

	public void showGenericToast(String message){
		try {
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("Exception : ", e.getMessage());
		}

	}
}
