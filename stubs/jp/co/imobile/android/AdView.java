package jp.co.imobile.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the i-mobile SDK's banner view. There is no ad network here, so start() fails,
 * told to the listener on the main thread as the SDK does when offline.
 */
public class AdView extends FrameLayout {
	private AdViewRequestListener mListener;

	private AdView(Context context) {
		super(context);
	}

	public static AdView create(Context context, int mediaId, int spotId) {
		return new AdView(context);
	}

	public void setOnRequestListener(AdViewRequestListener listener) {
		mListener = listener;
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null) mListener.onFailed(new AdRequestResult(), AdView.this);
			}
		});
	}
}
