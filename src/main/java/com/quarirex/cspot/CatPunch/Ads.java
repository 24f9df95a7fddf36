/*
 * Fills the ads_parent LinearLayout of the given activity with one banner: setAdsRandom picks the
 * com.google.ads AdView or, for Japanese locales, the jp.co.imobile AdView, and a load failure
 * reported to either listener swaps in a local image banner through setMyAds. The activity must
 * already contain ads_parent before any of these methods run, since each looks it up with
 * findViewById.
 */
package com.quarirex.cspot.CatPunch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Locale;
import java.util.Random;

import jp.co.imobile.android.AdRequestResult;
import jp.co.imobile.android.AdViewRequestListener;

public class Ads {
	private Activity mActivity;

	public Ads(Activity act){
		mActivity = act;
	}

	public void setAdsRandom(){
		Random mRand = new Random();
		// nextInt(100) gives 0 to 99, so value%2 is 0 or 1: 42 takes case 0 and 37 takes case 1.
		int value = mRand.nextInt(100);
		switch(value%2){
			case 0:
				setAdmob();
			break;
			case 1:
				final Locale locale = Locale.getDefault();
				// Either a "ja" language or a "jp" country is enough: ja_US and en_JP both pick
				// setImobile, while en_US falls back to setAdmob.
				if( locale.getLanguage().toLowerCase().equals("ja") || locale.getCountry().toLowerCase().equals("jp") ) {
					setImobile();
				}else{
					setAdmob();
				}
			break;
			default:
				// Default my AD
				setMyAds();
			break;
		}
	}

	public void setAdmob(){
		AdView mAd = (AdView) mActivity.getLayoutInflater().inflate(R.layout.ads_admob,null);
		mAd.setAdListener(new AdListener(){
			@Override
			public void onReceiveAd(Ad ad) {}
			@Override
			public void onPresentScreen(Ad ad) {}
			@Override
			public void onLeaveApplication(Ad ad) {}
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				setMyAds();
			}
			@Override
			public void onDismissScreen(Ad ad) {}
		});
		// The banner is attached first and loaded after; if loading fails, setMyAds removes it
		// again with removeAllViews.
		LinearLayout adsParent = (LinearLayout)mActivity.findViewById(R.id.ads_parent);
		adsParent.addView(mAd);
		AdRequest air = new AdRequest();
		mAd.loadAd(air);
	}

	public void setImobile(){
		int mediaId = 0;
		int spotId  = 0;
		jp.co.imobile.android.AdView mAd = jp.co.imobile.android.AdView.create(mActivity, mediaId, spotId);
		mAd.setOnRequestListener(new AdViewRequestListener(){
			@Override
			public void onCompleted(AdRequestResult result, jp.co.imobile.android.AdView view) {}
			@Override
			public void onFailed(AdRequestResult result, jp.co.imobile.android.AdView view) {
				setMyAds();
			}
		});
		LinearLayout adsParent = (LinearLayout)mActivity.findViewById(R.id.ads_parent);
		adsParent.addView(mAd);
		mAd.start();
	}

	private void setMyAds(){
		LinearLayout adsParent = (LinearLayout)mActivity.findViewById(R.id.ads_parent);
		// Clearing first means the fallback image replaces a failed banner rather than sitting
		// beside it.
		adsParent.removeAllViews();
		ImageView mAd = (ImageView) mActivity.getLayoutInflater().inflate(R.layout.ads_myad,null);
		mAd.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
					Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.catgame.example/android/"));
					// FLAG_ACTIVITY_NEW_TASK opens the link in its own task, apart from the game's
					// back stack.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(mIntent);
			}
		});
		adsParent.addView(mAd);
	}
}
