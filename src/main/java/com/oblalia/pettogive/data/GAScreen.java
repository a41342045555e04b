/*
 * Names analytics screens; toString turns Pet_Action_Screen into "Pet Action Screen".
 */
package com.oblalia.pettogive.data;

public enum GAScreen {
	Pet_Action_Screen, Thank_You_Screen, More_Ways_Screen;
	public String toString() {
		return super.toString().replace("_", " ");
	};
}
