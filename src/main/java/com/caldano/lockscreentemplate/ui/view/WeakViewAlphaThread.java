/*
 * A thread that sets alpha on an image and a view held through weak references, so it does not
 * keep either alive. A target already collected is skipped. The mode picks the targets.
 */
package com.caldano.lockscreentemplate.ui.view;

import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class WeakViewAlphaThread extends Thread {
	
	private float alpha;
	
	private WeakReference<ImageView> imageRef;
	private WeakReference<View> viewRef;

	private AlphaTarget mode;

	public WeakViewAlphaThread(float alpha, ImageView image, View view, AlphaTarget mode) {
		super();
		this.alpha = alpha;
		this.imageRef = new WeakReference<ImageView>(image);
		this.viewRef = new WeakReference<View>(view);
		
		this.mode=mode;
	}
	
	@Override
	public void run(){
	    ImageView image = imageRef.get();
	    View view = viewRef.get();
	    
	    if(image!=null && mode!=AlphaTarget.TINT){
		    image.setAlpha(alpha);
	    }

	    if(view!=null && mode!=AlphaTarget.BLURR){
	        // The view gets 0.4 times the alpha; for example, alpha 1 gives 0.4.
	        view.setAlpha(0.4f * alpha);
		}
	}
}
