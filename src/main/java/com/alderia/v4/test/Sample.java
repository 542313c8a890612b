/*
 * Observer that prints its index whenever an Observable it was added to notifies its observers.
 */
package com.alderia.v4.test;

import java.util.Observable;
import java.util.Observer;

public class Sample implements Observer {
	int index = 0;
	
	public Sample(){
		
	}
	public Sample(int index){
		this.index = index;
	}
	
	@Override
	public void update(Observable o, Object arg) {
		System.out.println("Got Notify!! : " + this.index );
	}
	


}
