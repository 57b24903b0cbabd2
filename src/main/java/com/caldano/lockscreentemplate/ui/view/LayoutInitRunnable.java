/*
 * Runs setupLayout on the layout; AbstractRootLayout posts one of these on each window attach.
 */
package com.caldano.lockscreentemplate.ui.view;

class LayoutInitRunnable implements Runnable {

	final AbstractRootLayout layout;
	
	LayoutInitRunnable(AbstractRootLayout layout){
		this.layout=layout;
	}
	
    @Override
    public void run() {
        layout.setupLayout();
    }
}
